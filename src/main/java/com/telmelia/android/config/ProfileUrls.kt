package com.telmelia.android.config

/**
 * The profile-detail address the profile pager builds its page requests on (ids, stype, ... as query).
 */
object ProfileUrls {
    @JvmStatic
    fun getUrl(): String = UrlConfigHolder.getUrlConfig().appDomain + "/api/v1/profile/detail"
}
