/*
 * Hosts the homework-answering screen. launch puts a HomeWorkListBean and a false classroom flag
 * into the Intent. initViews then fixes the orientation by device type and passes the whole extras
 * bundle to a single DoHomeWorkFragment in the content frame.
 */
package com.brasavia.homework.dohomework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.util.Log;

import com.brasavia.homework.dohomework.fragment.DoHomeWorkFragment;
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;
import com.drabelia.mkbase.base.BaseActivity;
import com.drabelia.mkbase.utils.DeviceUtils;
import com.drabelia.mkbase.utils.LogUtils;

import res.LayoutIds;
import res.ViewIds;

public class DoHomeWorkActivity extends BaseActivity {

    public static void launch(Context context, HomeWorkListBean homeWorkListBean) {
        Intent intent = new Intent(context, DoHomeWorkActivity.class);
        intent.putExtra("KEY_HOMEWORK_LIST_BEAN", homeWorkListBean);
        intent.putExtra("KEY_FROM_CLASS_ROOM", false);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_do_home_work;
    }

    @Override
    protected void initViews() {
        // Tablets are held in landscape and all other devices in portrait.
        if (DeviceUtils.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The fragment is added only when findFragment finds none, so running initViews again does
        // not stack a second copy.
        if (findFragment(DoHomeWorkFragment.class) == null) {
            loadRootFragment(ViewIds.fl_content, DoHomeWorkFragment.newInstance(getIntent().getExtras()));
        }
    }

    @Override
    protected void onDestroy() {
        // Logs a stack trace of the current call when the activity is destroyed, which records the
        // path that closed the screen.
        LogUtils.logTagged("onDestroy", "DoHomeWorkActivit", Log.getStackTraceString(new Throwable()));
        super.onDestroy();
    }
}
