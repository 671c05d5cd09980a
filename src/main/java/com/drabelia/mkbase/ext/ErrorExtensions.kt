/*
 * Extension and plain-function wrappers over ErrorToast and JsonHelper, where many names map onto
 * three operations: message text, toast-and-return-text, and a log string. A null receiver is
 * accepted and handed to ErrorToast as is.
 */
package com.drabelia.mkbase.ext

// Throwable 的提示文字与 Toast 扩展（函数形式）。

fun Throwable?.errorMessage(): String = ErrorToast.getErrorMessage(this)

fun Throwable?.toErrorText(): String = ErrorToast.getErrorMessage(this)

/**
 * The JVM name avoids a clash with Throwable?.toErrorText(), which compiles to the same
 * single-Throwable signature.
 */
@JvmName("toErrorTextOf")
fun toErrorText(t: Throwable?): String = ErrorToast.getErrorMessage(t)

fun Throwable?.toTipText(): String = ErrorToast.getErrorMessage(this)

/** Toast 提示并返回提示文字。 */
fun Throwable?.showErrorToast(): String = ErrorToast.show(this)

fun Throwable?.showError(): String = ErrorToast.show(this)

fun Throwable?.showToast(): String = ErrorToast.show(this)

/**
 * Renamed on the JVM for the same reason: the showToast extension has an identical signature.
 */
@JvmName("showToastOf")
fun showToast(t: Throwable?): String = ErrorToast.show(t)

fun Throwable?.toastError(): String = ErrorToast.show(this)

@JvmName("toastErrorOf")
fun toastError(t: Throwable?): String = ErrorToast.show(t)

fun Throwable?.xToast(): String = ErrorToast.show(this)

fun Throwable?.handleError(): String = ErrorToast.show(this)

fun Throwable?.isNetworkError(): Boolean = ErrorToast.isNetworkError(this)

/**
 * Counts timeouts as connection errors as well, unlike isNetworkError.
 */
fun Throwable?.isConnectError(): Boolean = ErrorToast.isNetworkError(this) || ErrorToast.isTimeout(this)

fun Throwable?.toLogString(): String = JsonHelper.toLogString(this)

fun Throwable?.toLogText(): String = JsonHelper.toLogString(this)
