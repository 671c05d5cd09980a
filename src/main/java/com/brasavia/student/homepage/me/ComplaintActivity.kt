/*
 * Runs a complaint form screen: initViews wires the title bar and submit button to onClick, keeps
 * a live character counter beside the input and caps the input at 200 characters. Submitting
 * refuses blank text. Otherwise it shows a loading view for one second, then confirms with a toast
 * and closes the screen.
 */
package com.brasavia.student.homepage.me

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.brasavia.student.databinding.ActivityComplaintBinding
import com.drabelia.mkbase.base.BaseActivity
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.KeyboardHelper
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkbase.view.CommonLoadView
import com.drabelia.student.R
import viewbinding.ViewBindingDelegate

/**
 * 描述：投诉
 */
class ComplaintActivity : BaseActivity(R.layout.activity_complaint), View.OnClickListener {
    private val binding: ActivityComplaintBinding by ViewBindingDelegate(ActivityComplaintBinding::class.java, this)

    companion object {
        // Launches the screen without extras, and no result is returned to the caller.
        fun start(context: Context) {
            context.startActivity(Intent(context, ComplaintActivity::class.java))
        }
    }

    override fun initViews() {
        binding.titleBar.setListener(this)
        binding.tvSubmit.setOnClickListener(this)
        binding.edtOpinion.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Rewritten after every edit, so typing 5 characters shows 5/200.
                binding.tvCount.text = "%s/200".format(s?.length)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Replaces any existing filters with a single one limited to 200, the same limit the
        // counter shows.
        binding.edtOpinion.filters = arrayOf(KeyboardHelper.MaxLengthToastFilter(200))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.tv_submit -> submitComplaint()
        }
    }

    private fun submitComplaint() {
        // Trimmed first, so input made only of spaces counts as empty and is refused by the check
        // below.
        val content = binding.edtOpinion.text.toString().trim()
        if (content.isEmpty()) {
            ToastUtils.show("投诉内容不能为空")
            return
        }
        CommonLoadView.getOrCreateWithTip("")
        // After 1000 ms the posted callback dismisses the loader, shows the receipt toast and
        // finishes the activity, in that order.
        AppContext.postDelayed({
            CommonLoadView.dismissAll()
            ToastUtils.show("已接收到您的投诉~")
            finish()
        }, 1000)
    }
}
