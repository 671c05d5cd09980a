/*
 * Draws an eye-protection tint over activity content and persists its on/off switch. The switch is
 * a preference-backed property whose default comes from AppFlags. enableEye and disableEye save
 * the switch and repaint the current top activity. Once register has been called,
 * onActivityStarted repaints each activity as it starts. The tint is a full-size FrameLayout
 * tagged "Eye" that is added to the android.R.id.content container and reused on later passes.
 */
package com.brasavia.common.utils

import android.app.Activity
import android.app.Application
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import com.brasavia.common.config.AppFlags
import com.drabelia.mkbase.utils.ActivityUtils
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.PreferenceUtil

object EyeUtils : Application.ActivityLifecycleCallbacks {

    // 护眼开关的默认值
    private val defaultValueLazy: Lazy<Boolean> = lazy {
        AppFlags.DeviceFlags.spareA
    }

    private fun getDefaultEye(): Boolean {
        return defaultValueLazy.value
    }

    /**
     * This must stay below defaultValueLazy, because object properties initialise in declaration
     * order and this line reads the lazy value at once.
     */
    private val eyePreference = PreferenceUtil("eye", getDefaultEye(), "Config")
    private var eye: Boolean by eyePreference

    // 护眼开关
    fun isEyeEnabled(): Boolean = eye

    // 禁用护眼模式
    fun disableEye() {
        saveEye(false)
        // Only the top activity is updated here; other activities pick up the new state when
        // onActivityStarted runs for them.
        applyEyeOverlay(ActivityUtils.getTopActivity())
    }

    // 启用护眼模式
    fun enableEye() {
        saveEye(true)
        applyEyeOverlay(ActivityUtils.getTopActivity())
    }

    // 将护眼的开关状态保存至本地
    private fun saveEye(isEye: Boolean) {
        eye = isEye
    }

    // 护眼颜色
    private fun getEyeColor(): Int {
        return if (isEyeEnabled()) {
            // p is 0.375, so the enabled tint works out to argb(67, 128, 116, 37), a mostly
            // translucent overlay colour.
            val p = 30 / 80f
            Color.argb((180f * p).toInt(), (200 - 190 * p).toInt(), (180 - 170 * p).toInt(), (60 - 60 * p).toInt())
        } else {
            Color.TRANSPARENT
        }
    }

    private fun applyEyeOverlay(activity: Activity?) {
        activity ?: return
        val decorView = activity.findViewById<View>(android.R.id.content)
        val parent = decorView as? ViewGroup ?: return
        val eyeView = parent.findViewWithTag<View>("Eye")
        if (eyeView == null) {
            // When the mode is off and no overlay exists, nothing is added. An existing overlay is
            // kept instead and repainted transparent by the else branch.
            if (!isEyeEnabled()) {
                return
            }
            // 护眼
            val eyeFrameLayout = FrameLayout(activity)
            eyeFrameLayout.tag = "Eye"
            eyeFrameLayout.setBackgroundColor(getEyeColor())
            val params = WindowManager.LayoutParams()
            // 配置参数：不接收触摸与焦点事件
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            // It is added as the last child, so it draws above the activity's existing content.
            parent.addView(eyeFrameLayout, params)
        } else {
            eyeView.setBackgroundColor(getEyeColor())
        }
    }

    fun register() {
        AppContext.getApp().registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {
        applyEyeOverlay(activity)
    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
