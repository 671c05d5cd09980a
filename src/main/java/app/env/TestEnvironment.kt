/*
 * Defines the test servers. Both hosts identify the environment, and getBaseUrl returns the device
 * host when any of three pad-student flags is set, otherwise the main host.
 */
package app.env

import com.brasavia.common.config.AppFlags

/**
 * 描述 : 测试环境配置
 */
object TestEnvironment : ServerEnvironment {

    override fun getHosts(): ArrayList<String> {
        return arrayListOf(
            "https://device.staging.example/",
            "https://main.staging.example/"
        )
    }

    fun getBaseUrl(): String {
        return if (AppFlags.DeviceFlags.padStudent || AppFlags.DeviceFlags.padStudentAlt || AppFlags.DeviceFlags.padStudentMode) {
            "https://device.staging.example/"
        } else {
            "https://main.staging.example/"
        }
    }
}
