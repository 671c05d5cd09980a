/*
 * Trampoline activity that opens the subject screen and closes itself straight away.
 */
package com.brasavia.lib_wrongbook

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import com.drabelia.mkbase.base.BaseActivity

class WrongBookActivity : BaseActivity(R.layout.activity_wrong_book) {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, WrongBookActivity::class.java))
        }
    }

    override fun initViews() {
        // Landscape is passed only when the requested orientation equals
        // SCREEN_ORIENTATION_LANDSCAPE exactly; other values, such as sensor landscape, count as
        // not landscape.
        WrongBookSubjectActivity.start(this, requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        finish()
    }
}
