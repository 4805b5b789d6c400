/*
 * Checks the task-centre rules in TasksViewModel and a hobby collection's completion in
 * HobbyCollectionViewModel. Both view models answer through LiveData, and awaitNext clears a
 * LiveData, makes the request, then pumps the main looper until a new value arrives. The daily
 * launch task grants 1 preview, 2 hints and 1 remove-ads once per day. Every 600 finished blocks
 * grant 2 of each and move the count into a running total. A collection whose worksTotal is 2 is
 * finished by two distinct pictures, which grants 5 hints and lists its icon as a received badge.
 */
package com.obtetro.coloringbynumber.tasks.vm

import org.junit.Rule
import com.obtetro.coloringbynumber.EmptyDatabases
import androidx.lifecycle.LiveData
import com.obtetro.coloringbynumber.bean.BeanCategoryDBM
import com.obtetro.coloringbynumber.bean.TaskBean
import com.obtetro.coloringbynumber.hobby.vm.HobbyCollectionViewModel
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Task centre rules (daily launch reward, 600 blocks) and a hobby collection's completion (badge and 5 hints). */
@RunWith(RobolectricTestRunner::class)
class TaskRulesTest {
    @get:Rule
    val emptyDatabases = EmptyDatabases()


    /** Waits for the next value the view model posts (its work runs on Rx io, the result on the main looper). */
    private fun <T> LiveData<T>.awaitNext(request: () -> Unit): T {
        // Clearing first makes the loop wait for a fresh post instead of returning the previous
        // result.
        setValueForTest(null)
        request()
        val deadline = System.currentTimeMillis() + 10_000
        while (value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // If nothing arrives within 10 seconds, value!! throws, so a missing answer fails the test
        // here.
        return value!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> LiveData<T>.setValueForTest(v: T?) = (this as androidx.lifecycle.MutableLiveData<T?>).setValue(v)

    @Test
    fun dailyRewardOnceADayAndTwoOfEachPer600Blocks() {
        // Sets the user's creation time to three days before now.
        AppInfoPrefs.userCreativeTime = System.currentTimeMillis() - 3 * 24 * 3600_000L
        val tasks = TasksViewModel()

        // The first claim of the day returns true and adds 1 preview, 2 hints and 1 remove-ads,
        // giving 1, 2 and 1 on fresh preferences.
        assertTrue(tasks.task1FinishObserver.awaitNext { tasks.requestQuestOne() })
        assertEquals(listOf(1, 2, 1), listOf(AppInfoPrefs.taskGetPreviewTimes, AppInfoPrefs.taskGetHintTimes, AppInfoPrefs.taskGetRemoveAdvTimes))
        // A second claim the same day returns false and adds nothing: hints stay at 2.
        assertFalse(tasks.task1FinishObserver.awaitNext { tasks.requestQuestOne() })
        assertEquals(2, AppInfoPrefs.taskGetHintTimes)

        // yesterday's claim: granted again today
        tasks.taskBeanUpdateObserver.awaitNext {
            // Moving the stored finish time back a day makes today's claim new again, so hints go
            // from 2 to 4.
            tasks.updateQuestBean(TaskBean(TaskBean.TASK_ID_1_EVERY_LAUNCH, finishTimestamp = System.currentTimeMillis() - 24 * 3600_000L))
        }
        assertTrue(tasks.task1FinishObserver.awaitNext { tasks.requestQuestOne() })
        assertEquals(4, AppInfoPrefs.taskGetHintTimes)

        tasks.taskBeanUpdateObserver.awaitNext { tasks.updateQuestBean(TaskBean(TaskBean.TASK_ID_2_BLOCK_FINISH, blockFinishNum = 599)) }
        // 599 blocks is one short of the first reward, so 0 rewards are granted.
        assertEquals(0, tasks.task2FinishTimesObserver.awaitNext { tasks.updateQuestTwo() })
        tasks.taskBeanUpdateObserver.awaitNext { tasks.updateQuestBean(TaskBean(TaskBean.TASK_ID_2_BLOCK_FINISH, blockFinishNum = 600)) }
        assertEquals(1, tasks.task2FinishTimesObserver.awaitNext { tasks.updateQuestTwo() })
        // One 600-block reward adds 2 of each to the daily totals of 2, 4 and 2, giving 4, 6 and
        // 4.
        assertEquals(listOf(4, 6, 4), listOf(AppInfoPrefs.taskGetPreviewTimes, AppInfoPrefs.taskGetHintTimes, AppInfoPrefs.taskGetRemoveAdvTimes))
        val task2 = tasks.taskBean2Observer.awaitNext { tasks.requestQuestTwo() }
        // After the reward, the block count restarts at 0 and the 600 blocks show in the running
        // total.
        assertEquals(0, task2.blockFinishNum)
        assertEquals(600L, task2.blockGrandFinishNum)
    }

    @Test
    fun finishingEveryPictureOfACollectionGrantsItsBadgeAndFiveHints() {
        runBlocking {
            DBDataManager.instance.daoCategory().updateCategoryList(
                listOf(BeanCategoryDBM(id = "sea", type = "COLLECTION", defaultText = "Sea", worksTotal = "2", icon = "badge.png"))
            )
        }
        val hobby = HobbyCollectionViewModel()
        // The test compares hints against this starting value, not a fixed number.
        val hints = AppInfoPrefs.taskGetHintTimes

        // The first picture of two finishes nothing: the Triple is the collection's id, its
        // defaultText and whether it is complete.
        assertEquals(Triple("sea", "Sea", false), hobby.hobbyCollectFinishObserver.awaitNext { hobby.requestRefreshHobbyCollected("sea", "p1") })
        // the same picture finished again does not count twice
        assertEquals(Triple("sea", "Sea", false), hobby.hobbyCollectFinishObserver.awaitNext { hobby.requestRefreshHobbyCollected("sea", "p1") })
        // Neither the first picture nor its repeat granted hints.
        assertEquals(hints, AppInfoPrefs.taskGetHintTimes)
        assertEquals(Triple("sea", "Sea", true), hobby.hobbyCollectFinishObserver.awaitNext { hobby.requestRefreshHobbyCollected("sea", "p2") })
        // The second distinct picture completes the collection (2 of worksTotal 2) and grants 5
        // hints at once.
        assertEquals(hints + 5, AppInfoPrefs.taskGetHintTimes)

        val badges = hobby.receivedBadgeListObserver.awaitNext { hobby.requestIsReceivedBadge() }
        // The finished collection's icon is listed as its badge URL.
        assertEquals(listOf("badge.png"), badges.map { it.badgeUrl })
    }
}
