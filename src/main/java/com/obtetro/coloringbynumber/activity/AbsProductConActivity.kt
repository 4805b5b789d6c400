/*
 * Base activity that watches the app-wide preview and remove-ads counters. It reports each drop to
 * GoodsBoughtViewModel together with the new remaining count. The last value seen for each counter
 * is kept per activity, so the first emission only seeds it.
 */
package com.obtetro.coloringbynumber.activity

import android.os.Bundle

import androidx.activity.viewModels

import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.tools.TraceLog
import com.obtetro.coloringbynumber.viewModel.GoodsBoughtViewModel

abstract class AbsProductConActivity : BaseActivity() {

    protected val goodsBoughtViewModel by viewModels<GoodsBoughtViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initObserverGlobalParams()
    }

    /**
     * Starts at 0 so that the first emitted value is never counted as a decrease.
     */
    private var lastPreviewTimes = 0

    private var lastRemoveAdvTimes = 0

    // Reports a consumed purchase whenever the remaining times drop
    private fun initObserverGlobalParams() {
        App.getInstance().previewTimes.observe(this) { t ->
            TraceLog.logDebug("TimesTimes", "previewTimes it = $t")
            // Example: 3 then 2 reports 2. A rise from 0 to 5 reports nothing, because the
            // previous value must be both positive and larger.
            if (lastPreviewTimes > 0 && lastPreviewTimes > t) {
                goodsBoughtViewModel.updateReduceGoodsBought("com.paint.ly.colorbynumber.showpic", t)
            }
            lastPreviewTimes = t
        }

        App.getInstance().removeAdvTimes.observe(this) { t ->
            TraceLog.logDebug("TimesTimes", "removeAdvTimes = $t")
            if (lastRemoveAdvTimes > 0 && lastRemoveAdvTimes > t) {
                goodsBoughtViewModel.updateReduceGoodsBought("com.paint.ly.colorbynumber.remove.ads", t)
            }
            lastRemoveAdvTimes = t
        }
    }
}
