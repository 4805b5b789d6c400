/*
 * Shows the subscription paywall: an auto-scrolling image strip, three plan cards for yearly,
 * monthly and weekly, a continue button, and terms and privacy pages in popups. initView wires the
 * clicks and builds the strip, then initData fills in the store prices. Tapping a card records the
 * plan in continueButtonState and restyles the cards. Either continue button then starts the
 * matching subscription with the launch location. The activity closes itself once a purchase is
 * acknowledged with an OK response.
 */
package com.obtetro.coloringbynumber.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.adapter.AdapterStartPageDetail
import com.obtetro.coloringbynumber.iap.PurchaseUtil
import com.obtetro.coloringbynumber.recyclerView.CustomLinearLayoutManager
import com.obtetro.coloringbynumber.recyclerView.SlideImageProvider
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.UserPropertyStore
import kotlinx.android.synthetic.main.activity_pay.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PayActivity : BaseActivity(), View.OnClickListener {

    /**
     * Chosen plan, with 1 for year, 2 for month and 3 for week. It starts at 1, so the yearly
     * continue label is set up before any card is tapped.
     */
    private var continueButtonState = 1
    private var weekPrice = "5.99"
    private var monthPrice = "12.99"
    private var yearPrice = "49.99"
    /**
     * Both popups are built on first use and then kept and reused, so each page loads only once
     * per activity.
     */
    private var mTermsOfUsePopUpWindow: PopupWindow? = null
    private var mPrivacyPolicyPopupWindow: PopupWindow? = null

    private fun hideTermsOfUsePop() {
        mTermsOfUsePopUpWindow?.apply {
            if (this.isShowing) {
                this.dismiss()
            }
        }
    }

    /**
     * Builds a horizontal strip from the third image set, with a snap helper so each scroll stops
     * on an item. The listener below keeps the strip moving on its own.
     */
    private fun initRecyclerView() {
        recyclerView_image_slide.layoutManager = CustomLinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL,
            false,
            8f
        )

        val snapHelper = LinearSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView_image_slide)
        val mAdapter = AdapterStartPageDetail(this, SlideImageProvider.getThirdSetImages())
        recyclerView_image_slide?.adapter = mAdapter

        // Each time the strip comes to rest, it is sent on again. At the left edge, or anywhere in
        // the middle, it heads toward Int.MAX_VALUE. Only when it can no longer scroll right does
        // it go back to position 0.
        recyclerView_image_slide.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollHorizontally(-1)) {
                        recyclerView.smoothScrollToPosition(Int.MAX_VALUE)
                    } else if (!recyclerView.canScrollHorizontally(1)) {
                        recyclerView.smoothScrollToPosition(0)
                    } else {
                        recyclerView.smoothScrollToPosition(Int.MAX_VALUE)
                    }
                }
            }
        })
    }

    /**
     * Turns the stored plan number into the key passed to startSub. A value outside 1 to 3 starts
     * nothing.
     */
    private fun selectYearConOrMonthConOrWeekCon() {
        when (continueButtonState) {
            1 -> {
                startSub("year", location)
            }
            2 -> {
                startSub("month", location)
            }
            3 -> {
                startSub("week", location)
            }
        }
    }

    /**
     * 选择订阅类型：1、年付  2、月付  3、周付
     */
    private fun selectYearSubOrMonthSubOrWeekSub(type: Int) {
        // The state is stored before the views are restyled, so a continue tap right after this
        // reads the new plan. In each case the chosen card gets the selected drawable and the
        // yearly mipmap, and the others get the default ones.
        continueButtonState = type
        when (type) {
            1 -> {
                yearly_subscription.setBackgroundResource(R.drawable.pay_background_button_selected)
                monthly_subscription.setBackgroundResource(R.drawable.pay_background_button_default)
                weekly_subscription.setBackgroundResource(R.drawable.pay_background_button_default)

                yearly_subscription_select.setBackgroundResource(R.mipmap.pay_bg_yearly)
                monthly_subscription_select.setBackgroundResource(R.mipmap.pay_bg_monthly)
                weekly_subscription_select.setBackgroundResource(R.mipmap.pay_bg_monthly)

                continue_button.visibility = View.VISIBLE
                continue_button_second.visibility = View.GONE
                // Only the yearly case relabels continue_button. A price equal to
                // PurchaseUtil.DEFAULT_PRICE counts as no store price, so getDefaultPrice("year")
                // fills the label instead.
                continue_button.text =
                    getString(R.string.continue_use, (PurchaseUtil.getCurrencyAmount("year").takeIf { it != PurchaseUtil.DEFAULT_PRICE } ?: PurchaseUtil.getDefaultPrice("year")))
            }
            2 -> {
                yearly_subscription.setBackgroundResource(R.drawable.pay_background_button_default)
                monthly_subscription.setBackgroundResource(R.drawable.pay_background_button_selected)
                weekly_subscription.setBackgroundResource(R.drawable.pay_background_button_default)

                yearly_subscription_select.setBackgroundResource(R.mipmap.pay_bg_monthly)
                monthly_subscription_select.setBackgroundResource(R.mipmap.pay_bg_yearly)
                weekly_subscription_select.setBackgroundResource(R.mipmap.pay_bg_monthly)

                // For monthly and weekly, the first button is hidden but keeps its space, and the
                // second button shows. The text of the second button is not set anywhere here.
                continue_button.visibility = View.INVISIBLE
                continue_button_second.visibility = View.VISIBLE
            }
            3 -> {
                yearly_subscription.setBackgroundResource(R.drawable.pay_background_button_default)
                monthly_subscription.setBackgroundResource(R.drawable.pay_background_button_default)
                weekly_subscription.setBackgroundResource(R.drawable.pay_background_button_selected)

                yearly_subscription_select.setBackgroundResource(R.mipmap.pay_bg_monthly)
                monthly_subscription_select.setBackgroundResource(R.mipmap.pay_bg_monthly)
                weekly_subscription_select.setBackgroundResource(R.mipmap.pay_bg_yearly)

                continue_button.visibility = View.INVISIBLE
                continue_button_second.visibility = View.VISIBLE
            }
        }
    }

    /**
     * If the store's weekly amount equals DEFAULT_PRICE, weekly_price keeps its layout text and
     * weekPrice keeps its initial value.
     */
    private fun setWeekPrice() {
        PurchaseUtil.getCurrencyAmount("week").takeIf { it != PurchaseUtil.DEFAULT_PRICE }?.let {
            weekPrice = it
            weekly_price.text = String.format(this.getString(R.string.week_price_no_free_trial), weekPrice)
        }
    }
    /**
     * Same rule as the weekly price. Only a real store amount replaces the layout text.
     */
    private fun setMonthPrice() {
        PurchaseUtil.getCurrencyAmount("month").takeIf { it != PurchaseUtil.DEFAULT_PRICE }?.let {
            monthPrice = it
            monthly_price.text = String.format(this.getString(R.string.month_price_no_free_trial), monthPrice)
        }
    }
    /**
     * price stays null when the store amount equals DEFAULT_PRICE. The same null then sends the
     * continue label to the default yearly price.
     */
    private fun setYearPrice() {
        val price = PurchaseUtil.getCurrencyAmount("year").takeIf { it != PurchaseUtil.DEFAULT_PRICE }
        price?.let {
            yearPrice = it
            yearly_price.text = String.format(this.getString(R.string.year_price_no_free_trial), yearPrice)
        }
        // initData calls this with continueButtonState still at 1, so the first screen shows
        // continue_button with the yearly price. The else branch uses GONE, while a card tap uses
        // INVISIBLE.
        if (continueButtonState == 1) {
            continue_button.visibility = View.VISIBLE
            continue_button_second.visibility = View.GONE
            continue_button.text =
                getString(R.string.continue_use, (price ?: PurchaseUtil.getDefaultPrice("year")))
        } else {
            continue_button.visibility = View.GONE
            continue_button_second.visibility = View.VISIBLE
        }
    }

    /**
     * Both popups inflate the same layout. Its back arrow goes to onClick under terms_of_use_back,
     * and that branch dismisses both popups.
     */
    private fun showPrivacyPolicyPop() {
        if (mPrivacyPolicyPopupWindow == null) {
            val view = View.inflate(this, R.layout.terms_of_use_layout, null)
            mPrivacyPolicyPopupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.findViewById<ImageView>(R.id.terms_of_use_back).setOnClickListener(this@PayActivity)
            val webView = view.findViewById<WebView>(R.id.terms_of_use_web_view)
            webView.loadUrl("https://assets.example/common/privacypolicy.html")
            val termsLoadAnimationView = view.findViewById<LottieAnimationView>(R.id.load_webview_animation)
            // The link is loaded in this same WebView and true is returned, so taps on links stay
            // inside the popup.
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    url?.let {
                        view?.loadUrl(it)
                    }
                    return true
                }
            }

            webView.webChromeClient = object : WebChromeClient() {
                // The loading animation stays up until progress reaches 100. Then it is stopped
                // and hidden, and the page is shown.
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    if (newProgress == 100) {
                        termsLoadAnimationView.cancelAnimation()
                        termsLoadAnimationView.visibility = View.GONE
                        webView.visibility = View.VISIBLE
                    }
                }
            }
        }
        // terms_of_use_text only supplies a window for the popup. The popup is full screen and
        // centered, with no offset.
        mPrivacyPolicyPopupWindow!!.showAtLocation(terms_of_use_text, Gravity.CENTER, 0, 0)
    }

    /**
     * Built the same way as the privacy popup, but with its own page and its own field.
     */
    private fun showTerms0fUsePop() {
        if (mTermsOfUsePopUpWindow == null) {
            val view = View.inflate(this, R.layout.terms_of_use_layout, null)
            mTermsOfUsePopUpWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.findViewById<ImageView>(R.id.terms_of_use_back).setOnClickListener(this@PayActivity)
            val webView = view.findViewById<WebView>(R.id.terms_of_use_web_view)
            webView.loadUrl("http://app.example/file/terms.html")
            val termsLoadAnimationView = view.findViewById<LottieAnimationView>(R.id.load_webview_animation)
            webView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    url?.let {
                        view?.loadUrl(it)
                    }
                    return true
                }
            }

            webView.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    if (newProgress == 100) {
                        termsLoadAnimationView.cancelAnimation()
                        termsLoadAnimationView.visibility = View.GONE
                        webView.visibility = View.VISIBLE
                    }
                }
            }
        }
        mTermsOfUsePopUpWindow!!.showAtLocation(terms_of_use_text, Gravity.CENTER, 0, 0)
    }

    override fun initLayout() {
        setContentView(R.layout.activity_pay)
    }

    /**
     * Every tappable view goes to the single onClick below, including the background.
     * activity_pay_background has no branch there, so tapping it does nothing.
     */
    override fun initView() {
        yearly_subscription.setOnClickListener(this)
        monthly_subscription.setOnClickListener(this)
        weekly_subscription.setOnClickListener(this)
        continue_button.setOnClickListener(this)
        pay_back_icon.setOnClickListener(this)
        activity_pay_background.setOnClickListener(this)
        terms_of_use_text.setOnClickListener(this)
        privacy_policy_text.setOnClickListener(this)
        continue_button_second.setOnClickListener(this)
        restore_text.setOnClickListener(this)

        initRecyclerView()
    }

    override fun initData() {
        setWeekPrice()
        setMonthPrice()
        setYearPrice()
    }

    override fun handleAppMessage(msg: Message) {

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.pay_back_icon -> {
                finish()
            }
            // Both continue buttons do the same thing, because only one of them is visible at a
            // time.
            R.id.continue_button, R.id.continue_button_second -> {
                selectYearConOrMonthConOrWeekCon()
            }
            R.id.yearly_subscription -> {
                selectYearSubOrMonthSubOrWeekSub(1)
            }
            R.id.monthly_subscription -> {
                selectYearSubOrMonthSubOrWeekSub(2)
            }
            R.id.weekly_subscription -> {
                selectYearSubOrMonthSubOrWeekSub(3)
            }
            R.id.terms_of_use_text -> {
                showTerms0fUsePop()
            }
            R.id.privacy_policy_text -> {
                showPrivacyPolicyPop()
            }
            R.id.restore_text -> {
                restorePurchase()
            }
            // One back arrow serves both popups, so both are dismissed. Calling dismiss on a popup
            // that isn't showing is harmless.
            R.id.terms_of_use_back -> {
                mTermsOfUsePopUpWindow?.dismiss()
                mPrivacyPolicyPopupWindow?.dismiss()
            }
        }
    }

    /**
     * The back key is consumed only while the terms popup is showing. In every other case,
     * including an open privacy popup, it goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mTermsOfUsePopUpWindow?.let {
                if (it.isShowing) {
                    hideTermsOfUsePop()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        // lifecycleScope cancels this when the activity is destroyed. The one-second delay gives
        // the strip time to lay out before it starts scrolling.
        lifecycleScope.launch {
            delay(1000)
            recyclerView_image_slide.smoothScrollToPosition(Int.MAX_VALUE)
        }
        // count++ passes the value from before the increment. count starts at 1 for each new
        // instance, so the first resume stores 1 and the second stores 2.
        UserPropertyStore.setSubCount(this, count++)
    }

    /**
     * Both popups are dismissed before super.onDestroy, so none is left attached to a window that
     * is going away.
     */
    override fun onDestroy() {
        mTermsOfUsePopUpWindow?.dismiss()
        mPrivacyPolicyPopupWindow?.dismiss()
        super.onDestroy()
    }

    override fun onInventoryQueryFinish(ownedPurchaseList: MutableList<Purchase>) {
        super.onInventoryQueryFinish(ownedPurchaseList)
    }

    /**
     * Only a BillingResponseCode.OK acknowledgement closes the paywall. Any other code leaves it
     * open.
     */
    override fun onAcknowledgeItemResult(responseCode: Int) {
        super.onAcknowledgeItemResult(responseCode)
        if (responseCode == BillingClient.BillingResponseCode.OK){
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, location: String) {
            EventUtils.trackEvent(
                context, "check_subscribes",
                "location", location
            )
            context.startActivity(
                Intent(context, PayActivity::class.java)
                    .putExtra("location", location)
            )
        }
        // Callers across the app open the paywall as launch.
        @JvmStatic
        fun launch(context: Context, location: String) = start(context, location)
    }

    /**
     * Read from the intent on first access. It stays null if the extra is missing, and startSub
     * receives it as it is.
     */
    val location: String? by lazy {
        intent.getStringExtra("location")
    }

    var count: Int = 1
}
