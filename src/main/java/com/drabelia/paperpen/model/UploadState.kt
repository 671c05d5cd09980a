package com.drabelia.paperpen.model

/** Where loading or uploading pen writing stands. */
enum class UploadState {
    default, ing, success, fail;

    fun isSuccess() = this == success

    fun isIng() = this == ing

    /** Not uploaded yet: never tried, or the last try failed. */
    fun isUnUpload() = this == default || this == fail
}
