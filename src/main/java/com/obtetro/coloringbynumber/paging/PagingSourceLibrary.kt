/*
 * Loads library items for paging in blocks of 40 rows, using row offsets as keys. Each load picks
 * one of three DAO queries and keeps only rows whose package is not deleted and has status "1". It
 * then turns each kept row that has resources into an item carrying the user's edit record and an
 * optional badge.
 */
package com.obtetro.coloringbynumber.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanExtensionCategoryRelation
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.room.DBDataManager

class PagingSourceLibrary(
    private val categoryId: String,
    private val editTemplateMap: Map<String, BeanTemplateInfoDBM>,
    private val categoryIds: List<String>? = null,
    private val badgeHashMap: HashMap<String, String>? = null,
    private val packageBusinessIds: List<String>? = null
) : PagingSource<Int, BeanResourceRelationTemplateInfo>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, BeanResourceRelationTemplateInfo> {
        return try {
            // Start at offset 0 when no key is given.
            val position = params.key ?: 0
            // The query has a fixed priority: packageBusinessIds if non-empty, else categoryIds if
            // non-empty, else the single categoryId. Each query asks for 40 rows from position and
            // ignores params.loadSize.
            val list = if (packageBusinessIds.isNullOrEmpty()) {
                if (categoryIds.isNullOrEmpty()) {
                    DBDataManager.getInstance().daoExtension().queryOnlineCategoryRelations(
                        categoryId, 40, position
                    )
                } else {
                    DBDataManager.getInstance().daoExtension().queryOnlineCategoryRelationsByIds(
                        categoryIds, 40, position
                    )
                }
            } else {
                DBDataManager.getInstance().daoExtension().queryOnlinePackageRelations(
                    packageBusinessIds, 40, position
                )
            }
            val list1 = ArrayList<BeanExtensionCategoryRelation>()
            list?.forEach {
                // Both deleted == 0 and status == "1" must hold, and a null package fails both
                // checks, so such rows are dropped.
                if (it.beanBusinessRelation?.beanBusinessPackageDBM?.deleted == 0) {
                    if (it.beanBusinessRelation?.beanBusinessPackageDBM?.status == "1") {
                        list1.add(it)
                    }
                }
            }

            // The key advances by the raw row count, not the filtered count, so offsets stay
            // aligned with the query. For example, position 40 with 40 rows, 30 of which pass,
            // gives 80. If every row in a block is filtered out, paging ends here even if later
            // rows exist.
            val nextKey =
                if (list1.isNotEmpty()) {
                    position + (list?.size ?: 0)
                } else {
                    null
                }

            // Steps back one block, clamped at 0: position 80 gives 40, position 20 gives 0, and
            // position 0 gives no previous page.
            val nextPrevKey = if (position > 0) {
                (position - 40).coerceAtLeast(0)
            } else {
                null
            }

            val arrayList = ArrayList<BeanResourceRelationTemplateInfo>()

            list1.forEach {
                if (!it.beanBusinessRelation?.resources.isNullOrEmpty()) {
                    // The edit record is looked up by package id, and the badge by the extension
                    // category id.
                    val mMyCreationDBM = if (editTemplateMap.containsKey(it.beanBusinessRelation?.beanBusinessPackageDBM?.id)) {
                        editTemplateMap[it.beanBusinessRelation?.beanBusinessPackageDBM?.id]
                    } else {
                        null
                    }
                    var badgeId: String? = null
                    if (!badgeHashMap.isNullOrEmpty()) {
                        badgeId = if (badgeHashMap.containsKey(it.extensionCategory?.categoryId)) {
                            badgeHashMap[it.extensionCategory?.categoryId]
                        } else {
                            null
                        }
                    }
                    // Only the first resource is used; the isNullOrEmpty check above ensures index
                    // 0 exists. Its star level is overwritten in place from the package.
                    val resource: BeanResourceContentsDBM = it.beanBusinessRelation?.resources!![0]
                    resource.difficultyStarLevel = it.beanBusinessRelation?.beanBusinessPackageDBM?.difficultyStarLevel
                    arrayList.add(
                        BeanResourceRelationTemplateInfo(
                            resource, mMyCreationDBM, false, false, badgeId
                        )
                    )
                }
            }

            LoadResult.Page(arrayList, nextPrevKey, nextKey)
        } catch (e: Exception) {
            // Any failure is reported as LoadResult.Error.
            LoadResult.Error(e)
        }
    }

    /**
     * Returning null makes a refresh reload from offset 0 instead of near the last viewed
     * position.
     */
    override fun getRefreshKey(state: PagingState<Int, BeanResourceRelationTemplateInfo>): Int? {
        return null
    }
}
