package com.obtetro.coloringbynumber.beanrelation

import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BeanResourceRelationTemplateInfoTest {

    /** enter, in-painting, next, quit, reset interstitials of a picture with this pay code, as the server sends it. */
    private fun ads(info: BeanResourceRelationTemplateInfo) = with(info) {
        listOf(showEnterPicInterstitialAdv, showDoingPicInterstitialAdv, showNextPicInterstitialAdv,
            showQuitePicInterstitialAdv, showResetPicInterstitialAdv)
    }

    private fun picture(payTypeCode: String?) =
        BeanResourceRelationTemplateInfo(BeanResourceContentsDBM(id = "p", payTypeCode = payTypeCode))

    @Test
    fun freePicturesCarryEveryInterstitialRewardOnlyTheLeavingOnesVipNoneAndABoughtPackageNone() {
        val all = listOf(true, true, true, true, true)
        assertEquals(all, ads(picture(null)))
        assertEquals(all, ads(picture("")))
        assertEquals(all, ads(picture("free")))
        assertEquals(listOf(false, false, true, true, true), ads(picture("reward")))
        assertEquals(listOf(false, false, false, false, false), ads(picture("vip")))

        // Buying the collection package silences a free picture at once (the flags are read, not stored).
        val bought = picture("free").apply { isBoughtCollectPackage = true }
        assertEquals(listOf(false, false, false, false, false), ads(bought))
    }
}
