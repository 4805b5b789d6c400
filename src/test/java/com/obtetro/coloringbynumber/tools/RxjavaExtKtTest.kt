package com.obtetro.coloringbynumber.tools

import android.os.Looper
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RxjavaExtKtTest {

    @Test
    fun workRunsOffTheMainThreadAndTheResultComesBackOnIt() {
        val main = Looper.getMainLooper().thread
        var workThread: Thread? = null
        var resultThread: Thread? = null
        Single.fromCallable { workThread = Thread.currentThread(); 1 }
            .schedule()
            .subscribe { _ -> resultThread = Thread.currentThread() }
        val deadline = System.currentTimeMillis() + 5000
        while (resultThread == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotEquals(main, workThread)
        assertEquals(main, resultThread)
    }
}
