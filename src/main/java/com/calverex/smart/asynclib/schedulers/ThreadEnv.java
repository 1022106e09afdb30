/*
 * Both executors are built once when the class loads and are shared by every caller; named loopers
 * are kept in a map guarded by the class lock. io() has no thread limit and reuses idle threads,
 * while computation() is fixed at the core count but never fewer than two: 8 cores give 8 threads,
 * 1 core gives 2. Pool threads are daemon threads numbered per pool.
 */
package com.calverex.smart.asynclib.schedulers;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared thread pools and named background loopers.
 */
public final class ThreadEnv {
    private static final ExecutorService IO = Executors.newCachedThreadPool(factory("thread-env-io"));
    private static final ExecutorService COMPUTATION = Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), factory("thread-env-computation"));
    private static final Map<String, HandlerThread> LOOPERS = new HashMap<>();

    private ThreadEnv() {
    }

    private static ThreadFactory factory(String prefix) {
        AtomicInteger count = new AtomicInteger();
        return r -> {
            Thread t = new Thread(r, prefix + "-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        };
    }

    /** For blocking work: files, database, network. */
    public static ExecutorService io() {
        return IO;
    }

    /** For CPU work, as many threads as cores. */
    public static ExecutorService computation() {
        return COMPUTATION;
    }

    /** The looper of a background thread of this name, started on first use and shared after. */
    public static synchronized Looper getShareLooper(String name) {
        HandlerThread thread = LOOPERS.get(name);
        // A thread that has quit is replaced under the same name, so a caller after a quit gets a
        // fresh looper rather than the dead one.
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread(name);
            thread.start();
            LOOPERS.put(name, thread);
        }
        // For a started thread, getLooper waits until the looper is prepared, so the result is not
        // null.
        return thread.getLooper();
    }
}
