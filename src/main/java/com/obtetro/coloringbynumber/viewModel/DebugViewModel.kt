/*
 * Builds a plain-text diagnostic report for one category from the database inside a Single and
 * publishes it on mDesObserver. requestList finds the category by name, splits its extension
 * entries into valid ones and ones that are deleted, offline or without a package id, counts how
 * often each package id occurs, then loads those packages and splits them by deleted flag and
 * status. The report gives these totals and any repeated package ids; on failure the error message
 * is published instead.
 */
package com.obtetro.coloringbynumber.viewModel

import androidx.lifecycle.MutableLiveData
import com.obtetro.coloringbynumber.base.BaseViewModel
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryDBM
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.tools.TraceLog
import com.obtetro.coloringbynumber.tools.schedule
import io.reactivex.Single
import java.util.Objects

class DebugViewModel : BaseViewModel() {

    var mDesObserver = MutableLiveData<String>()

    fun requestList(categoryName: String) {
        // An exception thrown in this block, such as the one requireNonNull raises for an unknown
        // category name, goes to the error callback, which puts its message on mDesObserver.
        val disposable = Single.create<String> { single ->

            val beanICategoryDBM =
                DBDataManager.getInstance().daoCategory().queryByName(categoryName)

            // 未查到分类时 let 结果为 null，由 requireNonNull 抛出异常
            Objects.requireNonNull(beanICategoryDBM?.let { categoryDBM ->

                var des = StringBuilder()

                val exCategoryList =
                    DBDataManager.getInstance().daoExtension().queryCategoryItemsSync(categoryDBM.id)

                val ids = arrayListOf<String>()

                val moreId = hashMapOf<String, Int>()

                val errorExCategoryList = arrayListOf<BeanExtensionCategoryDBM>()

                exCategoryList?.forEach {
                    // An entry is valid only when deleted is 0, onlineStatus is 1 and packageId is
                    // non-empty; anything else, nulls included, goes to errorExCategoryList and is
                    // skipped.
                    if (it.deleted == null || it.deleted!! != 0 || it.onlineStatus == null || it.onlineStatus!! != 1 || it.packageId.isNullOrEmpty()) {
                        errorExCategoryList.add(it)
                        return@forEach
                    }
                    // ids keeps every occurrence, duplicates included.
                    ids.add(it.packageId!!)
                    // Counts occurrences per package id; for ids a, b, a the map ends as a=2, b=1.
                    if (moreId.containsKey(it.packageId!!)) {
                        moreId[it.packageId!!] = moreId[it.packageId!!]!! + 1
                    } else {
                        moreId[it.packageId!!] = 1
                    }

                }

                val packList = DBDataManager.getInstance().daoPackage().queryByPackageIds(ids)
                val successPackList = arrayListOf<BeanBusinessPackageDBM>()
                val errorPackList = arrayListOf<BeanBusinessPackageDBM>()
                packList?.forEach {
                    // A package is good only when deleted is 0 and status is the string "1";
                    // successPackList is used only for the size log below.
                    if (it.deleted != null && it.deleted!! == 0 && it.status == "1") {
                        successPackList.add(it)
                    } else {
                        errorPackList.add(it)
                    }
                }

                des.append("分类名: $categoryName")
                des.append("\n")
                des.append("分类ID: ${categoryDBM.id}")
                des.append("\n")
                des.append("扩展分类总数: ${exCategoryList?.size}")
                des.append("\n")
                des.append("下线/删除的扩展分类总数: ${errorExCategoryList.size}")
                des.append("\n")
                des.append("运营包总数: ${packList?.size}")
                des.append("\n")
                des.append("下线/删除的运营包总数: ${errorPackList.size}")
                des.append("\n")
                des.append("重复的运营包数据:")
                des.append("\n")
                // Only ids seen more than once are reported, so in the a=2, b=1 example the single
                // line is "packageId = a num = 2".
                moreId.entries.forEach { entry ->
                    if (entry.value > 1) {
                        des.append("packageId = ${entry.key}")
                        des.append(" num = ${entry.value}")
                        TraceLog.logDebug(TAG, "moreId = ${entry.key} num = ${entry.value}")
                    }
                }

                TraceLog.logDebug(TAG,"exCategoryList.size = ${exCategoryList?.size}")
                TraceLog.logDebug(TAG,"errorExCategoryList.size = ${errorExCategoryList.size}")
                TraceLog.logDebug(TAG,"ids.size = ${ids.size}")
                TraceLog.logDebug(TAG,"packList.size = ${packList?.size}")
                TraceLog.logDebug(TAG,"successPackList.size = ${successPackList.size}")
                TraceLog.logDebug(TAG,"errorPackList.size = ${errorPackList.size}")

                // Emitting here makes the let block return a non-null value, so requireNonNull
                // passes whenever the category was found.
                single.onSuccess(des.toString())
            }, "查询失败，未查到相关分类")


        }.schedule().subscribe({
            mDesObserver.value = it
            TraceLog.logDebug(TAG, it)
        }, {
            mDesObserver.value = it.message
            TraceLog.logDebug(TAG, "requestList error " + it.message)
        })
        addDisposable(disposable)
    }
}
