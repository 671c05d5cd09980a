// A stand-in for RxLife for RxJava 2 (com.rxjava.rxlife), which no registry here serves.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;
import io.reactivex.Single;
import io.reactivex.SingleConverter;

/** Turns an Observable or a Single into its owner-bound form, for as(). */
public final class RxConverter<T> implements ObservableConverter<T, ObservableLife<T>>, SingleConverter<T, SingleLife<T>> {
    private final LifecycleOwner owner;
    private final boolean onMain;

    RxConverter(LifecycleOwner owner, boolean onMain) {
        this.owner = owner;
        this.onMain = onMain;
    }

    @Override
    public ObservableLife<T> apply(Observable<T> upstream) {
        return new ObservableLife<>(upstream, owner, onMain);
    }

    @Override
    public SingleLife<T> apply(Single<T> upstream) {
        return new SingleLife<>(upstream, owner, onMain);
    }
}
