package event

/**
 * 用户同意协议事件：登录页（CommLoginActivity、ThirdLoginActivity）在用户同意隐私协议后发出，
 * StudentApplication 收到后才初始化第三方服务。
 */
class LoginEvent
