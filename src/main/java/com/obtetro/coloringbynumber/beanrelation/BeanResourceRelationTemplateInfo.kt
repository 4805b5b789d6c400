/*
 * Pairs one resource-contents record and one template record with UI flags, and works out from
 * them whether the guess hint and each interstitial ad point should show. Every ad getter returns
 * false once isBoughtCollectPackage is set; otherwise it matches payTypeCode. The enter and
 * in-drawing checks accept null, empty and the two full-ads codes. The next, quit and reset checks
 * also accept PAY_TYPE_EXIT_ADS. The getters recompute on every read, so changing the var fields
 * changes the results at once.
 */
package com.obtetro.coloringbynumber.beanrelation

import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import constants.PayTypeCodes

data class BeanResourceRelationTemplateInfo(
    var beanResourceContents: BeanResourceContentsDBM? = null,
    var beanTemplateInfo: BeanTemplateInfoDBM? = null,
    var isLongTouch: Boolean = false,
    var isBoughtCollectPackage: Boolean = false,
    var badgeUrl: String? = null,
) {
    /**
     * 是否展示绘画中的插屏广告
     */
    val showDoingPicInterstitialAdv: Boolean
        get() {
            return if (isBoughtCollectPackage) { //购买了合集包，不需要展示广告
                false
            } else {
                // let is called without ?., so a null beanResourceContents still reaches the block
                // as null and counts as ads-enabled, the same as an empty code.
                beanResourceContents?.payTypeCode.let {
                    it == null || it == "" || it == PayTypeCodes.PAY_TYPE_FULL_ADS || it == PayTypeCodes.PAY_TYPE_FULL_ADS_ALT
                }
            }
        }


    /**
     * 是否展示进入绘画时的插屏广告
     */
    val showEnterPicInterstitialAdv: Boolean
        get() {
            return if (isBoughtCollectPackage) { //购买了合集包，不需要展示广告
                false
            } else {
                beanResourceContents?.payTypeCode.let {
                    it == null || it == "" || it == PayTypeCodes.PAY_TYPE_FULL_ADS || it == PayTypeCodes.PAY_TYPE_FULL_ADS_ALT
                }
            }
        }

    /**
     * 显示 guess 引导
     */
    val showGuessTips: Boolean
        get() {
            // An isPainted value of 2 hides the hint even when isGuess is 1, while a null template
            // falls through to the isGuess check.
            return if (beanTemplateInfo?.isPainted == 2) { //为 2 时不显示
                false
            } else {
                // Missing contents or a null isGuess never equals 1, so the hint stays hidden.
                beanResourceContents?.isGuess == 1
            }
        }

    /**
     * 是否展示进入下一幅图片的插屏广告
     */
    val showNextPicInterstitialAdv: Boolean
        get() {
            return if (isBoughtCollectPackage) { //购买了合集包，不需要展示广告
                false
            } else {
                beanResourceContents?.payTypeCode.let {
                    // PAY_TYPE_EXIT_ADS also enables this ad, so exit-ad content shows it but not
                    // the enter or in-drawing ones.
                    it == null || it == "" || it == PayTypeCodes.PAY_TYPE_FULL_ADS || it == PayTypeCodes.PAY_TYPE_FULL_ADS_ALT || it == PayTypeCodes.PAY_TYPE_EXIT_ADS
                }
            }
        }

    /**
     * 是否展示退出图片时的插屏广告
     */
    val showQuitePicInterstitialAdv: Boolean
        get() {
            return if (isBoughtCollectPackage) { //购买了合集包，不需要展示广告
                false
            } else {
                beanResourceContents?.payTypeCode.let {
                    it == null || it == "" || it == PayTypeCodes.PAY_TYPE_FULL_ADS || it == PayTypeCodes.PAY_TYPE_FULL_ADS_ALT || it == PayTypeCodes.PAY_TYPE_EXIT_ADS
                }
            }

        }

    /**
     * 是否展示 reset 页面的插屏广告
     */
    val showResetPicInterstitialAdv: Boolean
        get() {
            return if (isBoughtCollectPackage) { //购买了合集包，不需要展示广告
                false
            } else {
                beanResourceContents?.payTypeCode.let {
                    it == null || it == "" || it == PayTypeCodes.PAY_TYPE_FULL_ADS || it == PayTypeCodes.PAY_TYPE_FULL_ADS_ALT || it == PayTypeCodes.PAY_TYPE_EXIT_ADS
                }
            }

        }

}
