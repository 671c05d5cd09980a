/*
 * Holds two counters, learned and total, both starting at zero.
 */
package com.brasavia.word.model

class BookWordModel {
    var learnedCount: Int = 0
    var totalCount: Int = 0
}
