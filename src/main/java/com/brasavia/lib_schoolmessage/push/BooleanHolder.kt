/*
 * Immutable wrapper holding one Boolean that may also be null.
 */
package com.brasavia.lib_schoolmessage.push

class BooleanHolder(val value:Boolean?) {
}
