/*
 * Room access to per-user HobbyCollectedBean records, either a single record looked up by
 * categoryId or the received records listed newest first by receivedTime.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obtetro.coloringbynumber.bean.HobbyCollectedBean

@Dao
interface HobbyCollectedDao {

    /**
     * Both parameters have defaults, so a bare call lists the received records of user "0". Room
     * binds true as 1.
     */
    @Query("SELECT * FROM HobbyCollectedBean WHERE isReceived = :isReceived AND userId = :userId ORDER BY receivedTime DESC")
    fun queryReceivedHobbyCollected(isReceived: Boolean = true, userId: String = "0"): List<HobbyCollectedBean>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertHobbyCollected(hobby: HobbyCollectedBean)

    /**
     * Returns null when this user has no record for the category.
     */
    @Query("SELECT * FROM HobbyCollectedBean WHERE categoryId = :categoryId AND userId = :userId")
    fun queryHobbyCollected(categoryId: String, userId: String = "0"): HobbyCollectedBean?

}
