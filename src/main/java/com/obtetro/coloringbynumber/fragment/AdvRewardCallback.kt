/*
 * Declares the single callback through which a resource content item and a mode string are handed
 * off for showing a rewarded ad.
 */
package com.obtetro.coloringbynumber.fragment

import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM

interface AdvRewardCallback {
    fun showAdvReward(bean: BeanResourceContentsDBM, mode: String)
}
