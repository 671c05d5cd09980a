/*
 * Opens the classroom app when it is installed; otherwise it asks the app-cloud service for that
 * package's record, asks the user to confirm, downloads the APK with a progress dialog and starts
 * the install. openClassRoom is the entry point. It calls downloadClassRoom when the app is
 * missing or launching it throws. That lookup calls downloadApp after confirmation, and
 * downloadApp ends in installApk. downloadJob is shared by the lookup and the download, and
 * progressView is shared by showProgress and the download callbacks.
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
import com.drabelia.mkbase.ext.JobStateUtils
import com.drabelia.mkbase.ext.errorMessage
import com.drabelia.mkbase.ext.handleError
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.http.HttpRequestBuilder
import com.drabelia.mkbase.http.HttpTypeToken
import com.drabelia.mkbase.http.toAwait
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.AppContextHolder
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.PackageUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonProgressView
import com.drabelia.mkbase.view.showConfirmDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import parser.toParser

/**
 * 课堂互动
 */
class ClassRoomHelper {
    /**
     * Holds either the cloud lookup or the APK download. downloadClassRoom skips while it is
     * running, and downloadApp cancels it before replacing it.
     */
    private var downloadJob: Job? = null
    private var progressView: CommonProgressView? = null

    private fun downloadApp(activity: AppCompatActivity, model: AppCloudModel) {
        val savePath = getApkPath(model.packageName)
        showProgress(activity)
        FileUtils.resetFile(savePath)
        downloadJob?.cancel()
        downloadJob = activity.lifecycleScope.launchSafely({
            withContext(Dispatchers.IO) {
                // The callback value is multiplied by 100 and truncated, so 0.425 shows as 42.
                OssHelper.downloadFile(
                    ConfigHelper.toOssKey(model.url!!),
                    savePath,
                    "datedu",
                    this
                ) {
                    // Progress updates are posted to Main because the callback runs inside the IO
                    // context.
                    launch(Dispatchers.Main) {
                        progressView?.setValue((it * 100).toInt())
                    }
                }
                // Reached only after downloadFile returns, so installation starts on the main
                // thread once the file is written.
                launch(Dispatchers.Main) {
                    progressView?.dismiss()
                    progressView = null
                    installApk(model)
                }
            }
        }, {
            // Clearing the field lets showProgress build a new dialog on the next download.
            progressView?.dismiss()
            progressView = null
            val msg = it.errorMessage()
            ToastUtils.show("下载异常 $msg")
            LogUtils.logError("ClassRoomHelper", "下载异常 msg = $msg")
        })
    }

    private fun installApk(model: AppCloudModel) {
        PackageUtils.installApp(getApkPath(model.packageName))
    }

    /**
     * The download, the install and the cleanup in openClassRoom all build this same path, so any
     * change must keep them in step.
     */
    private fun getApkPath(packageName: String): String {
        return "${AppContextHolder.getApp().filesDir.path}/apk/${
            VersionUpdateHelper.getApkFileName(packageName)
        }.apk"
    }

    private fun downloadClassRoom(activity: AppCompatActivity) {
        // Ignores repeat taps while a lookup or download is still running.
        if (JobStateUtils.isRunning(downloadJob)) {
            return
        }
        val schoolId = StuUserManager.getSchoolId()
        val userId = StuUserManager.getUserId()
        // With no school or user id, the lookup is skipped without any message.
        if (TextUtils.isEmpty(schoolId) || TextUtils.isEmpty(userId)) {
            return
        }
        downloadJob = activity.lifecycleScope.launchSafely({
            val api = HttpRequestBuilder.create(ConfigHelper.getAppCloudUrl())
            api.add("productId", AppChannelConfig.getProductId())
            api.add("packageNames", "com.brasavia.classroom")
            api.add("schoolId", schoolId)
            api.add("userId", userId)
            // Use the GET request if one was set up, otherwise the form POST
            val responseA = api.getRequest()
            val task = if (responseA != null) {
                val tokenA = responseA.toParser(AppCloudListTokenA())
                if (tokenA != null) {
                    tokenA.toAwait()
                } else null
            } else null
            // lazy makes the POST run only when the GET path produced no task.
            val responseB by lazy { api.postFormRequest() }
            val task2 = task ?: run {
                val tokenB = responseB?.toParser(AppCloudListTokenB())
                if (tokenB != null) {
                    tokenB.toAwait()
                } else null
            } ?: error("请先使用get或postForm")
            val list = task2.await()
            // Only the first record is used. An empty list throws below and is shown through
            // handleError.
            val model = list.firstOrNull()
            LogUtils.logInfo("ClassRoomHelper", "检查课堂互动版本 success cloud=${model?.versioncode}")
            model ?: throw Throwable("没有配置课堂互动，请联系管理员")
            // The download starts only after the user confirms.
            activity.showConfirmDialog("是否下载并安装课堂互动") {
                downloadApp(activity, model)
            }
        }, {
            it.handleError()
            LogUtils.logInfo("ClassRoomHelper", "检查课堂互动版本 error ${it.errorMessage()}")
        })
    }

    private fun showProgress(activity: Activity) {
        // An existing dialog is reused. It cannot be cancelled, so the user cannot dismiss it
        // while the download runs.
        if (progressView == null) {
            val view = CommonProgressView.show(activity, "课堂互动下载中...")
            view.setProgressBarColor(AppThemeColors.getMainColor())
            view.setProgressTextColor(AppThemeColors.getMainColor())
            view.setCancelable(false)
            progressView = view
        }
    }

    fun openClassRoom(activity: AppCompatActivity) {
        val isInstalled = PackageUtils.isAppInstalled("com.brasavia.classroom")
        if (isInstalled) {
            try {
                // The debug model is created first so the channel value is stored on it and sent
                // within the serialized user model.
                if (StuUserManager.getUserModel(activity).debugModel == null) {
                    StuUserManager.getUserModel(activity).debugModel = DebugModel()
                }
                StuUserManager.getUserModel(activity).debugModel?.defaulAppChannel = AppChannelConfig.appChannel.value
                // Setting the package limits this view intent to the classroom app.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("datedu://com.brasavia.classroom/mainactvity"))
                intent.setPackage("com.brasavia.classroom")
                intent.putExtra(
                    "userId",
                    StuUserManager.getUserId()
                )
                intent.putExtra("LAUNCHER_STUDENT_USER_MODEL", GsonUtil.toJson(StuUserManager.getUserModel(activity)))
                activity.startActivity(intent)
            } catch (e: Throwable) {
                ToastUtils.show(
                    "应用打开失败，请重新安装：课堂互动\n${e.errorMessage()}".trim()
                )
                downloadClassRoom(activity)
            }
            // Runs whether or not the launch succeeded, and removes any APK left at the download
            // path.
            FileUtils.deleteFile(getApkPath("com.brasavia.classroom"))
        } else {
            downloadClassRoom(activity)
        }
    }

    /**
     * Both tokens describe the same list type. The A token parses the GET response and the B token
     * parses the form POST response.
     */
    class AppCloudListTokenA : HttpTypeToken<List<AppCloudModel>>()
    class AppCloudListTokenB : HttpTypeToken<List<AppCloudModel>>()
}
