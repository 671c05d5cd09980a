/*
 * Fades a view in or out over 200 ms, plus a plain show helper.
 */
package com.drabelia.mkbase.ext

import android.graphics.Color
import android.view.View

/** 显示（VISIBLE）。 */
fun View.visibility() {
    visibility = View.VISIBLE
}

/** 淡入显示或淡出隐藏（GONE）。 */
fun View.visibilityWithAnim(show: Boolean) {
    // Any running fade is cancelled first so a new fade does not overlap an earlier one.
    animate().cancel()
    if (show) {
        // Only a hidden view restarts from transparent; an already visible view fades up from its
        // current alpha.
        if (visibility != View.VISIBLE) alpha = 0f
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(200).start()
    } else if (visibility == View.VISIBLE) {
        animate().alpha(0f).setDuration(200).withEndAction {
            visibility = View.GONE
            // Alpha is reset to 1 after hiding, so a later plain visibility change shows the view
            // opaque.
            alpha = 1f
        }.start()
    }
}

/** "#RRGGBB" 颜色值。 */
fun String.rgbColor(): Int = Color.parseColor(this)
