/*
 * Settings screen for a bound smart pen. initViews sends the pen controller requests for power,
 * flash usage, tone mode, memory and shut-down time, then wires click and pull-to-refresh
 * listeners. lazyLoad binds PaperPenHelper's LiveData to text views, and LiveData hands an
 * observer its latest value, so replies that arrived before then still show. Click handling
 * branches on view id, and several branches first check PaperPenVM.cloudDeviceLiveData, which is
 * null while no pen is bound.
 */
package com.drabelia.paperpen

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dialog.showCommonFromFragment
import com.brasavia.common.config.AppFlags
import com.drabelia.mkbase.base.BaseFragment
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.mkwebview.MKWebViewActivity
import com.drabelia.paperpen.data.OfflineState
import com.drabelia.paperpen.data.PaperPenHelper
import com.drabelia.paperpen.databinding.FragmentPenSettingBinding
import com.drabelia.paperpen.util.PenShutDownTimeDialog
import com.drabelia.paperpen.viewmodel.PaperPenVM
import viewbinding.ViewBindingDelegate

class PaperPenSettingFragment :
    BaseFragment(R.layout.fragment_pen_setting), View.OnClickListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance and
     * the state of unbindPen.
     */
    private val viewModel: PaperPenVM by activityViewModels()
    private val binding: FragmentPenSettingBinding by ViewBindingDelegate(FragmentPenSettingBinding::class.java, this)
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    override fun initViews() {
        PaperPenHelper.run {
            getPenController().requestPowerValue()
            getPenController().requestFlashUsage()
            getPenController().requestToneMode()
            getPenController().requestMemoryInfo()
            getPenController().requestShutDownTime()
        }
        binding.run {
            tvUnbindPen.setOnClickListener(this@PaperPenSettingFragment)
            clPenMemory.setOnClickListener(this@PaperPenSettingFragment)
            clPenTime.setOnClickListener(this@PaperPenSettingFragment)
            ivBack.setOnClickListener(this@PaperPenSettingFragment)
            tvPenMemory.setOnClickListener(this@PaperPenSettingFragment)
            clUsinghelper.setOnClickListener(this@PaperPenSettingFragment)
            clDowntime.setOnClickListener(this@PaperPenSettingFragment)
            // onRefresh dereferences this with !!, so the layout must contain this id before any
            // refresh gesture fires.
            swipeRefreshLayout = findViewById(R.id.scroll_view)
            swipeRefreshLayout?.setOnRefreshListener(this@PaperPenSettingFragment)
            // Placeholder for the time before lazyLoad attaches its observer; that observer then
            // overwrites it with the plain label while the value is still null.
            if (PaperPenVM.cloudDeviceLiveData.value == null) {
                binding.tvMac.text = "未知"
            }
            if (AppFlags.isTestUser()) {
                ivBack.visibility = View.VISIBLE
            }
        }
    }


    @SuppressLint("SetTextI18n")
    override fun lazyLoad() {
        super.lazyLoad()
        PaperPenVM.cloudDeviceLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                binding.tvMac.text = "MAC:" + it.mac
            } else {
                binding.tvMac.text = "MAC"
            }
        }
        PaperPenHelper.getPowerValue().observe(viewLifecycleOwner) {
            binding.tvPowerValue.text = it
        }
        PaperPenHelper.getFlashUsage().observe(viewLifecycleOwner) {
            binding.tvFlashUsage.text = it
        }
        PaperPenHelper.getToneMode().observe(viewLifecycleOwner) {
            binding.tvToneMode.text = it
        }
        // Memory usage is shown as percentage plus the formatted size
        PaperPenHelper.getMemoryPercent().observe(viewLifecycleOwner) {
            // Both memory observers build the same label from percent and size, so the text
            // reflects both values whichever one changes last; a missing size is formatted as 0,
            // e.g. percent 40 with no size gives "40%（" + formatSize(0f) + " ）".
            val v = PaperPenHelper.getMemorySize()
                .value
            binding.tvPenMemory.text =
                it.toString() + "%（" + FileUtils.formatSize((v ?: 0).toFloat()) + " ）"
        }
        PaperPenHelper.getMemorySize().observe(viewLifecycleOwner) {
            binding.tvPenMemory.text =
                PaperPenHelper.getMemoryPercent()
                    .value.toString() + "%（" + FileUtils.formatSize(it.toFloat()) + " ）"
            it
        }
        PaperPenHelper.getShutDownTime().observe(viewLifecycleOwner) {
            // The value is minutes as reported by the pen, shown with the unit suffix appended.
            binding.tvPenTime.text = "$it" + "分钟"
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_unbind_pen -> {
                // Confirmation is offered only with a bound device; the confirm callback reads the
                // value again and returns without unbinding if it became null while the dialog was
                // open.
                if (PaperPenVM.cloudDeviceLiveData.value != null) {
                    showCommonFromFragment(
                        title = "确定解除与" + PaperPenVM.cloudDeviceLiveData.value?.mac + "的绑定吗？"
                    ) {
                        viewModel.unbindPen(
                            PaperPenVM.cloudDeviceLiveData.value
                                ?: return@showCommonFromFragment
                        )
                    }
                }
            }

            R.id.iv_back -> {
                mActivity.onBackPressed()
            }

            R.id.cl_usinghelper -> {
                // Test users get the web tutorial page; everyone else gets the image-based
                // tutorial fragment.
                if (AppFlags.isTestUser()) {
                    MKWebViewActivity.launch(mActivity, "https://fs.example/Android/test/test.html") {
                        it.showNav = true
                        it.title = "使用教程"
                        it.showWebTitle = false
                    }
                } else {
                    switchReplace(PaperPenImageFragment())
                }
            }

            // This row re-requests the pen time only; the shut-down time is changed through the
            // cl_downtime row.
            R.id.cl_pen_time -> {
                PaperPenHelper.getPenController().requestPenTime()
            }

            R.id.cl_pen_memory -> {
                PaperPenHelper.getPenController().requestMemoryInfo()
            }

            R.id.tv_pen_memory -> {
                if (PaperPenVM.cloudDeviceLiveData.value == null) {
                    ToastUtils.showShort("未连接智能笔")
                } else {
                    switchReplace(PaperPenOffLineDataUploadFragment())
                }
            }

            R.id.cl_downtime -> {
                // Two gates: a bound device is required, and the current connection state must not
                // be OfflineState.
                if (PaperPenVM.cloudDeviceLiveData.value == null) {
                    ToastUtils.showShort("请绑定智能笔后重试！")
                } else {
                    // The shut-down time can only be set in this connection state
                    if (PaperPenHelper.getConnectState().value !is OfflineState) {
                        showShutDownTimeDialog()
                    } else {
                        ToastUtils.showShort("离线状态不支持设置关机时间")
                    }
                }
            }
        }
    }

    private fun showShutDownTimeDialog() {
        // The dialog starts from the last shut-down time received, or 0 if none has arrived yet.
        val shut = PenShutDownTimeDialog.Builder(
            PaperPenHelper.getShutDownTime().value ?: 0
        ).create()
        shut.setListener(object : PenShutDownTimeDialog.TimeSetListener {
            override fun onTimeConfirmed(minutes: Int) {
                // Minutes are narrowed to Short for the controller, then re-requested so the
                // LiveData and tvPenTime show the value the pen reports back rather than the one
                // chosen here.
                PaperPenHelper.getPenController().setShutDownTime(minutes.toShort())
                PaperPenHelper.getPenController().requestShutDownTime()
            }
        })
        shut.show(
            mActivity.supportFragmentManager,
            "PenShutDownTimeDialog"
        )
    }

    override fun onRefresh() {
        PaperPenHelper.run {
            getPenController().requestPenTime()
            getPenController().requestMemoryInfo()
        }
        // The spinner is cleared right after sending the requests, not when replies arrive; the
        // observers update the views later.
        swipeRefreshLayout!!.isRefreshing = false
    }
}
