/*
 * Loads one question-bank item through an HTTP endpoint chosen by the type code, maps the response
 * to an ITikuQuestion and memoises it in a process-wide map keyed by id and type code.
 * loadQuestion returns a cached hit at once and otherwise builds an Rx Single for that code. Only
 * the school and batch branch renders its sub-questions to HTML locally, through buildQuesHtml and
 * normalizeHtml. Results are cached only when their content is non-empty, and clearCache empties
 * the map.
 */
package com.brasavia.lib_mutral_correct.tiku

import android.text.TextUtils
import api.HomeWorkApi
import com.brasavia.lib_mutral_correct.tiku.model.ITikuQuestion
import com.brasavia.lib_mutral_correct.tiku.model.JYTiKuQuesModel
import com.brasavia.lib_mutral_correct.tiku.model.TiKuQuesModel
import com.brasavia.lib_mutral_correct.tiku.response.SchoolQuesModelResponse
import com.brasavia.lib_mutral_correct.tiku.response.SubjectQuesResponse
import com.brasavia.lib_mutral_correct.tiku.response.TiKuQuesModelResponse
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.utils.RxSchedulers
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 题库题目加载与 HTML 构建工具类
 */
object TikuQuesHelper {

    /** 答案需要以 $$ 包裹（数学公式）的科目 ID */
    private val specialSubjectIds = arrayOf("2", "11","4", "13", "5", "14", "6", "15", "9", "18", "23")

    /** 试题内容缓存 key: "id_hwTypeCode" */
    private val questionCache = HashMap<String, ITikuQuestion>()

    /**
     * Empties the shared cache so the next loadQuestion for any key goes back to the network; it
     * is the only place entries are removed.
     */
    @JvmStatic
    fun clearCache() {
        questionCache.clear()
    }

    /**
     * 根据 TiKuQuesModel 构建题目 HTML 内容
     */
    private fun buildQuesHtml(model: TiKuQuesModel): String {
        // Sections are appended in a fixed order: stem, listening link, listening transcript, then
        // for each sub-question its number, text, options and an answer block; the whole string is
        // normalised at the end.
        val html = StringBuilder()

        // 有 levelcode 时输出题干 desc_html
        if (model.levelcode.isNotEmpty()) {
            html.append("<div class=\"ques-content\"><div class=\"article-container\">")
            html.append(model.desc_html)
            html.append("</div></div>")
        }

        // 只有在没有题干的情况下处理简单听力题格式
        if (model.levelcode.isEmpty() && model.listen_url.isNotEmpty()) {
            html.append("<a class=\"listening\" href=\"").append(model.listen_url).append("\"></a>")
        }

        // 处理听力原文
        if (model.listen_text.isNotEmpty()) {
            html.append("<div class=\"auxiliary\" style=\"padding: 5px 18px;\">听力原文：<br>")
                .append(model.listen_text).append("</div>")
        }

        // 处理小题
        model.qs.forEachIndexed { index, q ->
            // 题目序号
            if (model.qs.size > 1) {
                // Numbers appear only when there are at least two sub-questions, and index 0
                // prints as "1.".
                html.append("<div style=\"padding: 5px 18px;\">").append(index + 1).append(".</div>")
            }

            // 题目描述
            html.append("<div style=\"padding: 5px 18px;\">").append(q.desc_html).append("</div>")

            // 题目选项
            q.opts_htmls.forEachIndexed { i, option ->
                val letter = ('A' + i)
                // Letters come from the option index added to 'A', so the third option (i = 2) is
                // labelled C.
                html.append("<div style=\"padding: 5px 18px;\"><span style=\"display: inline-block;vertical-align: top;\">")
                    .append(letter).append("</span>.").append(option).append("</div>")
            }

            // 答案和解析部分
            html.append("<div class=\"auxiliary leaf-q\">")

            // 答案
            html.append("<div class=\"answer\"><p style=\"word-break: break-all;\">答案：")
            val ansList = q.ansList
            if (ansList != null && ansList.isNotEmpty()) {
                // Formula delimiters are used only for type 7 in a listed subject. Each answer is
                // wrapped separately and the comma stays inside the closing delimiter, so
                // ["x","y"] renders as $$x,$$$$y$$.
                val isSpecial = model.type == 7 && isSpecialSubject(model.subjectId)
                ansList.forEachIndexed { i, ans ->
                    html.append(if (isSpecial) "\$\$" else "")
                        .append(ans)
                        .append(if (i != ansList.size - 1) "," else "")
                        .append(if (isSpecial) "\$\$" else "")
                }
            } else {
                // A null or empty answer list prints the placeholder 略 instead, as do an empty
                // explanation, tag list and quality list below.
                html.append("<span>略</span>")
            }
            html.append("</p></div>")

            // 解析
            html.append("<div class=\"exp\"><span >解析：</span>")
            if (!TextUtils.isEmpty(q.exp)) {
                html.append("<span>").append(q.exp).append("</span>")
            } else {
                html.append("<span>略</span>")
            }
            html.append("</div>")

            // 知识点
            html.append("<div class=\"q_tags\"><span>知识点：</span>")
            if (q.tag_ids.isNotEmpty()) {
                q.tag_ids.forEach { tag ->
                    html.append("<span >").append(tag.name).append(";").append("</span>")
                }
            } else {
                html.append("<span >略</span>")
            }
            html.append("</div>")

            // 核心素养
            html.append("<div class=\"quality\"><span>核心素养：</span>")
            if (q.quality.isNotEmpty()) {
                for (i in 0 until q.quality.size) {
                    html.append("<span >").append(q.quality[i].name).append(";").append("</span>")
                }
            } else {
                html.append("<span >略</span>")
            }
            html.append("</div>")

            html.append("</div>")
        }

        return normalizeHtml(html.toString())
    }


