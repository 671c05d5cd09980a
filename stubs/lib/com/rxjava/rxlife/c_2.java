// A stand-in for RxLife for RxJava 2 (com.rxjava.rxlife), which no registry here serves.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.Single;

/** The lifeOnMain extension called as a static method: owner-bound, results on the main thread. */
public final class c_2 {
    private c_2() {
    }

    public static <T> SingleLife<T> a(Single<T> single, LifecycleOwner owner) {
        return new SingleLife<>(single, owner, true);
    }

    public static <T> ObservableLife<T> c(Observable<T> observable, LifecycleOwner owner) {
        return new ObservableLife<>(observable, owner, true);
    }
}
