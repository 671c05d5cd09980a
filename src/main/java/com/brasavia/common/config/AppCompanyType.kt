package com.brasavia.common.config

/**
 * 客户（公司）类型
 */
enum class AppCompanyType {
    DrabeLia,
    Telit,
}
