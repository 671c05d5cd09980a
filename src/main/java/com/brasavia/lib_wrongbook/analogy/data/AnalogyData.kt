/*
 * Keeps one shared paging state for practice questions similar to a chosen wrong question and
 * loads the next page of five over HTTP as an RxJava Single. setQuestionListBean resets that
 * state, and fetchSimilarQuestions then picks an endpoint: the similar-question endpoints when a
 * question is set, or a brush-question list when none is. On each successful page, map advances
 * page and appends the items to similarQuesList. doOnSuccess then fills each item's
 * stuSimilarRecords with ids, answers and score. Because the list holds the same item objects, the
 * cached entries also see those fills.
 */
package com.brasavia.lib_wrongbook.analogy.data

import android.text.TextUtils
import androidx.annotation.IntRange
import api.ReviewApiConfig
import com.brasavia.common.user.stuuser.StuUserHelper
import com.brasavia.lib_wrongbook.analogy.model.TiKuSimilarQuesItemModel
import com.brasavia.lib_wrongbook.analogy.model.TikuWebObjQuesModel
import com.brasavia.lib_wrongbook.list.bean.QuestionListBean
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.GsonUtil
import io.reactivex.Single

/**
 * A singleton, so every caller shares the same question, page counter and cached list.
 */
object AnalogyData {
    private var questionListBean: QuestionListBean? = null
    private var subjectId = ""
    private var bookId = ""
    private var idList = ""
    /**
     * One-based page number sent to the server. It goes up by one only after a successful fetch
     * and goes back to 1 in setQuestionListBean.
     */
    private var page = 1

    /**
     * Every item fetched since the last reset, in fetch order, so a position here matches the
     * order pages were shown.
     */
    private val similarQuesList: MutableList<TiKuSimilarQuesItemModel> = ArrayList()

    /**
     * Gives null rather than throwing when position is past the items loaded so far, e.g. position
     * 5 after only one page of five.
     */
    fun getSimilarQuesItem(@IntRange(from = 0) position: Int) = similarQuesList.getOrNull(position)

    /**
     * Returns the live list under a read-only type, so later fetches or a reset change what the
     * caller holds.
     */
    fun getQuestionItems(): List<TiKuSimilarQuesItemModel> = similarQuesList

    /**
     * Clears the cache and restarts at page 1, so a new question never mixes with pages of the
     * previous one. Passing null switches later fetches to the brush-question path.
     */
    fun setQuestionListBean(questionListBean: QuestionListBean?) {
        this.questionListBean = questionListBean
        page = 1
        similarQuesList.clear()
    }

    //每次刷新题目
    fun fetchSimilarQuestions(): Single<List<TiKuSimilarQuesItemModel>> {
        // With no question set, the brush list is used instead of similar questions.
        questionListBean ?: return fetchBrushQuestions()
        return fetchTikuSimilarQuestions()
    }

    //有题目时为100，否则为107
    fun getSourceType() = if (questionListBean == null) "107" else "100"

    //获取hw_type_code，默认101
    fun getHwTypeCode(): String {
        return questionListBean?.hw_type_code ?: "101"
    }

    //获取questionId
    fun getQuestionId(): String {
        return questionListBean?.question_id ?: ""
    }

    //获取subjectId
    fun getSubjectId(): String {
        // Without a question, this falls back to the object's own subjectId field, which the brush
        // path also sends.
        return questionListBean?.subject_id ?: subjectId
    }

    //获取teaId
    fun getTeaId(): String {
        return questionListBean?.tea_id ?: ""
    }

    //获取workId
    fun getWorkId(): String {
        return questionListBean?.work_id ?: ""
    }

