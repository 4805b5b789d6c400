/*
 * Loads, creates and saves three task records through DBUserManager's task DAO, adds reward counts
 * to AppInfoPrefs and publishes each result through LiveData. Each public method wraps its
 * database and preference work in an RxJava Single, applies schedule(), and registers the
 * subscription with addDisposable so BaseViewModel owns it. Task 3 keeps two string maps as JSON
 * columns: requestQuestThree decodes them into the bean and updateQuestBean encodes them again
 * before saving, so map edits persist only through updateQuestBean. Task 2 counts finished blocks,
 * and updateQuestTwo turns each full 600 into rewards, so requestQuestTwo must have created that
 * row first.
 */
package com.obtetro.coloringbynumber.tasks.vm

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.obtetro.coloringbynumber.base.BaseViewModel
import com.obtetro.coloringbynumber.bean.TaskBean
import com.obtetro.coloringbynumber.room.DBUserManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import com.obtetro.coloringbynumber.tools.DateUtils2
import com.obtetro.coloringbynumber.tools.TraceLog
import com.obtetro.coloringbynumber.tools.schedule
import java.util.HashMap
import java.util.Objects

class TasksViewModel : BaseViewModel() {

    /**
     * True only when this call granted the launch reward. False when it was already granted today,
     * when the user was created today, or when the Single failed.
     */
    val task1FinishObserver = MutableLiveData<Boolean>()
    val taskBean2Observer = MutableLiveData<TaskBean>()
    val taskBean3Observer = MutableLiveData<TaskBean>()
    val taskBeanUpdateObserver = MutableLiveData<TaskBean>()
    val task2FinishTimesObserver = MutableLiveData<Int>()

    /**
     * 启动App 获得1 2 1
     */
    fun requestQuestOne(){
        val emitter = io.reactivex.Single.create<Boolean> {
            var finish = false
            // A user whose creation timestamp falls on today gets no launch reward, and the task
            // row is neither read nor written.
            if (DateUtils2.isToday(AppInfoPrefs.userCreativeTime)){
                it.onSuccess(finish)
            }else {
                val taskDao = DBUserManager.getInstance().taskDao()
                val taskBean = taskDao.queryTask("TASK_ID_1_EVERY_LAUNCH")
                taskBean?.let { taskBeanIt ->
                    // 获得1个 2个 1个
                    if (DateUtils2.isToday(taskBeanIt.finishTimestamp)) {
                        it.onSuccess(finish)
                    } else {
                        // Stamping the time before saving makes any later call on the same day
                        // take the branch above and emit false.
                        taskBeanIt.finishTimestamp = System.currentTimeMillis()
                        taskDao.insertTask(taskBeanIt)
                        // Each grant adds 1 preview, 2 hints and 1 remove-ad count, the same
                        // amounts as the new-row branch below.
                        AppInfoPrefs.taskGetPreviewTimes = AppInfoPrefs.taskGetPreviewTimes + 1
                        AppInfoPrefs.taskGetHintTimes = AppInfoPrefs.taskGetHintTimes + 2
                        AppInfoPrefs.taskGetRemoveAdvTimes = AppInfoPrefs.taskGetRemoveAdvTimes + 1
                        it.onSuccess(true)
                    }
                }
                // With no row yet, the row is created with the current time and the reward is
                // granted at once, so the first eligible call emits true.
                if (taskBean == null){
                    val bean = TaskBean(
                        taskId = "TASK_ID_1_EVERY_LAUNCH",
                        finishTimestamp = System.currentTimeMillis()
                    )
                    taskDao.insertTask(bean)
                    AppInfoPrefs.taskGetPreviewTimes = AppInfoPrefs.taskGetPreviewTimes + 1
                    AppInfoPrefs.taskGetHintTimes = AppInfoPrefs.taskGetHintTimes + 2
                    AppInfoPrefs.taskGetRemoveAdvTimes = AppInfoPrefs.taskGetRemoveAdvTimes + 1
                    it.onSuccess(true)
                }
            }
        }.schedule()
        addDisposable(emitter.subscribe(
            {
                task1FinishObserver.value = it
            },
            {
                // A failure is shown to observers the same way as "not granted today".
                task1FinishObserver.value = false
            }
        ))
    }

