/*
 * Shows a list of text options in a popup: tapping a row closes it and passes that row's index and
 * text to the caller. The extension function picks the labels and hands a new BottomSelectPopup to
 * the e_2 call chain, and returns that chain's result. The popup builds one row per label in
 * initContent and exposes the list through getContentArea.
 */
package com.brasavia.common.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BasePopupView
import com.drabelia.mkbase.ext.resString
import z4.e_2

/**
 * 列表展示选项菜单
 */
fun Context.showBottomSelectPopup(
    title: List<CharSequence>? = null,
    titleId: List<Int>? = null,
    onSelect: ((position: Int, title: CharSequence) -> Unit)? = null
): BasePopupView {
    // A non-null title is used as is. titleId is mapped through resString only when title is null,
    // and if both are null the popup shows no rows.
    return e_2.a_2(this).d(true).c(true).b(
        BottomSelectPopup(
            this,
            title ?: titleId?.map { it.resString() }, onSelect
        )
    ).E()
}

/**
 * 底部弹出的选项列表：点一项回调 onSelect(位置, 文字) 并关闭。
 */
class BottomSelectPopup(
    context: Context,
    private val titles: List<CharSequence>?,
    private val onSelect: ((position: Int, title: CharSequence) -> Unit)?,
) : BasePopupView(context) {

    private lateinit var list: LinearLayout

    override fun initContent() {
        list = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        // This is 16 scaled by screen density, e.g. density 3.0 gives 48 px on every side of each
        // row.
        val padding = (16 * resources.displayMetrics.density).toInt()
        titles.orEmpty().forEachIndexed { position, title ->
            list.addView(TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                setPadding(padding, padding, padding, padding)
                setOnClickListener {
                    // The popup is dismissed first, then onSelect gets the row's position and
                    // text.
                    dismiss()
                    onSelect?.invoke(position, title)
                }
            }, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    /**
     * list is lateinit, so this must not be called before initContent has run.
     */
    override fun getContentArea(): View = list
}
