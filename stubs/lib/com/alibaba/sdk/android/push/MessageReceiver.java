// A stand-in for Aliyun mobile push (com.alibaba.sdk.android.push), which no registry here serves.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Receives the push broadcasts (action RECEIVE, with the kind of event in the "type" extra) and
 * hands each to the matching callback. messageIntent/notificationIntent build such broadcasts.
 */
public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String TYPE_MESSAGE = "message";
    public static final String TYPE_NOTIFICATION = "notification";
    public static final String TYPE_OPENED = "opened";
    public static final String TYPE_CLICKED_NO_ACTION = "clickedWithNoAction";
    public static final String TYPE_RECEIVED_IN_APP = "receivedInApp";
    public static final String TYPE_REMOVED = "removed";

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!ACTION_RECEIVE.equals(intent.getAction())) return;
        String type = intent.getStringExtra("type");
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String extra = intent.getStringExtra("extraMap");
        if (TYPE_MESSAGE.equals(type)) {
            onMessage(context, new CPushMessage(intent.getStringExtra("messageId"), title, intent.getStringExtra("content")));
        } else if (TYPE_NOTIFICATION.equals(type)) {
            onNotification(context, title, summary, toMap(extra));
        } else if (TYPE_OPENED.equals(type)) {
            onNotificationOpened(context, title, summary, extra);
        } else if (TYPE_CLICKED_NO_ACTION.equals(type)) {
            onNotificationClickedWithNoAction(context, title, summary, extra);
        } else if (TYPE_RECEIVED_IN_APP.equals(type)) {
            onNotificationReceivedInApp(context, title, summary, toMap(extra), intent.getIntExtra("openType", 0),
                    intent.getStringExtra("openActivity"), intent.getStringExtra("openUrl"));
        } else if (TYPE_REMOVED.equals(type)) {
            onNotificationRemoved(context, intent.getStringExtra("messageId"));
        }
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onMessage(Context context, CPushMessage message) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                               int openType, String openActivity, String openUrl) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }

    /** A pass-through message for this app's receiver. */
    public static Intent messageIntent(Context context, String messageId, String title, String content) {
        return new Intent(ACTION_RECEIVE).setPackage(context.getPackageName()).putExtra("type", TYPE_MESSAGE)
                .putExtra("messageId", messageId).putExtra("title", title).putExtra("content", content);
    }

    /** A notification for this app's receiver; extra may be null. */
    public static Intent notificationIntent(Context context, String title, String summary, Map<String, String> extra) {
        return new Intent(ACTION_RECEIVE).setPackage(context.getPackageName()).putExtra("type", TYPE_NOTIFICATION)
                .putExtra("title", title).putExtra("summary", summary)
                .putExtra("extraMap", extra == null ? "{}" : new JSONObject(extra).toString());
    }

    static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) return map;
        try {
            JSONObject o = new JSONObject(json);
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, o.optString(key));
            }
        } catch (JSONException ignored) {
            // not a JSON object: no extras
        }
        return map;
    }
}
