/*
 * Runs ReportUserWorkProgressService against the local server that LocalServerProcess starts once
 * for the whole class, with the app's server setting pointed at it. The test seeds a resource and
 * a started template in the two databases and writes a local file named from the resource's code.
 * It then starts the service from the intent the app itself queues and polls until the service
 * stops itself. Success means exactly one log line beginning "report success" and exactly one
 * uploaded file ending "42paint.jpg" in the server's data directory.
 */
package com.obtetro.coloringbynumber.service

import org.junit.ClassRule
import org.junit.Rule
import com.obtetro.coloringbynumber.EmptyDatabases
import android.os.Looper
import com.obtetro.coloringbynumber.bean.BeanContentSnapshotDBM
import com.obtetro.coloringbynumber.bean.BeanResourceContentsDBM
import com.obtetro.coloringbynumber.bean.BeanTemplateInfoDBM
import com.obtetro.coloringbynumber.net.LocalServerProcess
import com.obtetro.coloringbynumber.room.DBDataManager
import com.obtetro.coloringbynumber.room.DBUserManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

/** The work-progress report service against the local stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner::class)
class ReportUserWorkProgressServiceTest {
    @get:Rule
    val emptyDatabases = EmptyDatabases()


    companion object {
        @ClassRule
        @JvmField
        val server = LocalServerProcess()
    }

    @Test
    fun aStartedWorkUploadsItsCoverAndIsReportedThenTheServiceStops() {
        val app = RuntimeEnvironment.getApplication()
        runBlocking {
            // The resource's snapshot code "42" links it to the local file "42paint" written below
            // and to the uploaded name ending "42paint.jpg".
            DBDataManager.instance.daoResource().insertResourceContents(listOf(BeanResourceContentsDBM(
                id = "r42", businessPackageId = "p1", contentSnapshot = BeanContentSnapshotDBM(code = "42"))))
            DBUserManager.instance.daoTemplate().insertTemplateInfoAsync(
                BeanTemplateInfoDBM(packageResourceId = "r42", packageId = "p1", isPainted = 1))
        }
        // Three arbitrary bytes are enough: the test checks only that a file with this name
        // reaches the server.
        File(app.filesDir, "42paint").writeBytes(byteArrayOf(1, 2, 3))

        // start only queues the service intent on the shadow application; the next lines take it
        // and run the service by hand.
        ReportUserWorkProgressService.start(app, "device-1", "r42")
        val intent = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(ReportUserWorkProgressService::class.java, intent)
            .create().startCommand(0, 1).get()

        val deadline = System.currentTimeMillis() + 20_000
        // Polls for up to 20 seconds, idling the main looper each round so work posted back to the
        // main thread can run and call stopSelf.
        while (!shadowOf(service).isStoppedBySelf && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(shadowOf(service).isStoppedBySelf)
        val log = ShadowLog.getLogsForTag("WorkProgressService").map { it.msg }
        // Exactly one line under the WorkProgressService tag is allowed, and on failure the whole
        // log is shown as the message.
        assertTrue(log.toString(), log.single().startsWith("report success"))
        val uploads = File(server.dataDir, "uploads").listFiles()!!.map { it.name }
        assertEquals(1, uploads.count { it.endsWith("42paint.jpg") })
    }
}
