package com.drabelia.mkbase.http

/**
 * 分页数据（信封 data 的 {page, page_count, rows, total_rows}）。
 */
class PageList<T> {
    @JvmField
    var page: Int = 0

    @JvmField
    var page_count: Int = 0

    @JvmField
    var rows: MutableList<T> = ArrayList()

    @JvmField
    var total_rows: Int = 0
}
