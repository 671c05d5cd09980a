package event

/**
 * 登录状态变化事件：收到登录广播（com.brasavia.login）后由 LogoutBroadcastReceiver 发出。
 */
class LoginStateEvent(val loggedIn: Boolean)
