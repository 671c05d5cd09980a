/*
 * Provides Android InputFilter implementations that strip emoji, cap text length (with a toast, or
 * by also hiding the soft keyboard), limit a numeric field by maximum value and decimal places,
 * and reject whitespace. Each filter follows the InputFilter contract: the framework offers
 * source[start, end) as the replacement for dest[dstart, dend), and a null return accepts it while
 * any other returned sequence is inserted instead. The two length filters share the same room
 * calculation and surrogate-pair trimming. User feedback goes through ToastUtils.showToast, and
 * the keyboard-hiding filter calls the private hideSoftInput with the Activity it was built with.
 */
package com.drabelia.mkbase.utils

import android.app.Activity
import android.content.Context
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.InputMethodManager
import java.util.regex.Pattern

/**
 *
 * 软键盘相关类
 */
object KeyboardHelper {

    /**
     * 隐藏软键盘
     */
    private fun hideSoftInput(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's window token, so the keyboard is hidden for the whole window
        // whichever field has focus; flags 0 means no extra hide conditions.
        inputMethodManager.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }

    /**
     * 特殊表情输入过滤器
     */
    class EmojiInputFilter : InputFilter {
        /**
         * Scans forward to the first character for which EmojiUtils.isEmojiChar is true and keeps
         * only the text before it. For example, if source[2] matches, then source[start, 2) is
         * inserted and that character and everything after it are dropped.
         */
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            var index = start
            while (index < end) {
                if (EmojiUtils.isEmojiChar(source[index])) {
                    break
                }
                index++
            }
            if (index != end) {
                ToastUtils.showToast("暂不支持输入表情")
                return source.subSequence(start, index)
            }
            // Returning source unchanged has the same effect as null: the insertion is accepted as
            // is.
            return source
        }
    }

    /**
     * 限制输入字数过滤器
     */
    class MaxLengthToastFilter(private val maxLength: Int) : InputFilter {

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            // Room left once the replaced span is removed. With maxLength 10, dest length 8 and
            // two selected characters being replaced, keep = 10 - (8 - 2) = 4.
            val keep = maxLength - (dest.length - (dend - dstart))
            val temp: CharSequence?
            when {
                keep <= 0 -> {
                    temp = ""
                    if (dest.length >= maxLength) {
                        val textValue = String.format("最多支持输入%s字符", maxLength).toString()
                        ToastUtils.showToast(textValue)
                    }
                }
                // The whole insertion fits, so null accepts it untouched.
                keep >= end - start -> temp = null
                else -> {
                    var keepEnd = start + keep
                    // Cutting right after a high surrogate would split a surrogate pair, so the
                    // cut moves back one char. With keep 1 and a single two-char emoji, keepEnd
                    // falls back to start, and "" is returned with no toast.
                    if (Character.isHighSurrogate(source[keepEnd - 1])) {
                        keepEnd -= 1
                        if (keepEnd == start) {
                            return ""
                        }
                    }
                    val textValue = String.format("最多支持输入%s字符", maxLength).toString()
                    ToastUtils.showToast(textValue)
                    temp = source.subSequence(start, keepEnd)
                }
            }
            return temp
        }
    }

    /**
     * 限制输入字数过滤器
     *
     * @param maxLength 最大长度
     * @param hostActivity 宿主
     */
    class MaxLengthHideKeyboardFilter(private val maxLength: Int, private val hostActivity: Activity) : InputFilter {

        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            // Same room calculation as MaxLengthToastFilter; the difference is that the keyboard
            // is hidden before each toast.
            val keep = maxLength - (dest.length - (dend - dstart))
            val temp: CharSequence
            when {
                keep <= 0 -> {
                    temp = ""
                    if (dest.length >= maxLength) {
                        hideSoftInput(hostActivity)
                        val textValue = String.format("最多支持输入%s字符", maxLength).toString()
                        ToastUtils.showToast(textValue)
                    }
                }
                // Returns null directly, accepting the insertion, because it fits in the remaining
                // room.
                keep >= end - start -> return null
                else -> {
                    var keepEnd = start + keep
                    if (Character.isHighSurrogate(source[keepEnd - 1])) {
                        keepEnd -= 1
                        if (keepEnd == start) {
                            return ""
                        }
                    }
                    hideSoftInput(hostActivity)
                    val textValue = String.format("最多支持输入%s字符", maxLength).toString()
                    ToastUtils.showToast(textValue)
                    temp = source.subSequence(start, keepEnd)
                }
            }
            return temp
        }
    }

    /**
     * 数值输入过滤器，限制最大值与小数位数
     */
    class DecimalInputFilter(private val maxValue: Float, private val decimalPlaces: Int) : InputFilter {
        /**
         * When non-empty, this text replaces the default over-maximum toast.
         */
        private var customErrorMessage: String? = null
        /**
         * Builds the text the field would hold after the edit and checks it. A rejection returns
         * dest[dstart, dend), which puts back the replaced text so the field stays unchanged.
         */
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val sourceText = source.toString() //即将输入的文本
            val destText = dest.toString() //已输入的文本
            //验证删除等特殊字符
            if (TextUtils.isEmpty(sourceText)) {
                // An empty source is a deletion, which is always accepted.
                return ""
            }
            //验证非数字或小数点的情况
            var temp = destText.substring(0, dstart) + sourceText.substring(start, end) + destText.substring(dend, dest.length)
            Log.v("temp", "-$temp")
            // Only digits and dots are allowed anywhere in the resulting text.
            if (!temp.matches("([0-9]|\\.)*".toRegex())) {
                Log.d("TAG", "!纯数字加小数点")
                return dest.subSequence(dstart, dend)
            }
            if (temp.contains(".")) {
                if (temp.startsWith(".")) {
                    Log.d("TAG", "第一位就是小数点")
                    return dest.subSequence(dstart, dend)
                } else if (temp.indexOf(".") != temp.lastIndexOf(".")) {
                    Log.d("TAG", "不止一个小数点")
                    return dest.subSequence(dstart, dend)
                }
            }
            // The comparison is on the whole resulting value. With maxValue 100, typing "5" after
            // "100." gives 100.5, which is rejected.
            val isImport = temp.toDouble() > maxValue
            if (isImport) {
                if (customErrorMessage.isNullOrEmpty()) {
                    ToastUtils.showToast("超出最大值" + maxValue)
                } else {
                    ToastUtils.showToast(customErrorMessage ?: "")
                }
                Log.d("TAG", "超出最大值")
                return dest.subSequence(dstart, dend)
            }
            if (temp.contains(".")) {
                // The endsWith check is needed because split drops trailing empty strings, so
                // "12." would yield a one-element array and index 1 would throw. With
                // decimalPlaces 2, "12.345" has a fraction of length 3 and is rejected.
                if (!temp.endsWith(".") && temp.split("\\.".toRegex()).toTypedArray()[1].length > decimalPlaces) {
                    Log.d("TAG", "保证小数点后只能输入两位")
                    return dest.subSequence(dstart, dend)
                }
            } else if (temp.startsWith(".") || temp.startsWith("00")) {
                Log.d("TAG", "首位只能有一个0")
                return dest.subSequence(dstart, dend)
            }
            Log.d("TAG", "正常情况")
            // All checks passed, so the typed text is accepted.
            return source
        }

        companion object

    }

    /**
     * 禁止输入空格
     */
    class WhitespaceInputFilter : InputFilter {
        /**
         * The match runs over the entire source rather than only [start, end), and any whitespace
         * discards the whole insertion. Pasting "a b" inserts nothing, while text without
         * whitespace returns null and is accepted.
         */
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            val pat = Pattern.compile("\\s+")
            val mat = pat.matcher(source)
            return if (mat.find()) {
                ""
            } else {
                null
            }
        }
    }
}
