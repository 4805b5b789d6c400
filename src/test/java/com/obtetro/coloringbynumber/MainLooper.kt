package com.obtetro.coloringbynumber

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until condition holds, for 10 s at most (work off the main thread runs in real time). */
fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
