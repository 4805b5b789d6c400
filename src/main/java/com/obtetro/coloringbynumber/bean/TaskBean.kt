/*
 * Holds one row of task progress per task and user, saved through Room. The picId sets are stored
 * as JSON strings, while the HashMap twins are marked @Ignore and so are never persisted.
 */
package com.obtetro.coloringbynumber.bean

import androidx.room.Entity
import androidx.room.Ignore

/**
 * The key is the taskId and userId pair, so one row exists for each pair.
 */
@Entity(primaryKeys = ["taskId", "userId"])
data class TaskBean(var taskId: String = "",//主键1 TASK_ID_*
                    var userId: String = "0",//主键2
                    var finishTimestamp: Long = 0L,//完成时间时间戳
                    var blockFinishNum: Int = 0,//一次完成多少个数独拼图
                    var blockGrandFinishNum: Long = 0L,//累计完成多少个数独拼图
                    var alreadyReceivePicIdJson: String? = null,//已经完成的picId
                    var waitReceivePicIdJson: String? = null,//待完成的picId
                    @Ignore var alReadyReceivePicIdMap: HashMap<String, String>? = null,//已经完成的picId
                    @Ignore var waitReceivePicIdMap: HashMap<String, String>? = null,//待完成的picId
            ) {

    /**
     * These constants are the values taskId takes.
     */
    companion object {
        //每次启动
        const val TASK_ID_1_EVERY_LAUNCH = "TASK_ID_1_EVERY_LAUNCH"

        //完成一组数独拼图
        const val TASK_ID_2_BLOCK_FINISH = "TASK_ID_2_BLOCK_FINISH"

        //获得指定涂色card picIds
        const val TASK_ID_3_PIC_FINISH = "TASK_ID_3_PIC_FINISH"
    }
}
