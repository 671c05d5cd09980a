/*
 * Decides whether to show the home page promo popup. testTip fetches a list of AppCloudModel
 * entries in the activity's lifecycleScope and uses the first one. It checks that entry against
 * per-version counters stored in CacheStore under localData_ plus the version. The popup shows
 * only if the entry has a version, was never opened, and now falls inside its show window. It also
 * needs to be a must-update entry, or to be under its close limit with the interval since the last
 * show passed. The dialog callbacks change and save that same TipDialogModel, so close counts and
 * the opened flag last across launches.
 */
package com.brasavia.student.homepage.tipdialog

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import api.UrlHelper
import com.brasavia.common.config.AppConfig
import com.brasavia.common.user.UserManager
import com.brasavia.common.version.model.AppCloudModel
import com.drabelia.mkbase.ext.errorMessage
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.safeLaunch
import com.drabelia.mkbase.ext.toJson
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.http.param.wrapResponseParser
import com.drabelia.mkbase.http.toMAwait
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.CacheStore
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkwebview.MKWebViewActivity
import kotlinx.coroutines.Job
import com.drabelia.mkbase.http.toAwait
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * 检查首页提示弹框
 */
class TipDialogHelper {
    /**
     * Holds the current check, so testTip ignores new calls while it is still running.
     */
    private var job: Job? = null
    private var tipDialog: TipDialog? = null

    /**
     * 加载本地更新数据
     */
    private fun loadLocalData(version: String): TipDialogModel {
        // Returns a new model with zeroed counters when fromJson yields null for this version.
        return GsonUtil.fromJson(
            CacheStore.getInstance(TAG).getString("localData_$version"),
            TipDialogModel::class.java
        ) ?: TipDialogModel()
    }

    /**
     * 判断是否存在版本
     */
    private fun hasVersion(updateModel: AppCloudModel?): Boolean {
        return updateModel != null && !updateModel.version.isNullOrEmpty()
    }

    /**
     * 保存本地数据
     */
    private fun saveLocalData(version: String, localData: TipDialogModel) {
        // The key matches loadLocalData, so each version keeps its own separate counters.
        CacheStore.getInstance(TAG).put("localData_$version", localData.toJson())
    }

    /**
     * 显示提示弹框
     */
    private fun showTipDialog(
        activity: AppCompatActivity,
        version: String,
        model: AppCloudModel,
        localData: TipDialogModel
    ) {
        // Returns without building a dialog while the app is in the background.
        if (!AppUtils.isAppForeground()) {
            return
        }
        // 优先使用 model 自身的字段，为空时再用 dataModel 中的数据
        val icon = model.icon ?: model.dataModel.iconCloud
        val title = model.title ?: model.dataModel.title
        val url = model.url ?: model.dataModel.url
        // The close callback adds one to closeTime and saves it. Once closeTime reaches
        // dataModel.disShowAfterCancelTimes, testTip stops showing entries that are not
        // must-update.
        tipDialog = TipDialog(activity, icon, {
            localData.closeTime += 1
            saveLocalData(version, localData)
        }) {
            // Setting isOpened makes testTip skip this version from then on, even must-update
            // entries, because that check runs first.
            localData.isOpened = true
            saveLocalData(version, localData)
            MKWebViewActivity.start(activity, url) {
                showNav = true
                this.title = title
                landscape = false
            }
        }
        tipDialog?.show()
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun testTip(activity: AppCompatActivity) {
        if (job.isRunning()) {
            return
        }
        val schoolId = UserManager.getSchoolId()
        val userId = UserManager.getUserId()
        val productId = AppConfig.getClientName()
        // The second lambda is the error handler. Failures, including the IllegalStateException
        // thrown when no request form is available, are only logged.
        job = activity.lifecycleScope.safeLaunch({
            val http = MkHttp.get(UrlHelper.getAppInfoUrl())
                .add("productId", productId)
                .add("packageNames", "com.drabelia.home.activity")
                .add("schoolId", schoolId)
                .add("userId", userId)
            // 按已设置的请求方式依次尝试，得到可等待的请求
            val request = http.getParam()
                ?.toAwait(wrapResponseParser<List<AppCloudModel>>(typeOf<List<AppCloudModel>>().javaType))
                ?.toMAwait()
                ?: http.postFormParam()
                    ?.toAwait(wrapResponseParser<List<AppCloudModel>>(typeOf<List<AppCloudModel>>().javaType))
                    ?.toMAwait()
                ?: http.postJsonParam()
                    ?.toAwait(wrapResponseParser<List<AppCloudModel>>(typeOf<List<AppCloudModel>>().javaType))
                    ?.toMAwait()
                ?: throw IllegalStateException("请先使用get或postForm")
            // Only the first entry is used, so an empty list shows nothing.
            request.await()
                .firstOrNull()
                ?.run {
                    // hasVersion(this) still rejects a null or empty version, so this value only
                    // keys the cache and the log line.
                    val tempVersion = version.orEmpty()
                    loadLocalData(tempVersion).let {
                        LogUtils.info("TipDialogHelper", "检查活动弹窗 success local=${it.toJson()} cloud=$tempVersion")
                        if (hasVersion(this)) {
                            if (it.isOpened) {
                                return@let
                            }
                            val currStartTime =
                                DateUtils.toMillis(dataModel.startShowTime)
                            val currEndTime =
                                DateUtils.toMillis(dataModel.endShowTime)
                            val now = DateUtils.nowMillis()
                            // The window is inclusive at both ends. For example, with start 1000
                            // and end 5000, a now of 6000 returns here and shows nothing.
                            if (now !in currStartTime..currEndTime) {
                                return@let
                            }
                            val closeTime = it.closeTime
                            // Must-update entries ignore the close limit. Otherwise a
                            // disShowAfterCancelTimes of 3 allows showing after 0, 1 or 2 closes.
                            if (isMustUpdate || closeTime < dataModel.disShowAfterCancelTimes) {
                                // disShowDuration is multiplied into milliseconds, so 3600
                                // requires 3,600,000 ms since lastShowTime.
                                val intervalTime = dataModel.disShowDuration * 1000L
                                if ((isMustUpdate ||
                                    now - it.lastShowTime >= intervalTime) &&
                                    AppUtils.isAppForeground()
                                ) {
                                    showTipDialog(
                                        activity,
                                        tempVersion,
                                        this,
                                        it
                                    )
                                    // lastShowTime is set after showTipDialog and saved on the
                                    // same object that the dialog callbacks change later.
                                    it.lastShowTime = DateUtils.nowMillis()
                                    saveLocalData(
                                        tempVersion,
                                        it
                                    )
                                }
                            }
                        }
                    }
                }
        }, { ex ->
            LogUtils.error(
                "TipDialogHelper",
                "检查更新 error " + ex.errorMessage()
            )
        })
    }

    companion object {
        /**
         * TAG also names the CacheStore instance, so renaming it orphans all stored counters.
         */
        private const val TAG = "TipDialogHelper"
    }
}
