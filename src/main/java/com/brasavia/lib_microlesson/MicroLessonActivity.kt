/*
 * Opens the micro-lesson screen in one of two modes, chosen by intent extras. start passes a
 * question id, and startWithList passes a model list plus an orientation flag. initViews hosts
 * MicroLessonMainFragment when a non-empty question id is present. Otherwise it locks the
 * orientation and hosts MicroLessonDoubleFragment. Either fragment receives the whole extras
 * bundle, so the key strings here must match the ones the fragments read.
 */
package com.brasavia.lib_microlesson

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import androidx.core.os.bundleOf
import com.brasavia.common.view.CommonHeaderView
import com.brasavia.lib_microlesson.fragment.MicroLessonDoubleFragment
import com.brasavia.lib_microlesson.fragment.MicroLessonMainFragment
import com.brasavia.lib_microlesson.model.MicroLessonModel
import com.drabelia.mkbase.base.BaseActivity

class MicroLessonActivity : BaseActivity(R.layout.activity_micro_lesson) {
    companion object {
        @JvmStatic
        fun start(context: Context, queId: String) {
            val bundle = bundleOf(
                "KEY_QUES_ID" to queId
            )
            val intent = Intent(context, MicroLessonActivity::class.java).apply {
                bundle?.let { this.putExtras(it) }
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithList(context: Context, data: List<MicroLessonModel>, isLandScale: Boolean) {
            val bundle = bundleOf(
                "KEY_MODEL_LIST" to data,
                "IS_LAND_SCALE" to isLandScale
            )
            val intent = Intent(context, MicroLessonActivity::class.java).apply {
                bundle?.let { this.putExtras(it) }
            }

            context.startActivity(intent)
        }
    }

    /**
     * Must equal the "IS_LAND_SCALE" key written by startWithList, or orientation silently falls
     * back to portrait.
     */
    private val landScaleKey = "IS_LAND_SCALE"

    override fun initViews() {
        findViewById<CommonHeaderView>(R.id.rl_title).setListener { v ->
            when (v.id) {
                R.id.iv_back -> finish()
                else -> {
                }
            }
        }

        val quesId: String? = intent.getStringExtra("KEY_QUES_ID")
        // An empty id counts as missing, so an intent from start with "" falls through to list
        // mode.
        if (quesId.isNullOrEmpty().not()) {
            // The findFragment check keeps a second fragment from being stacked when one is
            // already hosted.
            if (findFragment(MicroLessonMainFragment::class.java) == null) {
                addFragment(R.id.fl_content, MicroLessonMainFragment.newInstance(intent.extras))
            }
        } else {
            val isLandScale = intent.getBooleanExtra(landScaleKey, false)
            // A missing flag reads as false, giving portrait. The orientation is set before the
            // fragment is added.
            requestedOrientation = if (isLandScale) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            if (findFragment(MicroLessonDoubleFragment::class.java) == null) {
                addFragment(R.id.fl_content, MicroLessonDoubleFragment.newInstance(intent.extras))
            }
        }
    }
}
