/*
 * Reports connectivity through the TokenProvider interface. isEnabled says whether the active
 * network is connected, and getValue gives that network's type name. One instance is kept in the
 * companion, built from the context passed to the first getOrCreate call. Later calls return that
 * instance and ignore their context. Every query asks ConnectivityManager again, so nothing is
 * cached between calls.
 */
package com.telmelia.android.utils

import android.content.Context
import android.net.ConnectivityManager
import com.telmelia.android.api.TokenProvider

class NetworkMonitor private constructor(
        private val context: Context
) : TokenProvider {
    /** True while the active network is connected. */
    override fun isEnabled(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the safe call yields null, which is not equal to true, so the
        // result is false.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }

    /** The active network's type name, or "" with no active network. */
    override fun getValue(): String {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo?.typeName ?: ""
    }

    fun logActiveNetworkType() {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Returns without doing anything when there is no active network.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo ?: return

        when (activeNetworkInfo.type) {
            ConnectivityManager.TYPE_WIFI -> {
            }
            ConnectivityManager.TYPE_MOBILE -> {
            }
        }
    }

    companion object {
        private var INSTANCE : NetworkMonitor? = null

        fun getOrCreate(context: Context) : NetworkMonitor? {
            if (INSTANCE==null) INSTANCE = NetworkMonitor(context)
            return INSTANCE
        }

    }
}
