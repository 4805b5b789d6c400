/*
 * Handles a tap on the reminder notification. It records an open event, adds extra events and a
 * user property when the remote-config flag is 0, and opens the splash screen only if the app has
 * no tracked activities.
 */
package com.obtetro.coloringbynumber.notificationComponent;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.obtetro.coloringbynumber.tools.AppUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.RemoteConfigPrefs;

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The same event name goes to both logging utilities.
        AppUtils.logEvent(context, "pu_notif_open");
        AppUtils.recordEvent(context, "pu_notif_open");

        // Add analytics
        if (RemoteConfigPrefs.getAppLoverFlag(context) == 0) {
            AppUtils.logEvent(context, "use_app_lover_set_notif");
            AppUtils.recordEvent(context, "use_app_lover_set_notif");
            EventUtils.setUserProperties(context, "AppLover", "Yes");
        }
        Intent playLoading = new Intent();
        // Only launch the app when none of its activities is running
        if (ActivityTracker.getActivities() == null || ActivityTracker.getActivities().size() <= 0) {
            playLoading.setComponent(new ComponentName(context.getPackageName(), "com.obtetro.coloringbynumber.activity.SplashActivity"));
            // Needed because a receiver's context is not an activity. When activities already
            // exist, a tap only records events and opens nothing.
            playLoading.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(playLoading);
        }
    }
}
