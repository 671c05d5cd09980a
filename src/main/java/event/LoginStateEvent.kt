package event

/**
 * 登录状态变化（例如其它应用登录后广播通知本应用重新载入用户）。
 */
class LoginStateEvent(@JvmField val isLogin: Boolean)
