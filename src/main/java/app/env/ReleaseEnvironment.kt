/*
 * Defines the release servers. getHosts lists the URLs that isHost uses to recognize this
 * environment, and getBaseUrl returns the device host when any of four device flags is set,
 * otherwise the main host.
 */
package app.env

import com.brasavia.common.config.AppFlags

/**
 * 描述 : 线上正式环境配置
 */
object ReleaseEnvironment : ServerEnvironment {

    override fun getHosts(): ArrayList<String> {
        return arrayListOf(
            "https://device.release.example/",
            "https://device.release.example/",
            "https://main.release.example/"
        )
    }

    fun getBaseUrl(): String {
        return if (AppFlags.DeviceFlags.padStudent || AppFlags.DeviceFlags.padStudentAlt ||
            AppFlags.DeviceFlags.padStudentMode || AppFlags.DeviceFlags.deviceHostMode
        ) {
            "https://device.release.example/"
        } else {
            "https://main.release.example/"
        }
    }
}
