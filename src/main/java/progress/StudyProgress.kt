package progress

import android.app.Activity
import android.graphics.Color
import androidx.core.graphics.ColorUtils
import com.gyf.immersionbar.ImmersionBar
import java.util.WeakHashMap

/**
 * 学习页头部（状态栏）颜色：setProgress 记下颜色，refresh 把它用到状态栏上
 */
object StudyProgress {
    private val colors = WeakHashMap<Activity, Int>()

    @JvmStatic
    fun setProgress(activity: Activity?, color: Int) {
        if (activity == null) return
        colors[activity] = color
    }

    /**
     * A light colour (such as -1, white) gets dark status-bar text; an activity with no colour set
     * is left as it is.
     */
    @JvmStatic
    fun refresh(activity: Activity?) {
        if (activity == null || activity.isFinishing) return
        val color = colors[activity] ?: return
        val light = Color.alpha(color) == 0 || ColorUtils.calculateLuminance(color) > 0.5
        ImmersionBar.with(activity)
            .statusBarColorInt(color)
            .statusBarDarkFont(light)
            .init()
    }
}
