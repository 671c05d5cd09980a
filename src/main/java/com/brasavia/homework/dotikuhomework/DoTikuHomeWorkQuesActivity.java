/*
 * Hosts the screen where a homework is answered. The homework's type code picks either a native
 * question fragment or a web page whose query string carries the homework and the signed-in user.
 * The activity then listens on the EventBus for submission progress and drives a loading popup
 * from it. The homework bean read from the intent is kept as a field and changed by each event, so
 * the report screen opened from here receives the updated submit state. Registration happens at
 * the end of initViews and is undone in onDestroy.
 */
package com.brasavia.homework.dotikuhomework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import app.orientation.DraftRepository;

import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dohomework.model.HomeWorkSubmitInfo;
import com.brasavia.homework.dotikuhomework.fragment.DoHomeWorkWebViewFragment;
import com.brasavia.homework.dotikuhomework.fragment.DoTikuHomeWorkQuesFragment;
import com.brasavia.homework.dotikuhomework.view.HWLoadingPopupView;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.utils.AppContext;
import com.drabelia.mkbase.utils.DeviceUtils;
import com.drabelia.mkbase.utils.ToastUtils;

import app.dialog.CommonDialog;
import app.env.EnvironmentSwitcher;
import app.event.HomeWorkEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import res.LayoutIds;
import res.ViewIds;

import app.talriMex.SubmitHomeWorkHelper;

public class DoTikuHomeWorkQuesActivity extends BaseActivity {

    /**
     * Every event callback dereferences this. Registration comes after the assignment in
     * initViews, so no event can reach the subscriber before it is set.
     */
    HomeWorkListBean homeWorkBean;
    /**
     * Null whenever no popup is showing. It is created on a state-1 event and set back to null on
     * dismissal, so a later state-1 event builds a fresh popup.
     */
    HWLoadingPopupView loadingPopup;

