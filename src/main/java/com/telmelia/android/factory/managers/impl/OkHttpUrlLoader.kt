/*
 * A Glide ModelLoader that takes every GlideUrl and gives it to an OkHttpStreamFetcher using the
 * shared Call.Factory. The nested factory is what gets registered with Glide, and it builds
 * loaders with its own client.
 */
package com.telmelia.android.factory.managers.impl

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import okhttp3.Call
import okhttp3.OkHttpClient
import java.io.InputStream

/**
 * Custom Glide loader that uses OkHttp to load images
 */
class OkHttpUrlLoader(
    private val client: Call.Factory
) : ModelLoader<GlideUrl, InputStream> {

    /**
     * Returns true for every URL, so this loader accepts all GlideUrl models.
     */
    override fun handles(url: GlideUrl) = true

    /**
     * width, height and options are ignored; the model itself is the cache key.
     */
    override fun buildLoadData(
        model: GlideUrl,
        width: Int,
        height: Int,
        options: Options
    ) = ModelLoader.LoadData(model, OkHttpStreamFetcher(client, model))

    /**
     * Factory for creating OkHttpUrlLoader instances
     */
    class OkHttpUrlLoaderFactory(
        private val client: Call.Factory
    ) : ModelLoaderFactory<GlideUrl, InputStream> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> =
            OkHttpUrlLoader(client)

        override fun teardown() {
            // Ignore
        }

        companion object {
            /**
             * Creates one OkHttpClient the first time clientProvider.value is read; build uses the
             * constructor client instead.
             */
            private val clientProvider = lazy<Call.Factory> { OkHttpClient() }
        }
    }
}
