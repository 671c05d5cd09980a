/*
 * Reads colors, dimensions, booleans, drawables and strings from the Application's resources
 * rather than from a themed Activity, and converts dp to pixels with the app's display metrics.
 * Most of the dimension functions are aliases that all end in getDimensionPixelSize. The one
 * exception to using the Application is resolveAttr, which reads the theme of the top activity
 * when one exists.
 */
package com.drabelia.mkbase.ext

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContext

/**
 * 资源取值（颜色、尺寸、布尔、图片）与 dp/sp 换算，基于 Application 的资源。
 */
object DimenExt {

    /**
     * Looked up on each access rather than cached, so it always reflects the Application's current
     * Resources object.
     */
    private val resources: Resources get() = AppContext.getApp().resources

    // ── 颜色 ──

    @JvmStatic
    fun getColor(@ColorRes resId: Int): Int = ContextCompat.getColor(AppContext.getApp(), resId)

    /**
     * Alias of getColor; an unknown id throws from the resource lookup rather than returning a
     * default.
     */
    @JvmStatic fun color(@ColorRes resId: Int): Int = getColor(resId)

    /** "#RRGGBB" / "#AARRGGBB"；解析失败为透明。 */
    @JvmStatic
    fun parseColor(color: String?): Int = try {
        // Any parse exception, for example from a malformed value like "#12", is turned into
        // Color.TRANSPARENT (0) instead of being thrown.
        Color.parseColor(color)
    } catch (e: Exception) {
        Color.TRANSPARENT
    }

    @JvmStatic fun colorOf(color: String?): Int = parseColor(color)

    /**
     * The Int overload resolves a color resource, while the String overload of the same name
     * parses color text.
     */
    @JvmStatic
    @JvmName("colorOfRes")
    fun colorOf(@ColorRes resId: Int): Int = getColor(resId)

    // ── 尺寸 ──

    /** 尺寸资源的像素值（四舍五入为整数）。 */
    @JvmStatic
    fun getDimensionPixelSize(@DimenRes resId: Int): Int = resources.getDimensionPixelSize(resId)

    /**
     * Keeps the fractional pixel value, whereas getDimensionPixelSize rounds it to an integer.
     */
    @JvmStatic fun getDimension(@DimenRes resId: Int): Float = resources.getDimension(resId)

    @JvmStatic fun getDimenPx(@DimenRes resId: Int): Int = getDimensionPixelSize(resId)
    @JvmStatic fun dimenPx(@DimenRes resId: Int): Int = getDimensionPixelSize(resId)
    @JvmStatic fun getDimen(@DimenRes resId: Int): Int = getDimensionPixelSize(resId)
    @JvmStatic fun getDimens(@DimenRes resId: Int): Int = getDimensionPixelSize(resId)
    @JvmStatic fun dimenToPx(@DimenRes resId: Int): Int = getDimensionPixelSize(resId)
    @JvmStatic fun getDimensionPx(@DimenRes resId: Int): Int = getDimensionPixelSize(resId)
    @JvmStatic fun dimen(@DimenRes resId: Int): Int = getDimensionPixelSize(resId)
    @JvmStatic fun dimenOf(@DimenRes resId: Int): Int = getDimensionPixelSize(resId)
    @JvmStatic fun toPx(@DimenRes resId: Int): Int = getDimensionPixelSize(resId)
    /**
     * Despite the name, this returns the pixel size of a dimension resource; it does not convert
     * an sp number.
     */
    @JvmStatic fun sp(@DimenRes resId: Int): Int = getDimensionPixelSize(resId)

    /** dp 换算为像素。 */
    @JvmStatic
    fun dpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()

    /**
     * dpToPx truncates with toInt(), unlike the rounding in getDimensionPixelSize. For example,
     * 1.5dp at density 2.625 gives 3.9375, which becomes 3.
     */
    @JvmStatic fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())
    @JvmStatic fun dp2px(dp: Float): Int = dpToPx(dp)
    @JvmStatic fun dp2px(dp: Int): Int = dpToPx(dp.toFloat())
    @JvmStatic fun dp(dp: Float): Int = dpToPx(dp)
    @JvmStatic fun dp(dp: Int): Int = dpToPx(dp.toFloat())

    // ── 其它资源 ──

    @JvmStatic fun getBoolean(@BoolRes resId: Int): Boolean = resources.getBoolean(resId)

    /**
     * Returns a nullable Drawable, loaded through the Application context.
     */
    @JvmStatic
    fun getDrawable(@DrawableRes resId: Int): Drawable? = ContextCompat.getDrawable(AppContext.getApp(), resId)

    /**
     * An unknown id throws Resources.NotFoundException; there is no fallback value.
     */
    @JvmStatic fun getString(resId: Int): String = resources.getString(resId)

    /** 按名字找资源 id，找不到时返回 defaultId。 */
    @JvmStatic
    fun getResIdByName(name: String?, type: String, defaultId: Int): Int {
        // Null or empty names return defaultId without any lookup.
        if (name.isNullOrEmpty()) return defaultId
        val app = AppContext.getApp()
        // Only the app's own package is searched. getIdentifier returns 0 when nothing matches,
        // which is mapped to defaultId.
        val id = app.resources.getIdentifier(name, type, app.packageName)
        return if (id == 0) defaultId else id
    }

    /** 当前界面（栈顶 Activity，否则 Application）主题里的布尔属性。 */
    @JvmStatic
    fun resolveAttr(@AttrRes attr: Int): Boolean {
        // Uses the top activity so the attribute reflects that screen's theme; the Application
        // theme is used only when there is no top activity.
        val context = ActivityUtils.getTopActivity() ?: AppContext.getApp()
        val value = TypedValue()
        // An attribute the theme does not define counts as false.
        if (!context.theme.resolveAttribute(attr, value, true)) return false
        // An inline boolean is read from data. A reference is resolved through getBoolean, and a
        // resourceId of 0 gives false.
        return if (value.type == TypedValue.TYPE_INT_BOOLEAN) value.data != 0
        else value.resourceId != 0 && context.resources.getBoolean(value.resourceId)
    }
}
