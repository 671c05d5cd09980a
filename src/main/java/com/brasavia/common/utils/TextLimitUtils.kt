/*
 * Caps the total length of text in an editable field at maxLength by trimming or rejecting each
 * incoming edit before it is applied. The filter works out the room left after the edit, then
 * accepts the input, cuts it short or drops it. It reports reaching the cap through the listener
 * held on the object, which every filter instance shares.
 */
package com.brasavia.common.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * @Description: 字数限制工具类
 */
object TextLimitUtils {

    /**
     * 限制输入最大字数的过滤器
     */
    class MaxLengthFilter(private val maxLength: Int) : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // source:将要输入的字符串
            // start:source的start一般是0
            // end:source的end一般等于source的长度
            // dest:当前已有的文本
            // dstart:光标所在位置
            // dend:选中文字的终点位置

            // 因为我们的目的是限制总字符数，所以我们使用删除的思想，去掉超出maxLength及以后的字符
            // 第一步、判断剩余的容量(用左闭右开区间[dstart,dend)理解比较容易)
            val remain =
                maxLength - (dest.length - (dend - dstart)) // 这里dstart和dend理解成选中文字的起点和终点比较容易理解

            // Example: maxLength 10, dest length 8, replacing a selection from 3 to 5 leaves 10 -
            // 6 = 4. Returning "" drops the input, and null keeps it unchanged.
            return if (remain <= 0) {
                // 已达到最大字数时通知监听者
                if (dest.length >= maxLength) {
                    listener?.loadOver()
                }
                ""
            } else if (remain >= end - start) {
                // 第二步、不超过
                null
            } else {
                // Keeps only the first remain characters. If the last kept character is a high
                // surrogate, it is dropped too, and the input is rejected when nothing is left.
                var leftEnd = start + remain
                // 这一步是防止因为截取的字符将高低位代理对分开导致乱码
                if (Character.isHighSurrogate(source[leftEnd - 1])) {
                    --leftEnd
                    if (leftEnd == start) {
                        return ""
                    }
                }
                val keepOriginal = source.subSequence(start, leftEnd)
                // 通知监听者字数超过
                listener?.loadOver()
                keepOriginal
            }
        }
    }

    /**
     * This is a single slot on the object, so the last assignment serves every filter.
     */
    var listener: LoadOverListener? = null

    interface LoadOverListener {
        fun loadOver()
    }
}
