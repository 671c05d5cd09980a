/*
 * Opens a work item from a link and hands off to the matching screen. It reads the work id from
 * the intent's data URI, fetches that work's info, and branches on its state. Work still uploading
 * shows a message. Submitted work opens a report. Auto-submit work not marked isRepulse is first
 * checked against the server clock. Any other work opens the answer screen directly. hwType 1
 * selects the Tiku screens. Most outcomes call finish(), so the activity has no lasting UI of its
 * own.
 */
package com.brasavia.homework.stuhomeworklist

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import com.brasavia.common.utils.DeviceUtil
import com.brasavia.homework.api.base.BaseAPI
import com.brasavia.homework.api.homework.HomeWorkAPI
import com.brasavia.homework.dohomework.DoHomeWorkActivity
import com.brasavia.homework.dotikuhomework.DoTikuHomeWorkQuesActivity
import com.brasavia.homework.dotikuhomework.TikuHomeWorkReportActivity
import com.brasavia.homework.homeworkreport.HomeWorkReportActivity
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.utils.ThrottleUtils
import com.drabelia.mkbase.utils.ToastUtils
import resource.LayoutIds
import app.talriMex.CountdownManager
import io.reactivex.Single

class ExaminationActivity : BaseActivity(LayoutIds.activity_homework) {
    /**
     * Key under which ThrottleUtils tracks the 1000 ms window in the default branch.
     */
    private val tag = "HomeWorkActivity"

    @SuppressLint("CheckResult")
    override fun initViews() {
        with(HomeWorkExtras) {
            // The extra defaults to false, so an intent without it keeps the default orientation.
            if (intent.getBooleanExtra(getLandscapeKey(), false)) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            (intent.data ?: let {
                ToastUtils.show("参数错误！")
                finish()
                return
            }).getQueryParameter(getWorkIdKey()) ?: ""
        }.also { workId ->
            StuHomeWorkListActivity.launchExamination(this)
            // The API call sits inside flatMap, so it runs only on subscription. The returned
            // Disposable is discarded, which is why CheckResult is suppressed.
            Single.just("").flatMap {
                HomeWorkAPI.getStuSingleWorkInfo(workId)
            }
                .subscribe(
                    {
                        // submitState is tested before isSubmit, so work that is still uploading
                        // never opens a report, even when isSubmit is 1.
                        if (it.submitState == 1) {
                            ToastUtils.show("作业正在上传，请稍候...")
                            finish()
                        } else if (it.isSubmit == 1) {
                            // A repeat within 1000 ms skips the report launch, but the activity
                            // still finishes.
                            if (!DeviceUtil.isRapidRepeat(1000)) {
                                if (it.hwType == 1) {
                                    TikuHomeWorkReportActivity.startReport(this, it)
                                } else {
                                    HomeWorkReportActivity.launchWithListBean(this, it)
                                }
                            }
                            finish()
                        } else if (it.isAutoSubmit == 1 && it.isRepulse != 1) {
                            // Check the remaining time against the server clock before starting
                            BaseAPI.checkPass().subscribe({ nowTime ->
                                if (nowTime != 0L) {
                                    CountdownManager.getInstance()
                                        .elapsedMillis = nowTime
                                }
                                val mEndTime = it.endTimeStamp
                                // Milliseconds are converted to whole seconds. With an end of
                                // 1,060,000 and now at 1,000,000, this gives 60. With 999 ms left
                                // it gives 0, which counts as closed.
                                val mRestTime = (mEndTime - nowTime) / 1000
                                it.remainingTime = mRestTime
                                // The response arrives asynchronously, so the activity may already
                                // be gone. Returning here skips both the launch and finish().
                                if (DeviceUtil.isContextDestroyed(this)) {
                                    return@subscribe
                                }
                                if (it.remainingTime > 0) {
                                    if (it.hwType == 1) {
                                        DoTikuHomeWorkQuesActivity.startTikuQues(this, it)
                                    } else {
                                        DoHomeWorkActivity.launch(this, it)
                                    }
                                    // The point is saved only when an exam screen is actually
                                    // launched.
                                    PointNormal.save("0068")
                                } else {
                                    ToastUtils.show("考试已截止，不允许作答")
                                }
                                finish()
                            }, { t ->
                                ToastUtils.show(t.localizedMessage)
                                finish()
                            })
                        } else {
                            // Inside the throttle window, this returns without finishing, and the
                            // activity stays open.
                            if (!ThrottleUtils.isAllowed(tag, 1000)) {
                                return@subscribe
                            }
                            if (DeviceUtil.isContextDestroyed(this)) {
                                return@subscribe
                            }
                            if (it.hwType == 1) {
                                DoTikuHomeWorkQuesActivity.startTikuQues(this, it)
                            } else {
                                DoHomeWorkActivity.launch(this, it)
                            }
                            finish()
                        }
                    },
                    { t ->
                        ToastUtils.show(t.localizedMessage)
                        // Any failure to fetch the work info shows its message and closes the
                        // activity.
                        finish()
                    }
                )
        }

    }
}
