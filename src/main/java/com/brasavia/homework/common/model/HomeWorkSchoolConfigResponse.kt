/*
 * Response model whose optional data carries two integer settings, both defaulting to zero.
 */
package com.brasavia.homework.common.model

class HomeWorkSchoolConfigResponse {
    var data: DataBean? = null

    class DataBean {
        /**
         * 是否开放题库
         */
        var isOpenTestbank = 0

        /**
         * 成绩显示类型
         */
        var scoreShowType = 0
    }
}