    private fun fetchTikuSimilarQuestions(): Single<List<TiKuSimilarQuesItemModel>> {
        // Reports a missing question as a failed Single instead of throwing at call time.
        if (questionListBean == null) {
            return Single.error(Throwable("u mast init Question"))
        }
        // hw_type_code "103" uses the relative-question endpoint with teaId and id. "104" returns
        // an empty list with no request and no page change. Any other code, including the default
        // "101", uses the similar-question endpoint.
        return if (TextUtils.equals(getHwTypeCode(), "103")) {
            MkHttp.create(ReviewApiConfig.getRelativeQuesByStu())
                .add("teaId", getTeaId())
                .add("stuId", StuUserHelper.getUserId())
                .add("subjectId", getSubjectId())
                .add("id", getQuestionId())
                .add("page", page.toString())
                .add("limit", "5")
                .asList(TiKuSimilarQuesItemModel::class.java)
                .map {
                    // Incrementing inside map means a failed request leaves page unchanged, so a
                    // retry asks for the same page. E.g. page 1 is requested, succeeds, and page
                    // becomes 2.
                    page++
                    similarQuesList.addAll(it)
                    it
                }
                .doOnSuccess {
                    // An item counts as submitted when the server already sent a questionId in its
                    // record; an empty one means not yet answered.
                    it.forEach { item ->
                        item.stuSimilarRecords.isSubmit =
                            !TextUtils.isEmpty(item.stuSimilarRecords.questionId)
                        //未作答，填充书写数据
                        if (!item.stuSimilarRecords.isSubmit) {
                            // Unanswered items get the identity fields a later submission needs.
                            // questionId becomes the similar item's own queId, while oldQuestionId
                            // keeps the original question's id.
                            item.stuSimilarRecords.workId = getWorkId()
                            item.stuSimilarRecords.oldQuestionId = getQuestionId()
                            item.stuSimilarRecords.questionId = item.queId
                            item.stuSimilarRecords.stuId = StuUserHelper.getUserId()
                            item.stuSimilarRecords.teaId = getTeaId()
                            item.stuSimilarRecords.subjectId = getSubjectId()
                            // On this path the type comes from the item itself, while the other
                            // paths read it from stuSimilarQues.
                            item.stuSimilarRecords.typeId = item.typeid.toString()
                            item.stuSimilarRecords.typeName = item.typename
                        }
                        //填充作答信息
                        item.stuSimilarRecords.answer =
                            GsonUtil.toJson(item.jyeooSimilarQues!!.Answers)
                        // Answer and score are set for every item, submitted or not. A null
                        // jyeooSimilarQues throws inside doOnSuccess, which turns the Single into
                        // an error.
                        item.stuSimilarRecords.score = item.jyeooSimilarQues!!.Score
                    }
                }
        } else if (TextUtils.equals(getHwTypeCode(), "104")) {
            //该类型暂不处理，返回空列表
            Single.just<List<TiKuSimilarQuesItemModel>>(arrayListOf())
        } else {
            MkHttp.create(ReviewApiConfig.getTikuSimilarQuestionByStu())
                .add("stuId", StuUserHelper.getUserId())
                .add("subId", getSubjectId())
                .add("questionId", getQuestionId())
                .add("page", page.toString())
                .add("limit", "5")
                .asList(TiKuSimilarQuesItemModel::class.java)
                .map {
                    page++
                    similarQuesList.addAll(it)
                    it
                }
                .doOnSuccess {
                    it.forEach { item ->
                        item.stuSimilarRecords.isSubmit =
                            !TextUtils.isEmpty(item.stuSimilarRecords.questionId)
                        //未作答，填充书写数据
                        if (!item.stuSimilarRecords.isSubmit) {
                            item.stuSimilarRecords.workId = getWorkId()
                            item.stuSimilarRecords.oldQuestionId = getQuestionId()
                            item.stuSimilarRecords.questionId = item.queId
                            item.stuSimilarRecords.stuId = StuUserHelper.getUserId()
                            item.stuSimilarRecords.teaId = getTeaId()
                            item.stuSimilarRecords.subjectId = getSubjectId()
                            item.stuSimilarRecords.typeId = item.stuSimilarQues!!.typeid.toString()
                            item.stuSimilarRecords.typeName = item.stuSimilarQues!!.typename
                        }
                        // Only objective items build per-sub-question web models and overwrite
                        // answer and score; other items keep what the server sent.
                        if (item.isObjQues) {
                            val answerList = ArrayList<String>()
                            val modelList = ArrayList<TikuWebObjQuesModel>()
                            // Sum of the sub-question scores, e.g. sub-questions scored 2 and 3
                            // give 5.0, stored as the string "5.0".
                            var score = 0f
                            item.stuSimilarQues!!.qs.forEachIndexed { index, questionInfo ->
                                score += questionInfo.score.toFloat()
                                // The student's answer is looked up by sub-question index as a
                                // string key ("0", "1", …). If that entry is missing or empty, the
                                // item-level stuAnswer is used.
                                var stuAnswer =
                                    item.stuSimilarRecords.stuAnswerMap[index.toString()] as String?
                                if (TextUtils.isEmpty(stuAnswer)) {
                                    stuAnswer = item.stuSimilarRecords.stuAnswer
                                }
                                val model = TikuWebObjQuesModel(
                                    item.stuSimilarQues,
                                    questionInfo,
                                    stuAnswer,
                                    item.stuSimilarRecords.isSubmit
                                )
                                // With a single sub-question, the parent's html is used as that
                                // sub-question's stem.
                                if (item.stuSimilarQues!!.qs.size <= 1) {
                                    model.stem = item.stuSimilarQues!!.html
                                }
                                modelList.add(model)
                                //作答信息
                                questionInfo.ans.let { ans ->
                                    if (ans is String) {
                                        answerList.add(ans)
                                    } else {
                                        answerList.add("")
                                    }
                                }
                            }
                            item.questionWebModelList = modelList
                            // Stored as a JSON array in sub-question order, matching the modelList
                            // entries.
                            item.stuSimilarRecords.answer = GsonUtil.toJson(answerList)
                            item.stuSimilarRecords.score = score.toString()
                        }
                    }
                }
        }
    }

