/*
 * Supplies a fixed list of three options to BaseDownSelectPopView, each displayed by its name and
 * carrying its readState as the filter value.
 */
package com.brasavia.lib_schoolmessage.view

import android.content.Context
import android.util.AttributeSet
import com.brasavia.common.view.downselectpop.BaseDownSelectPopView

/**
 * Picks the read state the notices are filtered by: all (-1), unread (0) or read (1).
 */
class ReadStateDownSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseDownSelectPopView<ReadStateDownSelectView.ReadStateBean>(context, attrs, defStyleAttr) {

    /**
     * readState is the value the list is filtered by; name is only displayed.
     */
    class ReadStateBean(val name: String, val readState: Int)

    override fun toDisplayText(item: ReadStateBean): String = item.name

    /**
     * The options are returned at once without any request, with 全部 first.
     */
    override suspend fun loadBeanList(): List<ReadStateBean> =
        listOf(ReadStateBean("全部", -1), ReadStateBean("未读", 0), ReadStateBean("已读", 1))
}
