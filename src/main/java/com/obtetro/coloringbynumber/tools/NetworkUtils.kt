/*
 * Reports whether the device has an active cellular or Wi-Fi connection. On API 23 and later it
 * checks the NetworkCapabilities transports; below that it checks the older NetworkInfo type.
 */
package com.obtetro.coloringbynumber.tools

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

object NetworkUtils {

    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With no active network the result is false at once, and a network whose only
            // transport is Ethernet also yields false.
            val network = cm.activeNetwork ?: return false
            val capabilities = cm.getNetworkCapabilities(network)
            return capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true ||
                    capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        } else {
            // 安卓 6.0 以下的旧代码
            val activeNetwork = cm.activeNetworkInfo
            // Here a connection must both be reported as connected and be of mobile or Wi-Fi type.
            @Suppress("DEPRECATION")
            return activeNetwork != null && activeNetwork.isConnected &&
                    (activeNetwork.type == ConnectivityManager.TYPE_MOBILE || activeNetwork.type == ConnectivityManager.TYPE_WIFI)
        }
    }
}
