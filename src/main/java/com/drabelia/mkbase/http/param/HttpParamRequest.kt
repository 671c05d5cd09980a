/*
 * Adapts c_2 to MkParam. It is its own param(), isSync starts false, and getUrl comes from c_2.
 */
package com.drabelia.mkbase.http.param

import u9.c_2
import u9.m_2

/**
 * 表单 POST：参数放在 x-www-form-urlencoded 请求体里。
 */
open class HttpParamRequest(url: String) : c_2(url), MkParam {
    override var isSync: Boolean = false
    override fun param(): m_2<*> = this
    override fun getUrl(): String = super.getUrl()
}
