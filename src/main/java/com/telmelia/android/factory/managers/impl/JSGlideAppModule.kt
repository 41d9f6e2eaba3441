/*
 * Configures the app's Glide singleton: it swaps the network loader for URL models when a
 * remote-config flag is on, and sizes the disk cache, memory cache and bitmap pool.
 */
package com.telmelia.android.factory.managers.impl

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.telmelia.android.factory.managers.impl.OkHttpUrlLoader
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.telmelia.android.network.JSRemoteConfig
import com.telmelia.android.network.akaimai.AkaGlideClient
import java.io.InputStream

class JSGlideAppModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // Read when Glide builds its registry, so the flag's value at Glide's first use decides
        // the loader; with the flag off, Glide keeps its default URL loader.
        if (JSRemoteConfig.isAkamaiEnabled()) {
            registry.replace(
                GlideUrl::class.java,
                InputStream::class.java,
                OkHttpUrlLoader.OkHttpUrlLoaderFactory(AkaGlideClient.client)
            )
        }
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val diskCacheSizeBytes = 1024 * 1024 * 50  // 50 MB

        // 52,428,800 bytes in the app's internal cache directory.
        builder.setDiskCache(
            InternalCacheDiskCacheFactory(context, diskCacheSizeBytes.toLong())
        )

        // Both memory sizes take a share of Glide's own device-based estimate: for an estimate of
        // 10,000,000 bytes the memory cache gets 8,000,000, and a pool estimate of that size gives
        // 9,000,000.
        val calculator = MemorySizeCalculator.Builder(context).build()

        builder.setMemoryCache(
            LruResourceCache((0.8 * calculator.memoryCacheSize).toInt().toLong())
        )

        builder.setBitmapPool(
            LruBitmapPool((0.9 * calculator.bitmapPoolSize).toInt().toLong())
        )
    }


}
