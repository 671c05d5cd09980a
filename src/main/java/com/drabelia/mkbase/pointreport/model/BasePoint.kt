/*
 * Fills the common fields when a point is constructed. User and school ids come from
 * AppBootstrap's user info provider, and the app version from AppUtils; each becomes an empty
 * string if reading it throws. create_time is the wall-clock time at construction.
 */
package com.drabelia.mkbase.pointreport.model

import androidx.annotation.Keep
import app.bootstrap.AppBootstrap
import com.drabelia.mkbase.utils.AppUtils

/**
 * 埋点的公共字段：用户、学校、时间、应用版本。
 */
@Keep
open class BasePoint {
    var user_id: String = currentUser { getUserId() }
    var school_id: String = currentUser { getSchoolId() }
    var create_time: Long = System.currentTimeMillis()
    var app_version: String = try {
        AppUtils.getAppVersionName()
    } catch (e: Exception) {
        ""
    }

    private fun currentUser(read: app.bootstrap.StudentInfoProvider.() -> String): String = try {
        AppBootstrap.getUserInfoProvider().read()
    } catch (e: Exception) {
        ""
    }
}
