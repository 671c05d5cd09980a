/*
 * Opens a live-classroom companion app for the signed-in student, or fetches and installs it when
 * it is missing or too old. openLiveRoom resolves the target package and either launches it
 * through a view intent carrying the user data or falls back to checkClassRoomVersion. That check
 * queries the app-info service and, once the user confirms in a dialog, hands the first returned
 * model to downloadApp, which writes the APK to a per-package path under a progress dialog and
 * then passes it to the installer. openLiveRoom must set packageName and appName before the check
 * runs, because the request and every message read them.
 */
package com.brasavia.student.homepage.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import api.ThemeColor
import api.UrlHelper
import app.dialog.showCommonDefault
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.environment.DebugModel
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.version.VersionUpdateHelper
import com.brasavia.common.version.model.AppCloudModel
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.drabelia.mkbase.ext.errorMessage
import com.drabelia.mkbase.ext.handleError
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.http.MkFileDownloader
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.http.param.ResponseParsers
import com.drabelia.mkbase.http.toMAwait
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonProgressView
import com.drabelia.mkbase.http.toAwait
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

class LiveRoomSelectHelper {

    companion object {
        private const val TAG = "LiveRoomSelectHelper"
    }

    /**
     * Shared by the version check and the download, so a check is skipped while either is still
     * running.
     */
    private var mDownloadJob: Job? = null
    /**
     * Non-null only while the download dialog is showing; every path that dismisses it sets it
     * back to null, so the next showProgress builds a new one.
     */
    private var progressView: CommonProgressView? = null
    /**
     * Resolved package sent as the packageNames query parameter; written by openLiveRoom before
     * any check.
     */
    private var packageName = ""
    private var appName: String = ""

    private fun downloadApp(
        activity: AppCompatActivity,
        model: AppCloudModel
    ) {
        // The file is recreated empty before downloading, and any earlier job is cancelled, so a
        // restarted download never appends to an old file.
        val apkPath = getApkPath(model.packageName)
        // 下载apk安装
        showProgress(activity)
        FileUtils.recreateFile(apkPath)
        mDownloadJob?.cancel()
        mDownloadJob = activity.lifecycleScope.launchSafely(
            {
                withContext(Dispatchers.IO) {
                    // The progress fraction is posted to the main thread as a percentage, for
                    // example 0.42 becomes 42.
                    MkFileDownloader.downloadAwait(
                        UrlHelper.toFullUrl(model.url!!), apkPath,
                        this, { progress ->
                            launch(Dispatchers.Main) {
                                progressView?.setValue((progress * 100).toInt())
                            }
                        }
                    )
                    // withContext waits for this child, so the job counts as running until the
                    // dialog is gone and the install has been started.
                    launch(Dispatchers.Main) {
                        progressView?.dismiss()
                        progressView = null
                        deleteApkFile(model)
                    }
                }
            },
            { throwable ->
                progressView?.dismiss()
                progressView = null
                ToastUtils.show("下载异常 " + throwable.errorMessage())
                LogUtils.print(TAG, "下载异常 msg = " + throwable.errorMessage())
            }
        )
    }

    private fun deleteApkFile(
        model: AppCloudModel
    ) {
        // Passes the downloaded file to the system installer rather than removing it; openLiveRoom
        // deletes the file later, after a successful launch path.
        AppUtils.installApp(getApkPath(model.packageName))
    }

