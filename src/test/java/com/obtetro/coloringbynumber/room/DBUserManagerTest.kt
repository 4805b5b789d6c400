/*
 * Checks painting progress in DBUserManager's template DAO, using a fresh in-memory database for
 * each test. The first constructor argument is the user id: rows for users "0" and "7" share
 * resource r1, and the queries for user "0" never return user 7's row.
 */
package com.obtetro.coloringbynumber.room

import org.junit.Rule
import com.obtetro.coloringbynumber.EmptyDatabases
import androidx.room.Room

import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DBUserManagerTest {
    @get:Rule
    val emptyDatabases = EmptyDatabases()

    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DBUserManager::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun paintingProgressIsSavedUpdatedAndFoundPerUser() = runBlocking {
        val dao = db.templateInfoDao()
        dao.insert(BeanTemplateInfoDBM("0", "r1", "p1", isPainted = 1, paintProgress = 0.5f, updateTime = 1))
        dao.insertTemplateInfoAsync(BeanTemplateInfoDBM("0", "r1", "p2", isPainted = 2, updateTime = 5))
        dao.insertTemplateInfo(BeanTemplateInfoDBM("7", "r1", "p1", updateTime = 9))

        // For user "0" the latest row for r1 is p2 (updateTime 5 over 1); user 7's row with
        // updateTime 9 is not counted.
        assertEquals("p2", dao.queryLatestTemplateByResourceId("0", "r1")!!.packageId)
        val first = dao.queryTemplateByPackageId("0", "p1")!!
        // applyToAllMaterialMode is never set above, so 15 is the value a saved row gets when it
        // is left out.
        assertEquals(15, first.applyToAllMaterialMode)
        first.paintProgress = 1f
        dao.updateTemplate(first)
        assertEquals(1f, dao.queryTemplatesByPackageIds("0", listOf("p1")).single().paintProgress)
        // Only p2, with isPainted 2, counts as finished; p1 is not in the result even with
        // paintProgress 1, nor is user 7's row.
        assertEquals(listOf("p2"), dao.queryTemplateInfoAboutPaintFinish().map { it.packageId })
        assertEquals(2, dao.queryTemplatesByPackageIdsSync("0", listOf("p1", "p2")).size)
        assertNull(dao.queryTemplateByPackageId("0", "p3"))
    }
}
