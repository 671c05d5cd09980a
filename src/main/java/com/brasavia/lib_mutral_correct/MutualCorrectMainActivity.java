/*
 * Hosts the mutual-correction screen: it sets orientation from an intent extra, puts one
 * HomeWorkListFragment into fl_content, saves a point code on setup and on destroy, and clears the
 * TikuQuesHelper cache when the screen goes away.
 */
package com.brasavia.lib_mutral_correct;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.brasavia.lib_mutral_correct.list.HomeWorkListFragment;
import com.brasavia.lib_mutral_correct.tiku.TikuQuesHelper;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.pointreport.model.PointNormal;

import res.LayoutRes2;
import res.ViewIdRes;

public class MutualCorrectMainActivity extends BaseActivity {

    /**
     * Adds no IS_LAND_SCALE extra, so screens opened through here run in portrait.
     */
    public static void start(Context activity) {
        Intent intent = new Intent(activity, MutualCorrectMainActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes2.activity_mutual_correct_main;
    }

    @Override
    protected void initViews() {

        if (getIntent().getBooleanExtra("IS_LAND_SCALE", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Loads the list only when no HomeWorkListFragment is present yet, so a second one is
        // never stacked into fl_content.
        if (findFragment(HomeWorkListFragment.class) == null) {
            loadRootFragment(ViewIdRes.fl_content, HomeWorkListFragment.newInstance());
        }

        PointNormal.save("0029");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        TikuQuesHelper.clearCache();
        PointNormal.save("0087");

    }
}
