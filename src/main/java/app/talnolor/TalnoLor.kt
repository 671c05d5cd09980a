/*
 * Passes a bound reference to getCall, not the result of a call, into CallFactory, and pairs it
 * with parser in AwaitImpl.
 */
package app.talnolor

import app.request.CallRequest
import rxhttp.wrapper.CallFactory
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.coroutines.AwaitImpl
import rxhttp.wrapper.parse.Parser

fun <T> CallRequest.await(parser: Parser<T>): Await<T> = AwaitImpl<T>(CallFactory(this::getCall), parser)
