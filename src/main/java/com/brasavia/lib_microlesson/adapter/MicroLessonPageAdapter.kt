/*
 * A two-page pager whose titles array fixes the page count and labels. Page 0 builds a list
 * fragment tagged "FRAGMENT_STUDENT", and every other position builds one tagged
 * "FRAGMENT_COMMON".
 */
package com.brasavia.lib_microlesson.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.brasavia.lib_microlesson.fragment.MicroLessonListFragment

class MicroLessonPageAdapter(fm: FragmentManager, data: Bundle) :
    FragmentPagerAdapter(fm) {
    private val titles = arrayOf("我的微课", "学校微课")
    private var arguments: Bundle = data

    fun getTitles(): Array<String> {
        return titles
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getItem(position: Int): Fragment {
        // Each page gets its own shallow copy of the shared bundle, so one page's fragment adding
        // keys doesn't change another page's arguments.
        return if (position == 0) MicroLessonListFragment.newInstance(
            "FRAGMENT_STUDENT",
            Bundle(arguments)
        ) else MicroLessonListFragment.newInstance(
            "FRAGMENT_COMMON",
            Bundle(arguments)
        )
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // The position must be 0 or 1, matching getCount, or the array lookup throws.
        return titles[position]
    }
}
