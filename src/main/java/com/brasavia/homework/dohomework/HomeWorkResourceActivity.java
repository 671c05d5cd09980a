/*
 * Shows a preview of homework resources. launch writes the resource list, a start index and a
 * save-button flag into the Intent, and initViews reads them back. The list and index go to the
 * HoweWorkResourceView. Orientation follows the saved lock setting instead of the device type, and
 * the header's back icon finishes the activity.
 */
package com.brasavia.homework.dohomework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Parcelable;
import android.view.View;

import com.brasavia.common.view.CommonHeaderView;
import com.brasavia.homework.dohomework.model.HomeWorkResourceListBean;
import com.brasavia.homework.dohomework.view.HoweWorkResourceView;
import com.drabelia.mkbase.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.orientation.ScreenOrientationManager;
import res.LayoutIds;
import res.ViewIds;

public class HomeWorkResourceActivity extends BaseActivity {

    private CommonHeaderView headerView;

    public static void launch(Context context, List<HomeWorkResourceListBean> resourceList, int position, boolean showSaveBtn) {
        Intent intent = new Intent(context, HomeWorkResourceActivity.class);
        // The cast requires callers to pass an ArrayList of Parcelable beans; any other List
        // implementation throws a ClassCastException here.
        intent.putParcelableArrayListExtra("resourceList", (ArrayList<? extends Parcelable>) resourceList);
        intent.putExtra("resourcePosition", position);
        intent.putExtra("showSaveBtn", showSaveBtn);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return LayoutIds.activity_home_work_resource;
    }

    @Override
    protected void initViews() {
        // A saved lock of true means landscape; false or no lock means portrait.
        if (ScreenOrientationManager.readSavedLock()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        headerView = findViewById(ViewIds.mHeaderView);
        headerView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header sends clicks from several of its children to this one listener, so
                // only the back icon's id is acted on.
                if (view.getId() == ViewIds.iv_back) {
                    finish();
                }
            }
        });
        ArrayList<HomeWorkResourceListBean> resourceList = getIntent().getParcelableArrayListExtra("resourceList");
        // A missing index defaults to 0, which opens the first resource.
        int position = getIntent().getIntExtra("resourcePosition", 0);
        boolean showSaveBtn = getIntent().getBooleanExtra("showSaveBtn", false);
        HoweWorkResourceView viewById = findViewById(ViewIds.resource);
        viewById.setResourcePreview(resourceList, position);
    }
}
