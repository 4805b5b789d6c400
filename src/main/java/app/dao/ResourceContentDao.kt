/*
 * Room reads and writes for BeanResourceContentsDBM resources, plus id lookups in the
 * BeanBusinessPackageDBM table. Contents are found by business package or by id. The single-row
 * lookups use LIMIT 1 and return null when nothing matches. The non-square query keeps rows with
 * deleted 0, status 1 and nonzero, unequal contentSnapshot_resourceWidth and
 * contentSnapshot_resourceHeight, newest id first.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM

@Dao
interface ResourceContentDao {

    /**
     * Replace-on-conflict means a reloaded list overwrites stored rows that share their keys.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertResourceContents(contents: List<BeanResourceContentsDBM>)

    /**
     * An empty ids list matches nothing, and rows whose deleted is not 0 are left out.
     */
    @Query("SELECT * FROM BeanResourceContentsDBM WHERE businessPackageId IN (:ids) and deleted = 0")
    suspend fun queryResourceContentsByBusinessPackageIds(ids: List<String>): List<BeanResourceContentsDBM>

    /**
     * This lookup does not filter out deleted rows. When a package has several rows, LIMIT 1
     * without ORDER BY returns one of them in no defined order.
     */
    @Query("SELECT * FROM BeanResourceContentsDBM where businessPackageId = :packageId limit 1")
    fun queryResourceContentByPackageId(packageId: String): BeanResourceContentsDBM?

    @Query("SELECT * FROM BeanResourceContentsDBM where id = :id limit 1")
    fun queryResourceContentById(id: String): BeanResourceContentsDBM?

    @Query("SELECT * FROM BeanBusinessPackageDBM where id = :id limit 1")
    fun queryBusinessPackageById(id: String): BeanBusinessPackageDBM?

    @Query("SELECT * FROM BeanResourceContentsDBM where id = :id limit 1")
    fun queryResourceContentSnapshotById(id: String): BeanResourceContentsDBM?

    @Query("SELECT * FROM BeanBusinessPackageDBM where id = :id limit 1")
    suspend fun queryBusinessPackageByIdAsync(id: String): BeanBusinessPackageDBM?

    // 查询宽高不相等的有效资源
    @Query("SELECT * FROM BeanResourceContentsDBM where deleted = 0 and status = 1 and contentSnapshot_resourceHeight != 0 and contentSnapshot_resourceWidth != 0 and (contentSnapshot_resourceWidth <> contentSnapshot_resourceHeight) ORDER BY id DESC")
    suspend fun queryNonSquareResourceContents(): List<BeanResourceContentsDBM>
}
