/*
 * Keeps purchase records for goods and category packages in the user database and reports them to
 * the UI. Each public method wraps its DAO work in a Single, passes it through schedule(),
 * subscribes, and hands the Disposable to addDisposable from BaseViewModel. Only queryGoodsBought,
 * queryGoodsBought2 and insertGoodsBought push a goodsId-to-bean pair into goodsBoughtObserver;
 * the other methods only log what they did. Consumable counts are kept in goodsNum, and
 * AppInfoPrefs counters are used when a row is missing or already at zero.
 */
package com.obtetro.coloringbynumber.viewModel

import androidx.lifecycle.MutableLiveData
import com.obtetro.coloringbynumber.base.BaseViewModel
import com.obtetro.coloringbynumber.bean.BeanCategoryDBM
import com.obtetro.coloringbynumber.bean.GoodsBoughtBean
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.TraceLog
import com.obtetro.coloringbynumber.tools.schedule
import io.reactivex.Single

class GoodsBoughtViewModel : BaseViewModel() {

    /**
     * Emits a goodsId together with the stored or inserted bean. Several goods share this one
     * stream, so observers have to match on the first element of the pair.
     */
    val goodsBoughtObserver = MutableLiveData<Pair<String, GoodsBoughtBean>>()
    /**
     * Set to true after each insertGoodsBought succeeds. Nothing in this class ever sets it to
     * false.
     */
    val goodsBoughtSuccess = MutableLiveData<Boolean>()

    /**
     * 清除包内商品购买记录
     */
    fun clearBoughtPackage() {
        // Resets isBought on every category row one by one, then deletes the purchase rows
        // returned for the three listed ids. A null category list or a null query result skips
        // that step, and the Single still ends with true.
        val disposable = Single.create<Boolean> {
            DBDataManager.instance.daoCategory().apply {
                getAllCategories()?.forEach {
                    it.isBought = false
                    update(it)
                }
            }
            DBUserManager.instance.goodsBoughtDao().apply {
                val resultList = queryOtherGoodsBought(
                    "com.paint.ly.colorbynumber.showpic",
                    "com.paint.ly.colorbynumber.hint",
                    "com.paint.ly.colorbynumber.remove.ads"
                )
                resultList?.let {
                    deleteGoodsBoughtList(resultList)
                }
            }
            it.onSuccess(true)
        }.schedule().subscribe({
            TraceLog.logDebug(TAG, "clearBoughtPackage -- $it")
        }, {})
        addDisposable(disposable)
    }

    fun clearBoughtProduct(goodsId: String) {
        val disposable = Single.create<Boolean> { single ->
            DBUserManager.instance.goodsBoughtDao().apply {
                // Inside apply, queryGoodsBought and insertGoodsBought resolve to the DAO, not to
                // this class's methods of the same names. The lookup passes goodsId as its link
                // info too.
                val resultBean = queryGoodsBought(goodsId, goodsId)
                resultBean?.let {
                    // The row keeps a zero count and is written back through insertGoodsBought,
                    // not deleted. A missing row makes the Single emit false and writes nothing.
                    it.goodsNum = 0
                    insertGoodsBought(it)
                    single.onSuccess(true)
                } ?: single.onSuccess(false)
            }
        }.schedule().subscribe({
            TraceLog.logDebug(TAG, "clearBoughtProduct = goodsId = $goodsId -- $it")
        }, {})
        addDisposable(disposable)
    }

    fun insertGoodsBought(bean: GoodsBoughtBean) {
        val disposable = Single.create<Pair<String, GoodsBoughtBean>> {
            DBUserManager.instance.goodsBoughtDao().apply {
                insertGoodsBought(bean)
            }
            it.onSuccess(Pair(bean.goodsId, bean))
        }.schedule().subscribe({
            // Both values are set only after the insert returns. If it throws, the error handler
            // is empty, so neither LiveData changes.
            goodsBoughtObserver.value = it
            goodsBoughtSuccess.value = true
        }, {})
        addDisposable(disposable)
    }

