/*
 * Filters incoming push broadcasts and hands genuine messages to PushDispatcher. onReceive ignores
 * broadcasts that have no extras or come from "google.com/iid". It then keeps only RECEIVE-action
 * messages that pass isGcmMessage, and drops them if the SDK is not initialized. After dispatch,
 * an ordered broadcast gets RESULT_OK as its result code.
 */
package com.welnetra.alchemy.push.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.welnetra.alchemy.core.Logger;
import com.welnetra.alchemy.core.AlchemySdk;

/**
 * <p>
 * Receives messages from the GCM server.
 * 接收GCM服务器消息的BroadcastReceiver
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {


    private static boolean isGcmMessage(Intent intent) {
        boolean isAction = "com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction());
        if (isAction) {
            // A missing "message_type" or the value "gcm" marks the message as a GCM message.
            String messageType = intent.getStringExtra("message_type");
            return messageType == null || "gcm".equals(messageType);
        }
        return false;
    }

    private void abortIfOrdered() {
        if (isOrderedBroadcast()) {
            // Only ordered broadcasts return a result to the sender, so the code is set only in
            // that case.
            setResultCode(Activity.RESULT_OK);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("GcmBroadcastReceiver", "Receive msg");
        Bundle extras = intent.getExtras();

        if(extras != null && !"google.com/iid".equals(extras.getString("from"))) {
            if (isGcmMessage(intent)) {
                // An uninitialized SDK returns before dispatch and before any result code is set.
                if (!AlchemySdk.isInitialized()) {
                    Logger.e("AlchemyPush", "TDPush not init");
                    return;
                }

                PushDispatcher.dispatch(context, extras);
                abortIfOrdered();
            } else {
                Logger.i("GcmBroadcastReceiver", "not is gcm message, ignore");
            }
        } else  {
            Logger.i("GcmBroadcastReceiver", "not from google.com/iid, ignore");
        }
    }
}
