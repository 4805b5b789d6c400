// Stand-in for the Alchemy push SDK's com.welnetra.alchemy.push.gcm.PushDispatcher (not published).
// Called members only: hands a GCM message to GcmIntentService, holding a wake lock until it completes.
package com.welnetra.alchemy.push.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.legacy.content.WakefulBroadcastReceiver;

public final class PushDispatcher {
    private PushDispatcher() {}

    public static void dispatch(Context context, Bundle extras) {
        Intent intent = new Intent(context, GcmIntentService.class).putExtras(extras);
        WakefulBroadcastReceiver.startWakefulService(context, intent);
    }
}
