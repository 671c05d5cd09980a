package com.drabelia.mkbase.http

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import rxhttp.wrapper.CallFactory
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.coroutines.AwaitImpl
import rxhttp.wrapper.parse.Parser

/** 请求（MkHttp 的 getParam()/formParam() 等）按 parser 解析的协程等待。 */
fun <T> CallFactory.toAwait(parser: Parser<T>): Await<T> = AwaitImpl(this, parser)

/** MkHttp 取得的等待对象（结果在调用协程的调度器上返回）。 */
fun <T> Await<T>.toMAwait(): Await<T> = this

/** 在 scope 里立即开始请求，稍后 await 结果。 */
fun <T> Await<T>.async(scope: CoroutineScope): Deferred<T> = scope.async { await() }
