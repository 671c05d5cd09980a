/*
 * Opens an installed live-room app through a deep-link intent that carries the student's id and
 * serialized user model. If the app is missing or fails to launch, it asks a cloud endpoint for
 * the app's package info, confirms with the user, downloads the APK with a progress dialog and
 * then installs it. The flow runs openTencentLiveRoom, then fetchCloudVersion, then downloadApk,
 * then installApk. One shared downloadJob covers both the cloud lookup and the download, so a
 * running one blocks a new lookup. progressView is the dialog that the download callbacks update.
 */
package com.brasavia.student.homepage.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.brasavia.common.config.AppChannelConfig
import com.brasavia.common.config.AppThemeColors
import com.brasavia.common.config.ConfigHelper
import com.brasavia.common.config.environment.DebugModel
import com.brasavia.common.user.stuuser.StuUserManager
import com.brasavia.common.version.VersionUpdateHelper
import com.brasavia.common.version.model.AppCloudModel
import com.drabelia.mkbase.ext.errorMessage
import com.drabelia.mkbase.ext.isActive
import com.drabelia.mkbase.ext.safeLaunch
import com.drabelia.mkbase.ext.showToast
import com.drabelia.mkbase.http.HttpRequestBuilder
import com.drabelia.mkbase.http.ResponseParser
import com.drabelia.mkbase.http.mAwait
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.PackageUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonProgressView
import com.drabelia.mkbase.view.showConfirmDialog
import com.drabelia.mkbase.http.toAwait
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 功能：腾讯空课直播间跳转帮助类
 *
 */
class TencentLiveRoomHelper {
    // 直播应用下载进度框进度
    private var progressView: CommonProgressView? = null
    /**
     * Holds the cloud lookup and, later, the download job; fetchCloudVersion checks it to avoid
     * starting overlapping work.
     */
    private var downloadJob: Job? = null

    /**
     * 下载apk
     */
    private fun downloadApk(activity: AppCompatActivity, model: AppCloudModel) {
        // The same path is rebuilt in installApk and deleted in openTencentLiveRoom, so all three
        // agree on where the APK lives.
        val filePath = getApkPath(model.packageName)
        showProgress(activity)
        FileUtils.prepareFile(filePath)
        // Cancels any previous job before replacing it, so two downloads never write to the same
        // file.
        downloadJob?.cancel()
        downloadJob = activity.lifecycleScope.safeLaunch({
            withContext(Dispatchers.IO) {
                val url = ConfigHelper.getDownloadUrl(model.url!!)
                OssHelper.download(
                    url,
                    filePath,
                    "datedu", this
                ) {
                    // Progress callbacks arrive on the IO context, so UI updates are posted to
                    // Main; a fraction of 0.456 shows as 45.
                    launch(Dispatchers.Main) {
                        progressView?.setValue((it * 100).toInt())
                    }
                }
                // Runs only after OssHelper.download returns; a download exception skips this and
                // goes to the error handler instead.
                launch(Dispatchers.Main) {
                    progressView?.dismissProgress()
                    installApk(model)
                }
            }
        }, { e ->
            progressView?.dismissProgress()
            ToastUtils.show("下载异常 ${e.errorMessage()}")
            LogUtils.logError(
                "TencentLiveRoomHelper",
                "下载异常 msg = ${e.errorMessage()}"
            )
        })
    }

    /**
     * 安装apk
     */
    private fun installApk(model: AppCloudModel) {
        val apkFilePath = getApkPath(model.packageName)
        PackageUtils.installApk(apkFilePath)
    }

    private fun getApkPath(pck: String): String {
        return AppContextHolder.getContext().filesDir.path + "/apk/" + VersionUpdateHelper.apkFileName(pck) + ".apk"
    }

