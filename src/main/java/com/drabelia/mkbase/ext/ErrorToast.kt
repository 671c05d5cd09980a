/*
 * Classifies a throwable as a network failure, a timeout or a cancellation, and maps it to
 * user-facing text; show() toasts that text unless the error is null or a cancellation, and always
 * returns the text. The instance form just keeps a throwable and forwards it to the companion.
 */
package com.drabelia.mkbase.ext

import com.drabelia.mkbase.utils.ToastUtils
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLException

/**
 * 把请求或任务的异常转成给用户看的提示文字，并可直接 Toast。
 */
class ErrorToast(private val throwable: Throwable?) {

    /** 显示这个异常的提示。 */
    fun show() = show(throwable)

    /**
     * Static helpers used by every error extension in this package.
     */
    companion object {

        /** 网络不可达、连接失败等。 */
        @JvmStatic
        fun isNetworkError(t: Throwable?): Boolean =
            t is UnknownHostException || t is ConnectException || t is SSLException ||
                (t?.cause != null && t.cause !== t && isNetworkError(t.cause))

        // Unlike isNetworkError, which follows the cause chain and stops when a throwable is its
        // own cause, this checks only the throwable itself, so a timeout wrapped in another
        // exception is missed.
        @JvmStatic
        fun isTimeout(t: Throwable?): Boolean =
            t is SocketTimeoutException || (t is InterruptedIOException && t.message == "timeout")

        /** 主动取消（协程取消、dispose）。 */
        @JvmStatic
        fun isCanceledError(t: Throwable?): Boolean =
            t is CancellationException || t is kotlinx.coroutines.CancellationException ||
                (t is java.io.IOException && t.message == "Canceled")

        /** 不需要提示给用户的异常。 */
        @JvmStatic
        fun isIgnoredError(t: Throwable?): Boolean = t == null || isCanceledError(t)

        // The checks run in order, so a timeout is reported as a timeout even when its cause chain
        // also holds a network exception.
        @JvmStatic
        fun getErrorMessage(t: Throwable?): String = when {
            // Null gets a generic "unknown error" text.
            t == null -> "未知错误"
            isTimeout(t) -> "网络连接超时，请稍后重试"
            isNetworkError(t) -> "网络连接失败，请检查网络"
            // A non-blank message is shown raw. A blank or missing one falls back to the simple
            // class name, for example IllegalStateException().
            !t.message.isNullOrBlank() -> t.message!!
            else -> t.javaClass.simpleName
        }

        @JvmStatic fun toMessage(t: Throwable?): String = getErrorMessage(t)

        /** Toast 提示（取消类异常不提示），返回提示文字。 */
        @JvmStatic
        fun show(t: Throwable?): String {
            // The text is computed even for ignored errors, so callers always get a string back.
            val msg = getErrorMessage(t)
            // Null and cancellation errors produce no toast.
            if (!isIgnoredError(t)) ToastUtils.show(msg)
            return msg
        }

        @JvmStatic fun showError(t: Throwable?): String = show(t)
    }
}
