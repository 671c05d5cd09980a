/*
 * Opens a QR/barcode capture screen built on the zxing CaptureActivity, using its own layout and
 * status-bar styling. The back button closes the screen.
 */
package com.brasavia.common.sacn

import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.king.zxing.CaptureActivity
import com.drabelia.mkbase.ext.DimenExt
import res.AttrRes
import res.ColorRes
import res.IdRes2
import res.RLayout

class ScanActivity : CaptureActivity() {
    override fun p() = RLayout.activity_scan

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status-bar font shade is read from a theme attribute, so dark or light text follows
        // the active theme.
        ImmersionBar.with(this)
                .statusBarDarkFont(DimenExt.resolveAttr(AttrRes.myStatusBarDarkFont))
                .fitsSystemWindows(true)
                .statusBarColor(ColorRes.myStatusBarColor)
                .keyboardEnable(true)
                .init()
        // finish() without setResult returns RESULT_CANCELED to the caller.
        findViewById<View>(IdRes2.iv_back).setOnClickListener {
            finish()
        }
    }

    companion object
}
