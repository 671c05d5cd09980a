package app.env

/**
 * 描述 : 服务器环境配置接口，定义环境的基本行为
 */
interface ServerEnvironment {
    /**
     * 获取该环境对应的 url host, 可以有多个
     */
    fun getHosts(): ArrayList<String>

    /**
     * 检查该环境的任意 host 是否包含目标 URL
     */
    fun isHost(url: String): Boolean {
        // This is a substring test of each host against the given url, and it returns at the first
        // match.
        for (host in getHosts()) {
            if (host.contains(url)) {
                return true
            }
        }
        return false
    }
}
