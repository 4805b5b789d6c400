/*
 * Room access to BeanTemplateInfoDBM rows, each tied to a userId and found by packageId or
 * packageResourceId, with an isPainted value and an updateTime. Writes go through several @Insert
 * REPLACE methods that behave identically, or through @Update methods that change only rows that
 * already exist. Reads come in blocking, suspend and LiveData forms. The LiveData queries run
 * again whenever the table changes, so observers receive fresh lists after any of these writes.
 */
package app.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM

@Dao
interface TemplateInfoDao {

    /**
     * Every REPLACE insert here follows the same rule: a row that collides on its key is deleted
     * and replaced, not merged. Every column of the passed object is therefore written, including
     * ones the caller did not mean to change.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTemplateInfoAsync(template: BeanTemplateInfoDBM)

    /**
     * This insert blocks the calling thread, so it needs a background thread unless the database
     * allows main-thread queries.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTemplateInfo(template: BeanTemplateInfoDBM)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveTemplateInfo(template: BeanTemplateInfoDBM)

    // 按packageId查询模板
    @Query("SELECT * FROM BeanTemplateInfoDBM " +
            "WHERE userId = :userId AND packageId in (:packageIdList)")
    /**
     * An empty packageIdList matches nothing, and rows belonging to other users are excluded even
     * when they share a packageId.
     */
    suspend fun queryTemplatesByPackageIds(userId: String, packageIdList: List<String>): List<BeanTemplateInfoDBM>

    // 按packageId查询模板
    @Query("SELECT * FROM BeanTemplateInfoDBM " +
            "WHERE userId = :userId AND packageId in (:packageIdList)")
    /**
     * Blocking twin of queryTemplatesByPackageIds, using the same filter.
     */
    fun queryTemplatesByPackageIdsSync(userId: String, packageIdList: List<String>): List<BeanTemplateInfoDBM>

    // 按packageId列表查询
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND packageId in (:packageIdList)")
    fun synQueryTemplateListByPackageIdsNotLiveData(packageIdList: MutableList<String>, userId: String = "0"): List<BeanTemplateInfoDBM>

    // 按packageResourceId列表查询
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND packageResourceId in (:idList)")
    suspend fun queryTemplatesByResourceIds(userId: String, idList: List<String>): List<BeanTemplateInfoDBM>

    // 获取所有模板
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId")
    fun observeTemplates(userId: String): LiveData<List<BeanTemplateInfoDBM>>

    // 已绘数据
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE isPainted = :isPainted AND userId = :userId ORDER BY updateTime DESC")
    fun observePaintedTemplates(isPainted: Int, userId: String): LiveData<List<BeanTemplateInfoDBM>>

    /**
     * Returns a single row with no ORDER BY, so if this user has several rows for the packageId,
     * which one comes back is not defined. The result is null when there are none.
     */
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND packageId = :id")
    fun queryTemplateByPackageId(userId: String, id: String): BeanTemplateInfoDBM?

    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND packageResourceId = :resourceId ORDER BY updateTime DESC")
    fun queryLatestTemplateByResourceId(userId: String, resourceId: String): BeanTemplateInfoDBM?

    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND packageResourceId = :resourceId ORDER BY updateTime DESC")
    fun queryTemplateByResourceId(userId: String, resourceId: String): BeanTemplateInfoDBM?

    // 查询指定列表的所有进度记录
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND packageId in (:packageIdList)")
    fun queryTemplateListByPackageIds(packageIdList: MutableList<String>, userId: String = "0"): List<BeanTemplateInfoDBM>

    // 中断绘画数据判读
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId AND isPainted = :isPaint")
    suspend fun queryTemplateInfoAboutPaintFinish(userId: String = "0", isPaint: Int = 2): List<BeanTemplateInfoDBM>

    // 插入或更新
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun upsertTemplateInfo(template: BeanTemplateInfoDBM)

    /**
     * Returns every row of one user, unsorted. userId defaults to "0".
     */
    @Query("SELECT * FROM BeanTemplateInfoDBM WHERE userId = :userId")
    fun queryTemplateList(userId: String = "0"): List<BeanTemplateInfoDBM>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(template: BeanTemplateInfoDBM)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplace(template: BeanTemplateInfoDBM)

    /**
     * Matches by primary key and changes nothing when no row exists, whereas the REPLACE inserts
     * would create the row.
     */
    @Update
    suspend fun update(template: BeanTemplateInfoDBM)

    /**
     * Blocking form of update, which likewise does nothing when the row is missing.
     */
    @Update
    fun updateTemplate(template: BeanTemplateInfoDBM)
}
