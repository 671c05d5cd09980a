package com.brasavia.common.config

/**
 * 登录方式：账号密码（iClass30）、各平台单点登录、网页登录
 */
enum class AppLoginType {
    Web,
    Ahjygl,
    Njedu,
    iClass30,
    ShenMu,
}
