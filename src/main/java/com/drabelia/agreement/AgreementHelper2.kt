/*
 * Both entry points share show(). createInstance skips the dialog once agreement has been
 * recorded, while showAgreement always asks.
 */
package com.drabelia.agreement

import android.app.Activity
import app.dialog.showCommon
import com.brasavia.common.utils.PrefsCache

/**
 * 用户协议与隐私政策弹窗：同意后记录（PrefsCache.setAgreementConfirmed）并回调；不同意则关闭当前页面。
 */
object AgreementHelper2 {

    interface AgreementListener {
        fun confirm()
    }

    interface Callback {
        fun onConfirm()
    }

    /**
     * 登录页使用：尚未同意时弹出协议，同意后回调 [AgreementListener.confirm]；已同意过则不弹出。
     */
    @JvmStatic
    fun createInstance(activity: Activity, listener: AgreementListener) {
        if (PrefsCache.isAgreementConfirmed()) {
            return
        }
        show(activity) { listener.confirm() }
    }

    /**
     * 弹出协议，同意后回调 [Callback.onConfirm]。
     */
    @JvmStatic
    fun showAgreement(activity: Activity, callback: Callback) {
        show(activity) { callback.onConfirm() }
    }

    private fun show(activity: Activity, onConfirm: () -> Unit) {
        // The dialog cannot be dismissed without a choice, and refusing finishes the activity that
        // showed it.
        activity.showCommon(
            title = "用户协议与隐私政策",
            content = "请您阅读并同意《用户协议》和《隐私政策》，我们将按其说明收集和使用必要的信息，为您提供作业、学习等服务。",
            confirmText = "同意",
            cancelText = "不同意",
            cancelable = false,
            cancelAction = { activity.finish() }
        ) {
            // The agreement is stored before the callback runs, so later createInstance calls
            // return at once.
            PrefsCache.setAgreementConfirmed(true)
            onConfirm()
        }
    }
}
