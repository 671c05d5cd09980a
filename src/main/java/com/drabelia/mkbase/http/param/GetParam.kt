/*
 * Adapts l_2 to MkParam. It is its own param(), isSync starts false, and getUrl comes from l_2.
 */
package com.drabelia.mkbase.http.param

import u9.l_2
import u9.m_2

/**
 * GET 请求：参数放在查询串里。
 */
open class GetParam(url: String) : l_2(url), MkParam {
    override var isSync: Boolean = false
    override fun param(): m_2<*> = this
    override fun getUrl(): String = super.getUrl()
}
