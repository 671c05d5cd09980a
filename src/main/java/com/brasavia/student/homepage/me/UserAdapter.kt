/*
 * Binds a multi-type list for the personal page: the header row shows the user's name, school,
 * class and avatar, and other rows show a title, an icon and an entry-specific detail such as
 * cache size, the eye-protection switch or the version. In convert, each item is cast to
 * ThemeAppModel, and its appPackageName picks the branch. Cache size and the red-dot flag are kept
 * in adapter fields. Their setters and the refresh helpers call refreshItem, which redraws only
 * the matching row.
 */
package com.brasavia.student.homepage.me

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.coorchice.library.SuperTextView
import com.brasavia.common.config.AppCompanyType
import com.brasavia.common.config.AppConfig
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.common.utils.EyeUtils
import com.brasavia.student.themeapp.ThemeAppId
import com.brasavia.student.themeapp.ThemeItemEntityType
import com.brasavia.student.themeapp.model.ThemeAppModel
import com.drabelia.mkbase.ext.DimenExt
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.AppUtils
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.LogUtils
import com.drabelia.mkbase.utils.ToastUtils
import com.drabelia.student.R
import imageloader.CircleBorderTransformation

class UserAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * An item's itemType must equal one of these enum ordinals to get its layout, so reordering
     * ThemeItemEntityType changes the mapping.
     */
    init {
        addItemType(ThemeItemEntityType.Userinfo.ordinal, R.layout.layout_fragment_user_header)
        addItemType(ThemeItemEntityType.MeSelect.ordinal, R.layout.user_function_me_select)
        addItemType(ThemeItemEntityType.MeInfo.ordinal, R.layout.user_function_me_info)
        addItemType(ThemeItemEntityType.MeSwitch.ordinal, R.layout.user_function_me_switch)
        addItemType(ThemeItemEntityType.Logout.ordinal, R.layout.fragment_me_logout)
        addItemType(ThemeItemEntityType.None.ordinal, R.layout.item_none)
    }

    /**
     *  长按  --> 上传日志
     */
    private fun uploadLog() {
        ToastUtils.show("开始上传日志")
        // The user's real name is passed as the label for the uploaded log.
        val userBrief: String = StuUserHelper.getRealname()
        LogUtils.uploadLog(userBrief)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Any item that is not a ThemeAppModel throws ClassCastException here.
        item as ThemeAppModel
        if (item.appPackageName == ThemeAppId.userinfo.id) {
            val tvUserName = helper.getView<TextView>(R.id.tv_user_name)
            val tvSchoolName = helper.getView<TextView>(R.id.tv_school_name)
            val tvClassName = helper.getView<TextView>(R.id.tv_class_name)
            val ivHeader = helper.getView<ImageView>(R.id.iv_header)
            // Taps on the avatar and the upload text go to the adapter's child click listener
            // rather than being handled here.
            helper.addOnClickListener(R.id.iv_header, R.id.tv_upheader)
            val user = StuUserHelper.getUserInfo(AppContext.getContext())
            if (user != null) {
                StuUserHelper.getSchoolName()
                tvUserName.text = StuUserHelper.getRealname()
                tvSchoolName.text = StuUserHelper.getSchoolName()
                tvClassName.text = StuUserHelper.getClassName()
            } else {
                // Placeholder texts overwrite every field, so a recycled header never keeps an
                // earlier user's details.
                tvUserName.text = "请先登录"
                tvSchoolName.text = ""
                tvClassName.text = ""
            }
            val avatar = StuUserHelper.getAvatar()
            // The avatar is cropped to a circle with a light grey border of width 1, and
            // home_avatar is shown while loading and on error.
            Glide.with(mContext).load(avatar)
                .apply(
                    RequestOptions().transform(
                        CircleBorderTransformation(
                            1,
                            Color.parseColor("#F6F6F6")
                        )
                    ).error(R.mipmap.home_avatar)
                        .placeholder(R.mipmap.home_avatar)
                )
                .into(ivHeader)

            // A long press on the avatar starts a log upload. Returning true consumes the event,
            // so no click follows it.
            ivHeader.setOnLongClickListener {
                uploadLog()
                true
            }
        } else {
            val tvTitle = helper.getView<SuperTextView>(R.id.tv_title)
            // The safe calls skip the title and icon when a row's layout has no such view.
            tvTitle?.text = item.appName
            helper.getView<ImageView>(R.id.iv_icon)?.let {
                // Resolves the mipmap named by iconLocal, falling back to icon_per_about. It is
                // shown directly, or used as the placeholder while iconCloud loads.
                val defaultIcon = DimenExt.getResIdByName(item.iconLocal, "mipmap", R.mipmap.icon_per_about)
                if (item.iconCloud.isNotEmpty()) {
                    Glide.with(it)
                        .load(item.iconCloud)
                        .placeholder(defaultIcon)
                        .into(it)
                } else {
                    it.setImageResource(defaultIcon)
                }
            }
            when (item.appPackageName) {
                // Shows the last value given to setCacheSize, or 0 before any call.
                ThemeAppId.cache.id -> helper.setText(R.id.tv_info, FileUtils.formatSize(cacheSize))
                ThemeAppId.huyan.id -> {
                    val sw = helper.getView<SwitchCompat>(R.id.sw_state)
                    // Re-read from EyeUtils on every bind, so calling refreshEyeProtect is enough
                    // to sync the switch after the setting changes.
                    sw.isChecked = EyeUtils.isEyeEnabled()
                }
                ThemeAppId.appversion.id -> {
                    val tvInfo = helper.getView<TextView>(R.id.tv_info)
                    // Both branches set the left drawable, so a recycled row never keeps a stale
                    // dot.
                    if (showRedDot) {
                        val coloredDotDrawable =
                            DimenExt.getDrawable(R.drawable.item_version_shape_red)
                        tvInfo.setCompoundDrawablesWithIntrinsicBounds(coloredDotDrawable, null, null, null)
                    } else {
                        tvInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    }

                    val version = AppUtils.getAppVersionName()
                    // For Telit builds the app name is prefixed, so an app named App at version
                    // 2.1 shows App：v2.1. Other builds show just 2.1.
                    tvInfo.text = if (AppConfig.companyType() == AppCompanyType.Telit) {
                        "%s：v%s".format(AppUtils.getAppName(), version)
                    } else {
                        version
                    }
                }
                else -> helper.getView<TextView>(R.id.tv_info)?.text = ""
            }
        }
    }

    private var cacheSize: Long = 0L

    // 通过appId刷新具体的Item，避免index 不匹配的情况
    fun refreshItem(appId: String) {
        // Yields adapter positions: the index starts at -1 or 0 and is incremented before each
        // check. The first data item therefore maps to 0 without a header and to 1 with one, so a
        // match at the third item with a header notifies position 3.
        var startIndex = if (headerLayout != null) 0 else -1
        data.forEach {
            startIndex++
            val bean = it as? ThemeAppModel
            if (appId == bean?.appPackageName) {
                notifyItemChanged(startIndex)
                // Stops at the first match, so duplicate ids refresh only the first row, and no
                // match refreshes nothing.
                return
            }
        }
    }

    fun refreshUserInfo() {
        refreshItem(ThemeAppId.userinfo.id)
    }

    fun refreshEyeProtect() {
        refreshItem(ThemeAppId.huyan.id)
    }

    fun setCacheSize(size: Long) {
        cacheSize = size
        refreshItem(ThemeAppId.cache.id)
    }

    private var showRedDot = false
    fun setShowRedDot(show: Boolean) {
        // Skips the refresh when the flag is unchanged, avoiding a redundant redraw of the version
        // row.
        if (showRedDot == show) {
            return
        }
        showRedDot = show
        refreshItem(ThemeAppId.appversion.id) // 版本号上的小红点
    }
}
