/*
 * Declares an asynchronous tracking request whose reply or error comes back through TrackCallback.
 */
package com.telmelia.android.paidusersurvey.d

import com.telmelia.android.models.contactbtnmanager.TemplateEOIMsg
import java.util.HashMap

interface HitTracker {
    fun trackHit(path: String?, params: HashMap<String, String>, trackCallback: TrackCallback?)

    interface TrackCallback {
        fun onSuccess(response: TemplateEOIMsg?)
        fun onError(e: Throwable?)
    }
}
