/*
 * Runs per-key one-second countdowns and posts every tick on the default EventBus as a
 * CountdownEvent. startCountdown does nothing for a key whose timer is still in the map. A tick
 * reaching zero removes the key, so the key can be started again. cancelCountdown stops the timer
 * and posts -1 for the key.
 */
package com.brasavia.login.util;

import android.os.CountDownTimer;

import com.brasavia.common.utils.SecondCountDownTimer;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class CountdownManager {
    private static CountdownManager instance;
    private Map<String, SecondCountDownTimer> countdowns = new HashMap<>();

    private CountdownManager() {}

    public static CountdownManager getInstance() {
        if (instance == null) {
            synchronized (CountdownManager.class) {
                if (instance == null) {
                    instance = new CountdownManager();
                }
            }
        }
        return instance;
    }

    public void startCountdown(String key) {
        SecondCountDownTimer countdown = countdowns.get(key);
        if (countdown != null) return;
        // 61 seconds in total, ticking every 1000 ms.
        countdown = new SecondCountDownTimer(61 * 1000, 1000);
        countdown.setTickListener(new SecondCountDownTimer.TickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds are floored, then one is subtracted. Example: 60400 ms gives
                // floor(60.4) = 60, posted as 59; 1999 ms gives 1, posted as 0, which removes the
                // key.
                long secondsLeft = ((long) (Math.floor((double) (millisUntilFinished / 1000.0)))) - 1;
                EventBus.getDefault().post(new CountdownEvent(key, secondsLeft));
                if (secondsLeft <= 0) countdowns.remove(key);
            }

            @Override
            public void onFinish() {
            }
        });
        countdown.start();
        countdowns.put(key, countdown);
    }

    public void cancelCountdown(String key) {
        CountDownTimer countdown = countdowns.get(key);
        if (countdown != null) {
            countdown.cancel();
            countdowns.remove(key);
        }
        // Posted even when no timer was running, so listeners for the key can reset either way.
        EventBus.getDefault().post(new CountdownEvent(key, -1));
    }

    public static class CountdownEvent {

        public String key;

        /**
         * -1 marks a cancellation; ticks post 0 or more until the key is removed.
         */
        public long secondsLeft;

        public CountdownEvent(String key, long secondsLeft) {
            this.key = key;
            this.secondsLeft = secondsLeft;
        }
    }
}
