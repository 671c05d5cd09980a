/*
 * Builds the GET requests for the desktop theme and app lists. Each request sends schoolId,
 * productId and userId from the current user and app config. MkHttp parses the response into
 * models, which callers get back as a Single.
 */
package com.brasavia.student.api

import com.brasavia.common.config.AppConfig
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.student.api.model.ThemeJsonModel
import com.brasavia.student.api.response.CategoryAppVersionModel
import com.brasavia.student.api.response.ThemeCategoryModel
import com.brasavia.student.homepage.HomeUrls
import com.brasavia.student.themeapp.model.ThemeModel
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.AppUtils
import io.reactivex.Single

object ThemeAPI {

    /**
     * The body is parsed as ThemeJsonModel and mapped through getThemeModel, so callers get a
     * ThemeModel. The app's version code is sent too.
     */
    fun requestUserUseTheme(): Single<ThemeModel> {
        return MkHttp.get(HomeUrls.getUserUseThemeUrl())
            .add("schoolId", StuUserHelper.getSchoolId())
            .add("productId", AppConfig.clientName())
            .add("userId", StuUserHelper.getUserId())
            .add("versionCode", AppUtils.getAppVersionCode().toString())
            .asResponseData(ThemeJsonModel::class.java)
            .map { it.getThemeModel() }
    }

    /**
     * 获取应用分类列表
     */
    fun requestAppAndVersionByCptTypeCodes(cptTypeCodes: List<String>): Single<List<ThemeCategoryModel>> {
        return MkHttp.get(HomeUrls.getDesktopAppVersionsUrl())
            .add("schoolId", StuUserHelper.getSchoolId())
            .add("productId", AppConfig.clientName())
            .add("userId", StuUserHelper.getUserId())
            .add("type", "1")
            .add("cptTypeCodes", cptTypeCodes.joinToString(","))
            .asResponseList(ThemeCategoryModel::class.java)
            .map { it }
    }

    /**
     * 获取内部应用版本
     *
     * @param appIds 内部应用 id 列表
     */
    fun requestInsideAppVersionByVersionCode(appIds: List<String>): Single<List<CategoryAppVersionModel>> {
        return MkHttp.get(HomeUrls.getInsideAppVersionUrl())
            .add("schoolId", StuUserHelper.getSchoolId())
            .add("versionCode", AppUtils.getAppVersionCode().toString())
            .add("productId", AppConfig.clientName())
            .add("userId", StuUserHelper.getUserId())
            .add("appIds", appIds.joinToString(","))
            .asResponseList(CategoryAppVersionModel::class.java)
            .map { it }
    }

}
