/*
 * Mutable row state for a study list: a title plus correctness and selection flags.
 */
package com.brasavia.word.model

class StudyListModel {
    var title: String = ""
    var isRight: Boolean = false
    var isSelect: Boolean = false
}
