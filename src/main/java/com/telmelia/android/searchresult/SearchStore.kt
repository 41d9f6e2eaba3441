/*
 * Keeps nullable strings in an in-memory HashMap behind the Store interface, keyed by string.
 */
package com.telmelia.android.searchresult

import com.telmelia.android.cache.Store

class SearchStore : Store<String?, String?> {

    private val map: MutableMap<String, String?> = HashMap()

    override fun get(key: String?): String? {
        return key?.let { map[it] }
    }

    override fun put(key: String?, value: String?) {
        // The !! throws on a null key, while get returns null for one.
        map.put(key!!, value)
    }

    override fun remove(key: String?) {
        map.remove(key)
    }
}
