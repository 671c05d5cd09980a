package com.drabelia.mkbase.utils

object EmojiUtils {

    /**
     * 是否是表情字符：代理对（补充平面字符，表情多在其中）、变体选择符与常见表情符号区。
     */
    @JvmStatic
    fun isEmojiChar(c: Char): Boolean {
        val code = c.code
        return Character.isSurrogate(c) ||
            code in 0x2600..0x27BF ||
            code in 0xFE00..0xFE0F ||
            code == 0x200D ||
            code == 0x20E3
    }
}
