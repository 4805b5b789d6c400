/*
 * Runs the coupon shop screen. It shows three two-column grids of coupon packs (preview, hint,
 * remove-ad), a one-time remove-ad purchase button and a premium entry, plus badges with the
 * coupons the user owns. initView wires the views, adapters and view-model observer. initData then
 * fills the three catalogs, replacing default prices with store prices, and asks the view model
 * for each family's stored count. Each result is cached in one of three GoodsBoughtBean fields and
 * drives the badges. A successful consume adds pack size times quantity to the cached bean and
 * saves it, and onResume re-applies premium and remove-ad state.
 */
package com.obtetro.coloringbynumber.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.App
import com.obtetro.coloringbynumber.adapter.CouponAdapter
import com.obtetro.coloringbynumber.bean.CouponGoodsBean
import com.obtetro.coloringbynumber.bean.GoodsBoughtBean
import com.obtetro.coloringbynumber.iap.PurchaseUtil
import com.obtetro.coloringbynumber.recyclerView.GridSpaceItemDecoration
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.DensityUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.TraceLog
import com.obtetro.coloringbynumber.tools.setVisible
import com.obtetro.coloringbynumber.viewModel.GoodsBoughtViewModel

/**
 * Click handling for the close, premium and remove-ad controls is routed through onClick. Purchase
 * outcomes arrive through the two purchase-result overrides inherited from BaseActivity.
 */
class AllGoodsActivity : BaseActivity(), View.OnClickListener {

    private val goodsBoughtViewModel by viewModels<GoodsBoughtViewModel>()

    /**
     * Used only as the analytics value of the page-shown event. When the launching intent has no
     * "location" extra, it falls back to "me".
     */
    private val location by lazy { intent.getStringExtra("location") ?: "me" }

    companion object {
        @JvmStatic
        fun start(context: Context, location: String) {
            val starter = Intent(context, AllGoodsActivity::class.java)
            starter.putExtra("location", location)
            context.startActivity(starter)
        }
        // Callers open the coupon shop as launch.
        @JvmStatic
        fun launch(context: Context, location: String) = start(context, location)
    }

    /**
     * Cached stored counts, one per coupon family, keyed by the family id without the ".N" suffix.
     * Each stays null until the view-model observer delivers it or a consume creates it. A
     * purchase adds to whatever value is cached here at that moment.
     */
    private var mPreviewsGoodsBoughtBean: GoodsBoughtBean? = null
    private var mHintsGoodsBoughtBean: GoodsBoughtBean? = null
    private var mRemoveAdvGoodsBoughtBean: GoodsBoughtBean? = null

    /**
     * Catalogs behind the three grids. Each list is only appended to in its init method, and its
     * goodsNum values are the pack sizes used when crediting a purchase.
     */
    private val mPreviewGoodsList = mutableListOf<CouponGoodsBean>()
    private val mHintGoodsList = mutableListOf<CouponGoodsBean>()
    private val mRemoveAdvGoodsList = mutableListOf<CouponGoodsBean>()

