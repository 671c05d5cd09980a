package i0

/**
 * 登录结果事件：LoginHelper.onLoginSuccess 发出（粘性），首页据此绑定推送账号、刷新欢迎语。
 *
 * @param a 是否已登录
 * @param b 是否后台静默登录（后台登录不重置本地主题）
 */
class b_2(val a: Boolean, val b: Boolean)
