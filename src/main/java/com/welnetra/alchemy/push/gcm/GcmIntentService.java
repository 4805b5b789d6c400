package com.welnetra.alchemy.push.gcm;

import android.content.Intent;
import android.os.Bundle;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.welnetra.alchemy.core.Logger;
import com.welnetra.alchemy.core.AlchemySdk;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a partial wake lock for
 * this service while the service does its work. When the service is finished, it calls
 * {@code completeWakefulIntent()} to release the wake lock.
 *
 */
public class GcmIntentService extends IntentService {
    private static final String TAG = GcmIntentService.class.getName();


    public GcmIntentService() {
        super(TAG);
        setIntentRedelivery(true);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.d(TAG, "Handle Gcm Intent");
        try {
            Bundle extras = intent.getExtras();

            if(extras == null) {
                return;
            }

            if (!AlchemySdk.isInitialized()) {
                Logger.e("AlchemyPush", "TDPush not init");
                return;
            }


            // 将收到的推送消息交给处理器
            PushMessageHandler.handle(getApplication(), new GcmMessage(extras));
        } finally {
            // 处理完成，释放唤醒锁
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }
}
