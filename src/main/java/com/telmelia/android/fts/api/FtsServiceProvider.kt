/*
 * Builds the free-text search API service through the shared service factory, using the app's
 * default Retrofit instance. Each call goes back to the factory, and @JvmStatic lets Java callers
 * reach it without going through Companion.
 */
package com.telmelia.android.fts.api

import com.telmelia.android.FreeTextSearch.data.source.remote.FtsApiService
import com.telmelia.android.activities.JS
import com.telmelia.android.network.JsServiceFactory

abstract class FtsServiceProvider {

    companion object {
        @JvmStatic
        fun getFtsApiService(): FtsApiService {
            val retrofit =
                JS.getInstance().networkConfigHelper.defaultRetrofit
            return JsServiceFactory.getInstance().getService(FtsApiService::class.java, retrofit)
        }
    }
}
