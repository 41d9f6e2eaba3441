/*
 * Keeps up to 150 VCard summaries in an LRU map, evicting the least recently used entry when full,
 * behind a lazily created process-wide instance.
 */
package com.telmelia.android.chat.vcard.datasource

import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.cache.Store
import androidx.collection.LruCache as e

/**
 * In-memory LRU cache of VCard summaries, keyed by profile id.
 */
internal class VCardSummaryCache private constructor() : Store<String, VCardSummary> {

    private val lruCache: e<String, VCardSummary> = e<String, VCardSummary>(150)

    override fun get(key: String): VCardSummary? {
        // Each operation locks the cache object, so lookups and stores from different threads do
        // not interleave inside the map.
        synchronized(this) {
            return this.lruCache.get(key)
        }
    }

    override fun put(key: String, value: VCardSummary) {
        synchronized(this) {
            this.lruCache.put(key, value)
        }
    }

    override fun remove(key: String) {
        synchronized(this) {
            this.lruCache.remove(key)
        }
    }

    companion object {

        private var instance: Store<String, VCardSummary>? = null

        private fun setInstance(instance: Store<String, VCardSummary>) {
            this.instance = instance
        }

        /**
         * Synchronized on the companion so two first callers cannot create two instances; once
         * set, the instance is never replaced.
         */
        @Synchronized
        fun getInstance(): Store<String, VCardSummary>? {
            if (instance == null) {
                setInstance(VCardSummaryCache())
            }
            return instance
        }
    }
}
