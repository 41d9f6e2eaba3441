/*
 * Declares two score lookups. fetchScore is keyed by viewType and reports through ScoreCallback,
 * including onError. fetchScores carries an opaque payload that comes back with either the result
 * string or the failure.
 */
package com.telmelia.android.di.model

interface GunaScoreFetcher {
    fun fetchScore(
        viewType: Int,
        templateId: String?,
        baseUrl: String?,
        params: String?,
        callback: ScoreCallback?
    )

    fun fetchScores(
        payload: Any?,
        params: String?,
        callback: ScoreMultiCallback?
    )

    interface ScoreCallback : ErrorCallback {
        fun onScore(viewType: Int, result: String?)
    }

    interface ScoreMultiCallback {
        fun onSuccess(payload: Any?, result: String?)
        fun onFailure(payload: Any?, error: Throwable?)
    }

    companion object
}
