/*
 * Holds one option of an objective question: its letter label and its content.
 */
package com.brasavia.lib_wrongbook.analogy.model

class TikuWebObjQuesOptModel(
        private val opt: String,
        private val content: String
)