    /**
     * 领取新任务 3
     */
    fun requestQuestThree(){
        val emitter = io.reactivex.Single.create<TaskBean> {
            val taskDao = DBUserManager.getInstance().taskDao()
            val taskBean = taskDao.queryTask("TASK_ID_3_PIC_FINISH")
            taskBean?.let { taskBeanIt ->
                val gson = Gson()
                // The type token carries the full HashMap<String, String> type, which Gson needs
                // because generic type arguments are erased at runtime.
                val gainPreviewTimesMapType = WaitReceivePicIdTypeToken().type
                // A null JSON column is passed to Gson as an empty string, and Gson returns null
                // for empty input, so either map can be null afterwards.
                taskBeanIt.waitReceivePicIdMap = gson.fromJson<HashMap<String, String>>(
                    taskBeanIt.waitReceivePicIdJson ?: "", gainPreviewTimesMapType
                )
                val gainHintTimesMapType = AlreadyReceivePicIdTypeToken().type
                taskBeanIt.alReadyReceivePicIdMap = gson.fromJson<HashMap<String, String>>(
                    taskBeanIt.alreadyReceivePicIdJson ?: "", gainHintTimesMapType
                )
                it.onSuccess(taskBeanIt)
            }
            // A new row is saved with TaskBean defaults and is emitted without any decoding from
            // JSON.
            if (taskBean == null){
                val bean = TaskBean(
                    taskId = "TASK_ID_3_PIC_FINISH"
                )
                taskDao.insertTask(bean)
                it.onSuccess(bean)
            }
        }.schedule()
        addDisposable(emitter.subscribe(
            {
                taskBean3Observer.value = it
            },
            {
                TraceLog.logError(TAG, "requestQuestTwo error = ${it.message}")
            }
        ))
    }

    /**
     * 新任务2
     */
    fun requestQuestTwo(){
        val emitter = io.reactivex.Single.create<TaskBean>{
            val taskDao = DBUserManager.getInstance().taskDao()
            val taskBean = taskDao.queryTask("TASK_ID_2_BLOCK_FINISH")
            // An existing row is emitted unchanged. Task 2 has no JSON fields to decode.
            taskBean?.let { taskBeanIt ->
                it.onSuccess(taskBeanIt)
            }
            if (taskBean == null){
                val bean = TaskBean(
                    taskId = "TASK_ID_2_BLOCK_FINISH"
                )
                taskDao.insertTask(bean)
                it.onSuccess(bean)
            }
        }.schedule()
        addDisposable(emitter.subscribe(
            {
                taskBean2Observer.value = it
            },
            {
                TraceLog.logError(TAG, "requestQuestTwo error = ${it.message}")
            }
        ))
    }

    /**
     * 更新TaskBean
     */
    fun updateQuestBean(bean: TaskBean){
        val emitter = io.reactivex.Single.create<TaskBean> {
            // Only the task 3 bean has maps to serialize. Other beans are saved with their fields
            // as they are.
            if (bean.taskId == "TASK_ID_3_PIC_FINISH"){
                val gson = Gson()
                bean.waitReceivePicIdJson = gson.toJson(bean.waitReceivePicIdMap)
                bean.alreadyReceivePicIdJson = gson.toJson(bean.alReadyReceivePicIdMap)
            }
            DBUserManager.getInstance().taskDao().insertTask(bean)
            it.onSuccess(bean)
        }.schedule()
        addDisposable(emitter.subscribe(
            {
                TraceLog.logDebug(TAG, "updateQuestBean = $it")
                // Observers get the bean as it was saved, with its JSON columns refreshed.
                taskBeanUpdateObserver.value = it
            },
            {
                TraceLog.logError(TAG, "updateQuestBean error = ${it.message}")
            }
        ))
    }

    /**
     * 更新任务2
     * 返回值:本次任务完成的次数
     */
    fun updateQuestTwo(){
        val emitter = io.reactivex.Single.create<Int>{
            val taskDao = DBUserManager.getInstance().taskDao()
            val taskBean = taskDao.queryTask("TASK_ID_2_BLOCK_FINISH")
            taskBean?.let { taskBeanIt ->
                if (taskBeanIt.blockFinishNum >= 600){
                    val preTaskFinishTimes = taskBeanIt.blockFinishNum / 600
                    val nextFinishNum = taskBeanIt.blockFinishNum % 600
                    taskBeanIt.blockFinishNum = nextFinishNum
                    taskBeanIt.blockGrandFinishNum += 600 * preTaskFinishTimes
                    AppInfoPrefs.taskGetPreviewTimes = AppInfoPrefs.taskGetPreviewTimes + preTaskFinishTimes * 2
                    AppInfoPrefs.taskGetHintTimes = AppInfoPrefs.taskGetHintTimes + preTaskFinishTimes * 2
                    AppInfoPrefs.taskGetRemoveAdvTimes = AppInfoPrefs.taskGetRemoveAdvTimes + preTaskFinishTimes * 2
                    taskDao.insertTask(taskBeanIt)
                    it.onSuccess(preTaskFinishTimes)
                }else{
                    // Below 600 nothing is saved, and 0 is emitted.
                    it.onSuccess(0)
                }
            }
            // When the task 2 row is missing, this throws inside create, so the Single fails and
            // the error is logged. task2FinishTimesObserver is then left unchanged.
            Objects.requireNonNull(taskBean, "任务2异常，无法更新任务2")
        }.schedule()
        addDisposable(emitter.subscribe(
            {
                // The number of full 600-block batches converted on this call, which is 0 when
                // none were converted.
                task2FinishTimesObserver.value = it
            },
            {
                TraceLog.logError(TAG, "updateQuestTwo error = ${it.message}")
            }
        ))
    }

}
