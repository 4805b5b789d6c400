/*
 * Declares the Room queries over BeanBusinessPackageDBM rows. Most filter on deleted = 0 and
 * status = 1; the id lookups without the relation type do not. Several queries come in a suspend
 * and a blocking form with the same filter. The @Transaction queries return BeanBusinessRelation,
 * so Room reads each package and its related rows in one transaction.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM
import com.obtetro.coloringbynumber.beanrelation.BeanBusinessRelation

/**
 * Business packages of the catalogue database (DBDataManager.daoPackage()); implemented by
 * BusinessRelationDaoImpl. Packages with snapshot_typeDesc "material" are free-colouring textures,
 * not pictures.
 */
@Dao
interface BusinessPackageDao {

    /**
     * A package with an existing primary key replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBusinessPackages(businessPackageList: List<BeanBusinessPackageDBM>)

    /**
     * Rows are matched by primary key; rows not yet stored are not inserted.
     */
    @Update
    suspend fun updatePackages(packages: List<BeanBusinessPackageDBM>)

    /**
     * Has no deleted or status filter, so hidden packages are returned too; queryByPackageIds
     * below is its blocking twin.
     */
    @Query("SELECT * FROM BeanBusinessPackageDBM where id in (:ids)")
    suspend fun queryPackagesByIds(ids: List<String>): List<BeanBusinessPackageDBM>?

    @Query("SELECT * FROM BeanBusinessPackageDBM where id in (:ids)")
    fun queryByPackageIds(ids: List<String>): List<BeanBusinessPackageDBM>?

    @Transaction
    @Query("SELECT * FROM BeanBusinessPackageDBM where id in (:ids) and deleted = 0 and status = 1 ORDER BY sequence DESC")
    suspend fun queryBusinessRelationsByIds(ids: List<String>): List<BeanBusinessRelation>?

    @Transaction
    @Query("SELECT * FROM BeanBusinessPackageDBM where id in (:ids) and deleted = 0 and status = 1")
    fun queryPackageRelationsByIds(ids: List<String>): List<BeanBusinessRelation>?

    /**
     * The most clicked packages that are not of excludedTypeDesc.
     */
    @Transaction
    @Query("SELECT * FROM BeanBusinessPackageDBM where deleted = 0 and status = 1 and snapshot_typeDesc != :excludedTypeDesc ORDER BY click DESC LIMIT :limit")
    suspend fun queryHotPackages(limit: Int, excludedTypeDesc: String = "material"): List<BeanBusinessRelation>?

    /**
     * New packages whose id is NOT in ids, newest first.
     */
    @Transaction
    @Query("SELECT * FROM BeanBusinessPackageDBM where id not in (:ids) and snapshot_typeDesc != :excludedTypeDesc and deleted = 0 and status = 1 and isNew = 1 ORDER BY activeDate DESC, sequence DESC LIMIT :limit")
    suspend fun queryPackagesInIds(ids: List<String>, limit: Int, excludedTypeDesc: String = "material"): MutableList<BeanBusinessRelation>?

    /**
     * Blocking form of queryPackagesInIds.
     */
    @Transaction
    @Query("SELECT * FROM BeanBusinessPackageDBM where id not in (:ids) and snapshot_typeDesc != :excludedTypeDesc and deleted = 0 and status = 1 and isNew = 1 ORDER BY activeDate DESC, sequence DESC LIMIT :limit")
    fun queryPackagesExcludeIds(ids: List<String>, limit: Int, excludedTypeDesc: String = "material"): MutableList<BeanBusinessRelation>?

    @Transaction
    @Query("SELECT * FROM BeanBusinessPackageDBM where snapshot_typeDesc = :typeDesc and deleted = 0 and status = 1")
    suspend fun queryBusinessRelations(typeDesc: String): List<BeanBusinessRelation>?

    @Transaction
    @Query("SELECT * FROM BeanBusinessPackageDBM where id = :id")
    suspend fun queryRelation(id: String): BeanBusinessRelation?
}
