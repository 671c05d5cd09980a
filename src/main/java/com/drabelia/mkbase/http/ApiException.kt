package com.drabelia.mkbase.http

import java.io.IOException

/**
 * 服务端的失败回复：信封的 code 不是成功值（1），message 为信封的 msg。
 */
class ApiException(val code: Int, message: String?) : IOException(message ?: "请求失败")
