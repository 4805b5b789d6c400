/*
 * Runs startup housekeeping: every method wraps a network call or local preference work in an
 * RxJava Single, runs it through a scheduler (the `schedule` helper or explicit
 * `subscribeOn`/`observeOn`), and hands the subscription to `addDisposable` so `BaseViewModel` can
 * track it. Results go into app-wide state: the `App` instance, `AdvShowRuleManager` and
 * `AppInfoPrefs`. They are not returned to callers. The one exception is the device-info upload,
 * which posts its outcome to `mHttpStatueMsgBeanObserver`. Failures are only logged or silently
 * dropped, so none of these calls reports errors upward.
 */
package com.obtetro.coloringbynumber.viewModel

import androidx.lifecycle.MutableLiveData
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.base.BaseViewModel
import com.obtetro.coloringbynumber.bean.AdvShowRuleManager
import com.obtetro.coloringbynumber.bean.HttpStatueMsgBean
import com.obtetro.coloringbynumber.net.ApiNew
import com.obtetro.coloringbynumber.net.ColoringApi
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.DateUtils2
import com.obtetro.coloringbynumber.tools.TraceLog
import com.obtetro.coloringbynumber.tools.schedule
import com.obtetro.coloringbynumber.tools.toJsonBody
import com.qq.attribution.Analytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserDeviceInfoViewModel : BaseViewModel() {

    /**
     * Written only by `requestSaveUserDeviceInfo`. Its results are observed on the main thread,
     * which is why assigning `value` directly is valid there.
     */
    val mHttpStatueMsgBeanObserver = MutableLiveData<HttpStatueMsgBean>()

    /**
     * Sends each retention event at most once, using a persisted flag per milestone. `dayCount` is
     * the day count since `userCreativeTime`. Only exact values 1, 3 and 7 match. For example, a
     * first launch on day 4 sends nothing, so the day-3 event is lost if the app was not opened on
     * day 3.
     */
    fun requestCalUserRetention() {
        val single = io.reactivex.Single.create<Boolean> {
            val dayCount = DateUtils2.daysSince(AppInfoPrefs.userCreativeTime)
            TraceLog.logDebug(TAG, "days = $dayCount")
            if (dayCount > 0) {
                when (dayCount) {
                    1 -> {
                        if (!AppInfoPrefs.userRetention1Reported) {
                            Analytics.instance.logAppFlyerEvent("1days")
                            AppInfoPrefs.userRetention1Reported = true
                            TraceLog.logDebug(TAG, "userRetention1Reported")
                        }
                    }
                    3 -> {
                        if (!AppInfoPrefs.userRetention3Reported) {
                            Analytics.instance.logAppFlyerEvent("3days")
                            AppInfoPrefs.userRetention3Reported = true
                            TraceLog.logDebug(TAG, "userRetention3Reported")
                        }
                    }
                    7 -> {
                        if (!AppInfoPrefs.userRetention7Reported) {
                            Analytics.instance.logAppFlyerEvent("7days")
                            AppInfoPrefs.userRetention7Reported = true
                            TraceLog.logDebug(TAG, "userRetention7Reported")
                        }
                    }
                }
            }
            // Always emits `true`, so the error branch below runs only if the preference, date or
            // analytics calls throw.
            it.onSuccess(true)
        }

        addDisposable(
            schedule(single)
                .subscribe(
                    {
                        TraceLog.logDebug(TAG, "requestCalUserRetention = $it")
                    },
                    {
                        TraceLog.logDebug(TAG, "requestCalUserRetention error = ${it.message}")
                    }
                )
        )
    }

    /**
     * Stores the rule bean on the `App` instance only when the response has a body. A failed
     * request or an empty body leaves any earlier value in place.
     */
    fun requestInitAFRuleBean() {
        addDisposable(
            schedule(ColoringApi.ApiRequests.requestAfTdRuleBean(ApiNew.apiService))
                .subscribe(
                    {
                        TraceLog.logDebug(TAG, "requestAFRuleBean = $it")
                        if (it.body() != null) {
                            App.getInstance().afTdRuleBean = it.body()
                        }
                    },
                    {
                        TraceLog.logDebug(TAG, "requestAFRuleBean error = ${it.message}")
                    }
                )
        )
    }

    /**
     * Same pattern as `requestInitAFRuleBean`, but a non-null body is passed to
     * `AdvShowRuleManager` instead of being stored on `App`.
     */
    fun requestInitAdvShowRuleBean() {
        addDisposable(
            schedule(ColoringApi.ApiRequests.requestAdvShowRuleBean(ApiNew.apiService))
                .subscribe(
                    {
                        TraceLog.logDebug(TAG, "requestInitAdvShowRuleBean = $it")
                        if (it.body() != null) {
                            AdvShowRuleManager.putAdvShowRule(it.body()!!)
                        }
                    },
                    {
                        TraceLog.logDebug(TAG, "requestInitAdvShowRuleBean error = ${it.message}")
                    }
                )
        )
    }

    fun requestInitLongPressPreviewData() {
        val single = io.reactivex.Single.create<List<String>> {
            val saveLastTime = AppInfoPrefs.longPressPreviewTime
            val tempList = arrayListOf<String>()
            // On the first call of a new day, saves the current time and clears the stored IDs, so
            // the list emitted is empty. On the same day, it rebuilds the list from the stored
            // comma-separated IDs.
            if (!DateUtils2.isToday(saveLastTime)) {
                AppInfoPrefs.longPressPreviewTime = System.currentTimeMillis()
                AppInfoPrefs.previewTemplateId = null
            } else {
                val previewList = AppInfoPrefs.previewTemplateId
                val array = previewList?.split(",")
                if (array != null) {
                    if (array.size > 3) {
                        tempList.addAll(array.subList(0, 2))
                    } else {
                        tempList.addAll(array)
                    }
                    it.onSuccess(tempList)
                }
            }
            it.onSuccess(tempList)
        }

        addDisposable(
            schedule(single)
                .subscribe(
                    {
                        // Replaces the contents of the shared list rather than the list object, so
                        // holders of the same reference see the update.
                        App._instance.previewIdList.clear()
                        App._instance.previewIdList.addAll(it)
                    },
                    {}
                )
        )
    }

    fun requestInitLongPressPreviewTipsData() {
        val single = io.reactivex.Single.create<Boolean> {
            // The same ID string is passed as both query arguments.
            val goodsDB = DBUserManager.getInstance().goodsBoughtDao().queryGoodsBought(
                "com.paint.ly.colorbynumber.showpic",
                "com.paint.ly.colorbynumber.showpic"
            )
            // A missing purchase row counts as zero owned.
            val goodsNum: Int = goodsDB?.goodsNum ?: 0
            // The reset applies only to users who have not bought the item. It clears the tips
            // timestamp and flag once the last tips time falls outside `isWithinLastTwoDays`.
            if (goodsNum <= 0) {
                if (!DateUtils2.isWithinLastTwoDays(AppInfoPrefs.lastLongPressPreviewShowTipsTime)) {
                    AppInfoPrefs.lastLongPressPreviewShowTipsTime = 0
                    AppInfoPrefs.longPressPreviewShowTips = false
                }
            }
            it.onSuccess(true)
        }

        addDisposable(
            schedule(single)
                .subscribe(
                    {},
                    {}
                )
        )
    }

    fun requestInitShowRemoveAdv() {
        val single = io.reactivex.Single.create<Boolean> {
            // Resets the interstitial counter once per day: the first call on a new day stores the
            // current time and sets the count to 0.
            if (!DateUtils2.isToday(AppInfoPrefs.removeAdvShowTime)) {
                AppInfoPrefs.removeAdvShowTime = System.currentTimeMillis()
                AppInfoPrefs.showInterstitialAdvTimes = 0
            }
            it.onSuccess(true)
        }

        addDisposable(
            schedule(single)
                .subscribe(
                    {},
                    {}
                )
        )
    }

    /**
     * Uploads nothing if `imei`, `language` or `zone` is null or empty. `manufacturer` is optional
     * and is only added when present.
     */
    fun requestSaveUserDeviceInfo(imei: String?, language: String?, zone: String?, manufacturer: String?) {
        if (imei.isNullOrEmpty() || language.isNullOrEmpty() || zone.isNullOrEmpty()) {
            return
        }
        val map: HashMap<String, String> = HashMap()
        map["projectId"] = "YOUR_PROJECT_ID"
        map["bundleid"] = "com.color.by.number.paint.ly.pixel.art"
        map["deviceId"] = imei
        map["language"] = language
        map["zone"] = zone
        if (!manufacturer.isNullOrEmpty()) {
            map["manufacturer"] = manufacturer
        }

        // Observes on the main thread so the LiveData `value` assignments below run where they are
        // allowed.
        addDisposable(
            ColoringApi.ApiRequests.saveUserDeviceInfo(ApiNew.apiService, map.toJsonBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Success needs both an HTTP 2xx response and a body code of "6000". A 2xx
                        // response with any other code, or with no body, is reported as a failure
                        // carrying the server's `msg`.
                        if (it.isSuccessful && it.body()?.code == "6000") {
                            mHttpStatueMsgBeanObserver.value = HttpStatueMsgBean(true, "上报成功")
                            TraceLog.logDebug(TAG, "requestSaveUserDeviceInfo success")
                        } else {
                            mHttpStatueMsgBeanObserver.value = HttpStatueMsgBean(false, "上报失败:${it.body()?.msg}")
                        }
                    },
                    {
                        // Transport or parsing errors also post a failure, carrying the exception
                        // message.
                        mHttpStatueMsgBeanObserver.value = HttpStatueMsgBean(false, "上报失败:${it.message}")
                        TraceLog.logDebug(TAG, "requestSaveUserDeviceInfo failed ${it.message}")
                    }
                )
        )
    }
}
