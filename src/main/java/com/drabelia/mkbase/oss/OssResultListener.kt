/*
 * Callback with progress, success and error hooks. None has a default, so an implementer writes
 * all three.
 */
package com.drabelia.mkbase.oss

/**
 * 文件传输结果回调，进度为 0–1。
 */
interface OssResultListener {
    fun onProgress(progress: Float)
    fun onSuccess()
    fun onError(msg: String)
}
