/*
 * String helpers: MD5 digests, random 32-character ids, number-aware equality and UTF-8 URL
 * encoding.
 */
package com.drabelia.mkbase.utils

import java.math.BigDecimal
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.UUID

/**
 * MD5、随机名字与 URL 编码。
 */
object Md5Utils {

    /** 字符串 UTF-8 字节的 MD5，小写十六进制；null 按空串。 */
    @JvmStatic
    fun md5(text: String?): String {
        val digest = MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray(Charsets.UTF_8))
        // Each of the 16 digest bytes becomes two hex digits, negative bytes included, so the
        // result is always 32 characters.
        return digest.joinToString("") { "%02x".format(it) }
    }

    /**
     * A random UUID without its four dashes, which leaves 32 hex characters.
     */
    @JvmStatic
    fun getUUID(): String = UUID.randomUUID().toString().replace("-", "")

    @JvmStatic fun randomId(): String = getUUID()
    @JvmStatic fun uniqueName(): String = getUUID()
    @JvmStatic fun randomName(): String = getUUID()
    @JvmStatic fun generateId(): String = getUUID()

    @JvmStatic
    fun randomMd5(): String = md5(getUUID() + System.nanoTime())

    /** 两个数值文本按数值比较（"5" 与 "5.0" 相等）；不是数值时按文本比较。 */
    @JvmStatic
    fun isEqual(a: String?, b: String?): Boolean {
        val x = a?.trim()?.toBigDecimalOrNull()
        val y = b?.trim()?.toBigDecimalOrNull()
        // compareTo ignores scale where equals would not, so 5 and 5.0 are equal here. The text
        // comparison uses the untrimmed strings, and two nulls count as equal.
        if (x != null && y != null) return x.compareTo(y) == 0
        return a == b
    }

    private fun String.toBigDecimalOrNull(): BigDecimal? = try {
        BigDecimal(this)
    } catch (e: NumberFormatException) {
        null
    }

    /** URL 编码（UTF-8）。 */
    @JvmStatic
    fun encode(text: String?): String = URLEncoder.encode(text ?: "", "UTF-8")

    /** URL 解码（UTF-8）。 */
    @JvmStatic
    fun decode(text: String?): String = try {
        // Malformed escapes such as a lone % throw IllegalArgumentException, and the input is then
        // returned unchanged.
        URLDecoder.decode(text ?: "", "UTF-8")
    } catch (e: IllegalArgumentException) {
        text ?: ""
    }
}
