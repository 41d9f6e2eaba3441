/*
 * Receives RatingSubmitter's result together with the raw rating it sent, or an error string.
 */
package com.telmelia.android.callback.view

import com.telmelia.android.apprating.models.RatingSubmitResponse

interface RatingListener {
    fun onRatingSubmitted(response: RatingSubmitResponse?, ratingRaw: String?)

    fun onError(error: String?)
}
