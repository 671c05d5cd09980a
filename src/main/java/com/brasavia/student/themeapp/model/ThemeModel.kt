/*
 * Holds a parsed theme made of tab bar apps, tab bar sections and dynamic apps. initFromLocal
 * loads it from the per-user disk cache when cloud control is on, else from a bundled asset, and
 * never returns null. The homeSections and meSections getters find the matching tab section and
 * stamp each app with its section id so itemType can resolve. homeSections also drops apps
 * disabled by school configuration.
 */
package com.brasavia.student.themeapp.model

import android.text.TextUtils
import com.brasavia.common.school.SchoolConfigHelper
import com.brasavia.common.user.stuuser.StuUserHelper
import app.env.EnvironmentSwitcher
import com.brasavia.student.themeapp.AppThemeHelper
import com.brasavia.student.themeapp.ThemeAppId
import com.brasavia.student.themeapp.ThemeSectionId
import com.drabelia.mkbase.utils.CacheStore
import com.drabelia.mkbase.utils.FileUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.LogUtils

class ThemeModel {
    var hometabbarSectionId = ""
    var sectionName = ""
    var hometabbarApps = listOf<ThemeAppModel>()
    var hometabbarSections = listOf<ThemeSectionModel>()
    var dynamicAppsSectionId = ""
    var dynamicApps = listOf<ThemeAppModel>()

    val homeSections: List<ThemeSectionModel> get() {
        val homeModel = hometabbarSections.firstOrNull { it.sectionId == ThemeSectionId.home.id }
                ?: return listOf()
        // map runs here only for its side effects. The changes apply to the stored section models,
        // so each filtered apps list replaces the original and later reads start from it.
        homeModel.sections.map { sectionModel ->
            sectionModel.apps.map {
                it.sectionId = sectionModel.sectionId
            }

            if (ThemeSectionId.mainapp.id == sectionModel.sectionId) {
                // 按学校配置决定应用是否显示
                sectionModel.apps = sectionModel.apps.filter {
                    when (it.appPackageName) {
                        ThemeAppId.kekelian.id -> SchoolConfigHelper.isCode030Enabled()
                        ThemeAppId.padlet.id -> SchoolConfigHelper.isCode016Enabled()
                        ThemeAppId.examination.id -> SchoolConfigHelper.isCode018Enabled()
                        ThemeAppId.wrongpaper.id -> SchoolConfigHelper.isCode017Enabled()
                        ThemeAppId.tencentliveroom.id -> SchoolConfigHelper.isCode019Enabled()
                        else -> true
                    }
                }
            }

            if (ThemeSectionId.classroom.id == sectionModel.sectionId) {
                // 按学校配置决定课堂应用是否显示
                sectionModel.apps = sectionModel.apps.filter {
                    if (ThemeAppId.classroom.id == it.appPackageName) {
                        SchoolConfigHelper.isCode028Enabled()
                    } else {
                        true
                    }
                }
            }
        }
        return homeModel.sections
    }

    val meSections: List<ThemeSectionModel> get() {
        val meModel = hometabbarSections.firstOrNull { it.sectionId == ThemeSectionId.me.id }
                ?: return listOf()

        meModel.sections.map { sectionModel ->
            sectionModel.apps.map {
                it.sectionId = sectionModel.sectionId
            }
        }
        return meModel.sections
    }

    companion object {

        private fun getAppThemeFromAssets(): ThemeModel? {
            LogUtils.log(AppThemeHelper.userThemeKey)
            LogUtils.log(AppThemeHelper.themeKey)
            // The asset file name is themeKey plus ".json".
            return GsonUtil.fromJson(FileUtils.readAssetText(AppThemeHelper.themeKey + ".json"), ThemeModel::class.java)
        }

        private fun getAppThemeFromDiskCache(): ThemeModel? {
            // The key joins the user id and userThemeKey, keeping a separate cached theme per
            // user. An empty or invalid cache yields null, so initFromLocal falls back to assets.
            val key = StuUserHelper.getUserId() + "_" + AppThemeHelper.userThemeKey
            val cacheJson = CacheStore.getInstance().getString(key, "")
            return if (!TextUtils.isEmpty(cacheJson)) {
                val themeModel = GsonUtil.fromJson(cacheJson, ThemeModel::class.java)
                if (validThemeModel(themeModel)) {
                    themeModel
                } else {
                    null
                }
            } else {
                null
            }
        }

        /**
         * A theme counts as valid only if it is non-null and has at least one tab bar app.
         */
        fun validThemeModel(themeModel: ThemeModel?): Boolean {
            return themeModel != null && !themeModel.hometabbarApps.isEmpty()
        }

        /**
         * With cloud control on, the disk cache is tried first and then assets; otherwise only
         * assets are read. A blank ThemeModel is returned when every source gives null.
         */
        fun initFromLocal() = if (EnvironmentSwitcher.isUseCloudControl()) {
            getAppThemeFromDiskCache() ?: getAppThemeFromAssets()
        } else {
            getAppThemeFromAssets()
        } ?: ThemeModel()
    }
}
