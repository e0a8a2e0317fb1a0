/*
 * Runs submitted tasks on a shared pool of up to four daemon threads, named with an increasing
 * counter.
 */
package com.android.nengjian.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 后台线程池，结果由调用方通过 Handler 发回主线程
 */
public class ThreadPoolExecutorUtils {

    private static final int POOL_SIZE = 4;

    /**
     * The queue is unbounded, so the pool never grows past its four core threads; extra tasks wait
     * in order, and execute does not reject them while the pool runs.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE,
            30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "nengjian-pool-" + count.incrementAndGet());
            // Daemon threads do not keep the process's JVM alive on their own.
            thread.setDaemon(true);
            return thread;
        }
    });

    static {
        // Lets even core threads exit after 30 idle seconds, so an unused pool holds no threads.
        executor.allowCoreThreadTimeOut(true);
    }

    public static void doTask(Runnable task) {
        executor.execute(task);
    }
}
