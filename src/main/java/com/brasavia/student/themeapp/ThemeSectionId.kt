/*
 * Enumerates theme section ids. Each id string is compared with the sectionId read from theme
 * data, as ThemeModel does when picking the home and me sections and ThemeAppModel does when
 * choosing a view type.
 */
package com.brasavia.student.themeapp

enum class ThemeSectionId(val id : String) {
    none(""),
    homebanner("homebanner_plugins_app_student-iclass"),
    home("datedu.student.hometabbar.home"),
    me("datedu.student.hometabbar.me"),
    userinfo("me_userinfo_plugins_app_student-iclass"),
    first("me_first_plugins_app_student-iclass"),
    second("me_second_plugins_app_student-iclass"),
    third("me_third_plugins_app_student-iclass"),
    logout("me_logout_plugins_app_student-iclass"),
    dynamic("dynamic_plugins_app_student-iclass"),
    msg("msg_plugins_app_student-iclass"),
    classroom("classroom_plugins_app_student-iclass"),
    mainapp("mainapp_plugins_app_student-iclass")
}
