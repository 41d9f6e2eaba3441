/*
 * Declares a similar-profiles request keyed by viewType. Success always carries a non-null
 * SimilarProfilesModel, and failures go through ErrorCallback.
 */
package com.telmelia.android.di.model

import com.telmelia.android.models.SimilarProfilesModel

interface SimilarProfilesFetcher {
    fun fetchSimilar(
        viewType: Int,
        params: Map<String, String>?,
        callback: SimilarProfilesCallback?
    )

    interface SimilarProfilesCallback : ErrorCallback {
        fun onSimilarProfiles(viewType: Int, model: SimilarProfilesModel)
    }
}
