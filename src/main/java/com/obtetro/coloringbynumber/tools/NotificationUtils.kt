/*
 * Reads whether the app may post notifications and, separately, opens the system screen where the
 * user can change that; neither call keeps any state.
 */
package com.obtetro.coloringbynumber.tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

/** The app's notification permission: whether it is on, and the system screen that turns it on. */
object NotificationUtils {

    fun isNotificationEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    fun openNotificationSettings(activity: Activity) {
        // Android 8.0 (API 26) and later have a per-app notification screen keyed by package name,
        // while older releases only offer the app's general details page, addressed by a package:
        // URI.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        }
        activity.startActivity(intent)
    }
}
