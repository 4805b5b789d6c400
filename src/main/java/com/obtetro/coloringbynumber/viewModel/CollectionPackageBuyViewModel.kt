/*
 * Records a purchase in the category table inside a Single and reports it through
 * purchasedSuccess, which is set to true once the database update has finished. One overload
 * stores a category bean as given; the other looks the category up by topic name and sets isBought
 * itself. Both hand their subscription to addDisposable from BaseViewModel.
 */
package com.obtetro.coloringbynumber.viewModel

import androidx.lifecycle.MutableLiveData
import com.obtetro.coloringbynumber.base.BaseViewModel
import com.obtetro.coloringbynumber.bean.BeanCategoryDBM
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.tools.TraceLog
import com.obtetro.coloringbynumber.tools.schedule
import io.reactivex.Single

class CollectionPackageBuyViewModel : BaseViewModel() {

    val purchasedSuccess = MutableLiveData<Boolean>()

    /**
     * 购买成功后更新分类数据
     */
    fun refreshAfterPurchase(bean: BeanCategoryDBM? = null) {
        // A null bean starts no work and leaves purchasedSuccess unchanged.
        if (bean == null) {
            return
        }
        val disposable = Single.create<Boolean> {
            DBDataManager.getInstance().daoCategory().update(bean)
            it.onSuccess(true)
        }.schedule().subscribe({
            TraceLog.logDebug(TAG, "purchased success " + bean.androidProductId)
            purchasedSuccess.value = true
        }, {
            TraceLog.logError(TAG, "purchased failed " + it.message)
        })
        addDisposable(disposable)
    }

    fun refreshAfterPurchase(topicName: String? = null) {
        if (topicName == null || topicName.isEmpty()) {
            return
        }
        val single = Single.create<Boolean> {
            val beanCategoryDBM = DBDataManager.getInstance().daoCategory().queryByTopicName(topicName)
            if (beanCategoryDBM == null) {
                return@create
            }
            // Only a category whose payTypeDesc is "付费" is marked bought and emitted; when the
            // lookup finds nothing or the pay type differs, the Single emits nothing and neither
            // callback runs.
            if (beanCategoryDBM.payTypeDesc == "付费") {
                beanCategoryDBM.isBought = true
                DBDataManager.getInstance().daoCategory().update(beanCategoryDBM)
                it.onSuccess(true)
            }
        }
        addDisposable(single.schedule().subscribe({
            TraceLog.logDebug(TAG, "purchased success " + topicName)
            purchasedSuccess.value = true
        }, {
            TraceLog.logError(TAG, "purchased failed " + it.message)
        }))
    }
}
