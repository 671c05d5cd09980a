package com.brasavia.student.themeapp

/**
 * @description: app类型
 */
enum class AppType(val type:String) {  // link / H5 / app_inside /  Applet / Android
    Link("link"),
    H5("H5"),
    /**
     * The stored type differs from the constant name: InApp maps to app_inside.
     */
    InApp("app_inside"),
    Applet("Applet"),
    Android("Android");
}
