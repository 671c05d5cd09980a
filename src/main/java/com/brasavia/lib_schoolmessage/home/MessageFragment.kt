/*
 * Shows the notification-only message screen by hosting a single StuNotificationFragment in
 * fl_container. The back button finishes the host activity. A long press on the back button
 * uploads the log tagged with the user name, and a long press on the title uploads it tagged with
 * the real name.
 */
package com.brasavia.lib_schoolmessage.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.bootstrap.AppBootstrap
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.lib_schoolmessage.R
import com.brasavia.lib_schoolmessage.home.notification.StuNotificationFragment
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.ext.resString
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils

/**
 * 消息列表 fragment
 */
class MessageFragment : BaseFragment(R.layout.fragment_message), View.OnClickListener {

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // Adds the child only when none is present yet, so a restored fragment is not duplicated.
        if (findFragment(StuNotificationFragment::class.java) == null) {
            loadRootFragment(
                R.id.fl_container,
                StuNotificationFragment.newInstance()
            )
        }
        findView<View>(R.id.iv_back)?.run {
            setOnLongClickListener {
                ToastUtils.showShort("开始上传日志")
                LogUtils.uploadLogNow(AppBootstrap.getUserInfoProvider().getUserName())
                true
            }
            setOnClickListener(this@MessageFragment)
        } ?: return
        findView<TextView>(R.id.tv_title)?.run {
            // resString converts the string resource id into text.
            text = R.string.message_main_title.resString
            setOnLongClickListener {
                LogUtils.uploadLogNow(StuUserHelper.getRealname())
                true
            }
        } ?: return
    }

    companion object {

        /**
         * The argument bundle is empty, so nothing is passed in.
         */
        fun newInstance() =
            MessageFragment().apply {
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
}
