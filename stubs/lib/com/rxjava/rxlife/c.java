// A stand-in for RxLife for RxJava 2 (com.rxjava.rxlife), which no registry here serves.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Single;

/** The life extension called as a static method: c.a(single, owner) = single.life(owner). */
public final class c {
    private c() {
    }

    public static <T> SingleLife<T> a(Single<T> single, LifecycleOwner owner) {
        return new SingleLife<>(single, owner, false);
    }
}
