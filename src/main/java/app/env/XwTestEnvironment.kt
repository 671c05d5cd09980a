/*
 * Defines the campus test environment, whose single host is both its identifying URL and its base
 * URL.
 */
package app.env

/**
 * 描述 : 校务测试环境配置
 */
object XwTestEnvironment : ServerEnvironment {

    override fun getHosts(): ArrayList<String> {
        return arrayListOf("https://campus.qa.example/")
    }

    fun getBaseUrl(): String {
        return "https://campus.qa.example/"
    }
}
