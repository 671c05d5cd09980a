/*
 * Java-callable static wrappers over the isRunning extensions: a Disposable counts while it is not
 * disposed, a Job while it is active, and null never counts.
 */
package com.drabelia.mkbase.ext

import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job

/**
 * 请求/任务是否仍在进行（静态形式）。
 */
object RequestGuard {
    /**
     * Both overloads delegate to the extension functions; the other objects below repeat the same
     * wrappers under different names.
     */
    @JvmStatic fun isRunning(disposable: Disposable?): Boolean = disposable.isRunning()
    @JvmStatic fun isRunning(job: Job?): Boolean = job.isRunning()
}

object DisposableExt {
    @JvmStatic fun isRunning(disposable: Disposable?): Boolean = disposable.isRunning()
}

object DisposableGuard {
    @JvmStatic fun isRunning(disposable: Disposable?): Boolean = disposable.isRunning()
}

object JobGuard {
    @JvmStatic fun isRunning(job: Job?): Boolean = job.isRunning()
}

object JobStateUtils {
    @JvmStatic fun isRunning(job: Job?): Boolean = job.isRunning()
}
