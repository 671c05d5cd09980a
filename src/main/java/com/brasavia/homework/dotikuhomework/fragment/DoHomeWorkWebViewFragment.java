/*
 * Shows a homework page in a bridged web view. After the base views are built, it registers two
 * JavaScript handlers: one closes the hosting activity, and the other turns a JSON submit result
 * into a HomeWorkEvent on the default EventBus. The factory methods pack a web config as JSON into
 * the fragment arguments. When the fragment is destroyed, it deletes the file at the audio path.
 */
package com.brasavia.homework.dotikuhomework.fragment;

import android.os.Bundle;

import com.brasavia.browser.MKBrowserFragment;
import com.brasavia.homework.dohomework.model.HomeWorkSubmitResultResponse;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.drabelia.mkbase.utils.ActivityUtils;
import com.drabelia.mkbase.utils.FileUtils;
import com.drabelia.mkbase.utils.GsonUtil;
import com.drabelia.mkwebview.model.MKWebConfig;
import app.event.HomeWorkEvent;
import org.greenrobot.eventbus.EventBus;
import api.AudioPathProvider;

public class DoHomeWorkWebViewFragment extends MKBrowserFragment {
    /**
     * Handles the hwAutoSubmitEvent bridge message. It ignores the payload and the callback and
     * simply finishes the hosting activity.
     */
    private void handleAutoSubmit(String data, CallBackFunction function) {
        ActivityUtils.finishActivity(mActivity, false);
    }

    private static void handleSubmitResult(String data, CallBackFunction function) {
        // The event is posted only when the payload parses to a result that carries an shwId;
        // other payloads are dropped silently. The web-side callback is never answered in either
        // case.
        HomeWorkSubmitResultResponse.HomeWorkSubmitResult result = GsonUtil.fromJson(data, HomeWorkSubmitResultResponse.HomeWorkSubmitResult.class);
        if (result != null && result.shwId != null) {
            EventBus.getDefault().post(new HomeWorkEvent(2, result.shwId, result, 0));
        }
    }

    public static DoHomeWorkWebViewFragment newInstanceFromArgs(Bundle bundle) {
        DoHomeWorkWebViewFragment fragment = new DoHomeWorkWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DoHomeWorkWebViewFragment createWithUrlAndTitle(String url, String title) {
        return createWithConfig(url, title, false, false);
    }

    /**
     * A null url or title leaves the config's own default in place. The config reaches the
     * fragment only as a JSON string stored under the "config" argument key.
     */
    public static DoHomeWorkWebViewFragment createWithConfig(String url, String title, boolean hideCenter, boolean hideRight) {
        Bundle bundle = new Bundle();
        MKWebConfig config = new MKWebConfig();
        if (url != null) {
            config.setUrl(url);
        }
        if (title != null) {
            config.setTitle(title);
        }
        bundle.putString("config", GsonUtil.toJson(config));
        return newInstanceFromArgs(bundle);
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Registration happens after super.initViews, so the bridge web view is taken from the
        // base class once its views are set up.
        getBridgeWebView().registerHandler("hwAutoSubmitEvent", (data, function) -> handleAutoSubmit(data, function));
        getBridgeWebView().registerHandler("submithomeworksuccess", (data, function) -> handleSubmitResult(data, function));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base cleanup and deletes whatever is stored at the shared audio path.
        FileUtils.delete(AudioPathProvider.getPath());
    }
}