    private fun getApkPath(
        packageName: String
    ): String {
        // Up to API 23 the APK goes under external storage, which is why the check asks for write
        // permission on that level; newer levels use the app's private files directory.
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            Environment.getExternalStorageDirectory()
                .toString() + "/apk/" + VersionUpdateHelper.extractLetters(packageName) + ".apk"
        } else {
            AppContext.getApp().filesDir.path + "/apk/" + VersionUpdateHelper.extractLetters(packageName) + ".apk"
        }
    }

    @OptIn(ExperimentalStdlibApi::class)
    private fun checkClassRoomVersion(activity: AppCompatActivity) {
        // Returns silently if a check or download is already in flight, so repeated taps do not
        // stack requests or dialogs.
        if (mDownloadJob.isRunning()) {
            return
        }
        val schoolId = StuUserHelper.getSchoolId()
        val userId = StuUserHelper.getUserId()
        // Without both ids the request is never sent and nothing is shown.
        if (TextUtils.isEmpty(schoolId) || TextUtils.isEmpty(userId)) {
            return
        }
        mDownloadJob = activity.lifecycleScope.launchSafely(
            {
                val http = MkHttp.create(UrlHelper.getAppInfoUrl())
                    .add("productId", AppConfig.clientName())
                    .add("packageNames", packageName)
                    .add("schoolId", schoolId)
                    .add("userId", userId)
                // 依次取已设置的请求参数，按 List<AppCloudModel> 解析
                val request = http.getParam()
                    ?.toAwait(ResponseParsers.wrapResponseParser<List<AppCloudModel>>(typeOf<List<AppCloudModel>>().javaType))
                    ?.toMAwait()
                    ?: http.formParam()
                        ?.toAwait(ResponseParsers.wrapResponseParser<List<AppCloudModel>>(typeOf<List<AppCloudModel>>().javaType))
                        ?.toMAwait()
                    ?: http.jsonParam()
                        ?.toAwait(ResponseParsers.wrapResponseParser<List<AppCloudModel>>(typeOf<List<AppCloudModel>>().javaType))
                        ?.toMAwait()
                    ?: throw IllegalStateException("请先使用get或postForm")
                // Only the first model is used; an empty list throws, and the error branch reports
                // it through handleError.
                val result = request.await()
                val appModel = result.firstOrNull()
                LogUtils.record(
                    TAG, "检查${appName}版本 success " +
                            "cloud=${appModel?.versioncode}"
                )
                if (null == appModel) {
                    throw Throwable("没有配置${appName}，请联系管理员")
                }
                // Only on exactly API 23 is runtime write permission requested before the confirm
                // dialog; if it is denied, nothing happens.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    PermissionUtils.request(context = ActivityUtils.getTopActivity(),
                        addInterceptor = true, onGranted = {
                            activity.showCommonDefault(
                                "是否下载并安装${appName}",
                                onConfirm = {
                                    downloadApp(activity, appModel)
                                }
                            )
                        }, onDenied = { }, permissions = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    )
                } else {
                    activity.showCommonDefault(
                        "是否下载并安装${appName}",
                        onConfirm = {
                            downloadApp(activity, appModel)
                        }
                    )
                }
            },
            { throwable ->
                throwable.handleError()
                LogUtils.record(
                    TAG, "检查${appName}版本 error ${throwable.errorMessage()}"
                )
            }
        )
    }

    /**
     * Creates the dialog only once, colored with the theme and not cancelable, so the user cannot
     * dismiss it mid-download.
     */
    private fun showProgress(activity: Activity) {
        if (null == progressView) {
            progressView = CommonProgressView.show(activity, "${appName}下载中...")
            progressView?.setProgressBarColor(ThemeColor.getThemeColor())
            progressView?.setProgressTextColor(ThemeColor.getThemeColor())
            progressView?.setCancelable(false)
        }
    }

    @SuppressLint("SuspiciousIndentation")
    fun openLiveRoom(activity: AppCompatActivity, appModel: ThemeAppModel) {
        appName = appModel.appName
        var packageName = appModel.appPackageName
        packageName = packageName.substring(packageName.lastIndexOf(".") + 1)
        if (packageName == "tencentliveroom") {
            packageName = "com.brasavia.studenttyic"
        } else {
            packageName = appModel.appPackageName
            packageName = packageName.substring(packageName.lastIndexOf(".") + 1)
            if (packageName == "classroom") {
                packageName = "com.brasavia.classroom"
            } else {
                packageName = appModel.appPackageName
            }
        }

        // Stored on the instance because checkClassRoomVersion reads the field, not this local.
        this@LiveRoomSelectHelper.packageName = packageName

        val isInstall = AppUtils.isAppInstalled(packageName)
        if (isInstall) {
            // 检查已安装版本
            val packageInfo = AppUtils.getAppInfo(packageName)
            LogUtils.print("openLiveRoom", packageInfo.versionName, packageInfo.versionCode)
            // An installed build below this version code is treated as unusable and goes through
            // the download check instead of being launched.
            if (packageInfo.versionCode < 2010000168) { // 老版本的不能使用
                checkClassRoomVersion(activity)
                return
            }
            try {
                // 已安装
                if (StuUserHelper.getUserInfoModel(activity).debugModel == null) {
                    StuUserHelper.getUserInfoModel(activity).debugModel = DebugModel()
                }
                StuUserHelper.getUserInfoModel(activity).debugModel?.defaulAppChannel = AppConfig.appChannel.value
                val schema =
                    "datedu://" + packageName + "/mainactvity"
                // The deep link is restricted to the resolved package, so only that app can
                // receive the user id and the JSON user model.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(schema))
                intent.setPackage(packageName)
                intent.putExtra("userId", StuUserHelper.getUserId())
                intent.putExtra(
                    "LAUNCHER_STUDENT_USER_MODEL",
                    GsonUtil.toJson(StuUserHelper.getUserInfo(activity))
                )
                activity.startActivity(intent)
            } catch (e: Throwable) {
                ToastUtils.show(
                    "应用打开失败，请重新安装：${appName}" + "\n${e.errorMessage()}".trim()
                )
                checkClassRoomVersion(activity)
            }
            // Runs for every installed package that reaches this point, whether the launch worked
            // or failed, and clears the downloaded APK.
            FileUtils.deleteFile(getApkPath(packageName))
        } else {
            // 未安装
            checkClassRoomVersion(activity)
        }
    }

}
