/*
 * Property forms of the running and idle checks. isIdle is the exact negation of isRunning for a
 * Disposable.
 */
package com.drabelia.mkbase.ext

import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job

// 属性形式（与同名函数分文件放置）。

val Disposable?.isRunning: Boolean get() = this != null && !this.isDisposed

val Job?.isRunning: Boolean get() = this != null && this.isActive

/**
 * Inside the getter the receiver is smart-cast to Job, and member properties win over extensions,
 * so this.isActive reads the Job's own property instead of recursing.
 */
val Job?.isActive: Boolean get() = this != null && this.isActive

/** 没有进行中的请求。 */
val Disposable?.isIdle: Boolean get() = this == null || this.isDisposed
