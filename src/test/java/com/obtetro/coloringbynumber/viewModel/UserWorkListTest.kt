/*
 * Seeds one package and one resource in the data database and two template records in the user
 * database, then reads them through ViewModelUserWorkAboutCompleteIn. It shows the result plus an
 * in-memory finished work in NewUserWorkAdapter and checks the bound row views. The view model
 * answers on LiveData, so the test polls it while idling the main looper. The rows it returns feed
 * the adapter directly.
 */
package com.obtetro.coloringbynumber.viewModel

import org.junit.Rule
import com.obtetro.coloringbynumber.EmptyDatabases
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obtetro.coloringbynumber.R
import com.obtetro.coloringbynumber.adapter.NewUserWorkAdapter
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotDBM
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.database.UserWorkInfo
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My Works list: a Room work in progress (joined to its picture) and a finished legacy work, as NewUserWorkAdapter shows them. */
@RunWith(RobolectricTestRunner::class)
class UserWorkListTest {
    @get:Rule
    val emptyDatabases = EmptyDatabases()


    @Test
    fun inProgressRoomWorkShowsItsProgressAndAFinishedWorkItsMark() {
        // The four inserts run on Dispatchers.IO and runBlocking waits for them, so the rows exist
        // before the view model's query starts.
        runBlocking(Dispatchers.IO) {
            DBDataManager.instance.daoPackage().insertBusinessPackages(listOf(BeanBusinessPackageDBM(id = "p1", difficultyStarLevel = "3")))
            DBDataManager.instance.daoResource().insertResourceContents(listOf(BeanResourceContentsDBM(id = "r1", businessPackageId = "p1", deleted = 0,
                contentSnapshot = BeanContentSnapshotDBM(code = "c1"))))
            // paintProgress 0.456 is 45.6 percent, which the row shows as 46%, so the progress is
            // rounded to the nearest percent, not truncated to 45.
            DBUserManager.instance.daoTemplate().insert(BeanTemplateInfoDBM("0", "r1", "p1", isPainted = 1, paintProgress = 0.456f, updateTime = 1))
            // r2 has no resource or package row and is in painted state 2; the query result below
            // holds r1 only.
            DBUserManager.instance.daoTemplate().insert(BeanTemplateInfoDBM("0", "r2", "p2", isPainted = 2, updateTime = 2))
        }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[ViewModelUserWorkAboutCompleteIn::class.java]
        viewModel.queryAllTemplateEditInfo(1, activity)
        val deadline = System.currentTimeMillis() + 10_000
        // Gives up after 10 seconds, leaving the value null so the !! below fails the test.
        while (viewModel.liveDataTemplateList.value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val rows = viewModel.liveDataTemplateList.value!!
        assertEquals(listOf("r1"), rows.map { it!!.beanTemplateInfo!!.packageResourceId })
        // The star level comes from package p1, which resource r1 points to through
        // businessPackageId.
        assertEquals("3", rows.single()!!.beanResourceContents!!.difficultyStarLevel)

        val finished = UserWorkInfo().apply { svgFileName = "f1"; isFinished = 1; signature = "s" }
        val adapter = NewUserWorkAdapter()
        val recyclerView = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(recyclerView)
        adapter.setNewData(rows.filterNotNull() + finished)
        // A RecyclerView creates view holders only in a layout pass, so without this measure and
        // layout, findViewHolderForAdapterPosition returns null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        recyclerView.layout(0, 0, 1000, 2000)

        val inProgress = recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("46%", inProgress.findViewById<TextView>(R.id.tvProgress).text.toString())
        assertEquals(View.VISIBLE, inProgress.findViewById<View>(R.id.difficultyLevelImg).visibility)
        val done = recyclerView.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals(View.VISIBLE, done.findViewById<View>(R.id.tvTask).visibility)
        // INVISIBLE, not GONE: the finished row's progress text still takes its space.
        assertEquals(View.INVISIBLE, done.findViewById<View>(R.id.tvProgress).visibility)
    }
}
