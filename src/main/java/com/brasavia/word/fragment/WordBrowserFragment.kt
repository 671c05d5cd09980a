/*
 * Opens a web page for the word module and lets the page navigate by calling named bridge
 * handlers. newInstance packs the URL, title and nav flag into an MKWebConfig stored as JSON under
 * the config argument; initViews then wires the back button and the back and pushFrom handlers.
 */
package com.brasavia.word.fragment

import android.os.Bundle
import android.view.View
import com.brasavia.browser.MKBrowserFragment
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkwebview.model.MKWebConfig
import res.R

/**
 *
 * @description  单词中的网络功能
 *
 */
class WordBrowserFragment : MKBrowserFragment() {
    companion object {
        fun newInstance(showNav: Boolean, title: String, url: String): WordBrowserFragment {
            val wordBrowserFragment = WordBrowserFragment()
            val config = MKWebConfig().also {
                it.url = url
                it.showNav = showNav
                it.showWebTitle = false
                it.title = title
            }
            val args = Bundle()
            args.putString("config", JsonHelper.toJson(config))
            wordBrowserFragment.arguments = args
            return wordBrowserFragment
        }
    }

    override fun initViews() {
        super.initViews()
        val webView = mBridgeWebView
        findView<View>(R.id.iv_back)?.setOnClickListener {
            b.onBackPressed()
        }
        webView.registerHandler("back"){_,_->
            b.onBackPressed()
        }
        webView.registerHandler("pushFrom"){url,_->
            val map = GsonUtil.toMap(url)
            b.x(newInstance(false, "", map["url"] as String))
        }

    }

    override fun onBackPressedSupport(): Boolean {
        return false
    }

}
