package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.obtetro.coloringbynumber.bean.BeanCategoryDBM
import com.obtetro.coloringbynumber.beanrelation.BeanCategoryRelation
import com.obtetro.coloringbynumber.beanrelation.BeanUserPreferenceRelation

/**
 * Categories of the catalogue database (DBDataManager.daoCategory()). type is one of NORMAL,
 * COLLECTION, LIBARARYCATEGORY, WEEKLYTOPICS, PREVIOUSTOPICS, HOMEPAGERECOMMENDCATEGORY; a paid
 * category has payTypeDesc "付费".
 */
@Dao
interface CategoryDao {

    /**
     * Rows from the server replace the stored ones with the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateCategoryList(categories: List<BeanCategoryDBM>)

    @Delete
    suspend fun deleteCategoryList(categories: List<BeanCategoryDBM>)

    @Update
    fun update(category: BeanCategoryDBM)

    /**
     * Also returns deleted rows: the sync reads the stored bought state of these types.
     */
    @Query("SELECT * FROM BeanCategoryDBM WHERE type IN (:type1, :type2)")
    suspend fun queryCategoryByTypes(type1: String, type2: String): List<BeanCategoryDBM>?

    @Query("SELECT * FROM BeanCategoryDBM WHERE type IN (:type1, :type2) AND deleted = 0")
    fun queryCategories(type1: String, type2: String): List<BeanCategoryDBM>?

    @Transaction
    @Query("SELECT * FROM BeanCategoryDBM WHERE type = :type AND deleted = 0")
    fun queryCategories(type: String): List<BeanCategoryRelation>?

    /**
     * Categories of type with their translations (BeanLanguageDBM rows with the same defaultText).
     */
    @Transaction
    @Query("SELECT * FROM BeanCategoryDBM WHERE type = :type AND deleted = 0")
    suspend fun queryUserPreferenceRelations(type: String): List<BeanUserPreferenceRelation>?

    @Transaction
    @Query("SELECT * FROM BeanCategoryDBM WHERE type = :type AND deleted = 0")
    suspend fun queryCategoryRelationsByType(type: String): List<BeanCategoryRelation>?

    @Query("SELECT * FROM BeanCategoryDBM WHERE type = :type AND deleted = 0")
    suspend fun queryCategoriesByType(type: String): List<BeanCategoryDBM>?

    @Transaction
    @Query("SELECT * FROM BeanCategoryDBM WHERE type IN (:types) AND deleted = 0")
    suspend fun queryCategoriesByNames(types: List<String>): List<BeanCategoryRelation>?

    /**
     * A topic by its name (defaultText).
     */
    @Transaction
    @Query("SELECT * FROM BeanCategoryDBM WHERE defaultText = :name AND deleted = 0")
    fun queryCategoryRelation(name: String): BeanCategoryRelation?

    @Transaction
    @Query("SELECT * FROM BeanCategoryDBM WHERE type = :type AND id = :id AND defaultText = :name")
    fun queryCategory(type: String, id: String, name: String): BeanCategoryRelation?

    @Query("SELECT * FROM BeanCategoryDBM WHERE id = :id")
    fun queryCategoryById(id: String): BeanCategoryDBM?

    @Query("SELECT * FROM BeanCategoryDBM WHERE defaultText = :name")
    fun queryByName(name: String): BeanCategoryDBM?

    @Query("SELECT * FROM BeanCategoryDBM WHERE defaultText = :topicName AND deleted = 0")
    fun queryByTopicName(topicName: String): BeanCategoryDBM?

    @Query("SELECT * FROM BeanCategoryDBM")
    fun getAllCategories(): List<BeanCategoryDBM>?

    /**
     * The free (not paid) categories of type.
     */
    @Transaction
    @Query("SELECT * FROM BeanCategoryDBM WHERE type = :type AND deleted = 0 AND (payTypeDesc IS NULL OR payTypeDesc != :paidTypeDesc)")
    fun queryAllCategoryRelations(type: String = "COLLECTION", paidTypeDesc: String = "付费"): List<BeanCategoryRelation>?

    @Transaction
    @Query("SELECT * FROM BeanCategoryDBM WHERE type = :type AND deleted = 0 AND payTypeDesc = :paidTypeDesc")
    fun queryPaidCategoryRelations(type: String = "COLLECTION", paidTypeDesc: String = "付费"): List<BeanCategoryRelation>?
}
