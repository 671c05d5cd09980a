/*
 * Simple code and name pair, both defaulting to empty strings.
 */
package com.brasavia.word.model

class CommonModel {
    var code: String = ""
    var name: String = ""
}
