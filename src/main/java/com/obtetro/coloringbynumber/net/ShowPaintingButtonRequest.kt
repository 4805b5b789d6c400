/*
 * Fetches the painting-button flag from the server, saves it in AppInfoPrefs and returns the saved
 * value. Any failure returns true instead.
 */
package com.obtetro.coloringbynumber.net

import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.LogUtils

suspend fun showPaintingButtonRequest() = try {
    val apiService = ApiNew.getApiService()
    val response = apiService.showPaintingButton()
    if (response.isSuccessful) {
        val showRule = response.body()
        if (showRule != null) {
            AppInfoPrefs.showPaintingButton = showRule.showPaintingButton
            // A false flag also turns off showSwipePaint. A true flag leaves that setting as it
            // was.
            if (!showRule.showPaintingButton) {
                AppInfoPrefs.showSwipePaint = false
            }
        }
        // Returns the stored preference, so a null body yields the value saved earlier.
        AppInfoPrefs.showPaintingButton
    } else {
        throw RuntimeException("net request fail")
    }
} catch (e: Throwable) {
    LogUtils.log("Net", "showPaintingButton net error ${e.message}")
    // Any error, including the non-success response thrown above, yields true.
    true
}
