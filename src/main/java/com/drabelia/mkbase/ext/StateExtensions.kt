/*
 * Function forms of the "still running" check, with several aliases. Each one reduces to: not
 * null, and not disposed for a Disposable or active for a Job.
 */
package com.drabelia.mkbase.ext

import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job

// 请求/任务是否仍在进行：Disposable 未释放、Job 仍活跃。null 视为不在进行。

fun Disposable?.isRunning(): Boolean = this != null && !this.isDisposed

/**
 * A Job that has completed, failed or been cancelled is not active, so it returns false.
 */
fun Job?.isRunning(): Boolean = this != null && this.isActive

fun Disposable?.isBusy(): Boolean = isRunning()

fun Job?.isBusy(): Boolean = isRunning()

fun Disposable?.isAlive(): Boolean = isRunning()

/**
 * For a non-null Job, job.isActive without parentheses still reads the member property; this
 * function is only reached with call syntax.
 */
fun Job?.isActive(): Boolean = isRunning()

fun Job?.isInProgress(): Boolean = isRunning()

/**
 * Same check as Disposable?.isRunning().
 */
fun requestHttpIsIng(disposable: Disposable?): Boolean = disposable.isRunning()
