/*
 * Turns Facebook app links into saved referral parameters. handleDeepLink reads the target URL
 * from an inbound intent through Bolts AppLinks, and fetchDeferredDeepLink asks the Facebook SDK
 * for deferred link data. Both pass the URI to handleTargetUri, which copies its query parameters
 * into a map for InstallReferrerReceiver.saveReferralParams. Exceptions in either entry point are
 * printed and swallowed.
 */
package com.telmelia.android.tracking

import android.content.Context
import android.content.Intent
import android.net.Uri
import bolts.AppLinks
import com.facebook.FacebookSdk
import com.facebook.applinks.AppLinkData
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.gcm.InstallReferrerReceiver

class DeferredDeepLinkHandler(private val context: Context, private val networkManager: TokenProvider, val preferences: TrackingPreferences) : DeepLinkHandler {

    override fun handleDeepLink(intent: Intent) {
        try {
            val targetUrl = AppLinks.getTargetUrlFromInboundIntent(context, intent)
            handleTargetUri(targetUrl)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun fetchDeferredDeepLink() {
        try {
            if (!preferences.isFacebookSourceMisTracked() &&
                    networkManager.isEnabled()) {
                // The flag is set inside the callback, even when the data is null, so only a
                // callback that has actually run stops later fetches. If it never fires, the next
                // call tries again.
                AppLinkData.fetchDeferredAppLinkData(context, { appLinkData ->
                    preferences.setFacebookSourceMisTracked()
                    if (appLinkData != null) {
                        handleTargetUri(appLinkData.targetUri)
                    }
                })
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun handleTargetUri(targetUrl: Uri?) {
        if (targetUrl != null) {
            val args = HashMap<String, String>()
            val logParams = "App Link Target URL: $targetUrl"
            for (parameterName in targetUrl.queryParameterNames) {
                args[parameterName] = targetUrl.getQueryParameter(parameterName) ?: ""
            }
            InstallReferrerReceiver.saveReferralParams(FacebookSdk.getApplicationContext(), args, true)
        }
    }
}
