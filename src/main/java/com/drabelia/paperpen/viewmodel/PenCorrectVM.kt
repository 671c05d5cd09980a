package com.drabelia.paperpen.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.drabelia.mkbase.http.MkHttp
import com.drabelia.mkbase.oss.OssHelper
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.DateUtils
import com.drabelia.mkbase.utils.GsonUtil
import com.drabelia.mkbase.utils.ImageUtils
import com.drabelia.paperpen.data.PenDotUtils
import com.drabelia.paperpen.data.PenUrls
import com.drabelia.paperpen.model.PenDataModel
import com.drabelia.paperpen.view.PenPageRenderer
import com.tqltech.tqlpencomm.bean.Dot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext
import java.io.File

/** Handing pen writing in as homework: each written page drawn, uploaded and submitted. */
class PenCorrectVM : ViewModel() {

    companion object {
        /** The writing being looked at (set by the pen screens). */
        @JvmStatic
        val penOneData = MutableLiveData<PenDataModel?>()

        /**
         * Live dots for the correction page; recent ones are kept for a page that opens after its
         * first dots arrived.
         */
        @JvmStatic
        val realTimeDotFlow = MutableSharedFlow<Dot>(replay = 4096)
    }

    /**
     * Submits every written page of [item] to the homework it belongs to: the page drawn as a
     * picture goes to the file store, then its address and dots to the server. [progress] gets
     * the percentage done.
     */
    suspend fun correct(item: PenDataModel, progress: (Float) -> Unit) {
        val pages = item.papers.values.filter { !it.dots.isNullOrEmpty() }
        if (pages.isEmpty()) throw IllegalStateException("没有笔迹")
        pages.forEachIndexed { index, paper ->
            if (paper.shwId.isEmpty()) throw IllegalStateException("${paper.title.ifEmpty { paper.codeKey }}不是作业纸")
            val dots = ArrayList(paper.dotList())
            val file = withContext(Dispatchers.Default) {
                val out = File(AppContext.getApp().cacheDir, "pen/${paper.codeKey}_${System.currentTimeMillis()}.png")
                out.parentFile?.mkdirs()
                if (!ImageUtils.save(PenPageRenderer.render(dots), out.absolutePath, android.graphics.Bitmap.CompressFormat.PNG, 100, true)) {
                    throw IllegalStateException("笔迹图片保存失败")
                }
                out
            }
            val key = "homework/${DateUtils.getNowString("yyyy/MM/dd")}/${paper.shwId}/${file.name}"
            OssHelper.uploadCoroutine(key, file.absolutePath) { p ->
                AppContext.runOnUiThread { progress((index + p * 0.9f) * 100f / pages.size) }
            }
            MkHttp.postForm(PenUrls.submitPenData())
                .add("shwId", paper.shwId)
                .add("codeKey", paper.codeKey)
                .add("pageIndex", paper.pageIndex)
                .add("url", OssHelper.urlOf(key))
                .add("dots", GsonUtil.toJson(dots.map { mapOf("x" to PenDotUtils.x(it), "y" to PenDotUtils.y(it), "force" to it.force, "type" to it.type.name, "time" to it.timelong) }))
                .toAwait<Any>(Any::class.java)
                .await()
            file.delete()
            progress((index + 1) * 100f / pages.size)
        }
    }
}
