/*
 * Provides one process-wide scheduled thread pool with six core threads, wrapped in static
 * helpers. Immediate tasks are recorded in PENDING so that remove can cancel them before they
 * start. Delayed and fixed-delay tasks go straight to the pool and return their futures. Tasks the
 * pool rejects are only logged and never run.
 */
package com.qq.ads;

import com.qq.tools.Loggers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池服务，全局唯一
 */
public final class WorkExecutor {

    private static final ScheduledThreadPoolExecutor POOL;

    /**
     * Maps each immediate task to its future and is always accessed while synchronized on itself.
     * Submitting the same Runnable again replaces its earlier entry.
     */
    private static final Map<Runnable, ScheduledFuture<?>> PENDING = new HashMap<Runnable, ScheduledFuture<?>>();

    static {
        POOL = new ScheduledThreadPoolExecutor(6);
        POOL.setKeepAliveTime(60, TimeUnit.SECONDS);
        POOL.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                Loggers.LogD("execute rejected");
            }
        });
    }

    private WorkExecutor() {
    }

    public static void execute(final Runnable runnable) {
        synchronized (PENDING) {
            // The one-element array lets the wrapper compare against its own future. The lock is
            // held until put finishes, so the wrapper cannot check the map before its entry
            // exists.
            final ScheduledFuture<?>[] self = new ScheduledFuture<?>[1];
            self[0] = POOL.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (PENDING) {
                        // The identity check stops an earlier run of a resubmitted Runnable from
                        // removing the entry of a later submission.
                        if (PENDING.get(runnable) == self[0]) {
                            PENDING.remove(runnable);
                        }
                    }
                    runnable.run();
                }
            }, 0, TimeUnit.MILLISECONDS);
            PENDING.put(runnable, self[0]);
        }
    }

    public static void remove(Runnable runnable) {
        ScheduledFuture<?> future;
        synchronized (PENDING) {
            future = PENDING.remove(runnable);
        }
        // cancel(false) does not interrupt a task that is already running. It succeeds only if the
        // task has not started, and then the cancelled future is also dropped from the pool's
        // queue.
        if (future != null && future.cancel(false)) {
            POOL.remove((Runnable) future);
        }
        POOL.remove(runnable);
    }

    /**
     * 按周期（在初始化操作完成后，开始间隔specifiedTime）循环执行的任务
     */
    public static ScheduledFuture<?> scheduleWithFixedDelay(Runnable command,
                                                            long initialDelay,
                                                            long specifiedTime,
                                                            TimeUnit unit) {
        // Each next run starts specifiedTime after the previous run ends; the caller stops it
        // through the returned future.
        return POOL.scheduleWithFixedDelay(command, initialDelay, specifiedTime, unit);
    }

    /**
     * 延迟执行某项任务
     */
    public static ScheduledFuture<?> execute(Runnable command,
                                             long specifiedTime,
                                             TimeUnit unit) {
        // These tasks are not recorded in PENDING, so remove does not reach them; they are
        // cancelled through the returned future.
        return POOL.schedule(command, specifiedTime, unit);
    }

}
