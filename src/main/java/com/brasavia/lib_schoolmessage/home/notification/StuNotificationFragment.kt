package com.brasavia.lib_schoolmessage.home.notification

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import api.MessageUrls
import com.brasavia.common.user.UserManager
import com.brasavia.common.view.CustomRadioGroup
import com.brasavia.lib_schoolmessage.R
import com.brasavia.lib_schoolmessage.home.notification_child.NoticeReadCountEvent
import com.brasavia.lib_schoolmessage.home.notification_child.NotificationChildFragment
import com.brasavia.lib_schoolmessage.home.notification_child.SchoolNoticeEvent
import com.brasavia.lib_schoolmessage.home.notification_child.bean.NotificationRowsBean
import com.brasavia.lib_schoolmessage.push.PushPlaceholder
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.await
import com.drabelia.mkbase.ext.isRunning
import com.drabelia.mkbase.ext.launchSafely
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.LogUtils
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 学习通知: the student's notifications by category (all, class notices, study reminders), one
 * NotificationChildFragment per category, each tab with its unread count.
 */
class StuNotificationFragment : BaseFragment(R.layout.fragment_stu_notification) {

    companion object {
        fun newInstance() = StuNotificationFragment().apply { arguments = Bundle() }
    }

    private val categories = arrayOf("all", "notice", "homework")
    private val titles = arrayOf("全部消息", "班级通知", "学习提醒")
    private val unreadCounts = IntArray(categories.size)
    private var countJob: Job? = null
    private var radioGroup: CustomRadioGroup? = null
    private var viewPager: ViewPager? = null

    override fun initViews() {
        val pager = findView<ViewPager>(R.id.vp_notification) ?: return
        viewPager = pager
        pager.offscreenPageLimit = categories.size
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int = categories.size
            override fun getItem(position: Int): Fragment = NotificationChildFragment.newInstance(categories[position])
            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        radioGroup = findView<CustomRadioGroup>(R.id.rg_notice_category)?.also {
            it.setButtonCount(*titles)
            it.setupWithViewPager(pager)
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        loadUnreadCounts()
    }

    /** The "all" list reloaded: the counts may have changed too. */
    fun onChildRefresh() {
        loadUnreadCounts()
    }

    /** Asks for one unread row of each category and keeps each total as the tab's count. */
    private fun loadUnreadCounts() {
        if (countJob.isRunning || view == null) return
        countJob = viewLifecycleOwner.lifecycleScope.launchSafely({
            categories.forEachIndexed { index, category ->
                unreadCounts[index] = MkHttp.get(MessageUrls.getNotificationList())
                    .add("page", "1")
                    .add("limit", "1")
                    .add("userId", UserManager.getUserId())
                    .add("category", category)
                    .add("subjectId", "")
                    .add("readState", "0")
                    .asResponsePageList(NotificationRowsBean::class.java)
                    .await().total_rows
            }
            showTitles()
        }, { LogUtils.error("StuNotificationFragment", "unread counts: ${it.message}") })
    }

    private fun showTitles() {
        val group = radioGroup ?: return
        val selected = viewPager?.currentItem ?: 0
        group.setButtonCount(*Array(titles.size) { i ->
            if (unreadCounts[i] > 0) "${titles[i]}(${unreadCounts[i]})" else titles[i]
        })
        group.selectPos = selected
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNoticeRead(event: NoticeReadCountEvent) {
        loadUnreadCounts()
    }

    /** A notification was pushed: the "all" list reloads, and with it the counts. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationPushed(event: PushPlaceholder) {
        EventBus.getDefault().post(SchoolNoticeEvent())
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
