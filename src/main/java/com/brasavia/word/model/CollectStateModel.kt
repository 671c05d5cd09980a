/*
 * Pairs a word identifier with a state string, both initially empty.
 */
package com.brasavia.word.model

class CollectStateModel {
    var wordId = ""
    var state = ""
}
