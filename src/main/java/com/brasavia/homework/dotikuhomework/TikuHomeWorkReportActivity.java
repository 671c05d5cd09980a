/*
 * Shows the homework report. For a fixed set of type codes it loads a native fragment, the
 * auto-report one when the first type is 2, and for every other code it loads a web report page
 * built from the homework and user. The three static starters differ only in which extras they
 * add. Native fragments receive the whole extras bundle, so the high-score bean and the repulse
 * count reach them unchanged. After the fragment is chosen, one of two tracking points is saved
 * depending on a debug feature flag.
 */
package com.brasavia.homework.dotikuhomework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.homework.dotikuhomework.fragment.AutoHomeWorkReportFragment;
import com.brasavia.homework.dotikuhomework.fragment.DoHomeWorkWebViewFragment;
import com.brasavia.homework.dotikuhomework.fragment.TikuHomeWorkReportFragment;
import com.brasavia.homework.homeworkreport.entity.HighScoreEntity;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.pointreport.model.PointNormal;
import com.drabelia.mkbase.utils.DeviceUtils;

import app.env.EnvironmentSwitcher;

import app.flags.DebugFlags;

import res.LayoutIds;
import res.ViewIds;

/**
 * 作业报告页
 */
public class TikuHomeWorkReportActivity extends BaseActivity {

    public static void startWithScore(Context context, HighScoreEntity highScoreItemBean, HomeWorkListBean homeWorkListBean) {
        Intent intent = new Intent(context, TikuHomeWorkReportActivity.class);
        intent.putExtra("KEY_HOMEWORK_HIGH_SCORE_BEAN", highScoreItemBean);
        intent.putExtra("KEY_HOMEWORK_LIST_BEAN", homeWorkListBean);
        context.startActivity(intent);
    }

    public static void startReport(Context context, HomeWorkListBean homeWorkListBean) {
        Intent intent = new Intent(context, TikuHomeWorkReportActivity.class);
        intent.putExtra("KEY_HOMEWORK_LIST_BEAN", homeWorkListBean);
        context.startActivity(intent);
    }

    /**
     * The repulse count is read only by the native fragments through the forwarded extras; the web
     * branch ignores it.
     */
    public static void startRepulseReport(Context context, HomeWorkListBean homeWorkListBean, int repulseNum) {
        Intent intent = new Intent(context, TikuHomeWorkReportActivity.class);
        intent.putExtra("KEY_HOMEWORK_LIST_BEAN", homeWorkListBean);
        intent.putExtra("KEY_HOMEWORK_REPULSE_NUM", repulseNum);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        if (DeviceUtils.isLandscapeDevice()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        HomeWorkListBean homeWorkListBean = getIntent().getParcelableExtra("KEY_HOMEWORK_LIST_BEAN");
        // This list has eight codes and includes 201, which the answering screen's list lacks. A
        // 201 homework is therefore answered through the web page but reported natively.
        if (TextUtils.equals(homeWorkListBean.getHwTypeCode(), "105") ||
                TextUtils.equals(homeWorkListBean.getHwTypeCode(), "110") ||
                TextUtils.equals(homeWorkListBean.getHwTypeCode(), "104") ||
                TextUtils.equals(homeWorkListBean.getHwTypeCode(), "103") ||
                TextUtils.equals(homeWorkListBean.getHwTypeCode(), "102") ||
                TextUtils.equals(homeWorkListBean.getHwTypeCode(), "101") ||
                TextUtils.equals(homeWorkListBean.getHwTypeCode(), "201") ||
                TextUtils.equals(homeWorkListBean.getHwTypeCode(), "112")) {
            // First type 2 selects the auto-report fragment; any other value selects the standard
            // report fragment.
            if (homeWorkListBean.getFirstType() == 2) {
                AutoHomeWorkReportFragment f = findFragment(AutoHomeWorkReportFragment.class);
                if (f == null) {
                    loadRootFragment(ViewIds.fl_container, AutoHomeWorkReportFragment.newInstance(getIntent().getExtras()));
                }
            } else {
                TikuHomeWorkReportFragment f = findFragment(TikuHomeWorkReportFragment.class);
                if (f == null) {
                    loadRootFragment(ViewIds.fl_container, TikuHomeWorkReportFragment.newInstance(getIntent().getExtras()));
                }
            }
        } else {
            // The server choice follows the same two test-host flags as the answering screen.
            String scheme = EnvironmentSwitcher.isTestHost() || EnvironmentSwitcher.isXwTestHost() ?
                    "https://kkltest.iclass30.com:3000" : "https://homework-h5.iclass30.com";
            // doRevise is 1 only when isRevise is 1 and reviseState is 0, the same pair the
            // answering screen moves to reviseState 1 on a state-2 event. For example, isRevise 1
            // with reviseState 1 sends 0.
            String newUrl = scheme + "/report?opendirectlyhomework=1" + "&cloudExam=" + homeWorkListBean.getFirstType() +
                    "&shwId=" + homeWorkListBean.getShwId() + "&hwTypeCode=" + homeWorkListBean.getHwTypeCode() + "&doRevise=" +
                    ((homeWorkListBean.getIsRevise() == 1 && homeWorkListBean.getReviseState() == 0) ? 1 : 0) +
                    "&userId=" + StuUserHelper.getUserId() +
                    "&userid=" + StuUserHelper.getUserId() +
                    "&token=" + StuUserHelper.getToken() +
                    "&schoolId=" + StuUserHelper.getSchoolId();

            DoHomeWorkWebViewFragment f = findFragment(DoHomeWorkWebViewFragment.class);
            if (f == null) {
                loadRootFragment(ViewIds.fl_container, DoHomeWorkWebViewFragment.createWithUrlAndTitle(newUrl, null));
            }
        }
        // A point is saved on each initViews call, whichever fragment was loaded. The code saved
        // depends only on the debug feature flag.
        if (DebugFlags.INSTANCE.getFeatureEnabled()) {
            PointNormal.save("0064");
        } else {
            PointNormal.save("0068");
        }
    }

    @Override
    public Resources getResources() {
        // Every call overwrites the shared Resources configuration with a default Configuration. A
        // user's font scale of 1.3, for instance, is replaced by the default 1 for everything this
        // activity loads. Because this happens on each call, any configuration applied elsewhere
        // is undone the next time resources are requested.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_tiku_home_work;
    }
}
