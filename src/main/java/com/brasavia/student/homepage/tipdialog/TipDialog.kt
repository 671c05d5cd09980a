/*
 * A centered popup that shows one image loaded from picUrl under a close icon; tapping the close
 * icon calls n() and then the optional onClose, and tapping the image calls n() and then onClick.
 * The image and both listeners are set up in onCreate, which reads binding, so v must have set
 * binding before onCreate runs.
 */
package com.brasavia.student.homepage.tipdialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.brasavia.student.databinding.DialogMainTipBinding
import com.lxj.xpopup.core.CenterPopupView
import com.drabelia.mkbase.ext.load
import com.drabelia.student.R
import app.dialog.showCustom

/**
 * 主页提示弹框
 */
@SuppressLint("ViewConstructor")
class TipDialog(
    val mContext: Context,
    var picUrl: String,
    var onClose: (() -> Unit)?,
    var onClick: () -> Unit
) : CenterPopupView(mContext) {
    private lateinit var binding: DialogMainTipBinding

    /**
     * 点击关闭按钮
     */
    private fun handleCloseClick(view: View) {
        n()
        // onClose is nullable, so a dialog built without it only runs n() here.
        onClose?.invoke()
    }

    /**
     * 点击图片
     */
    private fun handleImageClick(view: View) {
        n()
        onClick.invoke()
    }

    fun show() {
        mContext.showCustom(this)
    }

    override fun v(inflater: LayoutInflater, parent: ViewGroup): View {
        binding = DialogMainTipBinding.inflate(inflater, parent, false)
        return binding.root
    }

    @SuppressLint("CheckResult")
    override fun onCreate() {
        super.onCreate()
        with(binding) {
            ivImage.load(picUrl) {
                // The placeholder image is shown until picUrl finishes loading.
                placeholder(R.mipmap.tip_dialog_placeholder)
            }
            closeIcon.setOnClickListener { handleCloseClick(it) }
            ivImage.setOnClickListener { handleImageClick(it) }
        }
    }
}
