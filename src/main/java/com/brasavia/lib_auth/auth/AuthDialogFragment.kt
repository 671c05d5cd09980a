package com.brasavia.lib_auth.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * 人机验证弹窗：展示 AuthHelper 已加载的验证页，页面按其回报的尺寸显示；验证结果经 AuthHelper 回调。
 *
 * @param host 发起验证的页面（验证页由它在可见时准备好）
 */
class AuthDialogFragment(@Suppress("unused") private val host: Fragment? = null) : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        val webView = AuthHelper.getWebView()
        (webView.parent as? ViewGroup)?.removeView(webView)
        val size = AuthHelper.getViewSize()
        root.addView(
            webView,
            FrameLayout.LayoutParams(
                size?.width2 ?: ViewGroup.LayoutParams.MATCH_PARENT,
                size?.height2 ?: ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )
        return root
    }

    override fun onDestroyView() {
        // 验证页只有一个实例，关闭时交还，下次弹窗再放入
        val webView = AuthHelper.getWebView()
        (webView.parent as? ViewGroup)?.removeView(webView)
        super.onDestroyView()
    }
}