    /**
     * Does nothing when categoryBean is null.
     */
    fun insertPackageBought(categoryBean: BeanCategoryDBM? = null) {
        categoryBean?.let {
            // The product id depends on AppInfoPrefs.subStatus. Any value other than 1 selects
            // androidProductId, and exactly 1 selects androidProProductId. A null or empty id
            // returns before anything is written.
            val goodsId = if (AppInfoPrefs.subStatus != 1) {
                categoryBean.androidProductId
            } else {
                categoryBean.androidProProductId
            }
            if (goodsId.isNullOrEmpty()) return

            // Records one unit, linked to the category by using its id as goodsLinkInfo.
            val goodsBoughtBean =
                GoodsBoughtBean(goodsId, 1, goodsLinkInfo = categoryBean.id)
            val disposable = Single.create<Pair<String, GoodsBoughtBean>> {
                DBUserManager.instance.goodsBoughtDao().apply {
                    insertGoodsBought(goodsBoughtBean)
                }
                it.onSuccess(Pair(goodsBoughtBean.goodsId, goodsBoughtBean))
            }.schedule().subscribe({
                TraceLog.logDebug(TAG, "categoryBean bought success ${categoryBean.id}")
            }, {})
            addDisposable(disposable)
        }
    }

    fun queryGoodsBought(goodsId: String, goodsLinkInfo: String) {
        val disposable = Single.create<Pair<String, GoodsBoughtBean>> {
            DBUserManager.instance.goodsBoughtDao().apply {
                // A missing row is reported as a new bean built from goodsId alone, so observers
                // always get a value when the query succeeds.
                queryGoodsBought(goodsId, goodsLinkInfo)?.let { bean ->
                    it.onSuccess(Pair(goodsId, bean))
                } ?: it.onSuccess(Pair(goodsId, GoodsBoughtBean(goodsId)))
            }
        }.schedule().subscribe({
            goodsBoughtObserver.value = it
        }, {
            TraceLog.logError(TAG, "$goodsId = ${it.message}")
        })
        addDisposable(disposable)
    }

    /**
     * Runs the same query as queryGoodsBought and emits into the same goodsBoughtObserver.
     */
    fun queryGoodsBought2(goodsId: String, goodsLinkInfo: String) {
        val disposable = Single.create<Pair<String, GoodsBoughtBean>> {
            DBUserManager.instance.goodsBoughtDao().apply {
                queryGoodsBought(goodsId, goodsLinkInfo)?.let { bean ->
                    it.onSuccess(Pair(goodsId, bean))
                } ?: it.onSuccess(Pair(goodsId, GoodsBoughtBean(goodsId)))
            }
        }.schedule().subscribe({
            goodsBoughtObserver.value = it
        }, {
            TraceLog.logError(TAG, "$goodsId = ${it.message}")
        })
        addDisposable(disposable)
    }

