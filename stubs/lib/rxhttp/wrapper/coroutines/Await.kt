// A stand-in for RxHttp 2.x (rxhttp.wrapper.coroutines.Await), which no registry here serves.
package rxhttp.wrapper.coroutines

/** A request's result, awaited in a coroutine. */
interface Await<T> {
    suspend fun await(): T
}
