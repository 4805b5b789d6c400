// Stand-in for the Alchemy push SDK's com.welnetra.alchemy.push.gcm.PushMessageHandler (not published).
// Called members only: a GCM message becomes a "receive" start of the app's AlchemyNotificationService subclass
// (found as ParsePushBroadcastReceiver finds it), with the message data as the push JSON.
package com.welnetra.alchemy.push.gcm;

import android.content.Context;
import android.content.Intent;

import com.welnetra.alchemy.core.Logger;
import com.welnetra.alchemy.core.ParsePushBroadcastReceiver;
import com.welnetra.alchemy.push.AlchemyNotificationService;

public final class PushMessageHandler {
    private PushMessageHandler() {}

    public static void handle(Context context, GcmMessage message) {
        Intent intent = ParsePushBroadcastReceiver.createServiceIntent(context);
        if (intent == null) {
            Logger.e("PushMessageHandler", "no " + AlchemyNotificationService.ACTION_NOTIFICATION + " service declared");
            return;
        }
        intent.putExtra(AlchemyNotificationService.KEY_PUSH_DATA, message.data());
        intent.putExtra(AlchemyNotificationService.KEY_ACTION, "com.welnetra.alchemy.push.intent.RECEIVE");
        context.startService(intent);
    }
}
