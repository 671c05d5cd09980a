/*
 * Holds passed, total and not-passed wrong-question counts, each starting at zero.
 */
package com.brasavia.lib_wrongbook.main.bean

class WrongQueState {
    var passCount: Int = 0 //已通过
    var totalCount: Int = 0
    var noPassCount: Int = 0//未通过
}
