package com.telmelia.android.config

/**
 * The address a profile view is logged at when a profile page is shown (username and ul=1 as query).
 */
object ProfileViewEndpoint {
    @JvmStatic
    fun getUrl(): String = UrlConfigHolder.getUrlConfig().appDomain + "/api/v1/profile/viewLog"
}
