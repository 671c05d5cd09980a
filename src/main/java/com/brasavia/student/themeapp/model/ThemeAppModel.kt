/*
 * Represents one app entry in a theme section and serves as a multi-type list item. Its settings
 * arrive as a JSON string in datas, which is parsed into a ThemeAppDataModel whose non-empty
 * fields override the package name and icons passed in. itemType combines sectionId, which
 * ThemeModel stamps onto each app, with the resolved package name to pick a ThemeItemEntityType
 * ordinal.
 */
package com.brasavia.student.themeapp.model

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.brasavia.student.api.response.CategoryAppModel
import com.brasavia.student.themeapp.AppType
import com.brasavia.student.themeapp.ThemeAppId
import com.brasavia.student.themeapp.ThemeItemEntityType
import com.brasavia.student.themeapp.ThemeSectionId
import com.drabelia.mkbase.utils.GsonUtil

class ThemeAppModel() : MultiItemEntity {

    var sectionId: String = ""
    var appType: String = ""
    var iconCloud = ""
    var iconLocal = ""
    var appName = ""
    var appVersionName = ""
    var appVersionCode = ""

    /**
     * When no package name was stored, the getter falls back to the one parsed from datas. For
     * example, a stored "" with datas holding appPackageName "a" yields "a".
     */
    var appPackageName = ""
        get() {
            return if (TextUtils.isEmpty(field)) {
                dataModel.appPackageName
            } else {
                field
            }
        }

    var linkUrl = ""

    var datas = ""

    /**
     * The getter ignores the backing field and parses datas on every read, giving a new default
     * ThemeAppDataModel when GsonUtil.fromJson returns null, so assigning this property does not
     * change what later reads return.
     */
    var dataModel: ThemeAppDataModel = ThemeAppDataModel()
        get() = GsonUtil.fromJson(datas, ThemeAppDataModel::class.java) ?: ThemeAppDataModel()

    /**
     * Values are enum ordinals, so reordering ThemeItemEntityType changes them. Section id is
     * checked first, and package name decides only inside the three me sections or when the
     * section matches none of the listed ids.
     */
    override val itemType: Int get() {
        return when {
            ThemeSectionId.mainapp.id == sectionId -> ThemeItemEntityType.Main.ordinal
            ThemeSectionId.msg.id == sectionId -> ThemeItemEntityType.Msg.ordinal
            ThemeSectionId.classroom.id == sectionId -> ThemeItemEntityType.Classroom.ordinal
            // Inside the me sections an unrecognised package name defaults to MeInfo, whereas
            // outside them it defaults to Main.
            ThemeSectionId.first.id == sectionId || ThemeSectionId.second.id == sectionId || ThemeSectionId.third.id == sectionId -> {
                when {
                    ThemeAppId.userinfo.id == appPackageName -> ThemeItemEntityType.Userinfo.ordinal
                    ThemeAppId.huyan.id == appPackageName -> ThemeItemEntityType.MeSwitch.ordinal
                    ThemeAppId.editpassword.id == appPackageName || ThemeAppId.aboutus.id == appPackageName -> ThemeItemEntityType.MeSelect.ordinal
                    ThemeAppId.cache.id == appPackageName || ThemeAppId.appversion.id == appPackageName -> ThemeItemEntityType.MeInfo.ordinal
                    ThemeAppId.logout.id == appPackageName -> ThemeItemEntityType.Logout.ordinal
                    else -> ThemeItemEntityType.MeInfo.ordinal
                }
            }
            else -> when (appPackageName) {
                ThemeAppId.welcome.id -> ThemeItemEntityType.Welcome.ordinal
                ThemeAppId.userinfo.id -> ThemeItemEntityType.Userinfo.ordinal
                ThemeAppId.logout.id -> ThemeItemEntityType.Logout.ordinal
                else -> ThemeItemEntityType.Main.ordinal
            }
        }
    }

    constructor(packageName: String, appType: AppType) : this() {
        this.appPackageName = packageName
        this.appType = appType.type
    }

    /**
     * Builds an entry from server fields. Non-empty iconLocal, iconCloud and appPackageName in the
     * parsed datas take precedence, so appId is kept only when datas carries no package name.
     */
    constructor(appId: String, icon: String, appType: String, appName: String, appVersionName: String, appVersionCode: String, url: String, datas: String) : this() {
        this.iconCloud = icon
        this.appType = appType
        this.appName = appName
        this.appVersionName = appVersionName
        this.appVersionCode = appVersionCode
        this.linkUrl = url
        this.datas = datas
        dataModel = GsonUtil.fromJson(datas, ThemeAppDataModel::class.java) ?: ThemeAppDataModel()

        if(dataModel.iconLocal.isNotEmpty())
            iconLocal = dataModel.iconLocal
        if(dataModel.iconCloud.isNotEmpty())
            iconCloud = dataModel.iconCloud
        appPackageName = appId
        if(dataModel.appPackageName.isNotEmpty())
            appPackageName = dataModel.appPackageName
    }

    companion object {
        /**
         * Maps a CategoryAppModel field for field, turning versionCode into its string form.
         */
        fun categoryAppModelToThemeAppModel(model: CategoryAppModel): ThemeAppModel {

            return ThemeAppModel(
                appId = model.packageName,
                icon = model.icon,
                appType = model.typeCode,
                appName = model.title,
                appVersionName = model.version,
                appVersionCode = model.versionCode.toString(),
                url = model.url,
                datas = model.datas
            )
        }
    }
}
