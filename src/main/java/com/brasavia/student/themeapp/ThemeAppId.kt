/*
 * Pairs each theme icon constant with a fixed string id. The constants are grouped by the segment
 * their id carries: home tab bar, home, me, and homework. Code can pass the enum around and read
 * id whenever the string key is needed.
 */
package com.brasavia.student.themeapp

/**
 * @description: 主题icon对应id
 */
enum class ThemeAppId(val id:String) {
    /**
     * Only entry whose id is an empty string.
     */
    none(""),
    welcome("datedu.student.inapp.home.welcome"),
    hometabbarhome("datedu.student.inapp.hometabbar.home"),
    hometabbarme("datedu.student.inapp.hometabbar.me"),

    msg("datedu.student.inapp.home.msg"),

    classroom("datedu.student.inapp.home.classroom"),

    courseware("datedu.student.home.courseware"),
    document("datedu.student.home.document"),
    homework("datedu.student.inapp.home.homework"),
    padlet("datedu.student.home.padlet"),
    kekelian("datedu.student.home.kekelian"),
    examination("datedu.student.inapp.home.examination"),
    wrongpaper("datedu.student.home.wrongpaper"),
    evaluate("datedu.student.home.evaluate"),
    tencentliveroom("datedu.student.inapp.home.tencentliveroom"),
    microcollege("datedu.student.home.microcollege"),
    /**
     * This entry and the two nearby package-style ids do not share the dotted prefix that the
     * other home ids use.
     */
    yiqistudent("com.drabelia.yiqi.student"),
    neteaseliveroom("com.brasavia.studentwyic"),
    word("datedu.student.home.word"),
    paperpen("com.drabelia.student.paperpen"),

    userinfo("datedu.student.inapp.me.userinfo"),
    huyan("datedu.student.inapp.me.huyan"),
    editpassword("datedu.student.inapp.me.editpassword"),
    appversion("datedu.student.inapp.me.appversion"),
    cache("datedu.student.inapp.me.cache"),
    aboutus("datedu.student.inapp.me.aboutus"),
    logout("datedu.student.inapp.me.logout"),

    /**
     * These ids sit under the homework segment rather than home or me.
     */
    dotiku("datedu.student.homework.dotiku"),
    report("datedu.student.homework.report");
}
