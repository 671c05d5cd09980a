/*
 * Supplies the two pages of the combined message screen: the notification list at index 0 and the
 * 问老师 interactive list at index 1. getCount, getTitles and getPageTitle all read one titles array,
 * so they stay aligned.
 */
package com.brasavia.lib_schoolmessage.home

import androidx.annotation.IntRange
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.brasavia.lib_schoolmessage.home.interactive.InteractiveListFragment
import com.brasavia.lib_schoolmessage.home.notification.StuNotificationFragment

class MessageAndInteractivePagerAdapter(
    manager: FragmentManager?
) : FragmentPagerAdapter(manager!!) {



    private val titles: Array<String> =
        arrayOf("学习通知", "问老师")

    fun getTitles(): Array<String> = titles
    override fun getCount(): Int = titles.size

    override fun getItem(@IntRange(from = 0, to = 1) position: Int): Fragment {
        return when (position) {
            // FragmentPagerAdapter calls getItem only when a page has no existing fragment, so
            // these instances are not recreated on every swipe.
            0 -> StuNotificationFragment.newInstance()
            1 -> InteractiveListFragment.newInstance()
            else -> InteractiveListFragment.newInstance()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? = titles[position]
}
