package com.brasavia.homework.api.base

import api.UrlHelper
import com.brasavia.homework.stuhomeworklist.model.CheckPassResponse
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.RxSchedulers
import v7.j_2

// 基类api
class BaseAPI {
    companion object {
        /**
         * 检验token是否失效
         */
        fun checkPass(): j_2<Long> {
            return MkHttp.get(UrlHelper.getBaseUrl() + "/base/register/checkPass")
                .asObject(CheckPassResponse::class.java)
                .d(RxSchedulers.ioToMain())
                .d(RxSchedulers.applyErrorHandler())
                .q {
                    return@q j_2.z(it.responsetime)
                }
        }
    }
}
