/*
 * Relays incoming push broadcasts to a service in the same app. createServiceIntent looks up this
 * package's service for the notification-service action. onReceive copies the payload extra and
 * the original action onto that intent, then starts the service while holding a wake lock.
 */
package com.welnetra.alchemy.core;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.legacy.content.WakefulBroadcastReceiver;

import java.util.List;

/**
 * Receives incoming push messages and forwards them to the app's push service.
 */
public class ParsePushBroadcastReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(final Context context, Intent intent) {
    Logger.d("ParsePushBroadcastReceiver", "Receive msg");

    final String action = intent.getAction();
    if (action != null) {
      // Null when no service in this package handles the action, and the broadcast is then
      // dropped.
      Intent internalBroadcastIntent = ParsePushBroadcastReceiver.createServiceIntent(context);
      if (internalBroadcastIntent != null) {
        internalBroadcastIntent.putExtra(
            "com.welnetra.alchemy.core.Data",
            intent.getStringExtra("com.welnetra.alchemy.core.Data"));
        // The original action travels under key_action because the service intent carries an
        // action of its own.
        internalBroadcastIntent.putExtra("key_action", action);
        ComponentName componentName = internalBroadcastIntent.getComponent();
        if (componentName == null) {
          Logger.e("ParsePushBroadcastReceiver", "ComponentName is null!");
          return;
        }
        internalBroadcastIntent.setComponent(componentName);
        // startWakefulService holds a wake lock until the service releases it with
        // completeWakefulIntent, so the device stays awake while the message is handled.
        WakefulBroadcastReceiver.startWakefulService(context, internalBroadcastIntent);
      }
    }
  }

  public static Intent createServiceIntent(Context context) {
    PackageManager packageManager = context.getPackageManager();
    Intent intent = new Intent()
        .setAction("com.welnetra.alchemy.AlchemyNotificationService")
        .setPackage(context.getPackageName());
    List<ResolveInfo> services = packageManager.queryIntentServices(intent,
        PackageManager.GET_META_DATA);
    if (services.size() < 1) {
      return null;
    }

    // When several services match, the first one returned is used.
    String serviceClassName = services.get(0).serviceInfo.name;
    intent.setComponent(new ComponentName(context, serviceClassName));
    return intent;
  }
}
