/*
 * Exposes the library list as a Flow of PagingData by wiring PagingSourceLibrary into a Pager.
 */
package com.obtetro.coloringbynumber.paging

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.tools.LogUtils
import kotlinx.coroutines.flow.Flow

object Repository {
    fun getLibraryViewData(
        categoryId: String,
        editTemplateMap: Map<String, BeanTemplateInfoDBM>,
        categoryIds: List<String>? = null,
        badgeHashMap: HashMap<String, String>? = null,
        packageBusinessIds: List<String>? = null
    ): Flow<PagingData<BeanResourceRelationTemplateInfo>> {
        // Logs once per call, not once per page load.
        LogUtils.log("Paging", "getLibraryViewData start")
        // The factory builds a new PagingSourceLibrary with these same arguments each time the
        // data is invalidated. The pageSize of 40 matches the block size hard-coded in the source.
        return Pager(
            config = PagingConfig(pageSize = 40),
            pagingSourceFactory = {
                PagingSourceLibrary(
                    categoryId, editTemplateMap, categoryIds, badgeHashMap, packageBusinessIds
                )
            }
        ).flow
    }
}
