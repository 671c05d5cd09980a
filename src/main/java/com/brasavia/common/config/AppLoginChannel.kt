package com.brasavia.common.config

/**
 * 登录渠道，value 为保存与传递时用的编号
 */
enum class AppLoginChannel(val value: Int) {
    iClass30(1),
    AhjyglTelit(2),
    AhjyglDatedu(3),
    NjeduJlwx(4),
    ShenMu(5),
    QQEdu(6),
    DsyzZhxy(7),
    Nwfs(8),
    Lhq(9),
    BuXue(10),
    Xhwl(11),
    Gzdjg(12);

    /** 渠道使用的登录方式 */
    fun loginType(): AppLoginType = when (this) {
        iClass30 -> AppLoginType.iClass30
        AhjyglTelit, AhjyglDatedu -> AppLoginType.Ahjygl
        NjeduJlwx -> AppLoginType.Njedu
        ShenMu -> AppLoginType.ShenMu
        else -> AppLoginType.Web
    }

    companion object {
        /** 编号对应的渠道，未知编号为 iClass30 */
        @JvmStatic
        fun fromValue(value: Int?): AppLoginChannel = values().firstOrNull { it.value == value } ?: iClass30
    }
}
