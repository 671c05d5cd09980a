/*
 * Maps file extensions to MIME type strings, grouped by media category. Each property is a getter
 * that builds a fresh map on every access. Lookups are exact, so keys must be lowercase extensions
 * without the dot: "MP3" or ".mp3" is not found.
 */
package com.drabelia.mkbase.utils

/**
 * 文件类型工具类
 */
object MimeTypes {
    val audioTypes get() = mapOf(
        "mp3" to "audio/mpeg",
        "wav" to "audio/x-wav",
        "m4a" to "audio/mp4a-latm",
        "aac" to "audio/x-aac",
        "wma" to "audio/x-ms-wma"
    )

    val documentTypes get() = mapOf(
        "ppt" to "application/vnd.ms-powerpoint",
        "pptx" to "application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "doc" to "application/msword",
        "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "xls" to "application/vnd.ms-excel",
        "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "txt" to "text/plain",
        "pdf" to "application/pdf"
    )

    val ggbTypes get() = mapOf(
        "ggb" to "application/vnd.geogebra.file"
    )

    val imageTypes get() = mapOf(
        "jpg" to "image/jpeg",
        "jpeg" to "image/jpeg",
        "png" to "image/png",
        "bmp" to "image/bmp",
        "gif" to "image/gif"
    )

    /**
     * The grouping is by extension, and not every value here begins with video/: rmvb, rm, wmv and
     * mts map to audio/ or application/ types.
     */
    val videoTypes get() = mapOf(
        "avi" to "video/x-msvideo",
        "mpg" to "video/mpeg",
        "mpeg" to "video/mpeg",
        "3gp" to "video/3gpp",
        "flv" to "video/x-flv",
        "rmvb" to "audio/x-pn-realaudio",
        "rm" to "audio/x-pn-realaudio",
        "wmv" to "audio/x-ms-wmv",
        "mov" to "video/quicktime",
        "mts" to "application/metastream",
        "mp4" to "video/mp4"
    )

}
