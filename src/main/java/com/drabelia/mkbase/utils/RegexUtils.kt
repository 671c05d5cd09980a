/*
 * Regex helpers for collecting all matches and checking mainland mobile numbers.
 */
package com.drabelia.mkbase.utils

import java.util.regex.Pattern

object RegexUtils {

    /** input 中 regex 的全部匹配。 */
    @JvmStatic
    fun getMatches(regex: String, input: CharSequence?): MutableList<String> {
        val matches = ArrayList<String>()
        // A null input gives an empty list that can still be changed.
        if (input == null) return matches
        val matcher = Pattern.compile(regex).matcher(input)
        // group() is the whole match, so capture groups inside the regex do not change what is
        // collected.
        while (matcher.find()) matches.add(matcher.group())
        return matches
    }

    /** 中国大陆 11 位手机号。 */
    @JvmStatic
    fun isMobileExact(input: CharSequence?): Boolean =
        input != null && Pattern.matches("^1[3-9]\\d{9}$", input)
}
