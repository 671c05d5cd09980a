package com.brasavia.browser

import java.io.File

/** The outcome of a photo, album or video pick. */
interface MediaResultCallback {
    fun onSuccess(resultFiles: MutableList<File?>?)
    fun onCancel()
    fun onError(throwable: Throwable?)
}
