// A stand-in for RxLife for RxJava 2 (com.rxjava.rxlife), which no registry here serves.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

/** stream.as(RxLife.as(owner)): the subscription is disposed on the owner's ON_DESTROY. */
public final class RxLife {
    private RxLife() {
    }

    public static <T> RxConverter<T> as(LifecycleOwner owner) {
        return new RxConverter<>(owner, false);
    }

    public static <T> RxConverter<T> a(LifecycleOwner owner) {
        return as(owner);
    }
}
