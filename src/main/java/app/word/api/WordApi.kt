/*
 * Wraps the word-study HTTP endpoints as suspend functions. Each one builds a request on MkHttp
 * against an ApiUrls address, adds the current student's identity from StuUserHelper where the
 * endpoint needs it, and suspends until the parsed body arrives. Most calls go through the private
 * awaits extension, which picks whichever param the builder holds and parses the body into the
 * caller's reified type. getStuHwInfo and getUnitWords instead convert to an observable and await
 * its value. No state is kept between calls, so callers may invoke them in any order.
 */
package app.word.api

import com.drabelia.mkbase.http.toAwait
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.word.model.BookInfoModel
import com.brasavia.word.model.BookLessonModel
import com.brasavia.word.model.BookStatisticModel
import com.brasavia.word.model.CollectStateModel
import com.brasavia.word.model.PublishModel
import com.brasavia.word.model.ReportInfoModel
import com.brasavia.word.model.StuHwInfoResponse
import com.brasavia.word.model.UnitWordModel
import com.drabelia.mkbase.ext.JsonHelper
import com.drabelia.mkbase.ext.awaitValue
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.http.param.wrapResponseParser
import com.drabelia.mkbase.http.toMAwait
import kotlin.reflect.javaType
import kotlin.reflect.typeOf

/**
 * Awaits the response of whichever request param has been set up,
 * trying the get param first, then the form param, then the json param.
 */
@OptIn(ExperimentalStdlibApi::class)
private suspend inline fun <reified T> MkHttp.awaits(): T {
    // Each branch returns only when toAwait yields a non-null awaitable. A get param whose toAwait
    // gives null does not fail here; it falls through to the form and json checks.
    getParam()?.let { param ->
        val parser = wrapResponseParser<T>(typeOf<T>().javaType)
        param.toAwait(parser)?.let { return it.toMAwait().await() }
    }
    formParam()?.let { param ->
        val parser = wrapResponseParser<T>(typeOf<T>().javaType)
        param.toAwait(parser)?.let { return it.toMAwait().await() }
    }
    // The json branch is the last resort. If no json param is set, or its toAwait gives null, the
    // IllegalStateException is thrown instead of returning.
    val await = jsonParam()?.let { param ->
        val parser = wrapResponseParser<T>(typeOf<T>().javaType)
        param.toAwait(parser)?.toMAwait()
    } ?: throw IllegalStateException("\u8bf7\u5148\u4f7f\u7528get\u6216postForm")
    return await.await()
}

/**
 * Holds no state of its own. Every method reads identity fields from StuUserHelper at call time,
 * so each request carries whichever user is current when it is built.
 */
object WordApi {

    /** 获取单词详情 */
    suspend fun getWordDetails(wordIds: String): Any {
        // Parsed as Any, which leaves the caller to interpret the body's shape.
        return MkHttp.get(ApiUrls.wordDetails())
            .add("studentId", StuUserHelper.studentId())
            .add("wordIds", wordIds)
            .awaits<Any>()
    }

    /** 获取单词状态 */
    suspend fun getWordStatus(wordId: String): Any {
        return MkHttp.get(ApiUrls.wordStatus())
            .add("studentId", StuUserHelper.studentId())
            .add("wordId", wordId)
            .awaits<Any>()
    }

    /** 获取教材信息 */
    suspend fun getBookInfo(
        clazzLevel: String,
        subjectId: String,
        publisherId: String
    ): BookInfoModel {
        // Phase comes from the current user rather than a parameter, unlike getPublishInfo, which
        // takes phase from its caller; both send the constant all=1.
        return MkHttp.get(ApiUrls.bookInfo())
            .add("phase", StuUserHelper.phase())
            .add("clazzLevel", clazzLevel)
            .add("subjectId", subjectId)
            .add("publisherId", publisherId)
            .add("all", 1)
            .awaits()
    }

    /** 获取出版社信息 */
    suspend fun getPublishInfo(phase: String): PublishModel {
        return MkHttp.get(ApiUrls.publishInfo())
            .add("phase", phase)
            .add("all", 1)
            .awaits()
    }

