/*
 * Asks the server for this app's release info, decides whether an update applies, and then either
 * prompts the user or stays quiet. checkVersion is the entry point: it runs a coroutine bound to
 * the activity, takes the first AppCloudModel in the response, and reports the result to the
 * callback before any dialog is shown. The dialog's action installs an APK that is already on disk
 * if its MD5 matches. Otherwise it downloads the APK behind a progress view, verifies the MD5 and
 * then installs. A 20-minute throttle, kept in CacheStore, limits automatic prompts for updates
 * that are not mandatory.
 */
package com.brasavia.common.version

import android.Manifest
import android.app.Activity
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import api.ThemeColor
import api.UrlHelper
import com.brasavia.common.config.AppConfig
import com.brasavia.common.config.AppFlags
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.version.model.AppCloudModel
import com.drabelia.mkbase.ext.activityScope
import com.drabelia.mkbase.ext.errorMessage
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchCatching
import com.drabelia.mkbase.ext.showError
import com.drabelia.mkbase.http.MkFileDownloader
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.http.param.wrapResponseParser
import com.drabelia.mkbase.http.toMAwait
import com.drabelia.mkbase.permission.PermissionUtils
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.CacheStore
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonProgressView
import app.env.EnvironmentSwitcher
import java.util.Locale
import java.util.regex.Pattern
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlinx.coroutines.Job
import com.drabelia.mkbase.http.toAwait

class VersionUpdateHelper {

    /**
     * Only one progress view is kept; startDownload dismisses the old one before showing a new
     * one, so two never stack.
     */
    private var progressView: CommonProgressView? = null
    private var updateDialog: VersionUpdateDialog? = null
    /**
     * The check job lets checkVersion ignore calls while a check is still running, and the
     * download job lets a new download cancel the previous one.
     */
    private var checkJob: Job? = null
    private var downloadJob: Job? = null

    fun interface UpdateCallback {
        fun onResult(needUpdate: Boolean)
    }

    /**
     * Nothing is shown while the app is in the background.
     */
    private fun showVersionUpdateDialog(activity: AppCompatActivity, cloudModel: AppCloudModel) {
        if (!AppUtils.isAppForeground()) {
            return
        }

        // This is evaluated once, when the dialog is built, so the button's choice between
        // installing and downloading reflects the file state at that moment.
        val updateApk = isApkDownloaded(cloudModel)
        updateDialog = VersionUpdateDialog(activity).apply {
            setUpdateAction {
                if (updateApk) {
                    installApk(cloudModel)
                } else {
                    downloadApp(activity, cloudModel)
                }
            }
        }
        updateDialog?.showUpdate(cloudModel, updateApk)
    }

    private fun downloadApp(activity: Activity, cloudModel: AppCloudModel) {
        // On API 23 and below the APK goes to external storage, so write permission is requested
        // first. The download starts only in the grant callback, and a denial does nothing.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            PermissionUtils.requestWithoutRationale(
                ActivityUtils.getTopActivity(), true, {
                //授权后开始下载
                startDownload(activity, cloudModel)
                },
                {
                //空走
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            return
        }
        startDownload(activity, cloudModel)
    }

    private fun startDownload(activity: Activity, cloudModel: AppCloudModel) {
        val apkFilePath = getApkPath(cloudModel.packageName)
        progressView?.dismiss()
        progressView = CommonProgressView.show(activity, "正在更新中...")
        progressView?.setProgressBarColor(ThemeColor.getThemeColor())
        progressView?.setProgressTextColor(ThemeColor.getThemeColor())
        progressView?.setCancelable(false)
        // Any stale or partial file is removed first, so the MD5 check afterwards sees only the
        // newly downloaded bytes.
        FileUtils.delete(apkFilePath)
        // The previous download is cancelled so two jobs never write the same path.
        downloadJob?.cancel()
        downloadJob = launchCatching(activity.activityScope(), {
            MkFileDownloader.downloadAwait(
                cloudModel.url!!,
                apkFilePath,
                this
            ) {
                //进度回调
                progressView?.setValue((it * 100).toInt())
            }
            progressView?.dismiss()

            // When the server supplies an MD5, a mismatch deletes the file and throws, which lands
            // in the error block below and shows a toast. Without an MD5 the file is installed
            // unchecked.
            if (cloudModel.fileMd5 != null && !isApkDownloaded(cloudModel)) {
                FileUtils.delete(apkFilePath)
                throw IllegalStateException("安装包校验失败")
            }

            installApk(cloudModel)

        }) {
            progressView?.dismiss()
            ToastUtils.show("下载异常 ${it.errorMessage()}")
            LogUtils.error("VersionUpdateHelper", "下载异常 msg = ${it.errorMessage()}")
        }

    }

    private fun installApk(cloudModel: AppCloudModel) {
        val apkFilePath = getApkPath(cloudModel.packageName)

        AppUtils.installApp(apkFilePath)
    }

