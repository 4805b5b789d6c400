/*
 * Room access to TaskBean rows, read by taskId and userId and written with replace-on-conflict.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obtetro.coloringbynumber.bean.TaskBean

@Dao
interface TaskDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTask(task: TaskBean)

    /**
     * Returns null when the user has no row for the task. userId defaults to "0".
     */
    @Query("SELECT * FROM TaskBean WHERE taskId = :taskId AND userId = :userId")
    fun queryTask(taskId: String, userId: String = "0"): TaskBean?

}
