package com.obtetro.coloringbynumber.fragment

import org.junit.Rule
import com.obtetro.coloringbynumber.EmptyDatabases
import com.obtetro.coloringbynumber.waitFor
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.color.by.number.paint.ly.pixel.art.R
import com.obtetro.coloringbynumber.activity.TemplateActivity
import com.obtetro.coloringbynumber.bean.BeanBusinessPackageDBM
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotDBM
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.beanrelation.BeanResourceRelationTemplateInfo
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File

/** My Works, finished: the list shows the finished Room work only, and deleting it clears its paint data and picture. */
@RunWith(RobolectricTestRunner::class)
class UserWorkCompleteFragmentTest {
    @get:Rule
    val emptyDatabases = EmptyDatabases()


    @Test
    fun listsTheFinishedWorkAndDeleteClearsItsPaintDataAndPicture() {
        runBlocking(Dispatchers.IO) {
            DBDataManager.instance.daoPackage().insertBusinessPackages(listOf(BeanBusinessPackageDBM(id = "done-p1"), BeanBusinessPackageDBM(id = "done-p2")))
            DBDataManager.instance.daoResource().insertResourceContents(listOf(
                BeanResourceContentsDBM(id = "done-r1", businessPackageId = "done-p1", deleted = 0, contentSnapshot = BeanContentSnapshotDBM(code = "done-c1", resource = "done-c1.svg")),
                BeanResourceContentsDBM(id = "done-r2", businessPackageId = "done-p2", deleted = 0, contentSnapshot = BeanContentSnapshotDBM(code = "done-c2", resource = "done-c2.svg"))))
            DBUserManager.instance.daoTemplate().insert(BeanTemplateInfoDBM("0", "done-r1", "done-p1", isPainted = 2, paintProgress = 1f,
                paintPathJson = "{\"1\":true}", updateTime = 1))
            DBUserManager.instance.daoTemplate().insert(BeanTemplateInfoDBM("0", "done-r2", "done-p2", isPainted = 1, paintProgress = 0.5f, updateTime = 2))
        }
        val activity = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()
        val painted = File(activity.filesDir, "done-c1paint").apply { writeText("png") }
        val fragment = UserWorkCompleteFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.user_work_rv)
        val adapter = list.adapter as BaseQuickAdapter<*, *>
        waitFor { adapter.data.isNotEmpty() }
        assertEquals(listOf("done-r1"), adapter.data.map { (it as BeanResourceRelationTemplateInfo).beanResourceContents!!.id })

        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val pop = UserWorkCompleteFragment::class.java.getDeclaredField("mPopContentView").apply { isAccessible = true }.get(fragment) as View
        pop.findViewById<View>(R.id.dialog_manage_user_work_layout_delete_iv).performClick()
        pop.findViewById<View>(R.id.dialog_manage_user_work_layout_delete_confirm).performClick()

        waitFor { !painted.exists() && adapter.data.isEmpty() }
        assertFalse(painted.exists())
        val row = runBlocking(Dispatchers.IO) { DBUserManager.instance.daoTemplate().queryTemplateByPackageId("0", "done-p1")!! }
        assertEquals(0, row.isPainted)
        assertEquals(0f, row.paintProgress)
        assertNull(row.paintPathJson)
        assertEquals(0, adapter.data.size)
    }
}
