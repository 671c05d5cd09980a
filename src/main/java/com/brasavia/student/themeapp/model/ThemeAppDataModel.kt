package com.brasavia.student.themeapp.model

/**
 * Built by Gson from ThemeAppModel.datas; fields absent from the JSON keep these defaults, so
 * showWebTitle stays true unless sent as false.
 */
class ThemeAppDataModel {
    var appPackageName = ""

    // 是否开启x5内核 false ，不开启
    var isOpenTencentX5 = false

    // 隐藏导航栏， true 隐藏
    var hiddenNav = false

    // 新标签，true 显示
    var showNew = false

    // 热门标签，true 显示
    var showHot = false

    // 是否支持左滑退出webview activity
    var forbidPopGesture: Boolean = false

    // 应用是否禁用 false， 可用
    var openForbidden = false

    // 是否显示webview 工具栏
    var showWebViewTool = false

    var showWebViewToolIds = ""

    // 是否隐藏webviewTittle
    var hiddenWebViewToolTitle = false

    // 是否展示webview app title 默认true 展示
    var showWebTitle = true

    // 应用名字
    var title = ""

    var iconLocal = ""
    var iconCloud = ""
    var selectedIconLocal = ""
    var selectedIconCloud = ""

    var bannerBgCloud = ""
    var bannerBgLocal = ""

    var padBannerBgCloud = ""
    var padBannerBgLocal = ""

}
