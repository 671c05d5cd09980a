/*
 * Shares one MediaProjection between push and record users. requestMediaProjection hands back the
 * held projection at once. Otherwise it launches ScreenShotActivity, which asks the system for
 * capture consent and feeds the result into the static resultSubject. The returned observable
 * records the projection and the caller's action when the projection arrives. release drops an
 * action and stops the projection once no action holds it. Both static methods lock the class, and
 * resultSubject is the state shared with the activity.
 */
package com.brasavia.screenrecorder.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import com.brasavia.common.broadcast.receiver.HomeWatcherReceiver;
import com.drabelia.mkbase.utils.AppContext;
import com.drabelia.mkbase.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.HashSet;
import java.util.Set;

/**
 * Silences lint API-level warnings for the MediaProjection calls; no runtime version check is made
 * here.
 */
@SuppressLint("NewApi")
public final class RxMediaProjection {

    public enum ACTION {
        ACTION_PUSH,
        ACTION_RECORD
    }

    /**
     * Being a set, two requests for the same action count once, so a single release of that action
     * frees it.
     */
    private static Set<ACTION> actions = new HashSet<>();
    private static MediaProjection mediaProjection;

    public static synchronized void release(ACTION action) {
        actions.remove(action);
        // The shared projection is stopped only when no action uses it any more
        if (actions.isEmpty()) {
            if (mediaProjection != null) {
                mediaProjection.stop();
                mediaProjection = null;
            }
        }
        LogUtils.log("RxMediaProjection",
                "closeMediaProjection  action = " + action + "  sAction size = " + actions.size());
    }

    public static synchronized Observable<MediaProjection> requestMediaProjection(Context context, ACTION action) {
        if (mediaProjection != null) {
            // The projection is already held, so the action is recorded now rather than when a
            // result arrives.
            actions.add(action);
            return Observable.just(mediaProjection);
        }

        // A fresh subject is created only when no request is pending; a pending one is shared. It is
        // created before the activity starts, so onCreate always finds it.
        if (ScreenShotActivity.resultSubject == null || ScreenShotActivity.resultSubject.hasComplete()
                || ScreenShotActivity.resultSubject.hasThrowable()) {
            ScreenShotActivity.resultSubject = PublishSubject.create();
            Intent intent = new Intent(context, ScreenShotActivity.class);
            // NEW_TASK lets the launch work from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // A PublishSubject only reaches subscribers present when it emits, so the caller must
        // subscribe before consent returns. Each subscription runs its own callback with its own
        // action.
        return ScreenShotActivity.resultSubject.doOnNext(new Consumer<MediaProjection>() {
            @Override
            public void accept(MediaProjection projection) {
                actions.add(action);
                mediaProjection = projection;
            }
        });
    }

    public static class ScreenShotActivity extends Activity implements HomeWatcherReceiver.OnHomeClickListener {

        private HomeWatcherReceiver homeWatcher = null;
        private MediaProjectionManager projectionManager;
        public static PublishSubject<MediaProjection> resultSubject;

        private void registerHomeWatcher(Context context) {
            homeWatcher = new HomeWatcherReceiver();
            homeWatcher.setOnHomeClickListener(this);
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // Listens for the system close-dialogs broadcast; the receiver reports it through
            // onHomeClick.
            context.registerReceiver(homeWatcher, intentFilter);
        }

        private void unregisterHomeWatcher(Context context) {
            if (homeWatcher != null) {
                homeWatcher.setOnHomeClickListener(null);
                context.unregisterReceiver(homeWatcher);
            }
        }

        @Override
        public void onHomeClick() {
            LogUtils.log("ScreenShotActivity", "onHomeClick: 点击home键");
            // Ends the pending request with an error so subscribers stop waiting.
            resultSubject.onError(new Throwable("onHomeClick"));
            finish();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The platform returns null here when the user declined, so a refusal goes down the
            // null branch.
            MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            if (mediaProjection == null) {
                LogUtils.log("ScreenShotActivity", "media projection is null");
                // After Home has already refused, the canceled result has no one left to tell.
                if (!resultSubject.hasThrowable()) resultSubject.onError(new Throwable("MediaProjection == null !!!"));
                finish();
                return;
            }

            resultSubject.onNext(mediaProjection);
            // Completing the subject makes the next request, if nothing is held, start a new
            // consent flow.
            resultSubject.onComplete();
            finish();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            registerHomeWatcher(this);
            projectionManager = (MediaProjectionManager) AppContext.getContext()
                    .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            if (projectionManager == null) {
                finish();
                // The activity is already finishing, but subscribers still receive the error.
                resultSubject.onError(new Throwable("MediaProjectionManager == null!!!"));
                return;
            }

            Intent captureIntent = projectionManager.createScreenCaptureIntent();
            // The request code is not checked when the result comes back; any result is taken as
            // the capture answer.
            startActivityForResult(captureIntent, 101);
        }

        @Override
        protected void onDestroy() {
            projectionManager = null;
            // Pairs with the registration in onCreate, which runs before the early-exit branch, so
            // it is always undone.
            unregisterHomeWatcher(this);
            super.onDestroy();
        }
    }
}
