/*
 * Picks the theme color from AppFlags.isSessionFlag. When the flag is set the app counts as the
 * teacher system and DEF_COLOR_TEA is used, otherwise DEF_COLOR, and isNotTeaSystem is simply the
 * negation.
 */
package api

import androidx.annotation.ColorInt
import com.brasavia.common.config.AppFlags
import com.drabelia.mkbase.ext.DimenExt

object ThemeColor {

    /**
     * 教师端主题色
     */
    const val DEF_COLOR_TEA: String = "#00CAAF"

    /**
     * 默认主题色
     */
    const val DEF_COLOR = "#508de8"

    @JvmStatic
    fun isNotTeaSystem(): Boolean = !AppFlags.isSessionFlag

    @JvmStatic
    fun isTeaSystem(): Boolean = AppFlags.isSessionFlag

    @JvmStatic
    @ColorInt
    fun getThemeColor(): Int {
        // The hex string is parsed again on every call.
        return DimenExt.parseColor(if (isTeaSystem()) DEF_COLOR_TEA else DEF_COLOR)
    }
}
