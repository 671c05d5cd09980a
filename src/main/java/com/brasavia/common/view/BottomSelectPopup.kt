package com.brasavia.common.view

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.drabelia.mkbase.ext.resString
import popup.PopupFactory

/**
 * 列表展示选项菜单
 */
fun Context.showBottomSelectPopup(
    title: List<CharSequence>? = null,
    titleId: List<Int>? = null,
    onSelect: ((position: Int, title: CharSequence) -> Unit)? = null
): BasePopupView {
    // A title list takes precedence; titleId is turned into strings only when title is null. Back
    // press or an outside touch closes the popup.
    return PopupFactory.Builder(this).dismissOnBackPressed(true).dismissOnTouchOutside(true).asCustom(
        BottomSelectPopup(
            this,
            title ?: titleId?.map { it.resString() }, onSelect
        )
    ).E()
}
