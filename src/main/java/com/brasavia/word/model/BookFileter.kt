/*
 * Mutable filter values: class level, subject identifier and publisher identifier.
 */
package com.brasavia.word.model

class BookFileter{
    var clazzLevel = ""
    var subjectId = "03"
    var publisherId = ""
}
