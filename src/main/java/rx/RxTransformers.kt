package rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 请求结果回到主线程
 */
object RxTransformers {

    /** The scheduler the word dialogs observe their replies on: the main thread. */
    @JvmStatic
    fun transformer(): Scheduler = AndroidSchedulers.mainThread()
}
