/*
 * Receives push SDK callbacks and routes pass-through messages by their content. A displayed
 * notification is only logged, and then push state is reset through PushHelper. A data message
 * with non-null content is tested in a fixed order: first as a chat message, then as an upload-log
 * command, then as a token-expired signal. The first match ends the handling. A token expiry is
 * not handled here; it is posted on the default EventBus as a TokenExpiredEvent. The opened,
 * clicked, in-app and removed notification callbacks have empty bodies.
 */
package com.brasavia.lib_schoolmessage.push;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.brasavia.common.user.stuuser.StuUserHelper;
import com.brasavia.lib_schoolmessage.push.model.PushMessageModel;
import com.drabelia.mkbase.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

public class PushMessageReceiver extends MessageReceiver {

    @Override
    protected void onNotification(final Context context, String title, String summary, Map<String, String> map) {
        Log.e("PushMessageReceiver", "onNotification, title: " + title + ", summary: " + summary + ", extraMap:" + map.toString());
        PushHelper.resetPushState();
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.e("PushMessageReceiver", "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() +
                ", content:" + cPushMessage.getContent());
        // With no content there is nothing to classify, so the message is ignored.
        if (cPushMessage.getContent() == null) {
            return;
        }
        // A non-null parse result marks a chat message, and the return keeps it from also being
        // tested as a command.
        PushMessageModel chatMsgModel = PushHelper.parseChatMessage(cPushMessage.getContent());
        if (chatMsgModel != null) {
            PushHelper.handleChatMessage(chatMsgModel);
            return;
        }
        if (PushHelper.isUploadLogCommand(cPushMessage.getContent())) {
            // The log upload is tagged with the current student user's id.
            LogUtils.INSTANCE.uploadLog(StuUserHelper.getUserId());
            return;
        }
        if (PushHelper.isTokenExpired(cPushMessage.getContent())) {
            EventBus.getDefault().post(new TokenExpiredEvent());
        }
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
    }
}
