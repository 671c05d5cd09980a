// A stand-in for RxLife for RxJava 2 (com.rxjava.rxlife), which no registry here serves.
@file:JvmName("RxLifeExt")

package com.rxjava.rxlife

import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.Single

/** The subscription is disposed on the owner's ON_DESTROY. */
fun <T> Observable<T>.life(owner: LifecycleOwner): ObservableLife<T> = `as`(RxLife.`as`<T>(owner))

fun <T> Single<T>.life(owner: LifecycleOwner): SingleLife<T> = `as`(RxLife.`as`<T>(owner))
