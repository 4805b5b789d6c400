/*
 * Runs ServerManager's network jobs against the LocalServerProcess started once for the class, and
 * checks what lands in Room and in AppInfoPrefs. The server keeps one data directory for all tests
 * here, and start() copies sample data only into an empty directory. A change a test writes to
 * that directory therefore stays for the tests that follow. serverDownKeepsStoredTimestamp stops
 * the server and starts it again on the same bound port, so later tests reach the same address.
 */
package com.obtetro.coloringbynumber.net

import org.junit.ClassRule
import org.junit.Rule
import com.obtetro.coloringbynumber.EmptyDatabases
import android.app.Activity
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * The network jobs against the local stand-in server (stubs/server), as the app runs them: the
 * catalogue sync into the Room data database, the contest upload and vote, and a request while the
 * server is down.
 */
@RunWith(RobolectricTestRunner::class)
class ServerManagerTest {
    @get:Rule
    val emptyDatabases = EmptyDatabases()


    companion object {
        @ClassRule
        @JvmField
        val server = LocalServerProcess()
    }

    /**
     * A getter, so each use asks DBDataManager for its current instance instead of holding one DAO
     * across tests.
     */
    private val packageDao get() = DBDataManager.getInstance().daoPackage()

    @Test
    fun catalogueSyncFillsRoomAndAsksOnlyForNewerRows() = runBlocking {
        ServerManager.categoryListByNet()
        ServerManager.extensionCategoryListByNet()
        ServerManager.businessPackageListByNet()
        ServerManager.languageByNet()
        val ids = (1..6).map { "p$it" }
        // Sorting makes the check independent of the order in which queryPackagesByIds returns
        // rows.
        assertEquals(ids, packageDao.queryPackagesByIds(ids)!!.map { it.id }.sorted())
        assertEquals(listOf("Week of the sun"), DBDataManager.getInstance().daoCategory().queryCategoriesByType("WEEKLYTOPICS")!!.map { it.defaultText })
        // The stored business-list timestamp is expected to equal the newest package stamp in the
        // sample data.
        assertEquals(1765800005000L, AppInfoPrefs.timeStampBusinessList)

        // The server adds a package later and a stored row is changed here: the second sync asks
        // with the stored timestamp, so only the new package comes back and p1 is not rewritten.
        val catalogue = File(server.dataDir, "catalogue.json")
        // Inserts p7 as the first element of the businessPackage array by text replacement; it
        // matches only that exact spacing, and with no match nothing is added and the p7 check
        // fails.
        catalogue.writeText(catalogue.readText().replaceFirst("\"businessPackage\": [",
            "\"businessPackage\": [{\"_stamp\": 1765800009000, \"id\": \"p7\", \"deleted\": 0, \"status\": \"1\", \"defaultText\": \"Kite\"},"))
        // The change is made only in Room, so if the server sent p1 again the row would be
        // overwritten and the check below would fail.
        packageDao.updatePackages(packageDao.queryPackagesByIds(listOf("p1"))!!.onEach { it.defaultText = "changed here" })
        ServerManager.businessPackageListByNet()
        val after = packageDao.queryPackagesByIds(listOf("p1", "p7"))!!.associate { it.id to it.defaultText }
        assertEquals(mapOf("p1" to "changed here", "p7" to "Kite"), after)
        // The timestamp moves on to p7's stamp, now the newest row.
        assertEquals(1765800009000L, AppInfoPrefs.timeStampBusinessList)
    }

    @Test
    fun comingToTheForegroundSyncsTheCatalogue() {
        // Only this start-up path syncs the banners (ActivityLifecycleStatus, on the first resume).
        Robolectric.buildActivity(Activity::class.java).setup()
        val deadline = System.currentTimeMillis() + 20_000
        val bannerDao = DBDataManager.getInstance().bannerInfoDao()
        var banners: List<String>? = null
        while (System.currentTimeMillis() < deadline && banners.isNullOrEmpty()) {
            Thread.sleep(200)
            // The DAO query runs on Dispatchers.IO, off the test thread; a null or empty result
            // keeps the loop polling every 200 ms for up to 20 seconds.
            banners = runBlocking(Dispatchers.IO) { bannerDao.getBannerInfoListByTime(1797000000000L) }?.map { it.id }
        }
        assertEquals(listOf("b1"), banners)
        assertEquals(1765800000000L, AppInfoPrefs.timeStampBannerInfoList)
    }

    @Test
    fun aDialogOverTheScreenStillLetsTheNextForegroundSync() {
        val screen = Robolectric.buildActivity(Activity::class.java).setup()
        fun synced(): Boolean {
            val deadline = System.currentTimeMillis() + 20_000
            // Polls the stored banner timestamp every 200 ms until it matches or 20 seconds pass,
            // then reports whether it matched.
            while (System.currentTimeMillis() < deadline && AppInfoPrefs.timeStampBannerInfoList != 1765800000000L) Thread.sleep(200)
            return AppInfoPrefs.timeStampBannerInfoList == 1765800000000L
        }
        assertTrue(synced())
        screen.pause().resume() // a permission dialog came and went
        // Reset so the second wait can pass only if the restart writes the timestamp again.
        AppInfoPrefs.timeStampBannerInfoList = 0L
        screen.pause().stop().restart().resume() // to the background and back
        assertTrue(synced())
    }

    @Test
    fun clicksCountedByTheServerReachThePackages() = runBlocking {
        ServerManager.businessPackageListByNet()
        // The sync above puts p2 in Room, so the counted clicks have a row to land on.
        ServerManager.clickCommitHotData("p2")
        ServerManager.clickCommitHotData("p2")
        assertTrue(ServerManager.queryClickResource())
        assertEquals(listOf(2), packageDao.queryPackagesByIds(listOf("p2"))!!.map { it.click })
    }

    @Test
    fun uploadedWorkCanBeVotedFor() = runBlocking {
        val picture = File.createTempFile("work", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val url = ServerManager.uploadFile(picture, "work.jpg")
        assertNotNull(url)
        val work = ServerManager.uploadResource(url!!, "r1")!!
        assertEquals(url, work.thumbnail)

        assertTrue(ServerManager.userVote(work.no!!))
        // One vote leaves the newest list with a single work scored 1.
        assertEquals(1, ServerManager.newestProduct(work.no)!!.list.single().score)
        // A vote the server refuses (no such work) is reported as not counted.
        assertFalse(ServerManager.userVote("no-such-work"))
    }

    @Test
    fun paintingButtonSwitchComesFromTheConfigFile() = runBlocking {
        File(server.dataDir, "files/paintly_gp/paintlyGp_config.json").writeText("{\"showPaintingButton\": false}")
        // Set to true first, so that false afterwards shows showPaintingButton wrote the server's
        // value.
        AppInfoPrefs.showSwipePaint = true
        assertFalse(ServerManager.showPaintingButton())
        assertFalse(AppInfoPrefs.showSwipePaint)
    }

    @Test
    fun serverDownKeepsStoredTimestamp() = runBlocking {
        AppInfoPrefs.timeStampCategoryList = 42L
        server.stop()
        try {
            ServerManager.categoryListByNet()
            // With the server down, actionTimeCalibration returns null and the category sync
            // leaves the stored 42 untouched.
            assertNull(ServerManager.actionTimeCalibration())
            assertEquals(42L, AppInfoPrefs.timeStampCategoryList)
        } finally {
            // start() reuses the bound port and the existing data directory, keeping the address
            // the app already uses.
            server.start()
        }
    }
}