    fun updateReduceGoodsBought(goodsId: String, times: Int) {
        TraceLog.logDebug(TAG, "updateReduceGoodsBought $goodsId: times = $times")
        val disposable = Single.create<Boolean> { single ->
            DBUserManager.instance.goodsBoughtDao().apply {
                val resultBean = queryGoodsBought(goodsId, goodsId)
                resultBean?.let { bean ->
                    if (bean.goodsNum > 0) {
                        bean.goodsNum--
                        insertGoodsBought(bean)
                        single.onSuccess(true)
                    } else {
                        // At a zero count, only the showpic and remove.ads ids fall back to their
                        // AppInfoPrefs counters, each lowered by one when above zero; for example,
                        // taskGetPreviewTimes 3 becomes 2. The result is still false, and other
                        // ids change nothing.
                        if (goodsId == "com.paint.ly.colorbynumber.showpic") {
                            if (AppInfoPrefs.taskGetPreviewTimes > 0) {
                                AppInfoPrefs.taskGetPreviewTimes = AppInfoPrefs.taskGetPreviewTimes - 1
                                TraceLog.logDebug(TAG, " SPFAppInfo.taskGetPreviewTimes = ${AppInfoPrefs.taskGetPreviewTimes}")
                            }
                        } else if (goodsId == "com.paint.ly.colorbynumber.remove.ads") {
                            if (AppInfoPrefs.taskGetRemoveAdvTimes > 0) {
                                AppInfoPrefs.taskGetRemoveAdvTimes = AppInfoPrefs.taskGetRemoveAdvTimes - 1
                                TraceLog.logDebug(TAG, " SPFAppInfo.taskGetRemoveAdvTimes = ${AppInfoPrefs.taskGetRemoveAdvTimes}")
                            }
                        }
                        single.onSuccess(false)
                    }
                } ?: run {
                    // Applies the same fallback as the zero-count branch, here for the case where
                    // no row exists for goodsId.
                    if (goodsId == "com.paint.ly.colorbynumber.showpic") {
                        if (AppInfoPrefs.taskGetPreviewTimes > 0) {
                            AppInfoPrefs.taskGetPreviewTimes = AppInfoPrefs.taskGetPreviewTimes - 1
                            TraceLog.logDebug(TAG, " SPFAppInfo.taskGetPreviewTimes = ${AppInfoPrefs.taskGetPreviewTimes}")
                        }
                    } else if (goodsId == "com.paint.ly.colorbynumber.remove.ads") {
                        if (AppInfoPrefs.taskGetRemoveAdvTimes > 0) {
                            AppInfoPrefs.taskGetRemoveAdvTimes = AppInfoPrefs.taskGetRemoveAdvTimes - 1
                            TraceLog.logDebug(TAG, " SPFAppInfo.taskGetRemoveAdvTimes = ${AppInfoPrefs.taskGetRemoveAdvTimes}")
                        }
                    }
                    single.onSuccess(false)
                }
            }
        }.schedule().subscribe({
            TraceLog.logDebug(TAG, "updateReduceGoodsBought = goodsId = $goodsId -- $it")
        }, {
            TraceLog.logDebug(TAG, "updateReduceGoodsBought error = $it")
        })
        addDisposable(disposable)
    }

    /**
     * Performs the same decrement as updateReduceGoodsBought, but for the hint id and with no
     * AppInfoPrefs fallback. A missing row or a row at zero just emits false.
     */
    fun updateReduceHintGoodsBought() {
        val disposable = Single.create<Boolean> { single ->
            DBUserManager.instance.goodsBoughtDao().apply {
                val resultBean = queryGoodsBought(
                    "com.paint.ly.colorbynumber.hint",
                    "com.paint.ly.colorbynumber.hint"
                )
                resultBean?.let { bean ->
                    if (bean.goodsNum > 0) {
                        bean.goodsNum--
                        insertGoodsBought(bean)
                        single.onSuccess(true)
                    } else {
                        single.onSuccess(false)
                    }
                } ?: single.onSuccess(false)
            }
        }.schedule().subscribe({
            TraceLog.logDebug(TAG, "updateReduceHintGoodsBought $it")
        }, {})
        addDisposable(disposable)
    }

    /**
     * Both ids must be non-empty, or nothing is written. Unlike the category overload, the link
     * info is taken as given, and the count is fixed at 1.
     */
    fun insertPackageBought(
        goodsId: String? = null,
        goodsLinkInfo: String? = null
    ) {
        if (goodsId.isNullOrEmpty()) return
        if (goodsLinkInfo.isNullOrEmpty()) return

        val goodsBoughtBean =
            GoodsBoughtBean(
                goodsId,
                1,
                goodsLinkInfo = goodsLinkInfo
            )
        val disposable = Single.create<Pair<String, GoodsBoughtBean>> {
            DBUserManager.instance.goodsBoughtDao().apply {
                insertGoodsBought(goodsBoughtBean)
            }
            it.onSuccess(Pair(goodsBoughtBean.goodsId, goodsBoughtBean))
        }.schedule().subscribe({
            // The emitted pair is used only for this log line.
            TraceLog.logDebug(TAG, "categoryBean bought success $goodsLinkInfo")
        }, {})
        addDisposable(disposable)
    }
}
