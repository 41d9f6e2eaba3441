/*
 * Fetches DPP suggestion requests for a numeric type index and reports the outcome through a
 * ResultCallback2.
 */
package com.telmelia.android.edit.common.dppsuggestion

interface DppSuggestionFetcher {
    fun fetchSuggestions(type: Int, requests: Array<DppSuggestionReq>, errorsMap: Map<String, String>?, callback: DppSuggestionManager.ResultCallback2)
}
