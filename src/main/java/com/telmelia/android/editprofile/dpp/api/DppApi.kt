/*
 * Declares the network operations for editing partner-preference data. Suggestion and match-count
 * requests report through DppResultCallback, which gives a parsed CalResponseVO or an error. Save,
 * filter and profile calls hand the raw JsCallback to the caller.
 */
package com.telmelia.android.editprofile.dpp.api

import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.network.JsCallback

interface DppApi {

    interface DppResultCallback {
        fun onSuccess(response: CalResponseVO?)
        fun onError(e: Throwable)
    }


    fun fetchDppSuggestions(
        params: Map<String, String>,
        callback: DppResultCallback?,
        tag: String?
    )

    fun fetchMatchCount(params: Map<String, String>, callback: DppResultCallback?)

    fun saveDpp(params: HashMap<String, String>, callback: JsCallback)

    fun fetchFilterData(callback: JsCallback)

    fun fetchProfileData(callback: JsCallback)

    fun submitFilterData(params: HashMap<String, String>, callback: JsCallback)

    fun fetchDefaultDppSuggestions(callback: JsCallback)
}
