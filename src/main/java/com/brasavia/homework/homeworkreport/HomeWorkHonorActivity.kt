/*
 * Hosts HonorAnnunciationFragment in fl_container, and is launched through start with a class id,
 * a work id and a list bean as intent extras. initViews locks the orientation to portrait on
 * phones and landscape on pads, then passes the whole extras bundle to the fragment unchanged.
 */
package com.brasavia.homework.homeworkreport

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import com.brasavia.homework.homeworkreport.fragment.HonorAnnunciationFragment
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.DeviceUtils
import res.LayoutIds
import res.ViewIds

/**
 * @describe 荣誉页
 */
class HomeWorkHonorActivity : BaseActivity(
    LayoutIds.activity_home_work_honor
) {
    companion object {
        /**
         * The extras keys set here are the fragment's only input, because initViews forwards
         * intent.extras as they are.
         */
        fun start(
            context: Context,
            classWorkId: String?,
            workId: String?,
            homeWorkListBean: HomeWorkListBean?
        ) {
            val intent = Intent(context, HomeWorkHonorActivity::class.java)
            intent.putExtra("CLASS_ID", classWorkId)
            intent.putExtra("WORK_ID", workId)
            intent.putExtra("WORK_LIST_BEAN", homeWorkListBean)
            context.startActivity(intent)
        }
    }

    override fun initViews() {
        requestedOrientation =
            if (!DeviceUtils.isPad()) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
        // The fragment is added only when none is found, so a fragment already restored into the
        // container is not stacked with a second copy.
        if (findFragment(HonorAnnunciationFragment::class.java) == null) {
            loadRootFragment(
                ViewIds.fl_container,
                HonorAnnunciationFragment.newInstance(intent.extras)
            )
        }
    }
}
