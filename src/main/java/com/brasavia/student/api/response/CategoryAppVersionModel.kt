/*
 * Holds one app version record with snake_case fields. CategoryAppModel.update reads version_code,
 * app_version, runs, datas, url, update_type and update_time from it.
 */
package com.brasavia.student.api.response

class CategoryAppVersionModel{
    var objectType: Int = 0
    var sort: Int = 0//排序
    var update_time: String = ""//更新时间
    var icon: String = ""//图标
    var id: String = ""
    var update_type: Int = 0
    var version_code: Int = 0
    var title: String = ""
    var version: String = ""
    var app_version: String = ""
    var runs: String = ""
    var typeCode: String = ""//业务标识
    var version_id: String = ""
    var app_id: String = ""
    var datas: String = ""
    var packageName: String = ""
    var url: String = ""
}
