/*
 * Enumerates theme item entry kinds, from the welcome and banner blocks through the me-screen rows
 * to the logout button.
 */
package com.brasavia.student.themeapp

enum class ThemeItemEntityType{
    None,
    Welcome,//欢迎界面
    Banner,
    SectionTitle,
    Classroom,//课堂直播信息UI
    Main,
    Msg,
    Userinfo,
    MeSwitch,
    MeSelect,
    MeInfo,
    Logout//退出按钮
}
