/*
 * Moves files to and from a file server over HTTP with one shared OkHttpClient. Uploads PUT the
 * file to urlOf(key), downloads GET into a local file, and deletes send DELETE, each adding bucket
 * and security-token headers. The private put, get and remove do the blocking work. Public entry
 * points run them on the caller's thread, under withContext(Dispatchers.IO) for coroutines, or
 * through async, which uses AppContext's background pool and reports to an OssUploadListener on
 * the main thread.
 */
package com.drabelia.mkbase.oss

import api.UrlHelper
import com.drabelia.mkbase.utils.AppContext
import com.drabelia.mkbase.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import okio.buffer
import okio.source
import java.io.File
import java.io.IOException
import java.util.concurrent.Future
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

/**
 * 对象存储：对象 key 对应文件服务器上的地址（UrlHelper.toFullUrl(key)），
 * 上传为 PUT 文件内容，删除为 DELETE，下载为 GET。bucket 只记录在请求头里。
 */
class OssHelper {

    /** 一次上传（或删除）：asyncTask.cancel() 取消它。 */
    class OssTask(future: Future<*>) {
        /**
         * cancel calls Future.cancel(true), which interrupts the worker thread if the task has
         * started. A task cancelled before it starts does not run at all.
         */
        val asyncTask: AsyncTask? = AsyncTask(future)

        class AsyncTask(private val future: Future<*>) {
            fun cancel() {
                future.cancel(true)
            }
        }
    }

    /** 访问对象存储的凭据（endpoint 与临时凭证），由应用启动时给出。 */
    class StsCredentials(
        val accessKeyId: String,
        val accessKeySecret: String,
        val endpoint: String,
        val securityToken: String?,
    )

    companion object {

        /** Java 里以 OssHelper.companion 取到的同一个对象。 */
        @JvmField
        val companion: Companion = this

        /**
         * Volatile, so credentials set on one thread are seen by the transfer threads that read
         * them in withBucket.
         */
        @Volatile
        private var credentials: StsCredentials? = null

        /**
         * Created on first use and shared by all transfers. Reads and writes may each stall up to
         * 120 s before failing, while a connect fails after 30 s.
         */
        private val client: OkHttpClient by lazy {
            OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .build()
        }

        @JvmStatic
        fun initFromCredentials(creds: StsCredentials?) {
            credentials = creds
        }

        /** 对象 key（或完整地址）对应的文件地址。 */
        @JvmStatic
        fun urlOf(keyOrUrl: String): String = UrlHelper.toFullUrl(keyOrUrl)

        /**
         * A null or empty bucket adds no bucket header. The token header is added only when
         * credentials are set and their securityToken is non-empty.
         */
        private fun Request.Builder.withBucket(bucket: String?): Request.Builder {
            if (!bucket.isNullOrEmpty()) header("x-oss-bucket", bucket)
            credentials?.securityToken?.takeIf { it.isNotEmpty() }?.let { header("x-oss-security-token", it) }
            return this
        }

        /**
         * The type comes from the lower-cased extension only, so "IMG.JPG" is image/jpeg and a
         * file without an extension is application/octet-stream. The file contents are not
         * inspected.
         */
        private fun mimeOf(file: File): MediaType? = when (file.extension.lowercase()) {
            "jpg", "jpeg" -> "image/jpeg"
            "png" -> "image/png"
            "mp4" -> "video/mp4"
            "mp3" -> "audio/mpeg"
            "aac", "m4a" -> "audio/aac"
            "wav" -> "audio/wav"
            "pdf" -> "application/pdf"
            else -> "application/octet-stream"
        }.toMediaTypeOrNull()

        /** 上传文件内容，进度 0–1。失败抛 IOException。 */
        @Throws(IOException::class)
        private fun put(objectKey: String, filePath: String, bucket: String?, onProgress: ((Float) -> Unit)?) {
            val file = File(filePath)
            // Checked before any request is built, so a missing path or a directory fails here
            // with the path in the message.
            if (!file.isFile) throw IOException("文件不存在：$filePath")
            val total = file.length()
            val body = object : RequestBody() {
                override fun contentType(): MediaType? = mimeOf(file)
                // Declaring the exact length lets OkHttp send a Content-Length header instead of
                // chunked encoding.
                override fun contentLength(): Long = total
                override fun writeTo(sink: BufferedSink) {
                    // The file is opened anew on each writeTo call, so if OkHttp writes the body
                    // again the upload restarts from the first byte.
                    file.source().buffer().use { source ->
                        var written = 0L
                        while (true) {
                            // Reads up to 8192 bytes straight into the sink's buffer and flushes
                            // after each chunk, so progress follows bytes handed on. A 20,000-byte
                            // file reports 8192/20000 ≈ 0.41, then 0.82, then 1.0.
                            val n = source.read(sink.buffer, 8192)
                            if (n == -1L) break
                            sink.flush()
                            written += n
                            // An empty file reports no progress, which also avoids dividing by
                            // zero.
                            if (total > 0) onProgress?.invoke(written.toFloat() / total)
                        }
                    }
                }
            }
            val request = Request.Builder().url(urlOf(objectKey)).put(body).withBucket(bucket).build()
            // use closes the response. Any non-2xx status becomes an IOException carrying the
            // code, which async turns into onFailure.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("上传失败（${response.code}）")
            }
            LogUtils.info("OssHelper", "上传成功 $objectKey")
        }

