package com.ironsource.environment.e

import android.os.Handler
import android.os.Looper

class a_2 private constructor() {
    companion object {
        @JvmField
        val a = a_2()

        private val b = Handler(Looper.getMainLooper())

        /**
         * Both threads are started and set up when the companion first loads, before any action
         * can be posted to them.
         */
        private val c = b_2("isadplayer-background").apply {
            start()
            a()
        }

        private val d = b_2("isadplayer-publisher-callbacks").apply {
            start()
            a()
        }

        /** Looper of the background thread. */
        @JvmStatic
        fun a(): Looper = c.looper
    }

    /**
     * Runs [action] on the main thread.
     */
    fun a(action: Runnable) {
        // A zero delay still queues the action, so it never runs inline, even when called on the
        // main thread.
        b.postDelayed(action, 0)
    }

    /**
     * Runs [action] on the background thread.
     */
    fun b(action: Runnable) {
        c.a(action, 0)
    }

    /**
     * Runs [action] on the publisher callback thread.
     */
    fun c(action: Runnable) {
        d.a(action, 0)
    }
}
