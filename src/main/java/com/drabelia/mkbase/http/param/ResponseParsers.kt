/*
 * Exposes ResponseParser construction for a given Type both as a Java static method and as a
 * top-level Kotlin function. Each call makes a new parser.
 */
package com.drabelia.mkbase.http.param

import com.drabelia.mkbase.http.ResponseParser
import rxhttp.wrapper.parse.Parser
import java.lang.reflect.Type

/**
 * 解析信封 data 的 Parser（code 不是 1 时失败）。
 */
object ResponseParsers {
    @JvmStatic
    fun <T> wrapResponseParser(type: Type): Parser<T> = ResponseParser(type)
}

fun <T> wrapResponseParser(type: Type): Parser<T> = ResponseParser(type)
