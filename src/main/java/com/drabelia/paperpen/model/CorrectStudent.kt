package com.drabelia.paperpen.model

/** The student whose pen writing is corrected: the account and class, and the card's page code. */
class CorrectStudent {
    var userId: String = ""
    var userName: String = ""
    var classId: String = ""
    var className: String = ""

    /** The page code of the student's card (empty when the student was not read from a card). */
    var codeKey: String = ""
}