    /**
     * 获取云端 空课 是下载信息
     */
    private fun fetchCloudVersion(activity: AppCompatActivity) {
        // Returns early while a lookup or download started here is still running, so repeated taps
        // don't stack requests or dialogs.
        if (downloadJob.isActive) {
            return
        }
        val schoolId = StuUserManager.getSchoolId()
        val userId = StuUserManager.getUserId()
        // Without both ids the request is skipped silently and no toast is shown.
        if (TextUtils.isEmpty(schoolId) || TextUtils.isEmpty(userId)) {
            return
        }
        downloadJob = activity.lifecycleScope.safeLaunch({
            val request = HttpRequestBuilder.create(ConfigHelper.getAppCloudUrl()).apply {
                add("productId", AppChannelConfig.getProductId())
                add("packageNames", "com.brasavia.studenttyic")
                add("schoolId", schoolId)
                add("userId", userId)
            }
            // Tries the GET form of the request first and falls back to the form POST; if neither
            // yields a call, the error handler shows the exception.
            val call = request.getParam()?.toAwait(object : ResponseParser<List<AppCloudModel>>() {})?.mAwait()
                ?: request.postFormParam()?.toAwait(object : ResponseParser<List<AppCloudModel>>() {})?.mAwait()
                ?: throw IllegalStateException("请先使用get或postForm")
            // Only the first entry is used; an empty list gives null, which is turned into an
            // error below.
            val model = call.await().firstOrNull()
            LogUtils.log(
                "TencentLiveRoomHelper",
                "检查腾讯空课版本 success cloud=${model?.versioncode}"
            )
            if (model == null) {
                throw Throwable("没有配置腾讯空课，请联系管理员")
            }
            // The download starts only if the user confirms; declining leaves downloadJob finished
            // and allows a later retry.
            activity.showConfirmDialog(
                "是否下载并安装腾讯空课"
            ) {
                downloadApk(activity, model)
            }
        }, {
            // Shows the failure as a toast, including the missing-configuration error thrown
            // above.
            it.showToast()
            LogUtils.log(
                "TencentLiveRoomHelper",
                "检查腾讯空课版本 error ${it.errorMessage()}"
            )
        })
    }

    /**
     * 启动下载进度条
     */
    private fun showProgress(context: Activity) {
        // 直播应用下载进度
        progressView?.dismissProgress()
        // Clearing the field makes the check below always pass, so each download gets a newly
        // built, non-cancelable dialog.
        progressView = null
        if (progressView == null) {
            progressView =CommonProgressView.create(context, "腾讯空课下载中...").apply {
                setProgressBarColor(AppThemeColors.getThemeColor())
                setProgressTextColor(AppThemeColors.getThemeColor())
                setCancelable(false)
            }
        }
    }

    /**
     * 打开 腾讯空课 直播间
     * 检测手机是否已安装腾讯空课,如果有则打开,如果没有则提示下载
     */
    fun openTencentLiveRoom(activity: AppCompatActivity) {
        if (PackageUtils.isAppInstalled("com.brasavia.studenttyic")) {
            try {
                // Makes sure debugModel exists so the default channel can be stored before the
                // model is serialized below.
                if (StuUserManager.getUserModel(activity).debugModel == null) {
                    StuUserManager.getUserModel(activity).debugModel = DebugModel()
                }
                StuUserManager.getUserModel(activity).debugModel?.defaulAppChannel =
                    AppChannelConfig.defaultChannel.value
                val uri = Uri.parse("datedu://com.brasavia.studenttyic/mainactvity")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.setPackage("com.brasavia.studenttyic")
                intent.putExtra("userId", StuUserManager.getUserId())
                // The whole user model, including the channel set above, is sent as JSON; the
                // order matters because it is serialized at this point.
                intent.putExtra(
                    "LAUNCHER_STUDENT_USER_MODEL",
                    GsonUtil.toJson(StuUserManager.getUserModel(activity))
                )
                activity.startActivity(intent)
            } catch (e: Throwable) {
                // If the launch throws, the user is told to reinstall and the download offer
                // starts.
                val error = "应用打开失败，请重新安装：腾讯空课\n${e.errorMessage()}".trim()
                ToastUtils.show(error)
                fetchCloudVersion(activity)
            }
            // Runs after both success and failure, removing any APK left from an earlier download
            // once the app is found installed.
            FileUtils.deleteFile(getApkPath("com.brasavia.studenttyic"))
        } else {
            fetchCloudVersion(activity)
        }
    }
}
