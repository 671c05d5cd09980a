/*
 * Reports when the whole app moves between foreground and background. The constructor registers
 * activity lifecycle callbacks on the application, and those callbacks count the activities that
 * sit between onStart and onStop. Each start raises the count. When a stop brings the count to
 * zero outside a configuration change, the background flag is set and onBackground fires; the next
 * start clears the flag and fires onForeground. The flag starts false, so the first launch reports
 * no foreground switch.
 */
package com.brasavia.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.drabelia.mkbase.utils.AppContext;

/**
 * 前后台监听
 * 以处于 onStart() 与 onStop() 之间的 Activity 数量计数, 计数归零时视为转到后台
 */
public class AppForegroundWatcher {
    private int startedActivityCount = 0;

    /**
     * False until the first real move to background, so onForeground fires once per return rather
     * than for every started activity.
     */
    private boolean isInBackground;

    private ForegroundListener listener;

    public AppForegroundWatcher() {

        registerLifecycleCallbacks();
    }

    private void registerLifecycleCallbacks() {

        AppContext.getApp().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

                ++startedActivityCount;

                if (isInBackground) {
                    isInBackground = false;

                    if (listener != null) {
                        listener.onForeground();
                    }
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

                --startedActivityCount;

                // On rotation the old activity stops before the new one starts, so the count
                // briefly reaches zero. isChangingConfigurations skips that case, which avoids a
                // false background and foreground pair.
                if (startedActivityCount == 0 && !activity.isChangingConfigurations()) {
                    isInBackground = true;

                    if (listener != null) {
                        listener.onBackground();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    public interface ForegroundListener {
        /**
         * 转到前台
         */
        void onForeground();

        /**
         * 转到后台
         */
        void onBackground();
    }

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }
}
