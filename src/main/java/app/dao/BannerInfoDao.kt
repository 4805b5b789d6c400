package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obtetro.coloringbynumber.bean.BannerInfoBean

/**
 * Activity banners of the catalogue database (DBDataManager.bannerInfoDao()).
 */
@Dao
interface BannerInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(banners: List<BannerInfoBean>)

    /**
     * Online, not deleted banners whose time span holds time (blocking).
     */
    @Query("SELECT * FROM BannerInfoBean WHERE deleted = 0 AND onlineStatus = 1 AND startTime <= :time AND endTime >= :time ORDER BY sequence DESC")
    fun getBannerInfoListByTime(time: Long): List<BannerInfoBean>?
}
