/*
 * Shows the subject list fragment, locked to landscape when asked, and ties a shared web view pool
 * to the screen's lifetime. The pool is set up just after the views are built and is fully
 * released when the screen is destroyed.
 */
package com.brasavia.lib_wrongbook

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import com.brasavia.common.school.SchoolConfigHelper
import com.brasavia.lib_wrongbook.main.SubjectFragment
import com.brasavia.lib_wrongbook.view.TiKuWebViewPool
import com.gyf.immersionbar.ImmersionBar
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.pointreport.model.PointNormal
import com.drabelia.mkbase.utils.AppContext

open class WrongBookSubjectActivity : BaseActivity(R.layout.activity_wrong_book) {

    companion object {
        fun start(context: Context, landscape: Boolean) {
            context.startActivity(Intent(context, WrongBookSubjectActivity::class.java).apply {
                putExtra("landscape", landscape)
            })
        }
    }

    private fun refreshSubjects() {
        TiKuWebViewPool.getInstance().init()
    }

    override fun initViews() {
        // Orientation is forced only when the extra is true; if the extra is missing, the default
        // orientation stays.
        if (intent.getBooleanExtra("landscape", false)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
        ImmersionBar.with(this).init()
        // The fragment is not added again when it already exists, for example after the activity
        // is recreated.
        if (findFragment(SubjectFragment::class.java) == null) {
            loadRootFragment(R.id.fl_content, SubjectFragment())
        }

        // Pool setup is delayed by 10 ms, so it runs after initViews has returned.
        AppContext.postDelayed(Runnable {
            refreshSubjects()
        }, 10)
        PointNormal.save("0010")
        SchoolConfigHelper.requestConfig(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        TiKuWebViewPool.getInstance().releaseAll()
        PointNormal.save("0071")
    }
}
