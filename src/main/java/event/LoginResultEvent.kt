package event

/**
 * 登录结果事件：LoginHelper.onLoginSuccess 发出（粘性），首页据此绑定推送账号、刷新欢迎语。
 *
 * @param isLogin 是否已登录
 * @param isBackground 是否后台静默登录（后台登录不重置本地主题）
 */
class LoginResultEvent(val isLogin: Boolean, val isBackground: Boolean)
