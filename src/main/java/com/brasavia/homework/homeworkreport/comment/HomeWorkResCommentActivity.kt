/*
 * Opens a full-screen viewer for homework answer resources that share one comment. start turns the
 * answer list into comment entities, serializes them to JSON and passes them, with a starting
 * index, as intent extras. initViews fixes the orientation by device type and then hands both
 * extras to a single HomeWorkResCommentFragment loaded into the container.
 */
package com.brasavia.homework.homeworkreport.comment

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import com.brasavia.homework.R
import com.brasavia.homework.dohomework.model.HomeWorkAnswerResBean
import com.brasavia.homework.homeworkreport.bean.HomeWorkResCommentEntity
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.DeviceUtils
import com.drabelia.mkbase.utils.GsonUtil

class HomeWorkResCommentActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_home_work_res_comment
    }

    override fun initViews() {
        requestedOrientation = if (DeviceUtils.isTablet()) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // The fragment is only loaded when none is attached, so one restored after recreation is
        // not added twice; a missing list extra leaves the container empty.
        if (findFragment(HomeWorkResCommentFragment::class.java) == null) {
            val resJson = intent?.getStringExtra("HOME_WORK_RES_COMMENT_LIST")
                ?: return
            val resIndex = intent?.getIntExtra("HOME_WORK_RES_COMMENT_INDEX", 0) ?: 0
            loadRootFragment(R.id.container, HomeWorkResCommentFragment.newInstance(resJson, resIndex))
        }
    }

    companion object {
        fun start(
            context: Context,
            data: List<HomeWorkAnswerResBean>,
            dataIndex: Int,
            comment: String
        ) {
            // Add-button entries are dropped, and every remaining item gets the same comment
            // string.
            val items = data.filter { !it.isAddButton }.map {
                HomeWorkResCommentEntity(it.resType, "", it.pathOrRealUrl, comment, it.duration)
            }
            val intent = Intent(context, HomeWorkResCommentActivity::class.java)
            intent.putExtra("HOME_WORK_RES_COMMENT_LIST", GsonUtil.toJson(items))
            intent.putExtra("HOME_WORK_RES_COMMENT_INDEX", dataIndex)
            context.startActivity(intent)
        }
    }
}
