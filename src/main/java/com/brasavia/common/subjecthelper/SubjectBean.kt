/*
 * Holds a subject's id, code and name, and turns it into a popup item that shows only the name.
 */
package com.brasavia.common.subjecthelper

import androidx.annotation.Keep
import popup.PopupBeanProvider
import popup.PopupItem

@Keep
class SubjectBean : PopupBeanProvider {
    var id: String = ""
    var subject_code: String = ""
    var subject_name: String = ""

    constructor()

    constructor(id: String, code: String, name: String) : this() {
        this.id = id
        this.subject_code = code
        this.subject_name = name
    }

    /**
     * Id and code are left out of the popup item.
     */
    override fun createPopBean(): PopupItem {
        return PopupItem(subject_name)
    }
}
