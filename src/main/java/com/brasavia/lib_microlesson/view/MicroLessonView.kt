/*
 * A white card that asks the server whether a question has any micro lessons, checking both the
 * teacher's list and one student's list, and shows itself only when either list has at least one.
 * initMicroLesson stores the question id, which the look button later passes to
 * MicroLessonActivity. It then launches one coroutine in the context's lifecycle scope that starts
 * both requests together and awaits their totals. The top margin is applied later through post.
 */
package com.brasavia.lib_microlesson.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import api.Api
import com.brasavia.lib_microlesson.MicroLessonActivity
import com.brasavia.lib_microlesson.databinding.ItemHomeWorkLookMicroCourseBinding
import com.brasavia.lib_microlesson.model.MicroLessonModel
import com.drabelia.mkbase.ext.dimen
import com.drabelia.mkbase.ext.gone
import com.drabelia.mkbase.ext.isActive
import com.drabelia.mkbase.ext.launchCatch
import com.drabelia.mkbase.ext.lifecycleScope
import com.drabelia.mkbase.ext.visible
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.http.PageList
import com.drabelia.mkbase.http.async
import com.drabelia.mkbase.http.param.ResponseParsers
import com.drabelia.mkbase.http.toMAwait
import kotlinx.coroutines.Job
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import parser.toParser
import resource.Dimens
import viewbinding.ViewBindingDelegate

class MicroLessonView @JvmOverloads constructor(
    content: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(content, attrs, defStyleAttr) {

    private val binding: ItemHomeWorkLookMicroCourseBinding by ViewBindingDelegate(
        ItemHomeWorkLookMicroCourseBinding::class.java, LayoutInflater.from(context), this
    )
    /**
     * Stays "" until a call passes all the checks in initMicroLesson, so a click before that
     * starts the activity with an empty id.
     */
    private var currentQuesId = ""
    /**
     * Keeps the running load so that a second call made while it is active returns at once.
     */
    private var initJob: Job? = null

    init {
        setBackgroundColor(Color.WHITE)
        // post delays the call until the parent has assigned layoutParams, which the cast in
        // adjustTopMargin needs.
        this.post {
            adjustTopMargin(this)
        }
        binding.viewLook.setOnClickListener {
            MicroLessonActivity.start(content, currentQuesId)
        }
    }


    @OptIn(ExperimentalStdlibApi::class)
    fun initMicroLesson(quesId: String, stuId: String, teaInfo: Boolean) {
        //任务进行中则不重复加载
        if (initJob.isActive()) {
            return
        }
        // Every early return leaves currentQuesId and the current visibility unchanged.
        if (quesId.isEmpty()) {
            return
        }
        // With teaInfo false the card is hidden and no request is sent.
        if (!teaInfo) {
            gone()
            return
        }
        currentQuesId = quesId
        // Both requests ask for page 1 with limit 1, because only total_rows is read, never the
        // items.
        initJob = context.lifecycleScope.launchCatch({
            //课程列表类型
            val listType = typeOf<PageList<MicroLessonModel>>().javaType
            //老师课程列表
            val teaHttp = MkHttp
                .get(Api.TEA_MICRO_LESSON_LIST)
                .add("quesId", quesId).add("page", "1").add("limit", "1")
            // Uses the first non-null of the no-body, form and JSON parameter forms and throws if
            // all three are null; async(this) starts the request in this scope without waiting.
            val teaResponse = (teaHttp.noBodyParam
                ?.toParser(ResponseParsers.wrapResponseParser<PageList<MicroLessonModel>>(listType))
                ?.toMAwait()
                ?: teaHttp.formParam
                    ?.toParser(ResponseParsers.wrapResponseParser<PageList<MicroLessonModel>>(listType))
                    ?.toMAwait()
                ?: teaHttp.jsonParam
                    ?.toParser(ResponseParsers.wrapResponseParser<PageList<MicroLessonModel>>(listType))
                    ?.toMAwait()
                ?: throw IllegalStateException("请先使用get或postForm"))
                .async(this)
            //自己课程列表
            val stuHttp = MkHttp
                .get(Api.STU_MICRO_LESSON_LIST)
                .add("quesId", quesId)
                .add("stuId", stuId)
                .add("page", "1").add("limit", "1")
            // Built before either response is awaited, so the student request runs at the same
            // time as the teacher request.
            val stuResponse = (stuHttp.noBodyParam
                ?.toParser(ResponseParsers.wrapResponseParser<PageList<MicroLessonModel>>(listType))
                ?.toMAwait()
                ?: stuHttp.formParam
                    ?.toParser(ResponseParsers.wrapResponseParser<PageList<MicroLessonModel>>(listType))
                    ?.toMAwait()
                ?: stuHttp.jsonParam
                    ?.toParser(ResponseParsers.wrapResponseParser<PageList<MicroLessonModel>>(listType))
                    ?.toMAwait()
                ?: throw IllegalStateException("请先使用get或postForm"))
                .async(this)
            // For example, a teacher total of 0 and a student total of 2 gives 2 and shows the
            // card, while 0 and 0 hides it.
            val teaListSize = teaResponse.await().total_rows
            val stuListSize = stuResponse.await().total_rows
            visible((teaListSize + stuListSize) != 0)
        })
    }

    companion object {
        /**
         * Requires the parent to supply MarginLayoutParams; reassigning layoutParams makes the new
         * margin of Dimens.dp_6, converted to pixels, take effect.
         */
        private fun adjustTopMargin(view: MicroLessonView) {
            val marginSize = Dimens.dp_6.dimen()
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = marginSize
            view.layoutParams = layoutParams
        }
    }
}
