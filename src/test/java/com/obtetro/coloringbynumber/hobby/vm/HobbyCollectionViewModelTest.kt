package com.obtetro.coloringbynumber.hobby.vm

import com.obtetro.coloringbynumber.net.LocalServerProcess
import com.obtetro.coloringbynumber.net.ServerManager
import kotlinx.coroutines.runBlocking
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Test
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
        ServerManager.categoryListByNet()
        ServerManager.extensionCategoryListByNet()
        ServerManager.businessPackageListByNet()
        val viewModel = HobbyCollectionViewModel()
        viewModel.requestHomeHobbyCollection()
        val deadline = System.currentTimeMillis() + 20_000
        while (viewModel.homeHobbyCollectionListObserver.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper()
        }
        val carousel = viewModel.homeHobbyCollectionListObserver.value!!
            .map { Triple(it.showTitle, it.collectedNum, it.totalNum) }
        assertEquals(listOf(Triple("Sea Collection", 0, 2)), carousel)
    }
}
