/*
 * Supplies a screen with the user's templates, filtered by painted state, each paired with its
 * resource contents. queryAllTemplateEditInfo observes a database query of templates. Each
 * emission either clears the output or starts queryAllBusinessList, which joins templates to
 * resource contents on the IO dispatcher and publishes the result on the main thread to
 * liveDataTemplateList.
 */
package com.obtetro.coloringbynumber.viewModel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.tools.LogUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class ViewModelUserWork : ViewModel() {

    val userId = "0"
    val liveDataTemplateList = MutableLiveData<List<BeanResourceRelationTemplateInfo?>>()
    /**
     * Holds the join in flight. It is cancelled before each new join, or on an empty list, so a
     * stale result cannot overwrite a newer one.
     */
    private var queryJob: Job? = null

    private fun queryAllBusinessList(list: List<BeanTemplateInfoDBM>){
        queryJob?.cancel()
        queryJob = viewModelScope.launch(Dispatchers.IO){
            //查询所有的资源包
            val allResourceId = list.map{
                it.packageId
            }
            val daoResource = DBDataManager.instance.daoResource()
            val listTheme = daoResource.queryResourceContentsByBusinessPackageIds(allResourceId)
            val listBeanBusinessPackage = ArrayList<BeanResourceRelationTemplateInfo>()
            val map = linkedMapOf<String, BeanResourceContentsDBM>()
            listTheme?.forEach {
                // Keys by businessPackageId, falling back to id, so a later duplicate overwrites
                // an earlier one; templates whose packageId matches no key are dropped.
                map[it.businessPackageId ?:it.id] = it
            }
            list.forEach { template ->
                if(map.containsKey(template.packageId)){
                    val data = map[template.packageId]
                    data?.let {
                        val daoResource = DBDataManager.instance.daoResource()
                        val businessTemp = daoResource.queryBusinessPackageByIdAsync(template.packageId)
                        // The star level comes from the business package record and is null when
                        // none is found.
                        it.difficultyStarLevel = businessTemp?.difficultyStarLevel
                        listBeanBusinessPackage.add(BeanResourceRelationTemplateInfo(it, template))
                    }
                }
            }
            // LiveData.value may only be set on the main thread, hence the switch.
            withContext(Dispatchers.Main) {
                liveDataTemplateList.value = listBeanBusinessPackage
            }
        }
    }

    fun queryAllTemplateEditInfo(isPaint: Int, owner:LifecycleOwner) {
        viewModelScope.launch(){
            val dateLayer = DBUserManager.instance.daoTemplate().observePaintedTemplates(isPaint, userId)
            dateLayer.observe(owner, Observer {list ->
                LogUtils.log("ViewModel_UserWork", "query template size = ${list?.size}" + "  Thread = ${Thread.currentThread()}")
                if (!list.isNullOrEmpty()) {
                    queryAllBusinessList(list)
                }else{
                    queryJob?.cancel()
                    // A null or empty list cancels any pending join and publishes an empty list,
                    // so the previous results are not left showing.
                    liveDataTemplateList.postValue(ArrayList())
                }
            })
        }
    }
}
