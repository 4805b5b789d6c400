/*
 * Backs a product voting screen by loading the newest products, the most-voted products and a
 * product found by id through ServerManager inside viewModelScope. Each result is posted to a
 * LiveData field for the screen to observe. The ids the user has voted for are stored in
 * AppInfoPrefs as one '|'-joined string. userVote appends to that string, and
 * checkProductAboutVote reads it to flag products as voted.
 */
package com.obtetro.coloringbynumber.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obtetro.coloringbynumber.bean.BeanListProduct
import com.obtetro.coloringbynumber.bean.BeanProduct
import com.obtetro.coloringbynumber.net.ServerManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewModelActivityInAction : ViewModel() {

    // 最新数据
    val activityNewestProductData = MutableLiveData<BeanListProduct?>()

    // 当前投票最高的数据
    val activityHotProductData = MutableLiveData<List<BeanProduct>?>()

    // 根据ID搜索词条
    val activitySearchProduct = MutableLiveData<BeanListProduct>()

    private fun queryActivityAboutNewestProduct() {
        viewModelScope.launch {

            // A stored timestamp of 0 means there is no paging point, so null is sent; any other
            // value is sent as its decimal string.
            val timestamp =
                if (AppInfoPrefs.activityNewestProductTimeStamp == 0L)
                    null
                else
                    AppInfoPrefs.activityNewestProductTimeStamp.toString()

            val list = ServerManager.newestProduct(timestamp = timestamp, type = "30")

            activityNewestProductData.postValue(list)
        }
    }

    fun queryNewestData(isInit: Boolean = true) {
        if (isInit) {
            // Resetting the timestamp to 0 makes the next query send a null timestamp.
            AppInfoPrefs.activityNewestProductTimeStamp = 0L
        }
        queryActivityAboutNewestProduct()
    }

    /**
     * 检查当前列表中的词条是否已经投过票
     */
    fun checkProductAboutVote(list: List<BeanProduct>): List<BeanProduct> {
        // If no vote ids are stored, the list is returned unchanged.
        val votes = AppInfoPrefs.saveTheDayVoteProductId?.split("|") ?: return list

        // Products are flagged in place and the same list is returned. A product whose no is null
        // is skipped, and ids must match exactly: stored "a|b" flags a product with no "b" but not
        // one with "ab".
        list.forEach { beanProduct ->
            if (votes.contains(beanProduct.no ?: return@forEach)) {
                beanProduct.isVote = true
            }
        }

        return list
    }

    /**
     * 查询或刷新当前投票最高的词条
     */
    fun queryOrRefreshHotData() {
        viewModelScope.launch {
            val list = ServerManager.hotProduct()

            // A null result leaves the previously posted hot list in place.
            if (list != null) {
                activityHotProductData.postValue(list.list)
            }

        }
    }

    /**
     * 根据词条ID搜索
     */
    fun queryProductByProductId(productId: String) {
        viewModelScope.launch {
            activitySearchProduct.postValue(ServerManager.newestProduct(productId = productId, type = null))
        }
    }

    /**
     * 用户投票
     */
    suspend fun userVote(no: String): Int {
        return withContext(Dispatchers.IO) {

            // number becomes the count of stored ids: 0 when none are stored, 1 for a single id
            // with no separator, otherwise the size of the split.
            var number = 0

            val old = AppInfoPrefs.saveTheDayVoteProductId

            if (old != null) {
                if (old.contains("|")) {
                    val es = old.split("|")
                    number = es.size
                    // 已投满5票时不再请求
                    if (es.size == 5) {
                        // With five stored ids, no request is made and 6 is returned, one past the
                        // limit.
                        return@withContext number + 1
                    }
                } else {
                    number = 1
                }
            }

            // A vote is recorded only when the server call succeeds. For example, stored "a|b"
            // plus no "c" becomes "a|b|c", and 3 is returned.
            if (ServerManager.userVote(no)) {
                if (AppInfoPrefs.saveTheDayVoteProductId == null) {
                    AppInfoPrefs.saveTheDayVoteProductId = no
                } else {
                    val str = AppInfoPrefs.saveTheDayVoteProductId + "|" + no
                    AppInfoPrefs.saveTheDayVoteProductId = str
                }
                number++
                return@withContext number
            } else {
                // Returning -1 tells the caller that the server vote failed; the stored ids stay
                // unchanged.
                number = -1
            }

            return@withContext number
        }
    }
}
