/*
 * Requests the current student's recent wrong-question statistics over HTTP and returns them as a
 * Single. The request sends filterType and the student id from StuUserHelper, parses the body into
 * WrongQueState and applies the schedulers from RxSchedulers. The final flatMap re-emits the same
 * value unchanged.
 */
package com.brasavia.lib_wrongbook.api

import api.UrlHelper
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.lib_wrongbook.main.bean.WrongQueState
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.RxSchedulers
import io.reactivex.Single

class WrongQuesAPI {

    companion object {
        /**
         * Wrong-question stats of the current student for the last week; filterType defaults to 2.
         */
        fun getNearlyWeekWrongQueStats(filterType: Int = 2): Single<WrongQueState> {
            return (MkHttp
                .get(UrlHelper.getBaseUrl() + "/homeworkstatic/wrongbook/getNearlyWeekWrongQueStats")
                .add("filterType", "$filterType")
                .add("stuId", StuUserHelper.getStuId())
                .asClass(WrongQueState::class.java)
                .compose(RxSchedulers.applySchedulers())).flatMap { Single.just(it) }
        }
    }
}