    // ========== 题目内容加载与转换(HTML解析处理) ==========

    /**
     * 加载题目内容为 ITikuQuestion，结果按 id 与题库类型缓存
     * @param id 题目ID
     * @param hwTypeCode 题库类型编码
     * @param mainId 学生ID
     * @param type 学科ID
     * @param userId 用户ID
     */
    @JvmStatic
    fun loadQuestion(
        id: String?,
        hwTypeCode: String,
        mainId: String?,
        type: String?,
        userId: String?
    ): Single<ITikuQuestion?> {
        // An empty id or type code returns Single.never, which emits neither a value nor an error,
        // and nothing is requested or cached.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(hwTypeCode)) {
            return Single.never<ITikuQuestion?>()
        }

        // The key joins id and type code, so id "123" with "104" gives "123_104" and the same id
        // under different banks is cached separately.
        val questionCacheKey = String.format("%s_%s", id, hwTypeCode)
        questionCache[questionCacheKey]?.let {
            return Single.just(it)
        }

        val single: Single<ITikuQuestion?> = when (hwTypeCode) {
            // ***** 校本题库 / 批量试题 *****
            "104", "110", "112" -> {
                // Codes 104 and 112 use the school preview endpoint with qIds, and 110 uses the
                // batch endpoint with queIds; both responses parse as a list whose first element
                // is used.
                val request = if (hwTypeCode == "104" || hwTypeCode == "112") {
                    MkHttp.request(HomeWorkApi.getSchoolPreview()).addParam("qIds", id)
                } else {
                    MkHttp.request(HomeWorkApi.getDtQuestionBatch()).addParam("queIds", id)
                }
                request.asList(SchoolQuesModelResponse.DataBean::class.java)
                    .compose(RxSchedulers.schedulerTransformer())
                    .map { list ->
                        val schoolBean = list[0]
                        schoolBean.data?.let { data ->
                            data.isSchool = true
                            data.qs.forEach { it.isSchool = true }
                            // q_html is copied into html only to test it. When non-empty, the
                            // field is overwritten with the locally built markup and the model is
                            // cached; otherwise the unrendered model is returned uncached.
                            data.html = data.q_html
                            // 构建并缓存HTML
                            if (!TextUtils.isEmpty(data.html)) {
                                data.html = buildQuesHtml(data).replace("\n", "")
                                questionCache[questionCacheKey] = data
                            }
                        }
                        list[0].data
                    }
            }

            // ***** JingYou 试题 *****
            "103" -> {
                // The JingYou model is cached only when its content is non-empty and is returned
                // either way.
                MkHttp.request(HomeWorkApi.getJingYouQues())
                    .addParam("id", id)
                    .addParam("userId", userId)
                    .addParam("subjectId", type)
                    .asObject(JYTiKuQuesModel::class.java)
                    .compose(RxSchedulers.schedulerTransformer())
                    .compose(RxSchedulers.resultTransformer())
                    .map { model ->
                        if (!TextUtils.isEmpty(model.content)) {
                            questionCache[questionCacheKey] = model
                        }
                        model
                    }
            }

            // ***** Xkw 试题 *****
            "108" -> {
                // This branch switches to the Android main thread for the mapping and never writes
                // to the cache, so each call refetches.
                MkHttp.request(HomeWorkApi.getXkwQuesInfo())
                    .addParam("xkwIds", id)
                    .asList(SubjectQuesResponse::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map { list -> list[0].getQuesModel() }
            }

            // ***** 其余类型：作业题目详情 *****
            else -> {
                // Every other code goes to the homework detail endpoint; the nested data.data
                // model is cached only when its html is non-empty.
                MkHttp.request(HomeWorkApi.getTKHomeWorkQuesDetails())
                    .addParam("questionId", id)
                    .addParam("stuId", mainId)
                    .addParam("subId", type)
                    .asResponseObject(TiKuQuesModelResponse.DataContentBean::class.java)
                    .compose(RxSchedulers.schedulerTransformer())
                    .compose(RxSchedulers.resultTransformer())
                    .map { contentBean ->
                        if (!TextUtils.isEmpty(contentBean.data.data.html)) {
                            questionCache[questionCacheKey] = contentBean.data.data
                        }
                        contentBean.data.data
                    }
            }
        }

        return single
    }


    // ========== 特殊字符处理 ==========

    /**
     * 将 HTML 中的换行符和下划线空内容进行基本处理
     */
    private fun normalizeHtml(html: String): String {
        // Strips newlines and carriage returns, then turns each underline element holding only
        // whitespace, such as <u> </u>, into five underscores.
        return html.replace("\n", "")
            .replace("\r", "")
            .replace("<u>\\s*</u>".toRegex(), "_____")
    }

    /**
     * 处理字符串中的特殊字符，防止 JS 注入错误
     */
    @JvmStatic
    fun escapeJsString(str: String?): String {
        if (str == null) return ""
        // Backslashes are doubled first so the backslashes added by later replacements are not
        // doubled again. For example, a'b becomes a\'b and $$ becomes \$\$, while newlines become
        // <br> and tabs and carriage returns are dropped.
        return str.replace("\\", "\\\\")
            .replace("'", "\\'")
            .replace("\n", "<br>")
            .replace("\$\$", "\\\$\\\$")
            .replace("\"", "\\\"")
            .replace("\r", "")
            .replace("\t", "")
    }

    /**
     * Checks plain membership in specialSubjectIds; buildQuesHtml calls it only for type 7
     * questions.
     */
    fun isSpecialSubject(subject: String): Boolean {
        return subject in specialSubjectIds
    }

}
