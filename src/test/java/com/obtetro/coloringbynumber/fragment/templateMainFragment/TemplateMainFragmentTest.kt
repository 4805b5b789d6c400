/*
 * Drives the library tab of TemplateActivity under Robolectric against categories and pictures
 * written straight into Room, and checks the tab titles, the grid contents, the editor launch and
 * the tab picked from a launch extra. Each test first saves and removes the existing library and
 * collection categories, writes its own catalogue, then builds the activity and clicks the library
 * tab. The @After step deletes the test's categories and writes the saved ones back. Loading runs
 * off the main thread, so waitFor alternates short sleeps with draining the main looper until a
 * condition holds or ten seconds pass.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment

import org.junit.After
import org.junit.Rule
import com.obtetro.coloringbynumber.EmptyDatabases
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.color.by.number.paint.ly.pixel.art.R
import com.google.android.material.tabs.TabLayout
import com.obtetro.coloringbynumber.activity.TemplateActivity
import com.obtetro.coloringbynumber.adapter.PagingAdapterTemplate
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM
import com.obtetro.coloringbynumber.bean.BeanCategoryDBM
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotDBM
import com.obtetro.coloringbynumber.bean.BeanExtensionCategoryDBM
import com.obtetro.coloringbynumber.bean.BeanLanguageDBM
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.room.DBDataManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TemplateMainFragmentTest {
    @get:Rule
    val emptyDatabases = EmptyDatabases()


    /**
     * Categories of the two catalogue types that were in the shared database before the test;
     * insertCatalogue fills it and putBackOthersCategories restores it, so it stays empty if a
     * test never inserts.
     */
    private var othersCategories = emptyList<BeanCategoryDBM>()

    @After
    fun putBackOthersCategories() = runBlocking {
        val dao = DBDataManager.getInstance().daoCategory()
        // Deletes every category of the two types, including the six written by insertCatalogue,
        // before the saved ones are written back.
        dao.deleteCategoryList(dao.queryCategoryByTypes("LIBARARYCATEGORY", "COLLECTION").orEmpty())
        dao.updateCategoryList(othersCategories)
    }

    /** Categories and pictures as the catalogue sync stores them in Room. */
    private fun insertCatalogue() = runBlocking {
        val db = DBDataManager.getInstance()
        // other tests' catalogue syncs share this database: their categories are put back after the test
        othersCategories = db.daoCategory().queryCategoryByTypes("LIBARARYCATEGORY", "COLLECTION").orEmpty()
        db.daoCategory().deleteCategoryList(othersCategories)
        // The test expects the two COLLECTION rows to fold into one Collections tab in third place
        // and the row with deleted = 1 to be left out, giving Animals, Blossoms, Collections,
        // Food.
        db.daoCategory().updateCategoryList(listOf(
            BeanCategoryDBM(id = "animals", type = "LIBARARYCATEGORY", defaultText = "Animals", deleted = 0),
            BeanCategoryDBM(id = "flowers", type = "LIBARARYCATEGORY", defaultText = "Flowers", deleted = 0),
            BeanCategoryDBM(id = "cats", type = "COLLECTION", defaultText = "Cats", deleted = 0),
            BeanCategoryDBM(id = "food", type = "LIBARARYCATEGORY", defaultText = "Food", deleted = 0),
            BeanCategoryDBM(id = "dogs", type = "COLLECTION", defaultText = "Dogs", deleted = 0),
            BeanCategoryDBM(id = "gone", type = "LIBARARYCATEGORY", defaultText = "Gone", deleted = 1),
        ))
        // Language row the test expects to turn the title Flowers into Blossoms for en; the waits
        // below watch for this text at tab 1.
        db.daoLanguage().insertLanguages(listOf(BeanLanguageDBM(defaultText = "Flowers", language = "en", value = "Blossoms")))
        val pictures = listOf("a1", "a2", "a3")
        db.daoPackage().insertBusinessPackages(pictures.map { BeanBusinessPackageDBM(id = it, deleted = 0, status = "1") })
        db.daoResource().insertResourceContents(pictures.map {
            BeanResourceContentsDBM(id = "r-$it", businessPackageId = it, deleted = 0, status = "1", payTypeCode = "free",
                contentSnapshot = BeanContentSnapshotDBM(code = it, resource = "$it.svg", thumbnail = "$it.png"))
        })
        // Links the three pictures to animals with sequence 10, 9 and 8; the grid is expected to
        // list them as r-a1, r-a2, r-a3, highest sequence first.
        db.daoExtension().insertCategories(pictures.mapIndexed { i, it ->
            BeanExtensionCategoryDBM(id = "e-$it", categoryId = "animals", packageId = it, deleted = 0, onlineStatus = 1, sequence = 10 - i)
        })
    }

    /**
     * Fails with an IllegalStateException naming what after about ten seconds; each turn sleeps 20
     * ms and then runs the tasks posted to the main looper, so results posted from background
     * loading reach the views.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun libraryTabListsRoomCategoriesWithCollectionsThirdAndTheGridShowsTheCategoryPictures() {
        insertCatalogue()
        val activity = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tvTabLibrary).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val tabs = activity.findViewById<TabLayout>(R.id.tl_main)
        waitFor("translated tab titles") { tabs.tabCount == 4 && tabs.getTabAt(1)?.text == "Blossoms" }
        assertEquals(listOf("Animals", "Blossoms", "Collections", "Food"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        val pager = activity.findViewById<ViewPager>(R.id.main_viewpager)
        assertEquals(0, pager.currentItem)
        val grid = { pager.findViewById<RecyclerView>(R.id.template_recycler) }
        // The grid lambda looks the RecyclerView up anew on each call, because the page view may
        // not exist yet when the wait starts.
        waitFor("the Animals pictures") { grid()?.adapter?.itemCount == 3 }
        val adapter = grid()!!.adapter as PagingAdapterTemplate
        assertEquals(listOf("r-a1", "r-a2", "r-a3"), (0 until 3).map { adapter.getItemData(it)!!.beanResourceContents!!.id })

        // a tap on a free picture opens the colour editor with it
        grid()!!.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        // Without a measure and layout pass the RecyclerView binds no view holders, so
        // findViewHolderForAdapterPosition would return null.
        grid()!!.layout(0, 0, 1080, 1920)
        grid()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(com.obtetro.coloringbynumber.activity.ColoringActivity::class.java.name, started.component!!.className)
        // The extra carries the resource content id r-a1, not the package id a1.
        assertEquals("r-a1", started.getStringExtra("svg_data_id"))
    }

    @Test
    fun aPushsCategoryIsTheLibraryPageShown() {
        insertCatalogue()
        // The defaultText extra names the category to open; Food is the fourth title in Animals,
        // Blossoms, Collections, Food, so the pager is expected at index 3.
        val push = Intent(RuntimeEnvironment.getApplication(), TemplateActivity::class.java).putExtra("defaultText", "Food")
        val activity = Robolectric.buildActivity(TemplateActivity::class.java, push).setup().get()
        activity.findViewById<View>(R.id.tvTabLibrary).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val tabs = activity.findViewById<TabLayout>(R.id.tl_main)
        waitFor("translated tab titles") { tabs.tabCount == 4 && tabs.getTabAt(1)?.text == "Blossoms" }
        assertEquals(3, activity.findViewById<ViewPager>(R.id.main_viewpager).currentItem)
    }
}
