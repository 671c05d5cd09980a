/*
 * Modal dialog that shows an update message from an AppCloudModel and runs a caller-supplied
 * action when the user taps update. Calling showUpdate shows the dialog first, and onCreate then
 * wires the clicks, makes the dialog non-cancellable and picks theme images. onStart sets the
 * window width. Dismissing clears the action, so setUpdateAction must be called again before each
 * new showing.
 */
package com.brasavia.common.version

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import api.ThemeColor
import res.DimenRes
import res.DrawableRes2
import res.IdRes2
import res.MipmapRes
import res.StyleRes2
import com.brasavia.common.databinding.DialogVersionUpdateBinding
import com.brasavia.common.version.model.AppCloudModel
import com.drabelia.mkbase.ext.dimenToPx
import com.drabelia.mkbase.ext.hide
import helper.ActivityHelper
import viewbinding.ViewBindingDelegate

class VersionUpdateDialog(private val activity: AppCompatActivity) :
    Dialog(activity, StyleRes2.BaseDialogTheme), View.OnClickListener {

    private val binding by ViewBindingDelegate(DialogVersionUpdateBinding::class.java, activity.lifecycle)

    //客户端不要返回空数据 否则引发一系列crash
    private fun dealMessage(msg: String?): String = buildString {
        // Splits on "##" and puts each non-empty piece on its own line, so "a##b####c" becomes
        // "a\nb\nc\n". A null msg throws here.
        msg!!.split("##").forEach {
            if (it.isNotEmpty()) {
                append(it).append("\n")
            }
        }
    }

    fun showUpdate(cloudModel: AppCloudModel, isInstall: Boolean) {
        // The dialog is shown before the binding is filled in, so onCreate has already run on the
        // first showing.
        show()
        binding.tvMsg.isEnabled = true
        val msg = cloudModel.msg
        binding.tvMsg.text = dealMessage(msg)
        // With back press and outside taps already disabled, hiding the close icon leaves update
        // as the only way to dismiss.
        if (cloudModel.isMustUpdate) {
            binding.ivClose.hide()
        }
        if (isInstall) {
            binding.tvUpdate.text = "安装"
        }
    }

    private var updateAction: (() -> Unit)? = null
    fun setUpdateAction(action: (() -> Unit)?) {
        updateAction = action
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvUpdate.setOnClickListener(this)
        binding.ivClose.setOnClickListener(this)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Dropping the action on any dismissal keeps a stale callback from running on a later
        // showing.
        setOnDismissListener {
            updateAction = null
        }
        // Dismisses the dialog when the owning activity finishes.
        ActivityHelper.bindActivityFinish(activity) {
            dismiss()
        }
        when {
            ThemeColor.isTeaSystem() -> {
                binding.ivHeader.setImageResource(MipmapRes.icon_upgrade_green)
                binding.tvUpdate.setBackgroundResource(DrawableRes2.update_btn_selector_green)
            }
            ThemeColor.isNotTeaSystem() -> {
                binding.ivHeader.setImageResource(MipmapRes.icon_upgrade_blue)
                binding.tvUpdate.setBackgroundResource(DrawableRes2.update_btn_selector_blue)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Sets the width to 250dp converted to pixels.
        val attributes = window?.attributes?.apply {
            width = dimenToPx(DimenRes.dp_250)
            horizontalMargin = 0f
        }
        window?.attributes = attributes
    }

    override fun onClick(v: View) {
        when (v.id) {
            IdRes2.tv_update -> {
                // The dialog is dismissed before the action runs.
                dismiss()
                updateAction?.invoke()
            }
            IdRes2.iv_close -> {
                dismiss()
            }
            else -> {}
        }
    }
}
