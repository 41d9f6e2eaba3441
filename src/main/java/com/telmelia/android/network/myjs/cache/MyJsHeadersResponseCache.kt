/*
 * Memory layer for the headers response map: an LruCache of at most two entries that stores and
 * returns the same map instances without copying, and returns null on a miss.
 */
package com.telmelia.android.network.myjs.cache

import android.util.LruCache
import com.telmelia.android.cache.Store
import com.telmelia.android.models.newmodel.GenericDataModel

class MyJsHeadersResponseCache : Store<String, HashMap<String, GenericDataModel>> {
    /**
     * Size counts entries, not map contents, so a third distinct key evicts the least recently
     * used one.
     */
    private val cache = LruCache<String, HashMap<String, GenericDataModel>>(2)

    override fun get(key: String): HashMap<String, GenericDataModel>? {
        return cache[key]
    }

    override fun put(key: String, value: HashMap<String, GenericDataModel>) {
        cache.put(key, value)
    }

    override fun remove(key: String) {
        cache.remove(key)
    }

    fun clear() {
        cache.evictAll()
    }

    companion object {
        private val Instance: MyJsHeadersResponseCache? = null
    }
}