    /**
     * The file name is built from the package name's letters only. For example, "com.example.app2"
     * becomes "comexampleapp.apk" under an "apk" folder. A null or empty name gives "null.apk".
     */
    private fun getApkPath(packageName: String?): String = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
        Environment.getExternalStorageDirectory().toString() + "/apk/${extractLetters(packageName)}" + ".apk"
    } else {
        AppContext.getContext().filesDir.path + "/apk/${extractLetters(packageName)}" + ".apk"
    }

    private fun getLastShowTime(): Long {
        return CacheStore.getInstance("VersionUpdateHelper").getLong("showupdatetime")
    }

    private fun saveLastShowTime(l: Long) {
        CacheStore.getInstance("VersionUpdateHelper").put("showupdatetime", l)
    }

    private fun isUpdateNeeded(cloudModel: AppCloudModel?): Boolean {
        // Returns true when the cloud versioncode is higher than the installed one, or for any
        // non-null model while the environment switcher's min-version flag is on. A null model
        // never needs an update.
        return (cloudModel != null && (cloudModel.versioncode > AppUtils.getAppVersionCode())) || (cloudModel != null && EnvironmentSwitcher.isUseMinVersionCode())
    }

    private fun isApkDownloaded(cloudModel: AppCloudModel): Boolean {
        val apkFilePath = getApkPath(cloudModel.packageName)
        // The APK counts as downloaded only if the file exists and its MD5 matches, ignoring case.
        // With no cloud MD5 the result is always false, so the APK is downloaded again.
        if (FileUtils.isFileExists(apkFilePath)) {
            val localMd5 = FileUtils.getFileMd5(apkFilePath)
            //md5校验
            return if (cloudModel.fileMd5 != null) {
                TextUtils.equals(
                    localMd5.lowercase(Locale.getDefault()),
                    cloudModel.fileMd5!!.lowercase(Locale.getDefault())
                )
            } else false
        }
        return false
    }

    /**
     * check app 版本更新
     *
     * showDialog 是否显示更新Dialog
     *
     * checkByUser 是否用户点击的  用户点击的 无更新提示
     */
    @OptIn(ExperimentalStdlibApi::class)
    fun checkVersion(
        activity: AppCompatActivity,
        showDialog: Boolean,
        checkByUser: Boolean,
        callBack: UpdateCallback?
    ) {
        // Both this early return and the one for a running check skip the callback entirely.
        if (AppFlags.defaultEnabled) {
            //default模式不检查更新
            return
        }

        if (checkJob.isRunning()) {
            return
        }
        val androidVersionCode = AppUtils.getAppVersionCode()
        val schoolid = if (AppFlags.sessionFlag) {
            StuUserHelper.getSchoolId()
        } else {
            StuUserHelper.getSchoolId()
        }
        val userid = if (AppFlags.sessionFlag) {
            StuUserHelper.getUserId()
        } else {
            StuUserHelper.getUserId()
        }
        val productId = AppConfig.clientName()
        checkJob = launchCatching(activity.activityScope(), {

            // The first request style that yields a non-null call is used. If none does, the
            // exception goes to the error block, which shows it only for user-triggered checks.
            val http = MkHttp[UrlHelper.getAppInfoUrl()]
                .add("productId", productId)
                .add("packageNames", AppUtils.getAppPackageName())
                .add("schoolId", schoolid)
                .add("userId", userid)

            // 依次尝试各请求方式的参数，解析为 List<AppCloudModel>
            val response =
                http.getParam()
                    ?.toAwait(wrapResponseParser<List<AppCloudModel>>(typeOf<List<AppCloudModel>>().javaType))
                    ?.toMAwait()
                    ?: http.postFormParam()
                        ?.toAwait(wrapResponseParser<List<AppCloudModel>>(typeOf<List<AppCloudModel>>().javaType))
                        ?.toMAwait()
                    ?: http.postBodyParam()
                        ?.toAwait(wrapResponseParser<List<AppCloudModel>>(typeOf<List<AppCloudModel>>().javaType))
                        ?.toMAwait()
                    ?: throw IllegalStateException("请先使用get或postForm")

            //默认取第一个
            val cloudModel = response.await().firstOrNull()

            // Only the first list element is used. An empty list gives null, and null means no
            // update.
            val isNecessaryUpdate = isUpdateNeeded(cloudModel)
            LogUtils.info(
                "VersionUpdateHelper",
                "检查更新 success local=$androidVersionCode cloud=${cloudModel?.versioncode}"
            )
            // The callback fires before the throttle and the dialog, so callers learn the result
            // even when no dialog appears.
            callBack?.onResult(isNecessaryUpdate)
            if (isNecessaryUpdate) {
                if (!checkByUser && cloudModel?.isMustUpdate != true) {
                    //非用户点击 非强制更新 20分钟内不再弹出
                    val interval = DateUtils.nowMillis() - getLastShowTime()
                    // 20 * 60 * 1000 is 1,200,000 ms. For example, if the last prompt was shown 5
                    // minutes ago, 300,000 is under the limit and the check returns silently.
                    // User-triggered checks and mandatory updates bypass this throttle.
                    if (interval < 20 * 60 * 1000) {
                        return@launchCatching
                    }
                }
                if (showDialog && cloudModel != null) {
                    showVersionUpdateDialog(activity, cloudModel)
                    saveLastShowTime(DateUtils.nowMillis())
                }
            } else {
                if (checkByUser) {
                    //用户主动点击检查更新
                    ToastUtils.show("没有检测到更新")
                }
            }

        }) {
            // Errors are surfaced to the user only when they started the check, but they are
            // always logged.
            if (checkByUser) {
                it.showError()
            }
            LogUtils.error("VersionUpdateHelper", "检查更新 error ${it.errorMessage()}")
        }
    }

    companion object {
        /**
         * Keeps only ASCII letters, in order, and drops digits, dots and underscores. For example,
         * "com.ab_c2" becomes "comabc". A null or empty input returns the literal "null".
         */
        fun extractLetters(input: String?): String {
            if (TextUtils.isEmpty(input)) {
                return "null"
            }
            val letters = StringBuffer()
            val pattern = Pattern.compile("[A-Za-z]")
            val matcher = pattern.matcher(input!!)
            while (matcher.find()) {
                letters.append(matcher.group())
            }
            return letters.toString()
        }
    }
}