    /**
     * The classroom flag reaches the native fragment only because initViews forwards the whole
     * extras bundle; the web branch does not use it.
     */
    public static void startTikuQues(Context context, HomeWorkListBean homeWorkListBean) {
        Intent intent = new Intent(context, DoTikuHomeWorkQuesActivity.class);
        intent.putExtra("KEY_HOMEWORK_LIST_BEAN", homeWorkListBean);
        intent.putExtra("KEY_FROM_CLASS_ROOM", false);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // Orientation is fixed by device class before any fragment is added, instead of following
        // the sensor.
        if (DeviceUtils.isLandscapeDevice()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        homeWorkBean = getIntent().getParcelableExtra("KEY_HOMEWORK_LIST_BEAN");
        // Only these seven codes use the native fragment, and any other code falls through to the
        // web page. TextUtils.equals treats null as a normal value, so a null type code also takes
        // the web branch rather than throwing.
        if (TextUtils.equals(homeWorkBean.getHwTypeCode(), "105") ||
                TextUtils.equals(homeWorkBean.getHwTypeCode(), "104") ||
                TextUtils.equals(homeWorkBean.getHwTypeCode(), "103") ||
                TextUtils.equals(homeWorkBean.getHwTypeCode(), "102") ||
                TextUtils.equals(homeWorkBean.getHwTypeCode(), "101") ||
                TextUtils.equals(homeWorkBean.getHwTypeCode(), "110") ||
                TextUtils.equals(homeWorkBean.getHwTypeCode(), "112")) {
            // When the fragment manager has already restored this fragment, the check keeps a
            // second root fragment from being stacked on top.
            if (findFragment(DoTikuHomeWorkQuesFragment.class) == null) {
                loadRootFragment(ViewIds.fl_container, DoTikuHomeWorkQuesFragment.newInstance(getIntent().getExtras()));
            }
        } else {
            // Either test-host flag selects the test server; otherwise the production server is
            // used.
            String host = EnvironmentSwitcher.isTestHost() || EnvironmentSwitcher.isXwTestHost() ?
                    "https://kkltest.iclass30.com:3000" : "https://homework-h5.iclass30.com";
            // The redo flag comes from getIsRepulse. The user id is sent under both spellings of
            // the key, next to the token and school id.
            String url = host + "/doHomeWork?opendirectlyhomework=1" + "&cloudExam=" + homeWorkBean.getFirstType() +
                    "&shwId=" + homeWorkBean.getShwId() + "&hwTypeCode=" + homeWorkBean.getHwTypeCode() + "&isRedo=" + homeWorkBean.getIsRepulse() +
                    "&userId=" + StuUserHelper.getUserId() +
                    "&userid=" + StuUserHelper.getUserId() +
                    "&token=" + StuUserHelper.getToken() +
                    "&schoolId=" + StuUserHelper.getSchoolId();

            DoHomeWorkWebViewFragment f = findFragment(DoHomeWorkWebViewFragment.class);
            if (f == null) {
                loadRootFragment(ViewIds.fl_container, DoHomeWorkWebViewFragment.createWithUrlAndTitle(url, null));
            }
        }

        // 注册提交监听
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard makes unregister run only when this instance is actually registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_do_tiku_home_work_ques;
    }

    // 作业提交状态变化监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeSubmitHomeWorkEvent(HomeWorkEvent event) {
        // Events are dropped before the bean is touched unless the homework's first type is 2.
        if (homeWorkBean.getFirstType() != 2) {
            return;
        }

        // The bean is updated before the branch, so the report screen launched below already
        // carries the new state and submit type.
        homeWorkBean.setSubmitState(event.state);
        homeWorkBean.setSubmitType(event.submitType);
        // State 0 closes and clears the popup, then finishes the activity whatever the submit
        // type.
        if (event.state == 0) {
            if (loadingPopup != null) {
                loadingPopup.dismiss();
                loadingPopup = null;
            }

            // Only submit type 0 opens the report; any other type just closes the screen.
            if (event.submitType == 0) {
                TikuHomeWorkReportActivity.startReport(DoTikuHomeWorkQuesActivity.this, homeWorkBean);
            }
            finish();
        } else if (event.state == 1) {
            // A repeated state-1 event reuses the existing popup and only changes its message.
            if (loadingPopup == null) {
                loadingPopup = HWLoadingPopupView.show(DoTikuHomeWorkQuesActivity.this, new HWLoadingPopupView.CompleteListener() {
                    @Override
                    public void onComplete(int pressType) {
                        // pressType 0 only closes the popup. pressType 1 retries submission from
                        // the draft stored under this shwId.
                        if (pressType == 0) {
                            loadingPopup.dismiss();
                            loadingPopup = null;
                        } else if (pressType == 1) {
                            HomeWorkDetailModel model = DraftRepository.loadHomeWorkDetail(homeWorkBean.getShwId());
                            // If the draft or its question list is missing, a toast is shown
                            // instead of submitting.
                            if (model != null && model.getBigQuesList() != null) {
                                HomeWorkSubmitInfo submitInfo = SubmitHomeWorkHelper.getAnswerState(model);
                                // Submission goes ahead when unDoNum is zero or below, or when the
                                // model has autoSubmit set. For example, unDoNum 3 with autoSubmit
                                // false shows the two-button dialog with the count 3 instead.
                                if (submitInfo.unDoNum <= 0 || model.autoSubmit) {
                                    SubmitHomeWorkHelper.submit(AppContext.getContext(), homeWorkBean.getShwId(), homeWorkBean, true);
                                } else {
                                    // 提示未作答完试题
                                    CommonDialog.showTwoButtons(DoTikuHomeWorkQuesActivity.this,
                                            "\u8fd8\u6709 " + submitInfo.unDoNum + "\u9898 \u5c1a\u672a\u4f5c\u7b54\uff0c\u8bf7\u5168\u90e8\u4f5c\u7b54\u540e\u518d\u63d0\u4ea4",
                                            null, "\u7ee7\u7eed\u4f5c\u7b54", "\u53d6\u6d88", () -> {
                                                // Both button callbacks only return null, so either
                                                // button leaves the popup and the draft as they
                                                // were.
                                                return null;
                                            }, () -> {
                                                return null;
                                            });
                                }
                            } else {
                                ToastUtils.show("\u6ca1\u6709\u4f5c\u4e1a\u6570\u636e");
                            }
                        }
                    }
                });
            }
            // The first string is used for submit type 0, the second for any other type.
            loadingPopup.setMessage(event.submitType == 0 ? "\u5f00\u59cb\u63d0\u4ea4\n\u8bf7\u7a0d\u7b49..." : "\u5f00\u59cb\u4fdd\u5b58\n\u8bf7\u7a0d\u7b49...");
        } else if (event.state == 3) {
            // States 3 and 4 show the event's own message text in the popup.
            loadingPopup.setMessage(event.message);
        } else if (event.state == 4) {
            loadingPopup.setMessage(event.message);
        } else if (event.state == 2) {
            // State 2 keeps the popup open and updates the bean instead of finishing.
            loadingPopup.setMessage(event.submitType == 0 ? "\u63d0\u4ea4\u6210\u529f\n\u8bf7\u7a0d\u7b49..." : "\u4fdd\u5b58\u6210\u529f\n\u8bf7\u7a0d\u7b49...");

            // When isRevise is 1 and reviseState is 0, only reviseState moves to 1. Otherwise
            // isSubmit becomes 0 for submit type 1 and 1 for any other type, and objOrSub 1 also
            // sets correctState to 2.
            if (homeWorkBean.getIsRevise() == 1 && homeWorkBean.getReviseState() == 0) {
                homeWorkBean.setReviseState(1);
            } else {
                homeWorkBean.setIsSubmit(event.submitType == 1 ? 0 : 1);
                if (homeWorkBean.getObjOrSub() == 1) {
                    homeWorkBean.setCorrectState(2);
                }
            }
        }
    }
}
