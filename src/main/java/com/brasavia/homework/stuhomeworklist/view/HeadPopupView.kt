/*
 * Builds a popup menu from a layout and, when it is created, fills in the version name, the user
 * name and the eye-mode label. Clicks from its rows go through one onClick handler. Clearing the
 * cache and logging out ask for confirmation in a two-button dialog first, while the eye-mode and
 * orientation rows toggle straight away. Cache clearing empties Glide's memory cache at once, then
 * clears its disk cache and the other app caches in a background coroutine and shows a toast when
 * that succeeds.
 */
package com.brasavia.homework.stuhomeworklist.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.brasavia.common.config.AppFlags
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.utils.CacheUtil
import com.brasavia.common.utils.EyeUtils
import com.brasavia.login.CommLoginActivity
import com.drabelia.mkbase.coroutine.Coroutine
import com.drabelia.mkbase.utils.AppContext.getApp
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import app.dialog.CommonDialog
import app.talriMex.SubmitHomeWorkHelper
import app.orientation.ScreenOrientationManager
import razerdp.basepopup.BasePopupWindow
import res.LayoutIds
import res.StringIds
import res.ViewIds

class HeadPopupView(private val mContext: Context) : BasePopupWindow(mContext),
    View.OnClickListener {
    var tvUserName: TextView
    var tvSwitch: TextView?
    var ivSwitch: ImageView?
    private var tvEyeSwitch: TextView?
    override fun onCreateContentView(): View {
        return createPopupById(LayoutIds.layout_header_left_popup)
    }

    override fun onClick(v: View) {
        if (v.id == ViewIds.pop_click_cache) {
            CommonDialog.showTwoButtons(mContext,
                "确定清除作业缓存数据吗？", "未提交也未保存的\n作业数据也将被清除", "确定",
                confirmAction = { clearCache() }, cancelAction = {})
        } else if (v.id == ViewIds.pop_eye_switch) {
            toggleEyeMode()
        } else if (v.id == ViewIds.pop_orientation_switch) {
            toggleScreenMode()
        } else if (v.id == ViewIds.pop_logout) {
            CommonDialog.showTwoButtons(mContext,
                "确定退出登录？", "", "确定",
                confirmAction = { if (!AppFlags.isDefaultEnabled) CommLoginActivity.start(context) }, cancelAction = {})
        }
        // This runs for every click, including pop_version, which has no branch of its own. The
        // popup closes right after any dialog is requested.
        dismiss()
    }

    private fun clearCache() {
        Glide.get(getApp()).clearMemory()
        // Glide's disk cache must be cleared off the main thread, so it goes in the coroutine. The
        // memory clear above runs on the calling thread.
        Coroutine.async {
            Glide.get(getApp()).clearDiskCache()
            CacheUtil.clearAllCache()
        }.onSuccess { ToastUtils.showToast("缓存清除成功") }
        // This runs right away and does not wait for the coroutine, so it can finish before the
        // disk caches are cleared.
        SubmitHomeWorkHelper.clearCache()
    }

    private fun toggleEyeMode() {
        // The label names the action the next tap will take. While eye mode is on, it reads
        // close_eye. Turning eye mode off switches it to open_eye.
        if (EyeUtils.isEyeEnabled()) {
            tvEyeSwitch!!.setText(StringIds.open_eye)
            EyeUtils.disableEye()
        } else {
            EyeUtils.enableEye()
            tvEyeSwitch!!.setText(StringIds.close_eye)
        }
        dismiss()
    }

    private fun toggleScreenMode() {
        // A null lockedState counts as false, so the saved lock is always the opposite of the
        // current value. true saves false, and false or null saves true.
        val isAutoMode: Boolean =
            ScreenOrientationManager.lockedState.value == true
        LogUtils.log("toggleScreenMode", isAutoMode)
        ScreenOrientationManager.saveLock(!isAutoMode)
    }

    init {
        val tvVersion = findViewById<TextView>(ViewIds.tv_version)
        tvUserName = findViewById(ViewIds.tv_user_name)
        tvSwitch = findViewById(ViewIds.tv_orientation_switch)
        ivSwitch = findViewById(ViewIds.iv_orientation_switch)
        tvEyeSwitch = findViewById(ViewIds.tv_eye_switch)
        findViewById<View>(ViewIds.pop_version).setOnClickListener(this)
        findViewById<View>(ViewIds.pop_eye_switch).setOnClickListener(this)
        findViewById<View>(ViewIds.pop_orientation_switch).setOnClickListener(this)
        findViewById<View>(ViewIds.pop_click_cache).setOnClickListener(this)
        tvVersion.text = String.format("版本%s", AppUtils.getVersionName())
        tvUserName.setText(StuUserHelper.getUserName())
        // The starting label uses the same state-to-text mapping that toggleEyeMode keeps.
        tvEyeSwitch!!.setText(if (EyeUtils.isEyeEnabled()) StringIds.close_eye else StringIds.open_eye)
        setBackgroundColor(0x4d000000)
        val tvLogout: ConstraintLayout = findViewById(ViewIds.pop_logout)
        tvLogout.visibility = if (AppFlags.isDefaultEnabled) View.GONE else View.VISIBLE
        tvLogout.setOnClickListener(this)
    }
}
