/*
 * Checks the hobby collection carousel of HobbyCollectionViewModel in two setups: first from a
 * catalogue synced from the local server, then from rows written straight into Room.
 * requestHomeHobbyCollection publishes its list asynchronously. Each test therefore polls
 * homeHobbyCollectionListObserver while draining the main looper.
 */
package com.obtetro.coloringbynumber.hobby.vm

import com.obtetro.coloringbynumber.net.LocalServerProcess
import com.obtetro.coloringbynumber.net.ServerManager
import kotlinx.coroutines.runBlocking
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM
import com.obtetro.coloringbynumber.bean.BeanCategoryDBM
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryDBM
import com.obtetro.coloringbynumber.room.DBDataManager
import org.junit.Test
import com.obtetro.coloringbynumber.waitFor
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The Discover tab's hobby collections carousel, from the catalogue synced from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HobbyCollectionViewModelTest {

    companion object {
        @ClassRule
        @JvmField
        val server = LocalServerProcess()
    }

    @Test
    fun carouselListsTheCollectionCategoriesWithTheirPieceCounts() = runBlocking {
        // The three syncs fill categories, extension rows and packages in Room before the view
        // model reads them.
        ServerManager.categoryListByNet()
        ServerManager.extensionCategoryListByNet()
        ServerManager.businessPackageListByNet()
        val viewModel = HobbyCollectionViewModel()
        viewModel.requestHomeHobbyCollection()
        val deadline = System.currentTimeMillis() + 20_000
        // The loop only ends early; if the deadline passes with no value, the !! below fails with
        // a NullPointerException.
        while (viewModel.homeHobbyCollectionListObserver.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
        val carousel = viewModel.homeHobbyCollectionListObserver.value!!
            .map { Triple(it.showTitle, it.collectedNum, it.totalNum) }
        // Each triple is title, collected count and total count, as the server's sample data
        // yields them.
        assertEquals(listOf(Triple("Sea Collection", 0, 2)), carousel)
    }

    /** A collection without a cover picture whose package has no pictures yet still shows, with no cover. */
    @Test
    fun collectionWithoutCoverAndPicturesStillShows() = runBlocking {
        val data = DBDataManager.getInstance()
        val category = BeanCategoryDBM(id = "bare-c1", type = "COLLECTION", defaultText = "Bare Collection", deleted = 0, worksTotal = "1")
        val entry = BeanExtensionCategoryDBM(id = "bare-e1", categoryId = "bare-c1", packageId = "bare-p1", deleted = 0, sequence = 1, onlineStatus = 1)
        data.daoPackage().insertBusinessPackages(listOf(BeanBusinessPackageDBM(id = "bare-p1", deleted = 0, status = "1")))
        data.daoExtension().insertCategories(listOf(entry))
        // The collection reaches package bare-p1 through the extension row; no resource content is
        // written for that package, so there is no picture to take a cover from.
        data.daoCategory().updateCategoryList(listOf(category))
        try {
            val viewModel = HobbyCollectionViewModel()
            viewModel.requestHomeHobbyCollection()
            waitFor { viewModel.homeHobbyCollectionListObserver.value != null }
            // single fails if the collection is missing or listed twice, while other collections
            // already in the database are ignored.
            val bare = viewModel.homeHobbyCollectionListObserver.value!!.single { it.categoryBean.id == "bare-c1" }
            assertNull(bare.coverUrl)
        } finally {
            data.daoCategory().deleteCategoryList(listOf(category))
            data.daoExtension().deleteCategories(listOf(entry))
        }
    }
}