    /** 获取统计信息 */
    suspend fun getBookStatistics(bookId: String): List<BookStatisticModel> {
        // The declared List return type is passed through awaits as the parse target, so the body
        // must be a list for parsing to succeed.
        return MkHttp.get(ApiUrls.bookStatistics())
            .add("studentId", StuUserHelper.studentId())
            .add("bookId", bookId)
            .awaits()
    }

    /** 获取学生提交作业信息 */
    suspend fun getStuHwInfo(shwId: String) = MkHttp.get(ApiUrls.stuHwInfo())
        .add("shwId", shwId)
        .asObject(StuHwInfoResponse::class.java).toObservable()
        .awaitValue()

    /** 获取报告信息 */
    suspend fun getReportInfo(shwId: String): ReportInfoModel {
        return MkHttp.get(ApiUrls.reportInfo())
            .add("schoolId", StuUserHelper.schoolId())
            .add("shwId", shwId)
            .awaits()
    }

    /** 获取收藏结果 */
    suspend fun getCollectStates(wordIds: String): List<CollectStateModel> {
        return MkHttp.get(ApiUrls.collectStates())
            .add("studentId", StuUserHelper.studentId())
            .add("wordIds", wordIds)
            .awaits()
    }

    /** 上传课本课程 */
    suspend fun uploadBookLesson(model: BookLessonModel): Any {
        // Despite being an upload, this is a GET. The whole model is serialized to JSON and sent
        // as the catchList parameter, so a larger model gives a longer request.
        return MkHttp.get(ApiUrls.uploadBookLesson())
            .add("uId", StuUserHelper.studentId())
            .add("appType", "602")
            .add("catchList", JsonHelper.toJson(model))
            .awaits<Any>()
    }

    /** 上报错误单词 */
    suspend fun reportWrongWord(
        word: String,
        wordId: String,
        questionId: String,
        wrongType: String
    ): Any {
        // Combines five user fields read at call time with the four word fields supplied by the
        // caller.
        return MkHttp.get(ApiUrls.reportWrongWord())
            .add("userId", StuUserHelper.studentId())
            .add("realName", StuUserHelper.realName())
            .add("userName", StuUserHelper.userName())
            .add("schoolName", StuUserHelper.schoolName())
            .add("userType", StuUserHelper.userType())
            .add("word", word)
            .add("wordId", wordId)
            .add("questionId", questionId)
            .add("wrongType", wrongType)
            .awaits<Any>()
    }

    /** 取消收藏 */
    suspend fun cancelCollect(wordIds: String): Any {
        return MkHttp.get(ApiUrls.cancelCollect())
            .add("studentId", StuUserHelper.studentId())
            .add("wordIds", wordIds)
            .awaits<Any>()
    }

    /** 获取作业单词 */
    suspend fun getUnitWords(shwId: String = "", wordVersion: Int = 1): List<UnitWordModel> =
        MkHttp.get(ApiUrls.unitWords())
            .add("schoolId", StuUserHelper.schoolId())
            .add("shwId", shwId)
            .add("wordVersion", wordVersion)
            .toObservableList(UnitWordModel::class.java)
            .awaitValue()

    /** 获取课本课程信息 */
    suspend fun getLessonData(bookId: String, unitId: String, lessonId: String): String {
        // Typed as String, so the body is handed back for the caller to parse rather than mapped
        // to a model.
        return MkHttp.get(ApiUrls.lessonData())
            .add("studentId", StuUserHelper.studentId())
            .add("bookId", bookId)
            .add("unitId", unitId)
            .add("lessonId", lessonId)
            .awaits<String>()
    }

    /** 提交作业 */
    suspend fun submitHomework(shwId: String, answerJson: String, hwDuration: Int, submitType: Int): Any {
        // The only request built with MkHttp.post; every other call in this object, uploads
        // included, is built with MkHttp.get.
        return MkHttp.post(ApiUrls.submitHomework())
            .add("schoolId", StuUserHelper.schoolId())
            .add("shwId", shwId)
            .add("answerJson", answerJson)
            .add("appVersion", "")
            .add("hwDuration", hwDuration)
            .add("submitType", submitType)
            .awaits<Any>()
    }
}