    /**
     * Assigned in initView. initData's catalog methods call setNewData on them, so initView must
     * have run first, or Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var mCouponPreviewAdapter: CouponAdapter
    private lateinit var mCouponHintsAdapter: CouponAdapter
    private lateinit var mCouponRemoveAdvAdapter: CouponAdapter

    /**
     * Subscription status 1 is treated as premium. Premium hides the details link and shows the
     * bought and unlimited groups. The three count icons are only ever turned on here, never
     * hidden, so for non-premium users their visibility is left to the observer.
     */
    private fun initPremium() {

        val isPremium = AppInfoPrefs.subStatus == 1

        findViewById<AppCompatTextView>(R.id.tvPremiumDetails).setVisible(!isPremium)
        findViewById<Group>(R.id.gpPremiumBought).setVisible(isPremium)
        if (isPremium) {
            findViewById<AppCompatImageView>(R.id.ivPreviewTimes).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.ivUsePropsTimes).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.ivNoAdvTimes).visibility = View.VISIBLE
        }
        findViewById<Group>(R.id.gpPremiumUnLimitedUse).setVisible(isPremium)
        findViewById<AppCompatImageView>(R.id.ivRemoveAdvTimesUnLimited).setVisible(isPremium)
    }

    /**
     * Toggles the one-time remove-ad button. Once removeAdv is set, the button turns gray, reads
     * "purchased" and is disabled. Otherwise it stays tappable and shows the store price.
     */
    private fun initRemoveAdv() {
        if (AppInfoPrefs.removeAdv) {
            findViewById<AppCompatTextView>(R.id.tvGoBuyRemoveAdv).setBackgroundResource(R.drawable.bg_gray_50dp)
            findViewById<AppCompatTextView>(R.id.tvGoBuyRemoveAdv).setText(R.string.purchased)
            findViewById<AppCompatTextView>(R.id.tvGoBuyRemoveAdv).isEnabled = false

            findViewById<AppCompatImageView>(R.id.ivNoAdvTimes).setVisible(true)
            findViewById<AppCompatImageView>(R.id.ivRemoveAdvTimesUnLimited).setVisible(true)
        } else {
            findViewById<AppCompatTextView>(R.id.tvGoBuyRemoveAdv).setBackgroundResource(R.drawable.pay_bg)
            findViewById<AppCompatTextView>(R.id.tvGoBuyRemoveAdv).isEnabled = true
            // A bare "$" means no store price: the default price is shown instead.
            findViewById<AppCompatTextView>(R.id.tvGoBuyRemoveAdv).text =
                PurchaseUtil.getCurrencyAmount("remove_adv").takeIf { it != PurchaseUtil.DEFAULT_PRICE }
                    ?: (PurchaseUtil.DEFAULT_PRICE + PurchaseUtil.getDefaultPrice("remove_adv"))
            // Without the remove-ad purchase, the unlimited remove-ad icon still follows premium
            // status, so subscribers see it either way.
            findViewById<AppCompatImageView>(R.id.ivRemoveAdvTimesUnLimited).setVisible(AppInfoPrefs.subStatus == 1)
        }
    }

    /**
     * Four preview packs with pack sizes 6, 20, 35 and 60 and a hard-coded dollar price each. The
     * price is kept when the store has none. For example, if getCurrencyAmount returns a bare "$"
     * for the 20-pack, it keeps showing its default "$1.99".
     */
    private fun initPreviewCoupon() {
        mPreviewGoodsList.add(
            CouponGoodsBean(
                "com.paint.ly.colorbynumber.showpic.1",
                6,
                "\$0.99",
                R.mipmap.number_coupons1,
                R.color.worth_2_85,
                R.drawable.bg_goods_bought_view_preview_padding
            )
        )
        mPreviewGoodsList.add(
            CouponGoodsBean(
                "com.paint.ly.colorbynumber.showpic.2",
                20,
                "\$1.99",
                R.mipmap.number_coupons1,
                R.color.worth_2_85,
                R.drawable.bg_goods_bought_view_preview_padding
            )
        )
        mPreviewGoodsList.add(
            CouponGoodsBean(
                "com.paint.ly.colorbynumber.showpic.3",
                35,
                "\$2.99",
                R.mipmap.number_coupons1,
                R.color.worth_2_85,
                R.drawable.bg_goods_bought_view_preview_padding
            )
        )
        mPreviewGoodsList.add(
            CouponGoodsBean(
                "com.paint.ly.colorbynumber.showpic.4",
                60,
                "\$4.99",
                R.mipmap.number_coupons1,
                R.color.worth_2_85,
                R.drawable.bg_goods_bought_view_preview_padding
            )
        )

        // The store lookup uses an empty first argument and the coupon's goodsId. The returned
        // string replaces the default price only when it is not the bare "$" placeholder.
        for (item in mPreviewGoodsList) {
            val price = PurchaseUtil.getCurrencyAmount("", item.goodsId)
            if (price != "$") {
                item.goodsPrice = price
            }
        }

        // The adapter receives this same mutable list, so the price edits made above are already
        // in it.
        mCouponPreviewAdapter.setNewData(mPreviewGoodsList)
    }

    /**
     * Hint packs follow the same pattern, with pack sizes 8, 16, 30 and 50.
     */
    private fun initPropsCoupon() {
        mHintGoodsList.add(
            CouponGoodsBean(
                "com.paint.ly.colorbynumber.hint.1",
                8,
                "\$0.99",
                R.mipmap.number_coupons2,
                R.color.worth_3_96,
                R.drawable.bg_goods_bought_view_hint_padding
            )
        )
        mHintGoodsList.add(
            CouponGoodsBean(
                "com.paint.ly.colorbynumber.hint.2",
                16,
                "\$1.99",
                R.mipmap.number_coupons2,
                R.color.worth_3_96,
                R.drawable.bg_goods_bought_view_hint_padding
            )
        )
        mHintGoodsList.add(
            CouponGoodsBean(
                "com.paint.ly.colorbynumber.hint.3",
                30,
                "\$2.99",
                R.mipmap.number_coupons2,
                R.color.worth_3_96,
                R.drawable.bg_goods_bought_view_hint_padding
            )
        )
        mHintGoodsList.add(
            CouponGoodsBean(
                "com.paint.ly.colorbynumber.hint.4",
                50,
                "\$4.99",
                R.mipmap.number_coupons2,
                R.color.worth_3_96,
                R.drawable.bg_goods_bought_view_hint_padding
            )
        )
        for (item in mHintGoodsList) {
            val price = PurchaseUtil.getCurrencyAmount("", item.goodsId)
            if (price != "$") {
                item.goodsPrice = price
            }
        }

        mCouponHintsAdapter.setNewData(mHintGoodsList)
    }

    /**
     * Remove-ad packs have sizes 10, 20, 30 and 50. Unlike the other two families, each pack here
     * uses its own icon resource.
     */
    private fun initRemoveAdvCoupon() {
        mRemoveAdvGoodsList.add(
            CouponGoodsBean(
                "com.paint.ly.colorbynumber.remove.ads.1",
                10,
                "\$0.99",
                R.mipmap.number_coupons4,
                R.color.worth_4_95,
                R.drawable.bg_goods_bought_view_remove_adv_padding
            )
        )
        mRemoveAdvGoodsList.add(
            CouponGoodsBean(
                "com.paint.ly.colorbynumber.remove.ads.2",
                20,
                "\$1.99",
                R.mipmap.number_coupons3,
                R.color.worth_4_95,
                R.drawable.bg_goods_bought_view_remove_adv_padding
            )
        )
        mRemoveAdvGoodsList.add(
            CouponGoodsBean(
                "com.paint.ly.colorbynumber.remove.ads.3",
                30,
                "\$2.99",
                R.mipmap.number_coupons5,
                R.color.worth_4_95,
                R.drawable.bg_goods_bought_view_remove_adv_padding
            )
        )
        mRemoveAdvGoodsList.add(
            CouponGoodsBean(
                "com.paint.ly.colorbynumber.remove.ads.4",
                50,
                "\$4.99",
                R.mipmap.number_coupons6,
                R.color.worth_4_95,
                R.drawable.bg_goods_bought_view_remove_adv_padding
            )
        )
        for (item in mRemoveAdvGoodsList) {
            val price = PurchaseUtil.getCurrencyAmount("", item.goodsId)
            if (price != "$") {
                item.goodsPrice = price
            }
        }

        mCouponRemoveAdvAdapter.setNewData(mRemoveAdvGoodsList)
    }

    override fun handleAppMessage(msg: Message) {

    }

    /**
     * The premium and remove-ad state is applied before the catalogs are built. The three queries
     * go out last, so their results land on grids that are already filled.
     */
    override fun initData() {

        initPremium()

        initRemoveAdv()

        initPreviewCoupon()

        initPropsCoupon()

        initRemoveAdvCoupon()

        // Each query passes the family id twice. The observer below tells the results apart by the
        // first component of the delivered value, which it matches against these same family ids.
        goodsBoughtViewModel.queryGoodsBought("com.paint.ly.colorbynumber.showpic", "com.paint.ly.colorbynumber.showpic")
        goodsBoughtViewModel.queryGoodsBought("com.paint.ly.colorbynumber.hint", "com.paint.ly.colorbynumber.hint")
        goodsBoughtViewModel.queryGoodsBought("com.paint.ly.colorbynumber.remove.ads", "com.paint.ly.colorbynumber.remove.ads")
    }

    override fun initLayout() {
        setContentView(R.layout.activity_all_goods)
    }

    /**
     * Sets up the screen before any data arrives: the analytics event, the click targets, the
     * scroll header, the three grids with their price-tap handlers, and the observer for stored
     * coupon counts.
     */
    @SuppressLint("SetTextI18n")
    override fun initView() {
        EventUtils.trackEvent(this, "packpage_show", "location", location)

        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tvPremiumDetails).setOnClickListener(this)
        findViewById<AppCompatTextView>(R.id.tvGoBuyRemoveAdv).setOnClickListener(this)

        // The top background is shown as soon as the content scrolls off the top (scrollY > 0) and
        // is gone again at scrollY 0. The visibility check avoids setting VISIBLE again on every
        // scroll step.
        findViewById<NestedScrollView>(R.id.scrollView).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (scrollY > 0) {
                    if (findViewById<View>(R.id.vTopBg).visibility != View.VISIBLE) {
                        findViewById<View>(R.id.vTopBg).visibility = View.VISIBLE
                    }
                } else {
                    findViewById<View>(R.id.vTopBg).visibility = View.GONE
                }

                TraceLog.logDebug(TAG, "scrollY = $scrollY")
            }
        )

        // All three grids get the same setup: two columns, the same spacing decoration and a fresh
        // CouponAdapter.
        mCouponPreviewAdapter = CouponAdapter()
        findViewById<RecyclerView>(R.id.rvPreview).run {
            layoutManager = GridLayoutManager(this@AllGoodsActivity, 2)
            adapter = mCouponPreviewAdapter
            addItemDecoration(GridSpaceItemDecoration(2, DensityUtils.dp2px(20f), DensityUtils.dp2px(20f), DensityUtils.dp2px(22f), 0))
        }

        mCouponHintsAdapter = CouponAdapter()
        findViewById<RecyclerView>(R.id.rvUseProps).run {
            layoutManager = GridLayoutManager(this@AllGoodsActivity, 2)
            adapter = mCouponHintsAdapter
            addItemDecoration(GridSpaceItemDecoration(2, DensityUtils.dp2px(20f), DensityUtils.dp2px(20f), DensityUtils.dp2px(22f), 0))
        }

        mCouponRemoveAdvAdapter = CouponAdapter()
        findViewById<RecyclerView>(R.id.rvRemoveAdv).run {
            layoutManager = GridLayoutManager(this@AllGoodsActivity, 2)
            adapter = mCouponRemoveAdvAdapter
            addItemDecoration(GridSpaceItemDecoration(2, DensityUtils.dp2px(20f), DensityUtils.dp2px(20f), DensityUtils.dp2px(22f), 0))
        }

        // Only taps on the price child of a coupon item are handled. The coupon's goodsId is
        // passed to startSub with an empty first argument. The remove-ad button, by contrast,
        // passes "remove_adv" with no goods id.
        mCouponPreviewAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_coupon_price -> {
                    val goodsCouponBean = adapter.data[position] as CouponGoodsBean
                    startSub("", "mine", goodsCouponBean.goodsId)
                }
            }
        }

        mCouponHintsAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_coupon_price -> {
                    val goodsCouponBean = adapter.data[position] as CouponGoodsBean
                    startSub("", "mine", goodsCouponBean.goodsId)
                }
            }
        }

        mCouponRemoveAdvAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_coupon_price -> {
                    val goodsCouponBean = adapter.data[position] as CouponGoodsBean
                    startSub("", "mine", goodsCouponBean.goodsId)
                }
            }
        }

        // Runs once per delivered family result. In both branches the result is cached in the
        // matching field, so later purchases add to it.
        goodsBoughtViewModel.goodsBoughtObserver.observe(this) { (goodsid, realDate) ->
            if (AppInfoPrefs.subStatus == 1) {
                when (goodsid) {
                    "com.paint.ly.colorbynumber.showpic" -> mPreviewsGoodsBoughtBean = realDate
                    "com.paint.ly.colorbynumber.hint" -> mHintsGoodsBoughtBean = realDate
                    "com.paint.ly.colorbynumber.remove.ads" -> mRemoveAdvGoodsBoughtBean = realDate
                }
                findViewById<AppCompatImageView>(R.id.ivPreviewTimes).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.ivUsePropsTimes).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.ivNoAdvTimes).visibility = View.VISIBLE
                findViewById<Group>(R.id.gpPremiumUnLimitedUse).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.ivRemoveAdvTimesUnLimited).visibility =
                    View.VISIBLE
            } else {
                // For non-premium users the badge count is the purchased goodsNum plus the counts
                // from other sources in AppInfoPrefs. Icon and text are shown only when that sum
                // is above 0. For example, 6 bought plus 2 task previews shows "8", while 0 plus 0
                // hides both.
                when (goodsid) {
                    "com.paint.ly.colorbynumber.showpic" -> {
                        mPreviewsGoodsBoughtBean = realDate

                        findViewById<AppCompatImageView>(R.id.ivPreviewTimes).setVisible(
                            realDate.goodsNum + AppInfoPrefs.taskGetPreviewTimes > 0
                        )
                        findViewById<AppCompatTextView>(R.id.tvPreviewTimes).setVisible(
                            realDate.goodsNum + AppInfoPrefs.taskGetPreviewTimes > 0
                        )
                        findViewById<AppCompatTextView>(R.id.tvPreviewTimes).text =
                            "${realDate.goodsNum + AppInfoPrefs.taskGetPreviewTimes}"

                        // Publishes the combined preview count to the app-wide previewTimes value.
                        // The observer runs on the main thread, so setting value directly is
                        // allowed here.
                        App.getInstance().previewTimes.value =
                            realDate.goodsNum + AppInfoPrefs.taskGetPreviewTimes
                    }
                    "com.paint.ly.colorbynumber.hint" -> {
                        mHintsGoodsBoughtBean = realDate

                        // The hint total adds three sources: purchased hints, task hints and
                        // mPaintColorHintCount. This branch updates only the badge and does not
                        // publish to App.
                        findViewById<AppCompatImageView>(R.id.ivUsePropsTimes).setVisible(
                            realDate.goodsNum + AppInfoPrefs.taskGetHintTimes + AppInfoPrefs.mPaintColorHintCount > 0
                        )
                        findViewById<AppCompatTextView>(R.id.tvUsePropsTimes).setVisible(
                            realDate.goodsNum + AppInfoPrefs.taskGetHintTimes + AppInfoPrefs.mPaintColorHintCount > 0
                        )
                        findViewById<AppCompatTextView>(R.id.tvUsePropsTimes).text =
                            "${realDate.goodsNum + AppInfoPrefs.taskGetHintTimes + AppInfoPrefs.mPaintColorHintCount}"
                    }
                    "com.paint.ly.colorbynumber.remove.ads" -> {
                        mRemoveAdvGoodsBoughtBean = realDate

                        findViewById<AppCompatImageView>(R.id.ivNoAdvTimes).setVisible(
                            realDate.goodsNum + AppInfoPrefs.taskGetRemoveAdvTimes > 0
                        )
                        findViewById<AppCompatTextView>(R.id.tvNoAdvTimes).setVisible(
                            realDate.goodsNum + AppInfoPrefs.taskGetRemoveAdvTimes > 0
                        )
                        findViewById<AppCompatTextView>(R.id.tvNoAdvTimes).text =
                            "${realDate.goodsNum + AppInfoPrefs.taskGetRemoveAdvTimes}"

                        // Publishes the combined remove-ad coupon count to the app-wide
                        // removeAdvTimes value, in the same way as the preview count.
                        App.getInstance().removeAdvTimes.value =
                            realDate.goodsNum + AppInfoPrefs.taskGetRemoveAdvTimes
                    }
                }
            }
        }
        goodsBoughtViewModel.goodsBoughtSuccess.observe(this) {

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            // Close defers to the superclass back handling rather than calling finish directly.
            R.id.ivClose -> super.onBackPressed()

            R.id.tvPremiumDetails -> {
                PayActivity.launch(this, "coupon")
            }

            // The one-time remove-ad purchase is tracked, then handed to startSub under the
            // "remove_adv" key.
            R.id.tvGoBuyRemoveAdv -> {
                EventUtils.trackEvent(this, "tap_purchase_removeads")
                startSub("remove_adv", "mine")
            }
        }
    }

    /**
     * Credits coupons after a consumable purchase. The superclass handler runs first. After that,
     * only result 0 is acted on, and any goodsId outside the twelve listed pack ids is ignored.
     */
    override fun onConsumePurchaseResult(goodsId: String, quantity: Int, result: Int) {
        super.onConsumePurchaseResult(goodsId, quantity, result)

        if (result == 0) {
            when (goodsId) {
                // 显示图案券
                "com.paint.ly.colorbynumber.showpic.1",
                "com.paint.ly.colorbynumber.showpic.2",
                "com.paint.ly.colorbynumber.showpic.3",
                "com.paint.ly.colorbynumber.showpic.4" -> {
                    EventUtils.trackEvent(
                        this,
                        "packpage_success",
                        "location",
                        "preview",
                        "item_id",
                        goodsId
                    )
                    // If no stored count has arrived yet, a new family bean is created so the
                    // purchase can still be recorded. When the query result arrives later, the
                    // observer replaces this field with it.
                    if (mPreviewsGoodsBoughtBean == null) {
                        mPreviewsGoodsBoughtBean = GoodsBoughtBean("com.paint.ly.colorbynumber.showpic")
                    }
                    mPreviewsGoodsBoughtBean?.let { bean ->
                        var count = 0
                        // The credit is the matching pack size times the purchased quantity. For
                        // example, showpic.2 (pack size 20) bought with quantity 2 adds 40. If the
                        // id is missing from the list, count stays 0 and the bean is saved
                        // unchanged.
                        for (item in mPreviewGoodsList) {
                            if (item.goodsId == goodsId) {
                                count = item.goodsNum * quantity
                                break
                            }
                        }
                        // The cached bean is changed in place and then saved, so it stays the
                        // running total for any later purchase in this session.
                        bean.goodsNum = bean.goodsNum + count
                        goodsBoughtViewModel.insertGoodsBought(bean)
                    }
                }
                // 移除广告券
                "com.paint.ly.colorbynumber.remove.ads.1",
                "com.paint.ly.colorbynumber.remove.ads.2",
                "com.paint.ly.colorbynumber.remove.ads.3",
                "com.paint.ly.colorbynumber.remove.ads.4" -> {
                    EventUtils.trackEvent(
                        this,
                        "packpage_success",
                        "location",
                        "ad_token",
                        "item_id",
                        goodsId
                    )
                    // Same crediting steps as the preview family, using the remove-ad list and
                    // cache. For example, remove.ads.3 with quantity 1 adds 30.
                    if (mRemoveAdvGoodsBoughtBean == null) {
                        mRemoveAdvGoodsBoughtBean = GoodsBoughtBean("com.paint.ly.colorbynumber.remove.ads")
                    }
                    mRemoveAdvGoodsBoughtBean?.let { bean ->
                        var count = 0
                        for (item in mRemoveAdvGoodsList) {
                            if (item.goodsId == goodsId) {
                                count = item.goodsNum * quantity
                                break
                            }
                        }
                        bean.goodsNum = bean.goodsNum + count
                        goodsBoughtViewModel.insertGoodsBought(bean)
                    }
                }
                // 道具券
                "com.paint.ly.colorbynumber.hint.1",
                "com.paint.ly.colorbynumber.hint.2",
                "com.paint.ly.colorbynumber.hint.3",
                "com.paint.ly.colorbynumber.hint.4" -> {
                    EventUtils.trackEvent(
                        this,
                        "packpage_success",
                        "location",
                        "hint",
                        "item_id",
                        goodsId
                    )
                    // Same crediting steps for hints, using the hint list and cache. For example,
                    // hint.1 with quantity 3 adds 24.
                    if (mHintsGoodsBoughtBean == null) {
                        mHintsGoodsBoughtBean = GoodsBoughtBean("com.paint.ly.colorbynumber.hint")
                    }
                    mHintsGoodsBoughtBean?.let { bean ->
                        var count = 0
                        for (item in mHintGoodsList) {
                            if (item.goodsId == goodsId) {
                                count = item.goodsNum * quantity
                                break
                            }
                        }
                        bean.goodsNum = bean.goodsNum + count
                        goodsBoughtViewModel.insertGoodsBought(bean)
                    }
                }
            }
        }
    }

    /**
     * Premium and remove-ad state are re-applied every time the screen returns, so a status
     * changed while another screen (such as PayActivity) was on top is shown. The catalogs and
     * queries are not rebuilt here.
     */
    override fun onResume() {
        super.onResume()

        initPremium()

        initRemoveAdv()
    }

    /**
     * The remove-ad button is refreshed from AppInfoPrefs only for the "noads" goodsId and only
     * when result is 0. The superclass handler runs before that check.
     */
    override fun onUnConsumePurchaseResult(goodsId: String, result: Int) {
        super.onUnConsumePurchaseResult(goodsId, result)

        if (goodsId == "com.paint.ly.colorbynumber.noads" && result == 0) {
            initRemoveAdv()
        }
    }
}
