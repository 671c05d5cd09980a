package com.brasavia.lib_auth.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.drabelia.mkwebview.FixedBridgeWebView

/**
 * The captcha as a dialog: shows the page [AuthHelper] has loaded, at the size the page asked for.
 * [host] is the screen asking; its lifecycle loads the page again once the dialog is gone, so the
 * next dialog starts with a fresh captcha.
 */
class AuthDialogFragment(private val host: Fragment? = null) : DialogFragment() {

    private var webView: FixedBridgeWebView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val frame = FrameLayout(inflater.context)
        val view = try {
            AuthHelper.getWebView()
        } catch (e: UninitializedPropertyAccessException) {
            AuthHelper.initWebView(inflater.context, host ?: this)
            AuthHelper.getWebView()
        }
        (view.parent as? ViewGroup)?.removeView(view)
        val size = AuthHelper.getViewSize()
        frame.addView(
            view,
            FrameLayout.LayoutParams(
                size?.width2 ?: ViewGroup.LayoutParams.MATCH_PARENT,
                size?.height2 ?: ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        webView = view
        return frame
    }

    override fun onDestroyView() {
        webView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        webView = null
        super.onDestroyView()
        host?.takeIf { it.isAdded }?.let { AuthHelper.reload(it) }
    }
}
