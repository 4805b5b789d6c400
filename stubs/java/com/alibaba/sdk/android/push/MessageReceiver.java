// Stand-in for Alibaba Cloud push (not served here): the SDK's broadcast receiver base class. There is no push
// server, so a message reaches the app only as a broadcast to its manifest receiver, and this base class hands it to
// the callbacks as the SDK does. Intent format of the stand-in: action RECEIVE with extra "push_type"
// ("notification" or "message"), "messageId", "title", "summary" (a message's content) and "extraMap" (a JSON
// object of strings); a notification received while the app runs is handed to onNotificationReceivedInApp (the app
// registers its notification style with buildWhenAppInForeground=false), or to onNotification when the app's
// registered style builds notifications in the foreground. Action NOTIFICATION_OPENED carries
// "title", "summary", "extraMap" (the JSON text); NOTIFICATION_REMOVED carries "messageId".
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String extra = intent.getStringExtra("extraMap");
        if (ACTION_RECEIVE.equals(action)) {
            if ("message".equals(intent.getStringExtra("push_type"))) {
                onMessage(context, new CPushMessage(intent.getStringExtra("messageId"), title, summary, null));
            } else if (CustomNotificationBuilder.getInstance().buildsWhenAppInForeground()) {
                onNotification(context, title, summary, toMap(extra));
            } else {
                onNotificationReceivedInApp(context, title, summary, toMap(extra), 0, null, null);
            }
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotificationOpened(context, title, summary, extra);
        } else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra("messageId"));
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null || json.isEmpty()) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException ignored) {
        }
        return map;
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected abstract void onMessage(Context context, CPushMessage cPushMessage);

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                               int openType, String openActivity, String openUrl) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }
}
