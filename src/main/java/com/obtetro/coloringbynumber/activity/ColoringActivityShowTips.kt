/*
 * On the main dispatcher, waits 200 ms, shows the edit-color tip and, only if prefs allow, the
 * sliding-painting tip, then clears the first-popup flag.
 */
package com.obtetro.coloringbynumber.activity

import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun ColoringActivity.showTips() {
        withContext(Dispatchers.Main) {
            delay(200)
            showEditColorTipPopUpWindow()
            if (AppInfoPrefs.showPaintingButton) {
                showSupportSlidingPainting()
            }
            AppInfoPrefs.firstShowPopupWindow = false
        }
    }
