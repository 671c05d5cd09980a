/*
 * Wraps student homework endpoints as RxJava Singles. Each function builds a GET URL from
 * UrlHelper.getBaseUrl(), adds query parameters and parses the reply into a model. It then
 * composes ioToMain before any mapping. getAutonomyWorkInfo and getStuAutonomyWorkInfo call the
 * same path but parse it into different types. getStuHwInfo and getStuSingleWorkInfo parse
 * StuHwInfoModel and copy its fields into a HomeWorkListBean, so three of the detail functions
 * hand callers the same bean type.
 */
package com.brasavia.homework.api.homework

import api.UrlHelper
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.homework.api.AutoHwInfo
import com.brasavia.homework.api.StuHwInfoModel
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.RxSchedulers
import io.reactivex.Single

class HomeWorkAPI {
    /**
     * Companion functions are called as HomeWorkAPI.x() without an instance, and no state is kept
     * between calls.
     */
    companion object {
        //创建自主学习作业
        fun createAutonomyWork(nodeId: String, firstLabel: Int, secondLabel: Int, resourceId: String): Single<String> {
            // stuId is read from StuUserHelper at call time rather than passed in. The two Int
            // labels are sent as decimal strings, so firstLabel 3 becomes "3".
            return MkHttp.get(UrlHelper.getBaseUrl() + "/learningmachine/learnautonomy/createAutonomyWork")
                    .addParam("stuId", StuUserHelper.getStuId())
                    .addParam("nodeId", nodeId)
                    .addParam("resourceId", resourceId)
                    .addParam("firstLabel", firstLabel.toString())
                    .addParam("secondLabel", secondLabel.toString())
                    .asResponseData(String::class.java)
                    .compose(RxSchedulers.ioToMain())
                    .flatMap {
                        // This flatMap passes the parsed String through unchanged.
                        return@flatMap Single.just(it)
                    }
        }

        //自主学习作业详情
        fun getAutonomyWorkInfo(shwId: String): Single<AutoHwInfo> {
            // Same path as getStuAutonomyWorkInfo, but this one parses the reply as AutoHwInfo
            // instead of HomeWorkListBean.
            return MkHttp.get(UrlHelper.getBaseUrl() + "/learningmachine/learnautonomy/getStuAutonomyWorkInfo")
                .addParam("shwId", shwId)
                .asResponse(AutoHwInfo::class.java)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.applyErrorHandler())
                .flatMap {
                    return@flatMap Single.just(it)
                }
        }

        //自主作业详情，转换HomeWorkListBean
        fun getStuAutonomyWorkInfo(shwId: String): Single<HomeWorkListBean> {
            // Parses the autonomy detail reply straight into HomeWorkListBean with no field
            // copying, unlike getStuHwInfo, which builds the bean from StuHwInfoModel by hand.
            return MkHttp.get(UrlHelper.getBaseUrl() + "/learningmachine/learnautonomy/getStuAutonomyWorkInfo")
                .addParam("shwId", shwId)
                .asResponse(HomeWorkListBean::class.java)
                .compose(RxSchedulers.ioToMain())
                .compose(RxSchedulers.applyErrorHandler())
                .flatMap {
                    return@flatMap Single.just(it)
                }
        }

