/*
 * Builds a file download in steps: configure gives a Download, asDownload(path) gives a
 * DownloadCall, and onProgress returns a cold Observable. Each subscription runs the request on
 * the io scheduler, streams the body into the file, reports deduplicated percentages and emits the
 * path. On an IOException the whole download is restarted from scratch, up to retries times.
 */
package com.drabelia.mkbase.http

import com.drabelia.mkbase.http.param.MkParam
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import java.io.File
import java.io.IOException

/**
 * 下载请求：把回复内容写入文件，失败时按次数重试。
 */
object RequestExt {

    /**
     * Nothing is sent here; the request starts only when the Observable from onProgress is
     * subscribed.
     */
    @JvmStatic
    fun configure(param: MkParam, retries: Int): Download = Download(param, retries)

    /** 下载进度：progress 为百分数（0–100），currentSize/totalSize 为字节。 */
    class Progress(val progress: Int, val currentSize: Long, val totalSize: Long)

    /**
     * Reached only through configure, which keeps the param and retry count together.
     */
    class Download internal constructor(private val param: MkParam, private val retries: Int) {
        fun asDownload(path: String): DownloadCall = DownloadCall(param, retries, path)
    }

    /**
     * Holds everything one download needs; each subscription to onProgress reruns it.
     */
    class DownloadCall internal constructor(
        private val param: MkParam,
        private val retries: Int,
        private val path: String,
    ) {
        /** 开始下载（订阅时），进度回调 onProgress，完成时发出文件路径。 */
        fun onProgress(onProgress: (Progress) -> Unit): Observable<String> =
            Observable.fromCallable { download(onProgress) }
                .retry(retries.toLong()) { it is IOException }
                .subscribeOn(Schedulers.io())

        /**
         * Runs synchronously on the subscribing thread, which is the io scheduler, so onProgress
         * is called off the main thread.
         */
        private fun download(onProgress: (Progress) -> Unit): String {
            // The call is obtained inside each attempt, so every retry gets its own call.
            val call: Call = param.getCall()
            call.execute().use { response ->
                if (!response.isSuccessful) throw IOException("下载失败（${response.code}）")
                val body = response.body ?: throw IOException("下载失败")
                // contentLength is -1 when the length is unknown, so the percentage stays 0 until
                // the final report.
                val total = body.contentLength()
                val target = File(path)
                // Creates any missing parent directories; outputStream() then truncates an
                // existing file, so a retry overwrites a partial one.
                target.parentFile?.mkdirs()
                // Starting at -1 guarantees that the first chunk is reported.
                var last = -1
                body.byteStream().use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var read = 0L
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            read += n
                            // For example, 4096 of 10000 bytes gives 40. Multiplying before
                            // dividing keeps the integer percent exact.
                            val percent = if (total > 0) (read * 100 / total).toInt() else 0
                            // A progress report is sent only when the whole percentage changes,
                            // not once per 8 KB read.
                            if (percent != last) {
                                last = percent
                                onProgress(Progress(percent, read, total))
                            }
                        }
                    }
                }
                // Ensures a final 100 is reported even when the length was unknown, using the size
                // on disk.
                if (last != 100) onProgress(Progress(100, target.length(), total))
            }
            return path
        }
    }
}
