/*
 * Forwards each call to AppUtils; installApp and installApk both reach AppUtils.installApp with
 * the same path.
 */
package com.drabelia.mkbase.utils

/** 已装应用的查询与 APK 安装（同 AppUtils）。 */
object PackageUtils {
    @JvmStatic fun isAppInstalled(packageName: String?): Boolean = AppUtils.isAppInstalled(packageName)
    @JvmStatic fun installApp(filePath: String?) = AppUtils.installApp(filePath)
    @JvmStatic fun installApk(filePath: String?) = AppUtils.installApp(filePath)
}
