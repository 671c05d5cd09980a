/*
 * Opens the per-question report screen in one of two modes: revise, or normal starting at a given
 * big and small question index. The question list model does not travel in the intent. Both
 * starters hand it to TikuSimilarSubmitHelper under one fixed key before starting the activity,
 * while the intent carries only the homework bean and plain indices and flags. initViews reads
 * these extras back and builds the matching fragment.
 */
package com.brasavia.homework.dotikuhomework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.brasavia.homework.dohomework.model.HomeWorkDetailModel;
import com.brasavia.homework.dotikuhomework.fragment.TikuHomeWorkQuesReportFragment;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.utils.DeviceUtils;

import res.LayoutIds;
import res.ViewIds;

import app.homework.tiku.TikuSimilarSubmitHelper;

public class TikuHomeWorkQuesReportActivity extends BaseActivity {

    public static void startQuesReport(Context context, HomeWorkListBean homeWorkListBean,
                                       HomeWorkDetailModel quesListModel, int selectBigQuesIndex,
                                       int selectSmallQuesIndex, boolean isExcellentHW, String title) {
        Intent intent = new Intent(context, TikuHomeWorkQuesReportActivity.class);
        intent.putExtra("homeWorkListBean", homeWorkListBean);
        TikuSimilarSubmitHelper.cacheHomeWorkDetail("KEY_DO_HW", quesListModel);
        intent.putExtra("selectBigQuesIndex", selectBigQuesIndex);
        intent.putExtra("selectSmallQuesIndex", selectSmallQuesIndex);
        intent.putExtra("isExcellentHW", isExcellentHW);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    public static void startReviseQuesReport(Context context, HomeWorkListBean homeWorkListBean, HomeWorkDetailModel quesListModel, boolean isExcellentHW) {
        Intent intent = new Intent(context, TikuHomeWorkQuesReportActivity.class);
        intent.putExtra("homeWorkListBean", homeWorkListBean);
        TikuSimilarSubmitHelper.cacheHomeWorkDetail("KEY_DO_HW", quesListModel);
        // The argument named isExcellentHW is stored under the isRevise key, and initViews uses
        // that key to choose the mode. Passing false therefore opens the normal branch with
        // indices 0 and 0 and no title.
        intent.putExtra("isRevise", isExcellentHW);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        if (DeviceUtils.isLandscapeDevice()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        HomeWorkListBean homeWorkBean = getIntent().getParcelableExtra("homeWorkListBean");
        // isRevise defaults to false, so intents from startQuesReport always take the normal
        // branch.
        boolean isRevise = getIntent().getBooleanExtra("isRevise", false);
        int isReviseResult = getIntent().getIntExtra("number", 0);
        if (isRevise) {
            // When the activity is restored with its fragment already attached, the null check
            // stops a second report fragment from being added.
            TikuHomeWorkQuesReportFragment f = findFragment(TikuHomeWorkQuesReportFragment.class);
            if (f == null) {
                loadRootFragment(ViewIds.fl_container, TikuHomeWorkQuesReportFragment.newReviseInstance(homeWorkBean, isRevise));
            }
        } else {
            // Missing indices default to 0, so an intent without them starts at the first big and
            // first small question.
            int selectBigQuesIndex = getIntent().getIntExtra("selectBigQuesIndex", 0);
            int selectSmallQuesIndex = getIntent().getIntExtra("selectSmallQuesIndex", 0);
            boolean isExcellentHW = getIntent().getBooleanExtra("isExcellentHW", false);
            // The title is null for intents without it, and it is passed to the fragment as is.
            String title = getIntent().getStringExtra("title");
            TikuHomeWorkQuesReportFragment f = findFragment(TikuHomeWorkQuesReportFragment.class);
            if (f == null) {
                loadRootFragment(ViewIds.fl_container, TikuHomeWorkQuesReportFragment.newInstance(homeWorkBean,
                        selectBigQuesIndex, selectSmallQuesIndex, isExcellentHW, title));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_tiku_home_work_ques_report;
    }
}
