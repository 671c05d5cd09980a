/*
 * Opens the report page for non-bank homework and shows it through HomeWorkReportFragment. Each
 * static launcher fills a different set of extras: a homework list bean or a high-score entity,
 * with or without a repulse count. Every launcher shown sets KEY_FROM_CLASS_ROOM to false.
 * initViews locks the orientation and then hands the whole extras bundle to the fragment, so keys
 * added here must match what that fragment reads.
 */
package com.brasavia.homework.homeworkreport;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.brasavia.homework.homeworkreport.entity.HighScoreEntity;
import com.brasavia.homework.homeworkreport.fragment.HomeWorkReportFragment;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.utils.DeviceUtils;

import res.LayoutIds;
import res.ViewIds;

/**
 * 作业报告页（答题卡、拍照、错题上传等非题库作业）. The extras are handed whole to
 * HomeWorkReportFragment as its arguments.
 */
public class HomeWorkReportActivity extends BaseActivity {

    /**
     * Without KEY_HOMEWORK_REPULSE_NUM the fragment receives no repulse count at all.
     */
    public static void launchWithListBean(Context context, HomeWorkListBean homeWorkListBean) {
        Intent intent = new Intent(context, HomeWorkReportActivity.class);
        intent.putExtra("KEY_HOMEWORK_LIST_BEAN", homeWorkListBean);
        intent.putExtra("KEY_FROM_CLASS_ROOM", false);
        context.startActivity(intent);
    }

    /**
     * A repulse count above 0 opens that earlier attempt (history mode).
     */
    public static void launchWithListBeanAndRepulseNum(Context context, HomeWorkListBean homeWorkListBean, int repulseNum) {
        Intent intent = new Intent(context, HomeWorkReportActivity.class);
        intent.putExtra("KEY_HOMEWORK_LIST_BEAN", homeWorkListBean);
        intent.putExtra("KEY_HOMEWORK_REPULSE_NUM", repulseNum);
        intent.putExtra("KEY_FROM_CLASS_ROOM", false);
        context.startActivity(intent);
    }

    /**
     * Takes the high-score entity instead of the list bean, together with a repulse count, for an
     * earlier attempt of that report.
     */
    public static void launchWithRepulseNumAndScore(Context context, int repulseNum, HighScoreEntity highScoreEntity) {
        Intent intent = new Intent(context, HomeWorkReportActivity.class);
        intent.putExtra("KEY_HOMEWORK_HIGH_SCORE_BEAN", highScoreEntity);
        intent.putExtra("KEY_HOMEWORK_REPULSE_NUM", repulseNum);
        intent.putExtra("KEY_FROM_CLASS_ROOM", false);
        context.startActivity(intent);
    }

    /**
     * Opens a classmate's report from the high-score list.
     */
    public static void launchWithHighScore(Context context, HighScoreEntity highScoreEntity) {
        // Sends only the high-score entity, so the fragment gets neither a list bean nor a repulse
        // count.
        Intent intent = new Intent(context, HomeWorkReportActivity.class);
        intent.putExtra("KEY_HOMEWORK_HIGH_SCORE_BEAN", highScoreEntity);
        intent.putExtra("KEY_FROM_CLASS_ROOM", false);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_home_work_report;
    }

    @Override
    protected void initViews() {
        // Fixes the orientation by device kind before the fragment is attached.
        if (DeviceUtils.isLandscapeDevice()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The check keeps a second fragment from being stacked when one is already present, as
        // when the activity is recreated with its saved fragments.
        if (findFragment(HomeWorkReportFragment.class) == null) {
            loadRootFragment(ViewIds.fl_container, HomeWorkReportFragment.Companion.newInstance(getIntent().getExtras()));
        }
    }
}
