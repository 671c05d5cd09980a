/*
 * Shows the combined message screen as a ViewPager with a notification page and a 问老师 page,
 * switched by a custom radio group. The right-hand text view is visible only on page 1, where a
 * tap sends a clear-read request. On success, every InteractiveListFragment child is refreshed.
 * Each time the fragment becomes visible, it cancels the app's notifications and applies a
 * one-shot page index from the host activity's "type" extra. The disposable field holds the last
 * clear-read request and gates the next one.
 */
package com.brasavia.lib_schoolmessage.home

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.bootstrap.AppBootstrap
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.view.CustomRadioGroup
import com.brasavia.lib_schoolmessage.R
import com.brasavia.lib_schoolmessage.databinding.FragmentNoticationInteractiveBinding
import com.brasavia.lib_schoolmessage.home.interactive.InteractiveListFragment
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.isIdle
import com.drabelia.mkbase.ext.resColor
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.rxjava.rxlife.life
import io.reactivex.disposables.Disposable
import receiver.MarkIsReadReceiver
import viewbinding.ViewBindingDelegate
import webapi.MessageUrlHelper

/**
 * 消息列表fragment
 * 通知和互动合并
 */
class MessageAndInteractiveFragment : BaseFragment(R.layout.fragment_notication_interactive),
    View.OnClickListener, ViewPager.OnPageChangeListener {

    private val binding by ViewBindingDelegate(FragmentNoticationInteractiveBinding::class.java, this)

    private var rightTextView: TextView? = null
    private var disposable: Disposable? = null

    override fun initViews() {
        // Returns before any wiring if the radio group is not in the layout, leaving the pager
        // without an adapter.
        val radioGroup = findView<CustomRadioGroup>(R.id.mCustomRadioGroup) ?: return
        val pagerAdapter = MessageAndInteractivePagerAdapter(childFragmentManager)
        binding.vpReport.adapter = pagerAdapter
        // Tab labels come from the adapter, so the number of radio buttons matches getCount.
        radioGroup.setButtonCount(*pagerAdapter.getTitles())
        radioGroup.setupWithViewPager(binding.vpReport)
        binding.ivBack.setListener(this)
        binding.ivBack.setOnLongClickListener {
            LogUtils.uploadLogNow(StuUserHelper.getRealname())
            true
        }

        rightTextView = findView<TextView>(R.id.tv_right)
        // This fragment is the listener, and onPageSelected shows or hides the right-hand text.
        binding.vpReport.addOnPageChangeListener(this)
        // The listener is attached now, but the view only becomes visible once page 1 is selected.
        rightTextView!!.setOnClickListener {
            markAllRead()
        }
        //注册已读消息的收发器
        MarkIsReadReceiver.register(this)
        val backView = findView<View>(R.id.iv_back) ?: return
        // A long press shows a toast and uploads the log, tagged with the user name.
        backView.setOnLongClickListener {
            ToastUtils.showShort("开始上传日志")
            LogUtils.uploadLogNow(AppBootstrap.getUserInfoProvider().getUserName())
            true
        }
    }

    /**
     * 消息全部已读
     */
    private fun markAllRead() {
        if (!disposable.isIdle) {
            return
        }
        // Sends userType and userId and ignores the response body. life(this) ties the
        // subscription to this fragment's lifecycle.
        disposable =
            MkHttp.request(MessageUrlHelper.clearRead())
                .add("userType", StuUserHelper.getUserType())
                .add("userId", StuUserHelper.getUserId())
                .asClass(Any::class.java)
                .life(this)
                .subscribe({
                    // Only the interactive lists are refreshed after clearing. A failed request
                    // shows a short message.
                    refreshInteractiveLists()
                    ToastUtils.showShort("全部已读")
                }, {
                    ToastUtils.showShort("操作失败，请重试")
                })
    }

    private fun refreshInteractiveLists() {
        // The pager's pages are children of childFragmentManager, so this reaches the live 问老师
        // page. Pages not created yet are not in the list and are skipped.
        childFragmentManager.fragments.forEach {
            if (it is InteractiveListFragment) {
                it.refresh()
            }
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        //取消所有的通知
        cancelNotifications()
        // A requested page is applied once. For example, type 1 selects the 问老师 page. The extra is
        // then overwritten with -1, so later visits keep the user's current page.
        if (mActivity.intent != null && binding.vpReport != null) {
            // getIntExtra is why MainActivity rewrites a URI-supplied type as an int extra.
            val type = mActivity.intent.getIntExtra("type", -1)
            if (type != -1) {
                binding.vpReport.currentItem = type
                mActivity.intent.putExtra("type", -1)
            }
        }
    }

    private fun cancelNotifications() {
        val notificationManager =
            requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // cancelAll removes every notification posted by this app, not only message ones.
        notificationManager.cancelAll()
    }


    companion object {

        /**
         * The argument bundle is empty, so nothing is passed in.
         */
        fun newInstance() =
            MessageAndInteractiveFragment().apply {
                arguments = Bundle().apply {

                }
            }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                mActivity.finish()
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

    }

    /**
     * Only positions 0 and 1 occur, matching the adapter's two titles.
     */
    override fun onPageSelected(position: Int) {
        when (position) {

            0 -> {
                rightTextView!!.visibility = View.GONE
            }

            1 -> {
                rightTextView!!.visibility = View.VISIBLE
                rightTextView!!.text = "全部已读"
                // resColor turns the resource id into a color value, because setTextColor expects
                // a color rather than an id.
                rightTextView!!.setTextColor(R.color.white.resColor)
            }
        }
    }
}
