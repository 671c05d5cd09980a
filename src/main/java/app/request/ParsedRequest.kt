/*
 * A CallRequest that also returns an m_2 with any type argument.
 */
package app.request

import u9.m_2

interface ParsedRequest : CallRequest {
    fun getRequestParams(): m_2<*>
}
