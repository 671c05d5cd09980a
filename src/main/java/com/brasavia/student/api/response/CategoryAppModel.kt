/*
 * Describes one app entry within a theme category; update() refreshes its version, download and
 * run fields from a CategoryAppVersionModel.
 */
package com.brasavia.student.api.response

class CategoryAppModel {
    var id = ""
    var version: String = ""
    var versionCode = 0
    var url: String = ""
    var datas: String = ""
    var runs: String = ""

    var title: String = ""
    var icon: String = ""
    var updateType = 0
    var sort = 0
    var updateTime: String = ""

    /**
     * 业务标识
     */
    var typeCode: String = ""
    var packageName: String = ""

    /**
     * A null model changes nothing. Otherwise only the seven version-related fields are
     * overwritten, while id, title, icon, sort, typeCode and packageName keep their values. Note
     * that version is taken from app_version, not from the source's version field.
     */
    fun update(model: CategoryAppVersionModel?) {
        if (model == null) {
            return
        }
        versionCode=model.version_code
        version=model.app_version
        runs=model.runs
        datas=model.datas
        url=model.url
        updateType=model.update_type
        updateTime=model.update_time
    }

    var objectType = 0
    var runAppId: String = ""
}
