/*
 * Builds ExoPlayer parts: a data source factory whose HTTP reads go through the shared MediaCache,
 * and a load control with its own buffer durations.
 */
package com.telmelia.android.exoplayer.cache

import android.content.Context
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.util.Util

object MediaDataSource {

    fun createDataSourceFactory(context: Context): DataSource.Factory {
        val cache = MediaCache.getCache(context)
        val dataSourceFactory = DefaultHttpDataSourceFactory(
                Util.getUserAgent(context, "com.telmelia.android"))
        return CacheDataSourceFactory(cache, dataSourceFactory)
    }


    fun createLoadControl(): LoadControl {
        val m50mb = 50 * 1000
        val builder = DefaultLoadControl.Builder()
        // The minimum and maximum buffer are both 50,000 ms (50 s). Playback starts, or resumes
        // after a rebuffer, once 1,000 ms is buffered.
        builder.setBufferDurationsMs(m50mb, m50mb, 1000, 1000)
        return builder.build()
    }

}
