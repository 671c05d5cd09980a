package httpext

import com.drabelia.mkbase.http.toAwait
import rxhttp.wrapper.CallFactory
import rxhttp.wrapper.coroutines.Await
import rxhttp.wrapper.parse.Parser

/** The request, read by [parser], to be awaited in a coroutine (same as toAwait). */
fun <T> CallFactory.toParser(parser: Parser<T>): Await<T> = toAwait(parser)
