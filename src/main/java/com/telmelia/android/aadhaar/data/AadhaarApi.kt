/*
 * Callback-based contract for the two Aadhaar network calls: verification and tracking hits. Each
 * call reports back through its own callback, either `onResponse` with the parsed body or
 * `onFailure` with the error.
 */
package com.telmelia.android.aadhaar.data

import com.telmelia.android.aadhaar.model.AadhaarVO
import com.telmelia.android.models.contactbtnmanager.TemplateEOIMsg

interface AadhaarApi {
    interface VerifyCallback {
        fun onResponse(vo: AadhaarVO?)
        fun onFailure(throwable: Throwable?)
    }
    interface TrackCallback {
        fun onResponse(msg: TemplateEOIMsg?)
        fun onFailure(throwable: Throwable?)
    }
    fun verify(paramMap: Map<String?, String?>?, callback: VerifyCallback?)
    fun trackHit(trackingId: String?, callback: TrackCallback?)

    companion object
}
