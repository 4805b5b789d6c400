/*
 * Opens a banner's target page: it picks a URL from the banner bean, logs it, and starts
 * WebViewActivity with that URL from the given FindPageFragment.
 */
package com.obtetro.coloringbynumber.fragment

import android.content.Intent
import com.obtetro.coloringbynumber.activity.WebViewActivity
import com.obtetro.coloringbynumber.bean.BannerInfoBean
import com.obtetro.coloringbynumber.tools.LanguageUtils
import com.obtetro.coloringbynumber.tools.LogUtils

class BannerClickHandler(private val bean: BannerInfoBean, private val fragment: FindPageFragment) {
    suspend fun handle() {
        // Falls back to the jump link when the localized address is missing or unchanged
        val html = bean.bannerDetailAddress?.let {
            LanguageUtils.switchLanguageSingle(it).takeIf { switched -> switched != it } ?: bean.jumpLink
        } ?: bean.jumpLink
        
        LogUtils.log("FindPage", "活动banner html = $html")
        // requireContext throws if the fragment is no longer attached, so the click must be
        // handled while it is attached; the chosen URL goes in the "url" extra.
        val intent = Intent(fragment.requireContext(), WebViewActivity::class.java).apply {
            putExtra("url", html)
        }
        fragment.startActivity(intent)
    }
}

/**
 * Top-level shortcut that builds a one-off handler for each click.
 */
suspend fun handleBannerClick(bean: BannerInfoBean, fragment: FindPageFragment) = BannerClickHandler(bean, fragment).handle()
