/*
 * Sends a GET to the base register checkPass endpoint, parses the reply as a CheckPassResponse and
 * emits only its responsetime as a Long, after the ioToMain and applyErrorHandler transformers.
 */
package com.brasavia.homework.api.base

import api.UrlHelper
import com.brasavia.homework.stuhomeworklist.model.CheckPassResponse
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.RxSchedulers
import io.reactivex.Single

// 基类api
class BaseAPI {
    companion object {
        /**
         * 检验token是否失效
         */
        fun checkPass(): Single<Long> {
            return MkHttp.get(UrlHelper.getBaseUrl() + "/base/register/checkPass")
                .asObject(CheckPassResponse::class.java)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.applyErrorHandler())
                .flatMap {
                    // Other fields of CheckPassResponse are discarded here.
                    return@flatMap Single.just(it.responsetime)
                }
        }
    }
}
