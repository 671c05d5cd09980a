package rx

import io.reactivex.Single

/**
 * 把已有的结果包成 Single（分页结果取出 rows 后继续链式处理）
 */
object HomeWorkSingle {

    @JvmStatic
    fun <T> just(value: T): Single<T> = Single.just(value)
}