    //刷题列表
    private fun fetchBrushQuestions(): Single<List<TiKuSimilarQuesItemModel>> {
        // Private users get the brush-question endpoint and others the general question list; both
        // get the same parameters.
        return if (StuUserHelper.isPrivateUser()) {
            MkHttp.create(ReviewApiConfig.getBrushQuestionList())
        } else {
            MkHttp.create(ReviewApiConfig.getQuestionList())
        }
            .add("userId", StuUserHelper.getUserId())
            .add("subjectId", subjectId)
            .add("bookId", bookId)
            .add("idList", idList)
            .add("page", page.toString())
            .add("limit", "5")
            .asList(TiKuSimilarQuesItemModel::class.java)
            .map {
                page++
                similarQuesList.addAll(it)
                it
            }
            .doOnSuccess {
                it.forEach { item ->
                    item.stuSimilarRecords.isSubmit =
                        !TextUtils.isEmpty(item.stuSimilarRecords.questionId)
                    //未作答，填充书写数据
                    if (!item.stuSimilarRecords.isSubmit) {
                        // No question is set on this path, so workId, oldQuestionId and teaId
                        // become "" and subjectId comes from the object's own field.
                        item.stuSimilarRecords.workId = getWorkId()
                        item.stuSimilarRecords.oldQuestionId = getQuestionId()
                        item.stuSimilarRecords.questionId = item.queId
                        item.stuSimilarRecords.stuId = StuUserHelper.getUserId()
                        item.stuSimilarRecords.teaId = getTeaId()
                        item.stuSimilarRecords.subjectId = getSubjectId()
                        item.stuSimilarRecords.typeId = item.stuSimilarQues!!.typeid.toString()
                        item.stuSimilarRecords.typeName = item.stuSimilarQues!!.typename
                    }
                    if (item.isObjQues) {
                        val answerList = ArrayList<String>()
                        val modelList = ArrayList<TikuWebObjQuesModel>()
                        var score = 0f
                        item.stuSimilarQues!!.qs.forEachIndexed { index, questionInfo ->
                            score += questionInfo.score.toFloat()
                            var stuAnswer =
                                item.stuSimilarRecords.stuAnswerMap[index.toString()] as String?
                            if (TextUtils.isEmpty(stuAnswer)) {
                                stuAnswer = item.stuSimilarRecords.stuAnswer
                            }
                            val model = TikuWebObjQuesModel(
                                item.stuSimilarQues,
                                questionInfo,
                                stuAnswer,
                                item.stuSimilarRecords.isSubmit
                            )
                            if (item.stuSimilarQues!!.qs.size <= 1) {
                                // getRealHtml may give null, which is replaced by "" so the stem
                                // is never null.
                                model.stem = item.stuSimilarQues!!.getRealHtml() ?: ""
                            }
                            modelList.add(model)
                            //作答信息
                            questionInfo.ans.let { ans ->
                                if (ans is String) {
                                    answerList.add(ans)
                                } else {
                                    answerList.add("")
                                }
                            }
                        }
                        item.questionWebModelList = modelList
                        item.stuSimilarRecords.answer = GsonUtil.toJson(answerList)
                        item.stuSimilarRecords.score = score.toString()
                    }
                }
            }
    }

}
