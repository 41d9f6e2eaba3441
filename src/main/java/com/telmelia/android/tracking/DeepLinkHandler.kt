/*
 * Contract for acting on an inbound app link and fetching a deferred one.
 */
package com.telmelia.android.tracking

import android.content.Intent

interface DeepLinkHandler {
    fun handleDeepLink(intent: Intent)
    fun fetchDeferredDeepLink()
}
