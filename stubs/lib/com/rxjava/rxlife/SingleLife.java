// A stand-in for RxLife for RxJava 2 (com.rxjava.rxlife), which no registry here serves.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

/** A Single whose subscription ends when its owner is destroyed. */
public final class SingleLife<T> {
    private final Single<T> upstream;
    private final LifecycleOwner owner;
    private final boolean onMain;

    SingleLife(Single<T> upstream, LifecycleOwner owner, boolean onMain) {
        this.upstream = upstream;
        this.owner = owner;
        this.onMain = onMain;
    }

    public Disposable subscribe() {
        return subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING);
    }

    public Disposable subscribe(Consumer<? super T> onSuccess) {
        return subscribe(onSuccess, Functions.ON_ERROR_MISSING);
    }

    public Disposable subscribe(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        LifeBinding binding = new LifeBinding(owner);
        if (!binding.attach()) return Disposables.disposed();
        Single<T> source = onMain ? upstream.observeOn(AndroidSchedulers.mainThread()) : upstream;
        Disposable d = source.doFinally(binding::detach).subscribe(onSuccess, onError);
        binding.disposable.set(d);
        return d;
    }

    public Disposable b(Consumer<? super T> onSuccess, Consumer<? super Throwable> onError) {
        return subscribe(onSuccess, onError);
    }
}
