/*
 * Holds the myjs component response as JSON text in an in-memory LruCache; CacheDataSourceImpl
 * serializes the map before put and parses it after get.
 */
package com.telmelia.android.network.myjs.cache

import android.util.LruCache
import com.telmelia.android.cache.Store

class MyJsComponentResponseCache : Store<String, String> {
    /**
     * Capacity is counted in entries, so putting a third distinct key evicts the least recently
     * used one.
     */
    private val cache = LruCache<String, String>(2)

    override fun get(key: String): String? {
        return cache[key]
    }

    override fun put(key: String, value: String) {
        cache.put(key, value)
    }

    override fun remove(key: String) {
        cache.remove(key)
    }

    fun clear() {
        cache.evictAll()
    }

    companion object {
        private val Instance: MyJsComponentResponseCache? = null
    }
}
