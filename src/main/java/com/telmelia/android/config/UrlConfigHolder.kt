/*
 * Supplies one shared UrlConfig, created on the first call under a lock and reused afterwards.
 */
package com.telmelia.android.config

object UrlConfigHolder {
    private val urlConfigLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UrlConfig() }
    fun getUrlConfig(): UrlConfig = urlConfigLazy.value
}
