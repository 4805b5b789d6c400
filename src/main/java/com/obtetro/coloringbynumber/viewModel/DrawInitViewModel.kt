/*
 * Loads everything the drawing screen needs for one resource id and publishes it through LiveData.
 * requestInitDrawData reads the resource snapshot, its business package and that package's
 * category from DBDataManager, then finds or creates the template progress record for user "0" in
 * DBUserManager. The result is combined into a DrawInitBean and posted to drawInitBeanObserver,
 * while any thrown error goes to drawInitErrorObserver. The RxJava subscription is handed to
 * addDisposable.
 */
package com.obtetro.coloringbynumber.viewModel

import androidx.lifecycle.MutableLiveData
import com.obtetro.coloringbynumber.base.BaseViewModel
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.bean.DrawInitBean
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.tools.TraceLog
import com.obtetro.coloringbynumber.tools.schedule
import io.reactivex.Single

class DrawInitViewModel : BaseViewModel() {

    val drawInitBeanObserver = MutableLiveData<DrawInitBean>()
    val drawInitErrorObserver = MutableLiveData<Throwable>()

    /**
     * All database reads and the possible insert run inside Single.create, and nothing runs until
     * the subscribe below.
     */
    fun requestInitDrawData(dataId: String){
        val s = Single.create<DrawInitBean> {
            val templateById =
                DBDataManager.getInstance().daoResource().queryResourceContentSnapshotById(dataId)

            if (templateById != null) {
                val businessPackageById =
                    DBDataManager.getInstance().daoResource().queryBusinessPackageById(
                        templateById.businessPackageId ?: ""
                    )

                var difficult = 0

                var isCollection = false

                var isNeedMembers = false

                var categoryId = ""

                if (businessPackageById != null) {
                    try {
                        // A null level gives 0, and text such as "abc" throws and is logged, so
                        // difficult stays 0, while "4" gives 4.
                        difficult = businessPackageById.difficultyStarLevel?.toInt() ?: 0
                    }catch (e: NumberFormatException){
                        TraceLog.logDebug(TAG, "e = ${e.message}")
                    }

                    val categoryByIds = DBDataManager.getInstance().daoCategory()
                        .queryCategoryById(businessPackageById.categoryIds ?: "")

                    if (categoryByIds != null) {
                        // Flag is set only for a paid category that has been bought
                        if (categoryByIds.payTypeDesc == "付费" && categoryByIds.isBought) {
                            isNeedMembers = true
                        }

                        // The match is exact and case-sensitive, so "collection" gives false.
                        isCollection = categoryByIds.type == "COLLECTION"

                        categoryId = categoryByIds.id
                    }
                }

                var curTemplateInfo =
                    DBUserManager.getInstance().daoTemplate().queryLatestTemplateByResourceId("0", dataId)

                // When no record exists, a default one is inserted so that the next call for the
                // same id finds it instead of creating another.
                if (curTemplateInfo == null) {
                    curTemplateInfo = BeanTemplateInfoDBM(
                        userId = "0",
                        packageResourceId = dataId,
                        packageId = templateById.businessPackageId ?: "",
                        0,
                        1,
                        0
                    )
                    DBUserManager.getInstance().daoTemplate().insertTemplateInfo(curTemplateInfo)
                }

                it.onSuccess(
                    DrawInitBean(
                        BeanResourceRelationTemplateInfo(templateById, curTemplateInfo),
                        difficult,
                        isNeedMembers,
                        isCollection,
                        categoryId
                    )

                )
            }else{
                // An unknown id still succeeds, with a null relation and zeroed flags, and no
                // category id argument is passed, so observers must handle a null relation.
                it.onSuccess(
                    DrawInitBean(
                        null,
                        0,
                        false,
                        false
                    )
                )
            }

        }.schedule()
            .subscribe({
                // LiveData.setValue must be called on the main thread, so results have to arrive
                // there for these assignments to work.
                drawInitBeanObserver.value = it
            }, {
                drawInitErrorObserver.value = it
                TraceLog.logError(TAG, "drawInit ${it.message}")
            })
        addDisposable(s)
    }
}
