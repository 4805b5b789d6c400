/*
 * Holds the activity banners that a reply lists under extensionBanner.
 */
package com.obtetro.coloringbynumber.bean

data class BannerInfoList(val extensionBanner: List<BannerInfoBean> = emptyList())
