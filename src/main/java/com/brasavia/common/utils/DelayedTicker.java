package com.brasavia.common.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 可复用的延时计数器
 * 每次延时结束后发送自增后的计数, 直到停止
 */
public class DelayedTicker {

    private Disposable disposable;

    private int tickCount = 0;

    public interface TickCallback {
        void onTick(int count);
    }

    /**
     * The timer value is ignored. For example, start(500, cb, 3) delivers 4 after 500 ms, 5 after 1000 ms, and so on until stopped.
     */
    private void emitTick(TickCallback callback, Long delay) {

        ++tickCount;

        callback.onTick(tickCount);
    }

    /**
     * 取消倒计时监听，倒计时尚未结束时，不再发送计数
     */
    public void cancel() {

        if ((disposable != null) && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 开始倒计时监听
     *
     * @param delayInMillis 延时(毫秒)
     * @param callback      发送计数时回调
     * @param startCount    开始计数; 新的计数将基于该值自增
     */
    public void start(int delayInMillis, TickCallback callback, int startCount) {

        // Cancels any pending timer so only the latest start can fire; the returned count is
        // discarded.
        stopAndGetCount();

        tickCount = startCount;

        // The timer emits every delay; the callback runs on the main thread.
        disposable = Observable.interval(delayInMillis, delayInMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Long delay) -> emitTick(callback, delay));
    }

    /**
     * 提前停止监听, 并返回当前计数
     */
    public int stopAndGetCount() {

        cancel();

        return tickCount;
    }
}
