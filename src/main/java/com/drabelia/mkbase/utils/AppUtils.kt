package com.drabelia.mkbase.utils

import android.app.Application
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Process
import androidx.core.content.FileProvider
import java.io.File

/**
 * 应用信息与安装、启动、退出。
 */
object AppUtils {

    @JvmStatic
    fun init(app: Application) = AppContext.init(app)

    private val context: Context get() = AppContext.getApp()

    @JvmStatic
    fun getAppPackageName(): String = context.packageName

    @JvmStatic
    fun getPackageName(): String = getAppPackageName()

    /** 广播里标明发送方的 "from"：本应用的包名。 */
    @JvmStatic
    fun getFrom(): String = getAppPackageName()

    @JvmStatic
    fun getAppName(): String = try {
        context.applicationInfo.loadLabel(context.packageManager).toString()
    } catch (e: Exception) {
        getAppPackageName()
    }

    private fun ownPackageInfo(): PackageInfo? = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: Exception) {
        null
    }

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getAppVersionCode(): Int = ownPackageInfo()?.versionCode ?: -1

    @JvmStatic
    fun getVersionCode(): Int = getAppVersionCode()

    @JvmStatic
    fun getAppVersionName(): String = ownPackageInfo()?.versionName ?: ""

    @JvmStatic
    fun getVersionName(): String = getAppVersionName()

    @JvmStatic
    fun isAppDebug(): Boolean = try {
        context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun isDebug(): Boolean = isAppDebug()

    /** 外部存储下本应用的目录名：包名的最后一段。 */
    @JvmStatic
    fun getAppDirName(): String = getAppPackageName().substringAfterLast('.')

    @JvmStatic
    fun getUserDirName(): String = getAppDirName()

    @JvmStatic
    fun isAppInstalled(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** 已安装应用的包信息；未安装时抛出 NameNotFoundException。 */
    @JvmStatic
    fun getAppInfo(packageName: String): PackageInfo = context.packageManager.getPackageInfo(packageName, 0)

    @JvmStatic
    fun isAppForeground(): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val processes = am?.runningAppProcesses
        if (processes != null) {
            val mine = processes.firstOrNull { it.pid == Process.myPid() }
            if (mine != null) {
                return mine.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            }
        }
        val top = ActivityUtils.getTopActivity()
        return top != null && !top.isFinishing
    }

    /** 用系统安装器安装 APK（经应用的 FileProvider 授权）。 */
    @JvmStatic
    fun installApp(filePath: String?) {
        if (filePath.isNullOrEmpty()) return
        val file = File(filePath)
        if (!file.exists()) return
        val uri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, context.packageName + ".fileProvider", file)
        } else {
            Uri.fromFile(file)
        }
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    @JvmStatic
    fun launchApp(packageName: String?) {
        if (packageName.isNullOrEmpty()) return
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /** 结束全部 Activity 并结束进程。 */
    @JvmStatic
    fun exitApp() {
        ActivityUtils.finishAll()
        Process.killProcess(Process.myPid())
    }
}
