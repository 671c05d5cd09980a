// A stand-in for RxLife for RxJava 2 (com.rxjava.rxlife), which no registry here serves.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

/** Disposes one subscription when its owner reaches ON_DESTROY, and lets go of the owner when the stream ends. */
final class LifeBinding implements LifecycleEventObserver {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Lifecycle lifecycle;
    final AtomicReference<Disposable> disposable = new AtomicReference<>();

    LifeBinding(LifecycleOwner owner) {
        this.lifecycle = owner.getLifecycle();
    }

    /** Starts watching the owner; false when it is already destroyed. */
    boolean attach() {
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) return false;
        onMain(() -> {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) dispose();
            else lifecycle.addObserver(this);
        });
        return true;
    }

    void detach() {
        onMain(() -> lifecycle.removeObserver(this));
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            dispose();
            lifecycle.removeObserver(this);
        }
    }

    private void dispose() {
        Disposable d = disposable.get();
        if (d != null) d.dispose();
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MAIN.post(r);
    }
}
