/*
 * Keeps three thread pools, built along with the single instance, each with at most four threads
 * and a 64-slot queue; the caller picks one by the entry method. A task is refused only when all
 * four threads are busy and 64 tasks wait, so the 69th task in flight goes to that pool's handler.
 */
package com.calverex.smart.android.common.task;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Background work on three small pools that differ in what a full queue does: run the task on the
 * caller's thread, drop it, or drop the oldest waiting task.
 */
public class ThingExecutor {

    private static final int POOL_SIZE = 4;
    private static final int QUEUE_SIZE = 64;

    private final ThreadPoolExecutor callerRuns = pool("thing-executor-caller", new ThreadPoolExecutor.CallerRunsPolicy());
    private final ThreadPoolExecutor discard = pool("thing-executor-discard", new ThreadPoolExecutor.DiscardPolicy());
    private final ThreadPoolExecutor discardOldest = pool("thing-executor-oldest", new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * The holder class is loaded, and the instance built, only on the first getInstance call.
     */
    private static final class InstanceHolder {
        private static final ThingExecutor INSTANCE = new ThingExecutor();
    }

    private ThingExecutor() {
    }

    public static ThingExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void excutorCallerRunsPolicy(Runnable task) {
        callerRuns.execute(task);
    }

    public void excutorDiscardPolicy(Runnable task) {
        discard.execute(task);
    }

    /**
     * Goes through submit, so an exception thrown by the task is kept in the Future, which is
     * dropped here, instead of reaching the thread.
     */
    public void submitDiscardOldestPolicy(Runnable task) {
        discardOldest.submit(task);
    }

    private static ThreadPoolExecutor pool(final String name, java.util.concurrent.RejectedExecutionHandler handler) {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        // Core and maximum sizes are equal, so the pool never grows past four, and
        // allowCoreThreadTimeOut lets even those threads end after 30 idle seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
                new ArrayBlockingQueue<>(QUEUE_SIZE), factory, handler);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
