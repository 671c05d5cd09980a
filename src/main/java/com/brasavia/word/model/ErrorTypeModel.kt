/*
 * Selectable error type entry, where isSelect tracks selection and starts false.
 */
package com.brasavia.word.model

class ErrorTypeModel constructor(var typeId: String = "", var typeName: String = "", var isSelect: Boolean = false)
