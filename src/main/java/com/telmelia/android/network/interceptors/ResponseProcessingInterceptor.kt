/*
 * Acts after the response arrives by matching two configured endpoints as substrings of the full
 * request URL. For the accept endpoint it clears the cached profile data, resets the
 * profile-updated flag and asks viewStateUpdater to show progress for the profile in the query.
 * For the user info endpoint it invalidates stored user info. The response is returned unchanged.
 */
package com.telmelia.android.network.interceptors

import android.content.Context
import com.telmelia.android.activities.JS
import com.telmelia.android.config.UrlConfigHolder
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class ResponseProcessingInterceptor(private val context: Context) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()
        val response = chain.proceed(request)
        // Tested first, so a URL containing both configured strings only takes this branch.
        if (url.contains(UrlConfigHolder.getUrlConfig().acceptUrl)) {
            JS.getInstance().factory.userSessionStore.clearDppCache()
            JS.getInstance().factory.userSessionStore.setProfileUpdated(false)
            val viewStateUpdater = JS.getInstance().factory.viewStateUpdater
            // The count of profiles viewed, which ProfileDetailsActivity keeps.
            val profilesViewed = JS.getInstance().factory.userSessionStore.getProfileViewCount()
            // profilechecksum must be in the query; without it, the !! throws a
            // NullPointerException after the response has already arrived.
            viewStateUpdater.showProgress(profilesViewed,
                    request.url.queryParameter("profilechecksum")!!,
                    url.contains("getcontextualdpp"))
        } else if (url.contains(UrlConfigHolder.getUrlConfig().userInfoUrl)) {
            JS.getInstance().factory.userSessionStore.invalidateUserInfo()
        }
        return response
    }
}
