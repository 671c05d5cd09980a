// A stand-in for RxLife for RxJava 2 (com.rxjava.rxlife), which no registry here serves.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

/** RxLife's asOnMain: like RxLife.as, and the results arrive on the main thread. */
public final class f_2 {
    private f_2() {
    }

    public static <T> RxConverter<T> a(LifecycleOwner owner) {
        return new RxConverter<>(owner, true);
    }
}
