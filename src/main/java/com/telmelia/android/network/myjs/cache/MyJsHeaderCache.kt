/*
 * Keeps the ETag header map in an LruCache of at most two entries; get returns null on a miss and
 * clear evicts every entry.
 */
package com.telmelia.android.network.myjs.cache

import android.util.LruCache
import com.telmelia.android.cache.Store

class MyJsHeaderCache : Store<String, HashMap<String, String>> {
    /**
     * Capacity counts entries, not the size of each map, because LruCache measures each entry as
     * one by default.
     */
    private val cache = LruCache<String, HashMap<String, String>>(2)

    override fun get(key: String): HashMap<String, String>? {
        return cache[key]
    }

    override fun put(key: String, value: HashMap<String, String>) {
        cache.put(key, value)
    }

    override fun remove(key: String) {
        cache.remove(key)
    }

    fun clear() {
        cache.evictAll()
    }

    companion object {
        private val Instance: MyJsHeaderCache? = null
    }
}
