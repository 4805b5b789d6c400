/*
 * Counts resumed activities and, on the first resume after the app has gone to the background,
 * starts a batch of server requests on IO coroutines. The resume counter and a pending flag
 * together decide when that refresh happens. The flag starts true, so the first launch loads. It
 * is cleared once the load starts and set again only when an activity stops while none is resumed.
 * The requests run independently, with no ordering between them. Three of them also read and write
 * AppInfoPrefs, to track a daily click-resource query and an activity award status.
 */
package com.obtetro.coloringbynumber.activitystatus

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.net.ServerManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.DateFormatter
import com.obtetro.coloringbynumber.tools.LogUtils
import com.obtetro.coloringbynumber.tools.TraceLog
import com.qq.control.QQSDKAnalytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Counts activities between resume and pause, and marks the background when one stops with none
 * resumed, to detect entering the foreground; callbacks arrive on the main thread.
 */
class ActivityLifecycleStatus : Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities between resume and pause. It is expected to be 0 or 1 except during
     * transitions.
     */
    private var resumedActivities = 0
    /**
     * True until initNetData runs. onActivityStopped sets it back to true only when nothing is
     * resumed.
     */
    private var netDataPending = true

    override fun onActivityResumed(activity: Activity) {
        TraceLog.logDebug("ActivityLifecycleStatus", "onActivityResumed = " + activity::class.simpleName)
        QQSDKAnalytics.instance()?.applicationDidBecomeActive()
        resumedActivities++
        // load server data once each time the app comes back to the foreground
        if (netDataPending && resumedActivities == 1) {
            // The flag is cleared right after the requests are launched, so later resumes in the
            // same foreground session do not trigger them again. Callbacks arrive on the main
            // thread, so these two steps cannot interleave.
            initNetData()
            netDataPending = false
        }
    }

    override fun onActivityPaused(activity: Activity) {
        TraceLog.logDebug("ActivityLifecycleStatus", "onActivityPaused = " + activity::class.simpleName)
        // Clamped at zero so a pause without a matching resume cannot drive the count negative.
        if (resumedActivities > 0) resumedActivities--
    }

    override fun onActivityStopped(activity: Activity) {
        TraceLog.logDebug("ActivityLifecycleStatus", "onActivityStopped = " + activity::class.simpleName)
        QQSDKAnalytics.instance()?.applicationDidEnterBackground()
        // Switching activities pauses A, resumes B, then stops A. The count is then 1, so no
        // reload is armed. Only a stop with nothing resumed counts as going to the background.
        if (resumedActivities == 0) {
            netDataPending = true
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        TraceLog.logDebug("ActivityLifecycleStatus", "onActivityDestroyed = " + activity::class.simpleName)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        TraceLog.logDebug("ActivityLifecycleStatus", "onActivityStarted = " + activity::class.simpleName)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    private fun initNetData() {
        LogUtils.log("Net", "start Net")
        // Each request gets its own CoroutineScope, not tied to any activity, so they run in
        // parallel and finish in no fixed order.
        CoroutineScope(Dispatchers.IO).launch {
            ServerManager.languageByNet()
        }
        CoroutineScope(Dispatchers.IO).launch {
            ServerManager.businessPackageListByNet()
        }
        CoroutineScope(Dispatchers.IO).launch {
            ServerManager.categoryListByNet()
        }
        CoroutineScope(Dispatchers.IO).launch {
            ServerManager.extensionCategoryListByNet()
        }
        CoroutineScope(Dispatchers.IO).launch {
            ServerManager.requestBannerInfoList()
        }
        CoroutineScope(Dispatchers.IO).launch {
            // The date is saved only when the query returns true. A failed query is therefore
            // retried on the next foreground entry, while a successful one is skipped for the rest
            // of that day.
            if (AppInfoPrefs.curUpdateClickTime == DateFormatter.getCurrentDateString()) return@launch
            val result = ServerManager.queryClickResource()
            if (result) {
                AppInfoPrefs.curUpdateClickTime = DateFormatter.getCurrentDateString()
            }
        }
        CoroutineScope(Dispatchers.IO).launch {
            ServerManager.showPaintingButton()
        }
        CoroutineScope(Dispatchers.IO).launch {
            ServerManager.activityTime(App.getInstance())
        }

        // Status 4 is checked against server time. It drops to 0 once that time passes
        // saveAwardVipDeadline. A null server time leaves the status unchanged.
        if (AppInfoPrefs.saveActivityAwardStatus == 4) {
            CoroutineScope(Dispatchers.IO).launch {
                val net_time = ServerManager.actionTimeCalibration()
                if (net_time != null) {
                    if (net_time > AppInfoPrefs.saveAwardVipDeadline) {
                        AppInfoPrefs.saveActivityAwardStatus = 0
                    }
                }
            }
        }

        // Runs only when a product id is saved, the status is -1, and more than one day
        // (86,400,000 ms) has passed since activityPublishTime.
        if (AppInfoPrefs.saveCurPaintProductId != null && AppInfoPrefs.saveActivityAwardStatus == -1 && AppInfoPrefs.activityPublishTime + 86400 * 1000 < System.currentTimeMillis()) {
            CoroutineScope(Dispatchers.IO).launch {
                val beanListProduct = ServerManager.rewordProduct()
                if (beanListProduct == null) {
                    AppInfoPrefs.saveActivityAwardStatus = 0
                } else {
                    LogUtils.log("Net", "awards")
                    var list = beanListProduct.list
                    var maxRank = 30
                    // Only the first 30 entries are considered, so a product at index 30 or later
                    // is treated as not ranked.
                    if (list.size > maxRank) {
                        list = list.subList(0, maxRank)
                    }
                    // the rank of the saved painting decides the award level
                    for (i in 0 until list.size) {
                        val bean = list[i]
                        if (bean.no == AppInfoPrefs.saveCurPaintProductId) {
                            // For example, index 0 to 2 gives status 1, index 3 to 9 gives 2, and
                            // index 10 to 29 gives 3.
                            if (i < 3) {
                                AppInfoPrefs.saveActivityAwardStatus = 1
                            } else if (i < 10) {
                                AppInfoPrefs.saveActivityAwardStatus = 2
                            } else {
                                AppInfoPrefs.saveActivityAwardStatus = 3
                            }
                            break
                        }
                    }

                    // A status still at -1 means the product was not found in the list, so it
                    // becomes 0.
                    if (AppInfoPrefs.saveActivityAwardStatus == -1) {
                        AppInfoPrefs.saveActivityAwardStatus = 0
                    } else {
                        if (AppInfoPrefs.saveActivityAwardStatus == 1) {
                            // Long literals are required here. 365 days in ms is 31,536,000,000,
                            // which would overflow Int. Tiers 1, 2 and 3 use 365, 31 and 7 days
                            // after activityPublishTime. Once that span has already passed, the
                            // status becomes 4.
                            var activityTime = AppInfoPrefs.activityPublishTime + 365L * 24 * 60 * 60 * 1000
                            LogUtils.log("Net", "add year yearTime = $activityTime")
                            if (activityTime < System.currentTimeMillis()) {
                                AppInfoPrefs.saveActivityAwardStatus = 4
                            }
                        }
                        if (AppInfoPrefs.saveActivityAwardStatus == 2) {
                            var activityTime = AppInfoPrefs.activityPublishTime + 31L * 24 * 60 * 60 * 1000
                            LogUtils.log("Net", "add month monthTime = $activityTime")
                            if (activityTime < System.currentTimeMillis()) {
                                AppInfoPrefs.saveActivityAwardStatus = 4
                            }
                        }
                        if (AppInfoPrefs.saveActivityAwardStatus == 3) {
                            var activityTime = AppInfoPrefs.activityPublishTime + 7L * 24 * 60 * 60 * 1000
                            LogUtils.log("Net", "add month weekTime = $activityTime")
                            if (activityTime < System.currentTimeMillis()) {
                                AppInfoPrefs.saveActivityAwardStatus = 4
                            }
                        }
                    }
                }
            }
        }
    }

    companion object
}
