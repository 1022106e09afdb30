/*
 * Recycles byte arrays in queues keyed by exact array length. obtainBuffer hands out a zeroed
 * cached array or a fresh one, and returnBuf caches an array unless the total byte cap or that
 * length's queue limit would be exceeded. currentSize counts the bytes currently cached and is
 * shared by both paths. One shared instance is reached through getInstance.
 */
package com.calverex.smart.ai.audio.utils;

import com.calverex.smart.android.common.utils.L;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class ByteArrayPool {

    public static final String TAG = ByteArrayPool.class.getName();

    // 单个队列最大个数
    private static final int SINGLE_QUEUE_SIZE = 100;

    // 缓存大小 10M
    private static final int DEFAULT_MAX_SIZE = 10 * 1024 * 1024;

    /**
     * A cached array is only reused for a request of exactly its length.
     */
    private final ConcurrentHashMap<Integer, ConcurrentLinkedQueue<byte[]>> buckets =
            new ConcurrentHashMap<>();

    /**
     * returnBuf adds an array's length here, obtainBuffer subtracts it on reuse, and clear resets
     * it to zero.
     */
    private final AtomicInteger currentSize = new AtomicInteger(0);

    private static ByteArrayPool sInstance;

    private ByteArrayPool() {
    }

    /**
     * Creates the instance lazily and rechecks under the class lock, so only the first thread to
     * enter builds it.
     */
    public static ByteArrayPool getInstance () {
        if(sInstance == null) {
            synchronized (ByteArrayPool.class) {
                if(sInstance == null) {
                    sInstance = new ByteArrayPool();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取数组
     */
    public byte[] obtainBuffer(int size) {
        // 获取相同数组长度的队列
        ConcurrentLinkedQueue<byte[]> bucket = buckets.get(size);
        if(bucket == null) {
            bucket = new ConcurrentLinkedQueue<>();
        }
        byte[] buffer;
        if (bucket.isEmpty()) {
            buffer = new byte[size];
        } else {
            // poll can still yield null if another thread drained the queue after the isEmpty
            // check, so a new array is made then.
            buffer = bucket.poll();
            if (buffer == null) {
                buffer = new byte[size];
            } else {
                // Zeroing stops the previous user's bytes from reaching the new caller.
                Arrays.fill(buffer, (byte) 0);
                currentSize.addAndGet(-buffer.length);
            }
        }
        // Registers a newly created queue so later returns of this length find it.
        buckets.put(size, bucket);
        return buffer;
    }

    public void printStackTrace() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        for(StackTraceElement element : stackTrace) {
            L.d(TAG, element.toString());
        }
    }

    /**
     * 返回并缓存数据
     */
    public void returnBuf(byte[] data) {
        // 是否为空或者长度为0
        if(data == null || data.length == 0) {
            return;
        }
        int size = data.length;
        // With 10,485,000 bytes cached, returning 1024 bytes gives 10,486,024, above 10,485,760,
        // so the array is not kept.
        if (currentSize.get() + size > DEFAULT_MAX_SIZE) {
            return;
        }
        ConcurrentLinkedQueue<byte[]> bucket = buckets.get(size);
        if(bucket == null) {
            bucket = new ConcurrentLinkedQueue<>();
        }
        if (bucket.size() >= SINGLE_QUEUE_SIZE) {
            return;
        }
        bucket.add(data);
        buckets.put(size, bucket);
        currentSize.addAndGet(size);
    }

    public int getCurrentSize() {
        return currentSize.get();
    }

    public void clear() {
        buckets.clear();
        currentSize.set(0);
        L.i(TAG, "clear cache pool");
    }
}
