/*
 * Room access to GoodsBoughtBean purchase records, looked up by goodsId, goodsLinkInfo and userId
 * and written with replace-on-conflict. The methods without suspend block the calling thread, so
 * they need a background thread unless the database allows main-thread queries.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obtetro.coloringbynumber.bean.GoodsBoughtBean

@Dao
interface GoodsBoughtDao {

    /**
     * All three columns must match. userId defaults to "0" when the caller leaves it out, and a
     * null result means no such purchase is stored.
     */
    @Query("SELECT * FROM GoodsBoughtBean WHERE goodsId = :goodsId AND goodsLinkInfo = :goodsLinkInfo AND userId = :userId")
    fun queryGoodsBought(goodsId: String, goodsLinkInfo: String, userId: String = "0"): GoodsBoughtBean?

    // 查询所有已购买数据
    @Query("SELECT * FROM GoodsBoughtBean")
    suspend fun queryAllGoodsBought(): List<GoodsBoughtBean>?

    @Query("SELECT * FROM GoodsBoughtBean WHERE goodsId != :goodsId AND goodsId != :goodsId2 AND goodsId != :goodsId3")
    fun queryOtherGoodsBought(goodsId: String, goodsId2: String, goodsId3: String): List<GoodsBoughtBean>?

    @Query("SELECT * FROM GoodsBoughtBean WHERE goodsLinkInfo IN (:goodsLinkInfoIds) AND userId = :userId")
    fun queryGoodsBoughtByGoodsLinkInfoIds(goodsLinkInfoIds: MutableList<String>, userId: String = "0"): MutableList<GoodsBoughtBean>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGoodsBoughtList(goodsBoughtList: MutableList<GoodsBoughtBean>)

    /**
     * A stored row with the same key is replaced, so recording the same purchase twice leaves a
     * single row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertGoodsBought(goodsBought: GoodsBoughtBean)

    /**
     * Rows are matched by primary key.
     */
    @Delete
    fun deleteGoodsBoughtList(goodsBoughtList: List<GoodsBoughtBean>)

}
