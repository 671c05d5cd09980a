/*
 * Handles a tapped system notification opened through the push SDK's popup activity. The summary
 * is tried as a chat message, then as an upload-log command, then as a token-expired signal. The
 * chat and unmatched cases may also open app settings, and the activity finishes after any branch.
 */
package com.brasavia.student.push;

import android.util.Log;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.lib_schoolmessage.push.PushHelper;
import com.brasavia.lib_schoolmessage.push.model.PushMessageModel;
import com.brasavia.student.tokenexpired.TokenExpiredHelper;
import com.drabelia.mkbase.utils.AppIntentUtils;
import com.drabelia.mkbase.utils.LogUtils;

import java.util.Map;

public class SupportPushActivity extends AndroidPopupActivity {

    /**
     * Opens this app's system detail settings only when StuUserHelper reports overlay permission;
     * otherwise it does nothing.
     */
    private void openSettingsIfAllowed() {
        if (StuUserHelper.hasOverlayPermission(this)) {
            startActivity(AppIntentUtils.getAppDetailSettingsIntent(getPackageName()));
        }
    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        Log.e("PushMessageReceiver", " 辅助推送 title = " + title + " summary = " + summary + " map = " + extraMap);
        PushMessageModel messageModel = PushHelper.parseChatMessage(summary);
        if (messageModel != null) {
            PushHelper.handleChatMessage(messageModel);
            openSettingsIfAllowed();
        } else if (PushHelper.isUploadLogCommand(summary)) {
            LogUtils.INSTANCE.uploadLog(StuUserHelper.getUserId());
        } else if (PushHelper.isTokenExpired(summary)) {
            TokenExpiredHelper.INSTANCE.tokenExpired(true);
        } else {
            openSettingsIfAllowed();
        }
        // Reached on every branch, closing the activity once the notification has been dispatched.
        finish();
    }
}
