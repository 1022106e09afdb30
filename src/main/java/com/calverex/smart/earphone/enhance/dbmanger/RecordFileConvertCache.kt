/*
 * Keeps conversion results in memory keyed by file id, each stored with a hash, so a lookup
 * returns a result only while the caller's current hash still matches. An access-ordered
 * LinkedHashMap caps the cache at 1500 entries and drops the least recently used entry on
 * overflow. putCache, removeCache and clearAllCache change the map, and getCacheIfValid reads it.
 */
package com.calverex.smart.earphone.enhance.dbmanger

import com.calverex.smart.earphone.enhance.api.bean.RecordTransferResultBean
import com.calverex.smart.earphone.enhance.utils.Logger

/**
 * RecordFile 转换结果缓存
 * 最大保存1500条数据，使用LRU策略淘汰旧数据
 */
object RecordFileConvertCache {
    private const val TAG = "RecordFileConvertCache"
    private const val MAX_CACHE_SIZE = 1500

    /**
     * 缓存项
     */
    data class CachedItem(
        val bean: RecordTransferResultBean,
        val hash: Int
    )

    // 内存缓存，使用 LinkedHashMap 实现 LRU
    private val memoryCache = object : LinkedHashMap<Long, CachedItem>(16, 0.75f, true) {
        /**
         * Runs after each insertion. Because access order is true, the eldest entry is the one
         * read or written least recently, so inserting a 1501st distinct id evicts exactly one
         * entry to get back to 1500.
         */
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<Long, CachedItem>?): Boolean {
            return size > MAX_CACHE_SIZE
        }
    }

    /**
     * 获取缓存的转换结果
     */
    fun getCacheIfValid(fileId: Long, currentHash: Int): RecordTransferResultBean? {
        // This get counts as an access and moves the entry to the most recent position, even when
        // the hash check below rejects it.
        val cached = memoryCache[fileId]
        return if (cached != null && cached.hash == currentHash) {
            cached.bean
        } else {
            null
        }
    }

    /**
     * 更新缓存
     */
    fun putCache(fileId: Long, bean: RecordTransferResultBean, hash: Int) {
        // Replaces any entry for the same id, including its hash, and marks it as most recent.
        memoryCache[fileId] = CachedItem(bean, hash)
    }

    /**
     * 删除指定文件的缓存
     */
    fun removeCache(fileId: Long) {
        memoryCache.remove(fileId)
        Logger.d(TAG, "Removed cache for fileId: $fileId")
    }

    /**
     * 清空所有缓存
     */
    fun clearAllCache() {
        memoryCache.clear()
        Logger.d(TAG, "Cleared all cache")
    }

    /**
     * 获取缓存统计信息
     */
    fun getCacheStats(): String {
        return "CacheSize: ${memoryCache.size}/$MAX_CACHE_SIZE"
    }
}
