/*
 * Release variant that uses a plain OkHttpClient.Builder; a null context throws at construction.
 */
package com.telmelia.android.network

import android.content.Context
import okhttp3.OkHttpClient

internal class ReleaseNetworkConfigHelper(context: Context?) : AbstractNetworkConfigHelper(context!!) {

    override fun okHttpClientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
}
