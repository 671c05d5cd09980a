package com.drabelia.mkbase.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 时间格式化与解析（本地时区）。
 */
object DateUtils {

    const val DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss"

    private fun formatter(pattern: String) = SimpleDateFormat(pattern, Locale.CHINA)

    @JvmStatic
    fun nowMillis(): Long = System.currentTimeMillis()

    @JvmStatic
    fun format(millis: Long, pattern: String): String = formatter(pattern).format(Date(millis))

    /** 当前时间按 pattern 格式化。 */
    @JvmStatic
    fun format(pattern: String): String = format(nowMillis(), pattern)

    @JvmStatic
    fun formatNow(pattern: String): String = format(pattern)

    @JvmStatic
    fun formatDate(pattern: String): String = format(pattern)

    @JvmStatic
    fun getNowString(pattern: String): String = format(pattern)

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    @JvmStatic
    fun getNowString(): String = format(DEFAULT_PATTERN)

    @JvmStatic
    fun getCurrentTime(): String = format(DEFAULT_PATTERN)

    @JvmStatic
    fun millisToString(millis: Long, pattern: String): String = format(millis, pattern)

    /** 解析失败时返回 -1。 */
    @JvmStatic
    fun parseMillis(time: String?, pattern: String): Long {
        if (time.isNullOrBlank()) return -1L
        return try {
            formatter(pattern).parse(time)?.time ?: -1L
        } catch (e: ParseException) {
            -1L
        }
    }

    @JvmStatic
    fun string2Millis(time: String?, pattern: String): Long = parseMillis(time, pattern)

    @JvmStatic
    fun toMillis(time: String?): Long = parseMillis(time, DEFAULT_PATTERN)

    // ── 时长（毫秒）──

    /** 时长的分钟部分，两位。 */
    @JvmStatic
    fun formatMinute(millis: Long): String = String.format(Locale.CHINA, "%02d", millis / 1000 / 60)

    /** 时长的秒部分（0–59），两位。 */
    @JvmStatic
    fun formatSecond(millis: Long): String = String.format(Locale.CHINA, "%02d", millis / 1000 % 60)

    @JvmStatic
    fun millisToMinute(millis: Long): String = formatMinute(millis)

    @JvmStatic
    fun millisToSecond(millis: Long): String = formatSecond(millis)

    /** 时长格式化为 mm:ss。 */
    @JvmStatic
    fun formatTime(millis: Long): String = formatMinute(millis) + ":" + formatSecond(millis)
}
