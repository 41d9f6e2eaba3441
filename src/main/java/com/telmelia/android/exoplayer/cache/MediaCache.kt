/*
 * Lazily creates one SimpleCache in the media folder of the app cache directory and hands that
 * same instance to every later caller.
 */
package com.telmelia.android.exoplayer.cache

import android.content.Context
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

object MediaCache {

    private var cache: SimpleCache? = null

    fun getCache(context: Context): SimpleCache {
        if (cache == null) {
            // 20 * 1024 * 1024 = 20,971,520 bytes; once the cache grows past that, the least
            // recently used entries are evicted.
            val evictor = LeastRecentlyUsedCacheEvictor(20 * 1024 * 1024L)
            cache = SimpleCache(File(context.cacheDir, "media"), evictor, ExoDatabaseProvider(context))
        }
        return cache as SimpleCache
    }
}
