/*
 * Routes an incoming homework link to the right screen and then closes itself, with no UI of its
 * own. initViews reads the landscape extra and the type, shwId and workId query parameters of
 * intent.data, then fetches the homework record from HomeWorkAPI. A submitted record opens a
 * report screen and an unsubmitted one opens an answering screen, with hwType 1 and hwTypeCode
 * "114" choosing between WordWorkActivity, the tiku screens and the generic ones. Each path starts
 * another activity or shows a toast, and most end in finish().
 */
package com.brasavia.homework.stuhomeworklist

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import app.talriMex.CountdownManager
import app.word.api.ApiUrls
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.utils.DeviceUtil
import com.brasavia.homework.R
import com.brasavia.homework.api.base.BaseAPI
import com.brasavia.homework.api.homework.HomeWorkAPI
import com.brasavia.homework.dohomework.DoHomeWorkActivity
import com.brasavia.homework.dotikuhomework.DoTikuHomeWorkQuesActivity
import com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivity
import com.brasavia.homework.homeworkreport.HomeWorkReportActivity
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.brasavia.word.WordWorkActivity
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.utils.ThrottleUtils
import com.drabelia.mkbase.utils.ToastUtils
import io.reactivex.Single

class HomeWorkActivity : BaseActivity(R.layout.activity_homework) {

    /**
     * Both branches pass this key to ThrottleUtils.isAllowed, so they share one 1-second window.
     */
    private val tag = "HomeWorkActivity"

