/*
 * A scheduled thread pool whose threads come from `e$e`. After each task it passes any failure to
 * a log callback and a report callback. The public no-argument constructor uses f_2.a() as the
 * pool size and leaves both callbacks as no-ops.
 */
package com.ironsource.environment.e

import com.ironsource.environment.`e$e`

import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor

class e_2 private constructor(
    i: Int,
    report: ((Throwable?) -> Unit) = {},
    log: ((String) -> Unit) = {}
) : ScheduledThreadPoolExecutor(i, `e$e`()) {
    private val b: (Throwable?) -> Unit = report
    private val c: (String) -> Unit = log

    constructor() : this(f_2.a())

    private fun a(str: String): String {
        return e_2::class.java.name + " RuntimeException caught: " + str
    }

    override fun afterExecute(runnable: Runnable, th: Throwable?) {
        super.afterExecute(runnable, th)
        if (th != null) {
            c.invoke(a(th.toString()))
            b.invoke(th)
        }
        else if (runnable is Future<*>) {
            val future: Future<*> = runnable as Future<*>
            if (future.isDone()) {
                try {
                    future.get()
                } catch (e: CancellationException) {
                    c.invoke(a(e.toString()))
                    b.invoke(e)
                } catch (e: ExecutionException) {
                    c.invoke(a(e.toString()))
                    // Reports the task's own exception rather than the wrapper.
                    b.invoke(e.cause)
                } catch (e: InterruptedException) {
                    c.invoke(a(e.toString()))
                    Thread.currentThread().interrupt()
                }
            }
        }
    }
}
