/*
 * Checks the page keys and contents that PagingSourceLibrary returns for one library category of
 * 45 pictures written into Room. Keys are row offsets: each load reads up to 40 rows from the key
 * and drops rows whose package is switched off. The test expects the next key to advance by rows
 * read, not by rows returned.
 */
package com.obtetro.coloringbynumber.paging

import org.junit.Rule
import com.obtetro.coloringbynumber.EmptyDatabases
import androidx.paging.PagingSource
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotDBM
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryDBM
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.room.DBDataManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PagingSourceLibraryTest {
    @get:Rule
    val emptyDatabases = EmptyDatabases()


    /** 45 pictures of one library category as the catalogue sync stores them; "p07" is switched off. */
    private fun insertCategory(categoryId: String) = runBlocking {
        // Two-digit numbering keeps text order equal to number order, from p00 to p44.
        val ids = (0 until 45).map { "$categoryId-p%02d".format(it) }
        val db = DBDataManager.getInstance()
        db.daoPackage().insertBusinessPackages(ids.map {
            BeanBusinessPackageDBM(id = it, deleted = 0, status = if (it.endsWith("p07")) "0" else "1")
        })
        db.daoResource().insertResourceContents(ids.map {
            BeanResourceContentsDBM(id = "r-$it", businessPackageId = it, deleted = 0, status = "1",
                contentSnapshot = BeanContentSnapshotDBM(code = it, thumbnail = "$it.png"))
        })
        // Sequence runs from 100 for p00 down to 56 for p44, and the first page is expected to
        // start at p00, highest sequence first.
        db.daoExtension().insertCategories(ids.mapIndexed { i, it ->
            BeanExtensionCategoryDBM(id = "e-$it", categoryId = categoryId, packageId = it, deleted = 0, onlineStatus = 1, sequence = 100 - i)
        })
    }

    private fun load(source: PagingSourceLibrary, key: Int?) = runBlocking {
        val params = if (key == null) PagingSource.LoadParams.Refresh<Int>(null, 40, false)
        else PagingSource.LoadParams.Append(key, 40, false)
        // The cast fails if the source returns an error result instead of a page.
        source.load(params) as PagingSource.LoadResult.Page
    }

    @Test
    fun pagesStepByFortyRowsAndPointBackToThePreviousPage() {
        insertCategory("lib-c1")
        val source = PagingSourceLibrary("lib-c1", emptyMap())

        val first = load(source, null)
        assertEquals(39, first.data.size) // 40 rows read, the switched-off package dropped
        assertEquals("r-lib-c1-p00", first.data.first().beanResourceContents!!.id)
        assertNull(first.prevKey)
        assertEquals(40, first.nextKey)

        val second = load(source, 40)
        assertEquals(listOf("r-lib-c1-p40", "r-lib-c1-p41", "r-lib-c1-p42", "r-lib-c1-p43", "r-lib-c1-p44"),
            second.data.map { it.beanResourceContents!!.id })
        assertEquals(0, second.prevKey)
        // From offset 40 only five rows remain: prevKey 0 is 40 minus 40, and nextKey 45 is 40
        // plus the 5 rows read.
        assertEquals(45, second.nextKey)

        val end = load(source, 45)
        assertEquals(0, end.data.size)
        // At offset 45 nothing is left, so the page is empty and has no next key.
        assertNull(end.nextKey)
    }
}
