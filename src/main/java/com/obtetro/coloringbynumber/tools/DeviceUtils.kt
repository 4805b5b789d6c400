/*
 * Builds IDs and formats the time left until AppInfoPrefs.activityStartTime.
 */
package com.obtetro.coloringbynumber.tools

import android.annotation.SuppressLint
import android.provider.Settings
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import java.util.UUID

object DeviceUtils {

    fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }

    @SuppressLint("HardwareIds")
    fun getAndroidId(): String? {
        return Settings.Secure.getString(
            App.getInstance().getContentResolver(),
            Settings.Secure.ANDROID_ID
        )
    }

    fun getRemainingTimeText(): String {
        val now = System.currentTimeMillis()
        val diffMillis = AppInfoPrefs.activityStartTime - now

        // Division truncates toward zero. Examples: 2h30m ahead gives "2h 30m"; 40s ahead gives 0
        // minutes, shown as "1m"; 30s past also shows "1m"; 2 minutes past gives "Join".
        val hours = diffMillis / (1000 * 60 * 60)
        val minutes = ((AppInfoPrefs.activityStartTime - now) % (1000 * 60 * 60)) / (1000 * 60)

        return when {
            hours > 0 -> "${hours}h ${minutes}m"
            diffMillis > -(1000 * 60) -> "${if (minutes == 0L) 1 else minutes}m"
            else -> "Join"
        }
    }
}
