/*
 * Sets a window's display cutout mode, and leaves the params unchanged below Android 9.
 */
package compat

import android.os.Build
import android.view.WindowManager

object WindowLayoutUtils {
    /** 设置窗口与刘海区域的关系（Android 9 起有效）。 */
    @JvmStatic
    fun setLayoutInDisplayCutoutMode(lp: WindowManager.LayoutParams, mode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) lp.layoutInDisplayCutoutMode = mode
    }
}