    @SuppressLint("CheckResult")
    override fun initViews() {
        if (intent.getBooleanExtra(HomeWorkExtras.getLandscapeKey(), false)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        // With no data URI the block is skipped and the "参数错误！" toast shows; absent query
        // parameters become "", so a missing type falls through to the "未知作业数据" toast.
        intent.data?.let { data ->
            val type = data.getQueryParameter(HomeWorkExtras.getTypeKey()) ?: ""
            val shwId = data.getQueryParameter(HomeWorkExtras.getShwIdKey()) ?: ""
            val workId = data.getQueryParameter(HomeWorkExtras.getWorkIdKey()) ?: ""
            if (type == HomeWorkExtras.getAutonomyWorkType()) {//自主作业
                // When ThrottleUtils refuses this tag for the 1_000 ms window, the method returns
                // before fetching and without calling finish().
                if (!ThrottleUtils.isAllowed(tag, 1_000)) {
                    return
                }
                // finish() runs after the success callback, so it follows the routing there. The
                // plain returns only leave the lambda.
                HomeWorkAPI.getStuAutonomyWorkInfo(shwId).doAfterSuccess { finish() }.subscribe({ homeWorkListBean ->
                    if (homeWorkListBean.isSubmit == 1) {//针对自主作业
                        // For submitted work, hwTypeCode "114" opens WordWorkActivity with 5 and a
                        // detailsForStu URL, other hwType 1 work opens the tiku report, and
                        // everything else opens the generic report.
                        if (homeWorkListBean.hwType == 1) {//题集作业
                            if (homeWorkListBean.hwTypeCode == "114") {
                                (ApiUrls.getBaseUrl() + "/detailsForStu?shwId=" + homeWorkListBean.shwId + "&isNeedShare=0&stuName=我&userid=" + StuUserHelper.getUserId() + "&userId=" + StuUserHelper.getUserId() + "&schoolId=" + StuUserHelper.getSchoolId() + "&token=" + StuUserHelper.getToken()).let {
                                    WordWorkActivity.start(
                                        this,
                                        5,
                                        it,
                                        -1L
                                    )
                                }
                                return@subscribe
                            }
                            TikuHomeWorkReportActivity.startReport(this, homeWorkListBean)
                            return@subscribe
                        }
                        HomeWorkReportActivity.launchWithListBean(this, homeWorkListBean)
                        return@subscribe
                    }
                    // For unsubmitted work, "114" WordWorkActivity receives the shwId and the
                    // seconds left from calcAutoSubmitRemainingTime.
                    if (homeWorkListBean.hwType == 1) {//题集作业
                        if (homeWorkListBean.hwTypeCode == "114") {
                            WordWorkActivity.start(
                                this,
                                1,
                                homeWorkListBean.shwId,
                                calcAutoSubmitRemainingTime(homeWorkListBean)
                            )
                            return@subscribe
                        }
                        DoTikuHomeWorkQuesActivity.startTikuQues(this, homeWorkListBean)
                        return@subscribe
                    }
                    DoHomeWorkActivity.launch(this, homeWorkListBean)
                }, {
                    ToastUtils.show(it.localizedMessage)
                })
                return
            }
            if (type == HomeWorkExtras.getStudentHomeworkType()) {//学生作业
                // The list screen is started before the fetch, so the screen opened later lands on
                // top of it.
                StuHomeWorkListActivity.launchHomework(this)
                // Wrapping the request in Single.just("") defers the choice until subscription: a
                // non-empty shwId fetches by that id, otherwise workId is used even when it is "".
                Single.just("").flatMap { _ ->
                    if (shwId.isNotEmpty()) {
                        return@flatMap HomeWorkAPI.getStuHwInfo(shwId)
                    }
                    return@flatMap HomeWorkAPI.getStuSingleWorkInfo(workId)
                }.subscribe({ homeWorkListBean ->
                    if (homeWorkListBean.submitState == 1) {
                        ToastUtils.show("作业正在上传，请稍候...")
                        finish()
                        return@subscribe
                    }

                    if (homeWorkListBean.isSubmit == 1) {
                        // A repeat within 1000 ms skips the report launch but still reaches
                        // finish() below.
                        if (!DeviceUtil.isRapidRepeat(1_000)) {
                            if (homeWorkListBean.hwType == 1) {//题集作业
                                if (homeWorkListBean.hwTypeCode == "114") {
                                    (ApiUrls.getBaseUrl() + "/detailsForStu?shwId=" + homeWorkListBean.shwId + "&isNeedShare=0&stuName=我&userid=" + StuUserHelper.getUserId() + "&userId=" + StuUserHelper.getUserId() + "&schoolId=" + StuUserHelper.getSchoolId() + "&token=" + StuUserHelper.getToken()).let {
                                        WordWorkActivity.start(
                                            this,
                                            5,
                                            it,
                                            -1L
                                        )
                                    }
                                } else {
                                    TikuHomeWorkReportActivity.startReport(this, homeWorkListBean)
                                }
                            } else {
                                HomeWorkReportActivity.launchWithListBean(this, homeWorkListBean)
                            }
                        }
                        finish()
                        return@subscribe
                    }

                    // Auto-submit work not marked isRepulse must pass a deadline check against the
                    // time returned by BaseAPI.checkPass.
                    if (homeWorkListBean.isAutoSubmit == 1 && homeWorkListBean.isRepulse != 1) {
                        BaseAPI.checkPass().subscribe({ localTime ->
                            if (localTime != 0L) {
                                // A zero localTime leaves CountdownManager unchanged.
                                CountdownManager.getInstance().elapsedMillis = localTime
                            }
                            // Seconds left, truncated: endTimeStamp 1_000_090_500 with localTime
                            // 1_000_000_000 gives 90_500 / 1000 = 90.
                            homeWorkListBean.remainingTime =
                                (homeWorkListBean.endTimeStamp - localTime) / 1000
                            // The callback arrives asynchronously, so a destroyed activity returns
                            // here without starting screens or calling finish().
                            if (DeviceUtil.isContextDestroyed(this)) return@subscribe
                            // Zero or negative time means the deadline has passed, and the work is
                            // refused with a toast.
                            if (homeWorkListBean.remainingTime > 0) {
                                if (homeWorkListBean.hwType == 1) {//题集作业
                                    if (homeWorkListBean.hwTypeCode == "114") {
                                        // This value is recomputed from the device clock by
                                        // calcAutoSubmitRemainingTime rather than taken from the
                                        // remainingTime derived from localTime.
                                        WordWorkActivity.start(
                                            this,
                                            1,
                                            homeWorkListBean.shwId,
                                            calcAutoSubmitRemainingTime(homeWorkListBean)
                                        )
                                    } else {
                                        DoTikuHomeWorkQuesActivity.startTikuQues(
                                            this,
                                            homeWorkListBean
                                        )
                                    }
                                } else {
                                    DoHomeWorkActivity.launch(this, homeWorkListBean)
                                }
                                // Point "0064" is recorded only when an answering screen was
                                // started.
                                PointNormal.save("0064")
                            } else {
                                ToastUtils.show("作业已截止，不允许作答")
                            }
                            finish()
                        }, {
                            ToastUtils.show(it.localizedMessage)
                            finish()
                        })
                        return@subscribe
                    }

                    // Plain homework is throttled on the shared tag; when refused, the callback
                    // returns without finish().
                    if (!ThrottleUtils.isAllowed(tag, 1_000)) {
                        return@subscribe
                    }
                    if (DeviceUtil.isContextDestroyed(this)) return@subscribe
                    if (homeWorkListBean.hwType == 1) {//题集作业
                        if (homeWorkListBean.hwTypeCode == "114") {
                            WordWorkActivity.start(
                                this,
                                1,
                                homeWorkListBean.shwId,
                                calcAutoSubmitRemainingTime(homeWorkListBean)
                            )
                        } else {
                            DoTikuHomeWorkQuesActivity.startTikuQues(this, homeWorkListBean)
                        }
                    } else {
                        DoHomeWorkActivity.launch(this, homeWorkListBean)
                    }
                    finish()
                }, {
                    ToastUtils.show(it.localizedMessage)
                    finish()
                })
                return
            }
            ToastUtils.show("未知作业数据")
            finish()
            return
        }
        ToastUtils.show("参数错误！")
        finish()
    }

    /**
     * Returns the whole seconds until endTimeStamp by the device clock, so an endTimeStamp 30_900
     * ms ahead gives 30 and a passed deadline gives a negative number; work without auto-submit
     * gets -1.
     */
    private fun calcAutoSubmitRemainingTime(homeWorkListBean: HomeWorkListBean): Long {
        return if (homeWorkListBean.isAutoSubmit == 1) {
            (homeWorkListBean.endTimeStamp - System.currentTimeMillis()) / 1000
        } else {
            -1
        }
    }
}
