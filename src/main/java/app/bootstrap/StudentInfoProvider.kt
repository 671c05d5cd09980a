package app.bootstrap

/**
 * 账号信息提供者接口
 */
interface StudentInfoProvider {
    /** 获取访问密钥 */
    fun getAccessKey(): String
    
    /** 获取服务器地址 */
    fun getServerUrl(): String
    
    /** 获取设备ID */
    fun getDeviceId(): String
    
    /** 设置账号 */
    fun setAccount(account: String)
    
    /** 获取账号 */
    fun getAccount(): String
    
    /** 获取租户类型 */
    fun getTenantType(): Int
    
    /** 获取学校ID */
    fun getSchoolId(): String
    
    /** 获取Token */
    fun getToken(): String
    
    /** 获取用户ID */
    fun getUserId(): String
    
    /** 获取真实姓名 */
    fun getRealName(): String

    /** 获取用户名（账号） */
    fun getUserName(): String
}
