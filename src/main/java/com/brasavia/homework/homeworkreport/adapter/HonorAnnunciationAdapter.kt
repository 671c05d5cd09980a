/*
 * Supplies the fragments of a report pager: with multiTab there are two pages, HighScoreFragment
 * then ExcellentAnswerFragment, otherwise only the ExcellentAnswerFragment page.
 */
package com.brasavia.homework.homeworkreport.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.brasavia.homework.homeworkreport.fragment.ExcellentAnswerFragment
import com.brasavia.homework.homeworkreport.fragment.HighScoreFragment

class HonorAnnunciationAdapter(fm: FragmentManager, private val data: Bundle, private val multiTab: Boolean) : FragmentPagerAdapter(fm) {

    /**
     * Tab labels in page order; getCount uses their length when multiTab is set.
     */
    val titles = arrayOf("班级互学", "优秀作答")

    override fun getCount(): Int {
        return if (multiTab) titles.size else 1
    }

    override fun getItem(i: Int): Fragment {
        return if (multiTab) {
            // Every page receives the same Bundle that was passed to the constructor.
            if (i == 0) HighScoreFragment.newInstance(data) else ExcellentAnswerFragment.newInstance(data)
        } else {
            ExcellentAnswerFragment.newInstance(data)
        }
    }
}