        /**
         * Streams the GET body into savePath and creates parent directories as needed. A failed
         * status throws before the target file is opened, and a successful download overwrites any
         * existing file.
         */
        @Throws(IOException::class)
        private fun get(url: String, savePath: String, bucket: String?, onProgress: ((Float) -> Unit)?) {
            val request = Request.Builder().url(urlOf(url)).get().withBucket(bucket).build()
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("下载失败（${response.code}）")
                val body = response.body ?: throw IOException("下载失败")
                // contentLength is -1 when the reply states no length. Then total > 0 fails and no
                // progress is reported.
                val total = body.contentLength()
                val target = File(savePath)
                target.parentFile?.mkdirs()
                body.byteStream().use { input ->
                    target.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var read = 0L
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            read += n
                            if (total > 0) onProgress?.invoke(read.toFloat() / total)
                        }
                    }
                }
            }
        }

        @Throws(IOException::class)
        private fun remove(url: String, bucket: String?) {
            val request = Request.Builder().url(urlOf(url)).delete().withBucket(bucket).build()
            // A 404 counts as success, so deleting an object that is already gone still ends in
            // onSuccess.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful && response.code != 404) throw IOException("删除失败（${response.code}）")
            }
        }

        /** 在后台线程执行，结果回到主线程的 listener；返回的任务可取消。 */
        private fun async(listener: OssUploadListener?, work: ((Float) -> Unit) -> Unit): OssTask {
            // Every Exception from work is caught here, so the listener's onFailure is the only
            // failure report and the FutureTask itself completes normally. A null message is
            // replaced by a fixed text. onSuccess is posted only after work returns.
            val task = FutureTask<Unit> {
                try {
                    // Each progress value is posted to the main thread separately, so a listener
                    // receives the queued onProgress calls in order, before onSuccess.
                    work { p -> AppContext.runOnUiThread { listener?.onProgress(p) } }
                    AppContext.runOnUiThread { listener?.onSuccess() }
                } catch (e: Exception) {
                    LogUtils.logError("OssHelper", e.message)
                    AppContext.runOnUiThread { listener?.onFailure(e.message ?: "上传失败") }
                }
            }
            // runInBackground starts the task at once. The returned OssTask wraps the same
            // FutureTask so it can be cancelled.
            AppContext.runInBackground(task)
            return OssTask(task)
        }

        // ── 上传 ──

        /** 挂起上传，失败抛异常。 */
        @JvmStatic
        suspend fun uploadCoroutine(
            objectKey: String,
            filePath: String,
            bucket: String? = null,
            bucketType: String? = null,
            scope: CoroutineScope? = null,
            onProgress: ((Float) -> Unit)? = null,
        ) = withContext(Dispatchers.IO) {
            // put blocks on OkHttp's execute, so it runs on Dispatchers.IO. onProgress is called
            // on that IO thread, not on the caller's.
            put(objectKey, filePath, bucket, onProgress)
        }

        /**
         * uploadObjectAsync, createForUpload, createForUploadInBucket and createUploadWithDefaults
         * all route here and differ only in the bucket they pass.
         */
        @JvmStatic
        fun upload(objectKey: String, filePath: String, bucket: String?, bucketType: String?, listener: OssUploadListener?) =
            async(listener) { progress -> put(objectKey, filePath, bucket, progress) }

        /** 同步上传（调用方在后台线程），失败抛 IOException。 */
        @JvmStatic
        @Throws(IOException::class)
        fun uploadFile(objectKey: String, filePath: String) = put(objectKey, filePath, null, null)

        /**
         * Runs on the caller's thread and blocks it for the whole transfer. There is no progress,
         * and failures surface as IOException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun uploadObjectSync(objectKey: String, filePath: String, bucket: String?) = put(objectKey, filePath, bucket, null)

        @JvmStatic
        fun uploadObjectAsync(objectKey: String, filePath: String, bucket: String?, listener: OssUploadListener?) =
            upload(objectKey, filePath, bucket, null, listener)

        @JvmStatic
        fun createForUpload(objectKey: String, filePath: String, listener: OssUploadListener?) =
            upload(objectKey, filePath, null, null, listener)

        @JvmStatic
        fun createForUploadInBucket(objectKey: String, filePath: String, bucket: String?, listener: OssUploadListener?) =
            upload(objectKey, filePath, bucket, null, listener)

        /**
         * Takes the bucket before the file path, unlike the other upload variants. expectBucket
         * becomes the bucket header.
         */
        @JvmStatic
        fun createUploadWithDefaults(objectKey: String, expectBucket: String?, filePath: String, listener: OssUploadListener?) =
            upload(objectKey, filePath, expectBucket, null, listener)

        // ── 删除 ──

        @JvmStatic
        fun deleteFile(url: String, listener: OssUploadListener?) = async(listener) { remove(url, null) }

        /** 删除 bucket 里的对象（地址或 key）。 */
        @JvmStatic
        fun createWithDefaults(url: String, bucket: String?, listener: OssUploadListener?) =
            async(listener) { remove(url, bucket) }

        // ── 下载 ──

        /** 挂起下载到 savePath，进度 0–1，失败抛异常。 */
        @JvmStatic
        suspend fun download(
            url: String,
            savePath: String,
            bucket: String?,
            scope: CoroutineScope?,
            onProgress: ((Float) -> Unit)? = null,
        ) = withContext(Dispatchers.IO) {
            get(url, savePath, bucket, onProgress)
        }

        /**
         * Same as download. The object key is resolved through urlOf just like a full URL.
         */
        @JvmStatic
        suspend fun downloadFile(
            objectKey: String,
            savePath: String,
            bucket: String?,
            scope: CoroutineScope?,
            onProgress: ((Float) -> Unit)? = null,
        ) = download(objectKey, savePath, bucket, scope, onProgress)
    }
}
