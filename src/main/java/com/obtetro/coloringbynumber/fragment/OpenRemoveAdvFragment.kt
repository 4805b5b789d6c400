/*
 * Offers the remove_adv purchase in a dialog. When the view is created, the price for that product
 * comes from PurchaseUtil and is shown as the open button's text. Tapping that button records an
 * analytics event, asks the hosting BaseActivity to start the purchase and closes the dialog,
 * while the later button only closes it.
 */
package com.obtetro.coloringbynumber.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.activity.BaseActivity
import com.obtetro.coloringbynumber.base.BaseDialogFragment
import com.obtetro.coloringbynumber.iap.PurchaseUtil
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.TraceLog

/**
 * 引导开通 -> 去除广告
 */
class OpenRemoveAdvFragment: BaseDialogFragment() {

    companion object {
        fun newInstance(): OpenRemoveAdvFragment {
            return OpenRemoveAdvFragment()
        }

        /**
         * Product key used for both the price lookup and the purchase call, so the shown price and
         * the purchase refer to the same item.
         */
        private const val REMOVE_ADV = "remove_adv"
    }

    override fun heightParams() = WindowManager.LayoutParams.WRAP_CONTENT.toFloat()

    override fun widthParams()= 0.8333f

    override fun getLayoutResID() = 2131558542

    override fun backgroundDrawableResource() = 2131231057


    /**
     * Holds "5.99" only until onViewCreated overwrites it with the looked-up price.
     */
    private var removeAdvPrice = "5.99"


    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val price = PurchaseUtil.getCurrencyAmount(REMOVE_ADV)
        TraceLog.logDebug(TAG, "price = $price")
        removeAdvPrice = price
        requireView().findViewById<AppCompatTextView>(R.id.tvOpen).text = price

        // The cast below requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException on tap.
        requireView().findViewById<AppCompatTextView>(R.id.tvOpen).setOnClickListener {
            EventUtils.trackEvent(requireContext(),"tap_purchase_removeads")
            (requireActivity() as BaseActivity).startSub(REMOVE_ADV, "mine")
            // Closes the dialog right after starting the purchase.
            dismiss()
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvLater).setOnClickListener {
            dismiss()
        }
    }
}