        //作业通用详情
        fun getStuHwInfo(shwId: String): Single<HomeWorkListBean> {
            // The reply is parsed as StuHwInfoModel and only turned into a bean inside the flatMap
            // below.
            return MkHttp.get(UrlHelper.getBaseUrl() + "/homework/stuhomework/getStuHwInfo")
                    .addParam("shwId", shwId)
                    .asResponse(StuHwInfoModel::class.java)
                    .compose(RxSchedulers.ioToMain())
                    .compose(RxSchedulers.applyErrorHandler())
                    .flatMap {
                        // A fresh bean is made for each emission, and fields not assigned below
                        // keep HomeWorkListBean's own defaults.
                        val bean = HomeWorkListBean()

                        // shwId takes the model's id, so the returned value is whatever the server
                        // sends rather than the shwId argument.
                        bean.shwId = it.id
                        bean.workTitle = it.work_title
                        bean.teaId = it.teaid
                        bean.bankId = it.bankid
                        bean.bankName = it.bank_name
                        bean.hwType = it.hw_type
                        bean.hwTypeCode = it.hw_type_code
                        bean.objOrSub = it.obj_or_sub
                        bean.totalScore = it.total_score
                        bean.firstType = it.first_type
                        // Send, answer and end times are each copied as a pair of display value
                        // and timestamp, for example hw_send_time to sendTime and sendTimeStamp to
                        // sendTimeStamp.
                        bean.sendTime = it.hw_send_time
                        bean.sendTimeStamp = it.sendTimeStamp
                        bean.anwserTime = it.anwser_time
                        bean.anwserTimeStamp = it.anwserTimeStamp
                        bean.endTime = it.end_time
                        bean.endTimeStamp = it.endTimeStamp
                        bean.isAutoSubmit = it.is_auto_submit
                        bean.isRepulse = it.isRepulse
                        bean.correctType = it.correct_type
                        bean.correctState = it.correct_state
                        bean.totalLevel = it.total_level
                        // Model names mix snake_case with flat lowercase, as in issubmit and
                        // classid, so each line must pair names by hand.
                        bean.isSubmit = it.issubmit
                        bean.classId = it.classid
                        bean.isPublishAnswer = it.isPublishAnswer
                        bean.isRevise = it.isRevise
                        bean.reviseState = it.revise_state
                        bean.workId = it.workid
                        bean.cardId = it.cardid

                        return@flatMap Single.just(bean)
                    }
        }

        //普通，趣味作业 详情
        fun getStuSingleWorkInfo(workId: String): Single<HomeWorkListBean> {
            // Looks the work up by workId plus the current stuId from StuUserHelper, whereas
            // getStuHwInfo needs only shwId.
            return MkHttp.get(UrlHelper.getBaseUrl() + "/homework/stuhomework/getStuSingleWorkInfo")
                    .addParam("stuId", StuUserHelper.getStuId())
                    .addParam("workId", workId)
                    .asResponse(StuHwInfoModel::class.java)
                    .compose(RxSchedulers.ioToMain())
                    .compose(RxSchedulers.applyErrorHandler())
                    .flatMap {
                        // This copy block matches the one in getStuHwInfo, so a field added to one
                        // should be added to the other to keep both results the same shape.
                        val bean = HomeWorkListBean()

                        bean.shwId = it.id
                        bean.workTitle = it.work_title
                        bean.teaId = it.teaid
                        bean.bankId = it.bankid
                        bean.bankName = it.bank_name
                        bean.hwType = it.hw_type
                        bean.hwTypeCode = it.hw_type_code
                        bean.objOrSub = it.obj_or_sub
                        bean.totalScore = it.total_score
                        bean.firstType = it.first_type
                        bean.sendTime = it.hw_send_time
                        bean.sendTimeStamp = it.sendTimeStamp
                        bean.anwserTime = it.anwser_time
                        bean.anwserTimeStamp = it.anwserTimeStamp
                        bean.endTime = it.end_time
                        bean.endTimeStamp = it.endTimeStamp
                        bean.isAutoSubmit = it.is_auto_submit
                        bean.isRepulse = it.isRepulse
                        bean.correctType = it.correct_type
                        bean.correctState = it.correct_state
                        bean.totalLevel = it.total_level
                        bean.isSubmit = it.issubmit
                        bean.classId = it.classid
                        bean.isPublishAnswer = it.isPublishAnswer
                        bean.isRevise = it.isRevise
                        bean.reviseState = it.revise_state
                        bean.workId = it.workid
                        bean.cardId = it.cardid

                        // shwId here comes from the model's id, since only workId and stuId were
                        // sent.
                        return@flatMap Single.just(bean)
                    }
        }
    }
}
