/*
 * Room data access for BeanExtensionCategoryDBM rows, each linking a categoryId to a packageId and
 * carrying a sequence, a deleted flag and an onlineStatus. Batches are written with
 * insertCategories. They are read back either as plain rows or, through the @Transaction methods,
 * as BeanExtensionCategoryRelation objects whose related data Room loads alongside them. Nearly
 * every read drops rows whose deleted is not 0. The paged reads sort by sequence, highest first,
 * and page with LIMIT and OFFSET.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryDBM
import com.obtetro.coloringbynumber.beanrelation.BeanExtensionCategoryRelation

@Dao
interface ExtensionCategoryDao {

    /**
     * REPLACE deletes any stored row that collides on its key and writes the new one, so inserting
     * a fetched batch again overwrites older copies instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategories(categories: List<BeanExtensionCategoryDBM>)

    /**
     * Paging example: limit 20 with offset 40 returns the 41st to 60th matching rows in descending
     * sequence order. An empty packageIdList matches nothing.
     */
    @Query("SELECT * FROM BeanExtensionCategoryDBM where categoryId = :categoryId AND packageId IN (:packageIdList) and deleted = 0 ORDER BY sequence DESC " +
            " LIMIT :limit OFFSET :offset")
    /**
     * The category query and the loading of related data run in one transaction, so the relations
     * match the rows that were read.
     */
    @Transaction
    suspend fun queryCategoryRelationsByPackages(categoryId: String, packageIdList: List<String>, limit: Int, offset: Int): List<BeanExtensionCategoryRelation>

    /**
     * Rows are matched by primary key, and entries with no stored row are ignored.
     */
    @Delete
    suspend fun deleteCategories(categories: List<BeanExtensionCategoryDBM>)

    @Query("SELECT * FROM BeanExtensionCategoryDBM where categoryId = :categoryId and deleted = 0")
    suspend fun queryCategoryItems(categoryId: String): List<BeanExtensionCategoryDBM>

    @Query("SELECT * FROM BeanExtensionCategoryDBM where categoryId = :categoryId and deleted = 0")
    suspend fun queryNonDeletedCategoryItems(categoryId: String): List<BeanExtensionCategoryDBM>

    /**
     * Only rows with onlineStatus 1 count toward the page size here, so offline rows never take up
     * page slots.
     */
    @Query("SELECT * FROM BeanExtensionCategoryDBM where categoryId = :id and deleted = 0 and onlineStatus = 1 ORDER BY sequence DESC LIMIT :num  OFFSET :offset")
    @Transaction
    suspend fun queryOnlineCategoryRelations(id: String, num: Int, offset: Int): List<BeanExtensionCategoryRelation>

    /**
     * There is no ORDER BY, so rows from the given categories come back in no defined order.
     */
    @Query("SELECT * FROM BeanExtensionCategoryDBM where categoryId in (:categoryIds) and deleted = 0")
    suspend fun queryCategoryItemsByIds(categoryIds: List<String>): List<BeanExtensionCategoryDBM>

    /**
     * This read blocks the calling thread, and unlike the other category reads it also returns
     * rows whose deleted value is not 0.
     */
    @Query("SELECT * FROM BeanExtensionCategoryDBM where categoryId = :categoryId")
    fun queryCategoryItemsSync(categoryId: String): List<BeanExtensionCategoryDBM>

    @Query("SELECT * FROM BeanExtensionCategoryDBM " +
            "WHERE isFirst = :isFirst and deleted = 0")
    /**
     * isFirst is bound as a String. When several rows match, only the first row read is returned;
     * when none match, the result is null.
     */
    @Transaction
    suspend fun queryFirstCategoryRelation(isFirst: String): BeanExtensionCategoryRelation?

    @Query("SELECT * FROM BeanExtensionCategoryDBM where packageId in (:packageIds) and deleted = 0 and onlineStatus = 1 ORDER BY sequence DESC LIMIT :num " +
            "OFFSET :offset")
    /**
     * Pages by package rather than by category, so one page can hold rows from any category that
     * contains these packages.
     */
    @Transaction
    suspend fun queryOnlinePackageRelations(packageIds: List<String>, num: Int, offset: Int): List<BeanExtensionCategoryRelation>

    @Query("SELECT * FROM BeanExtensionCategoryDBM where categoryId in (:ids) and deleted = 0 and onlineStatus = 1 ORDER BY sequence DESC " +
            "LIMIT :num " +
            " OFFSET " +
            ":offset")
    /**
     * Uses the same filter as queryOnlineCategoryRelations but merges several categories into one
     * list ordered by sequence, so a single page can mix categories.
     */
    @Transaction
    suspend fun queryOnlineCategoryRelationsByIds(ids: List<String>, num: Int, offset: Int): List<BeanExtensionCategoryRelation>
}
