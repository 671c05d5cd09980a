/*
 * Maps channel numbers 1 to 10 to channels, and each channel to its company type and its default
 * login channel.
 */
package com.brasavia.common.config

/**
 * 项目-渠道，valueInt 为渠道编号
 */
enum class AppChannel(val value: Int) {
    iClass30DateduToB(1),
    iClass30DateduToC(2),
    iClass30Telit(3),
    AhjyglTelit(4),
    AhjyglDatedu(5),
    NjeduJlwx(6),
    Gzdjg(7),
    Nwfs(8),
    Boya(9),
    BuXue(10);

    /** 渠道所属客户 */
    fun companyType(): AppCompanyType = when (this) {
        // Only these two channels map to Telit; every other channel maps to DrabeLia.
        iClass30Telit, AhjyglTelit -> AppCompanyType.Telit
        else -> AppCompanyType.DrabeLia
    }

    /** 渠道默认的登录渠道 */
    fun loginChannel(): AppLoginChannel = when (this) {
        AhjyglTelit -> AppLoginChannel.AhjyglTelit
        AhjyglDatedu -> AppLoginChannel.AhjyglDatedu
        NjeduJlwx -> AppLoginChannel.NjeduJlwx
        Gzdjg -> AppLoginChannel.Gzdjg
        Nwfs -> AppLoginChannel.Nwfs
        BuXue -> AppLoginChannel.BuXue
        else -> AppLoginChannel.iClass30
    }

    /**
     * valueInt scans all values, so an unknown number such as 0 or 11 returns iClass30DateduToB,
     * the same as 1.
     */
    companion object {
        /** 编号对应的渠道，未知编号为 iClass30DateduToB */
        @JvmStatic
        fun valueInt(value: Int): AppChannel = values().firstOrNull { it.value == value } ?: iClass30DateduToB
    }
}
