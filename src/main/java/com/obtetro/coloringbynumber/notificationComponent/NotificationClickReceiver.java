package com.obtetro.coloringbynumber.notificationComponent;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.obtetro.coloringbynumber.tools.Analytics;
import com.obtetro.coloringbynumber.tools.Preferences;

/**
 * Handles taps on the reminder notification. It logs the open, sets the AppLover property while
 * the stored flag reads 0, and starts the splash screen only when no activity is tracked.
 */
public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Analytics.logEvent(context, "pu_notif_open");
        Analytics.reportEvent(context, "pu_notif_open");

        // Add analytics
        if (Preferences.getAppLoverFlag(context) == 0) {
            Analytics.logEvent(context, "use_app_lover_set_notif");
            Analytics.reportEvent(context, "use_app_lover_set_notif");
            Analytics.setUserProperty(context, "AppLover", "Yes");
        }
        Intent playLoading = new Intent();
        // Only launch the app when none of its activities is running
        if (ActivityTracker.getActivities() == null || ActivityTracker.getActivities().size() <= 0) {
            playLoading.setComponent(new ComponentName(context.getPackageName(), "com.obtetro.coloringbynumber.SplashActivity"));
            // A receiver's context has no task of its own, so NEW_TASK is needed to start an
            // activity from here.
            playLoading.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(playLoading);
        }
    }
}
