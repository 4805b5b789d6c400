package com.obtetro.coloringbynumber.viewModel

import com.obtetro.coloringbynumber.bean.BeanProduct
import com.obtetro.coloringbynumber.net.LocalServerProcess
import com.obtetro.coloringbynumber.net.ServerManager
import com.obtetro.coloringbynumber.spf.AppInfoPrefs
import kotlinx.coroutines.runBlocking
import org.junit.ClassRule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The art contest's votes (ActivityWinAwards' view model) against the stand-in server's contest works. */
@RunWith(RobolectricTestRunner::class)
class ViewModelActivityInActionTest {

    companion object {
        @ClassRule
        @JvmField
        val server = LocalServerProcess()
    }

    private suspend fun score(no: String) = ServerManager.newestProduct(productId = no)!!.list.single().score

    @Test
    fun fiveVotesADayAreCountedAndTheSixthIsRefused() = runBlocking {
        AppInfoPrefs.saveTheDayVoteProductId = null
        val works = ServerManager.newestProduct(type = "30")!!.list.mapNotNull { it.no }
        assertTrue(works.size >= 2)
        val viewModel = ViewModelActivityInAction()
        val before = score(works[0])

        // Each counted vote answers with the day's count so far; the server adds it to the work.
        for (i in 1..5) {
            assertEquals(i, viewModel.userVote(works[(i - 1) % works.size]))
        }
        val counted = (0 until 5).count { it % works.size == 0 }
        assertEquals(before + counted, score(works[0]))

        // The sixth answers 6 (over the limit) and reaches no server.
        assertEquals(6, viewModel.userVote(works[0]))
        assertEquals(before + counted, score(works[0]))

        // The works voted for today are marked in the lists; the others are not.
        val marked = viewModel.checkProductAboutVote(ServerManager.newestProduct(type = "30")!!.list)
        assertTrue(marked.filter { it.no in works.take(2) }.all { it.isVote })
        assertFalse(marked.filter { it.no !in works.take(5) }.any { it.isVote })
    }

    @Test
    fun aVoteMarksOnlyTheWorkWithThatNumber() {
        AppInfoPrefs.saveTheDayVoteProductId = "13|7"
        val marked = ViewModelActivityInAction().checkProductAboutVote(listOf(BeanProduct("3"), BeanProduct("13"), BeanProduct("1")))
        assertEquals(listOf(false, true, false), marked.map { it.isVote })
    }
}
