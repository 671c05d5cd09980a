/*
 * Hosts one word-practice fragment in the fl_content container and picks it from the ORIGINTYPE
 * extra. start() writes the id, type and remaining time into the Intent, and initViews() reads
 * them back with defaults of "", 0 and -1. Each branch adds its fragment only when no fragment of
 * that class is already attached.
 */
package com.brasavia.word

import android.content.Context
import android.content.Intent
import app.res.Id
import app.res.Layout
import com.brasavia.word.fragment.StudyListFragment
import com.brasavia.word.fragment.WordBrowserFragment
import com.brasavia.word.fragment.WordReportFragment
import com.drabelia.mkbase.base.BaseActivity

class WordWorkActivity : BaseActivity(Layout.activity_word_dictation) {

    override fun initViews() {
        val shwId = intent.getStringExtra("SHWID") ?: ""
        val originType = intent.getIntExtra("ORIGINTYPE", 0)
        // -1 is the value used when no time extra was sent, and only the type 1 branch passes it
        // on.
        val remainingTime = intent.getLongExtra("RemainingTime", -1)
        // Types other than 1, 2 and 5, including the default 0, match no branch and leave the
        // container empty.
        when (originType) {
            1 -> if (findFragment(StudyListFragment::class.java) == null) {
                addFragment(Id.fl_content, StudyListFragment.newInstance(shwId, originType, remainingTime))
            }
            2 -> if (findFragment(WordReportFragment::class.java) == null) {
                addFragment(Id.fl_content, WordReportFragment.newInstance(originType = originType, shwId = shwId))
            }

            // The findFragment check skips adding a second WordBrowserFragment when one is already
            // present.
            5-> if (findFragment(WordBrowserFragment::class.java) == null) {
                addFragment(Id.fl_content, WordBrowserFragment.newInstance(false, "", shwId))
            }

        }


    }

    companion object {
        /**
         * These key names must match the ones initViews reads, or the activity falls back to the
         * defaults.
         */
        fun start(context: Context, originType: Int, shwId: String, remainingTime: Long) {
            val intent = Intent(context, WordWorkActivity::class.java)
            intent.putExtra("SHWID", shwId)
            intent.putExtra("ORIGINTYPE", originType)
            intent.putExtra("RemainingTime", remainingTime)
            context.startActivity(intent)
        }

    }
}
