/*
 * Java-callable static wrappers that forward color lookups and dp conversion to DimenExt.
 */
package com.drabelia.mkbase.ext

/**
 * 资源取值的静态形式。
 */
object ResExt {
    @JvmStatic fun getColor(resId: Int): Int = DimenExt.getColor(resId)
}

object DimensionExt {
    /**
     * The Int is widened to Float, so the result truncates the same way as DimenExt.dpToPx.
     */
    @JvmStatic fun dpToPx(dp: Int): Int = DimenExt.dpToPx(dp.toFloat())
    @JvmStatic fun dpToPx(dp: Float): Int = DimenExt.dpToPx(dp)
}

fun getDimens(resId: Int): Int = DimenExt.getDimensionPixelSize(resId)

fun getColors(resId: Int): Int = DimenExt.getColor(resId)
