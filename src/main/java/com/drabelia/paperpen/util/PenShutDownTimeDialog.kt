/*
 * Shows a dialog for entering a pen shutdown time, prefilled with shutdownTime and restricted by a
 * KeyboardHelper input filter. The keyboard is shown on start and hidden on every dismiss.
 * Confirming parses the text as an Int and hands it to the TimeSetListener before closing; cancel
 * just closes.
 */
package com.drabelia.paperpen.util

import android.annotation.SuppressLint
import android.view.View
import com.drabelia.mkbase.base.BaseDialogFragment
import com.drabelia.mkbase.utils.KeyboardHelper
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.paperpen.R
import com.drabelia.paperpen.databinding.LayoutPenShutdownTimeDialogBinding
import com.zalrotro.fragmentation.SupportHelper
import viewbinding.ViewBindingDelegate

class PenShutDownTimeDialog : BaseDialogFragment(R.layout.layout_pen_shutdown_time_dialog),
    View.OnClickListener {

    //接口用于回调选择的时间
    private var listener: TimeSetListener? = null

    /**
     * Read only in initViews to prefill the field, so it must be set before the view is created;
     * later changes do not reach the field.
     */
    private var shutdownTime = 0

    private val binding by ViewBindingDelegate(LayoutPenShutdownTimeDialogBinding::class.java, this)

    override fun initViews() {
        binding.edtShutdownTime.setText(shutdownTime.toString())
        // 添加数字限制
        binding.edtShutdownTime.filters = arrayOf(
            KeyboardHelper.DecimalInputFilter(120f, 0)
        )
        // 批量注册点击事件
        binding.tvCancel.setOnClickListener(this)
        binding.tvSure.setOnClickListener(this)
    }

    fun hideKeyboard(view: View) {
        view.clearFocus()
        SupportHelper.hideSoftInput(view)
    }

    fun setListener(listener: TimeSetListener?) {
        this.listener = listener
    }

    fun setShutdownTime(shutdownTime: Int) {
        this.shutdownTime = shutdownTime
    }

    fun showKeyboard(view: View) {
        view.requestFocus()
        SupportHelper.showSoftInput(view)
    }

    /**
     * Hides the keyboard first, so both the cancel and the confirm path close it.
     */
    override fun dismiss() {
        hideKeyboard(binding.edtShutdownTime)
        super.dismiss()
    }

    interface TimeSetListener {
        fun onTimeConfirmed(time: Int)
    }

    //重写在开始时启动键盘，处理输入
    @SuppressLint("MissingSuperCall")
    override fun onStart() {
        super.onStart()
        showKeyboard(binding.edtShutdownTime)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_sure -> {
                // Empty input shows a toast and keeps the dialog open; with no listener set, a
                // non-empty value is ignored and the dialog also stays open, because dismiss runs
                // inside apply.
                if (binding.edtShutdownTime.text.isEmpty()) {
                    ToastUtils.showShort("请先设置时长")
                } else listener?.apply {
                    onTimeConfirmed(binding.edtShutdownTime.text.toString().toInt())
                    dismiss()
                }
            }
            R.id.tv_cancel -> dismiss()
        }
    }

    /**
     * Passes only the starting time; the listener still has to be given through setListener.
     */
    class Builder(private var shutdownTime: Int) {
        fun create() = PenShutDownTimeDialog().apply {
            setShutdownTime(this@Builder.shutdownTime)
        }
    }

    companion object
}
