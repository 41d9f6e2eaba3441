/*
 * Reduces a database lookup of occupations to a single occupation for the repository callback,
 * forwarding failures unchanged.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Occupation

class OccupationByValueListener(private val resultCallback: LookupAsyncRepository.Callback2<Occupation>?) :
    OnDbOperationCompletionListener<List<Occupation>> {

    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback!!.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, occupations: List<Occupation>) {
        // Only the first row is delivered; an empty result still succeeds, with a
        // default-constructed Occupation instead of an error.
        if (occupations.isNotEmpty()) {
            resultCallback!!.onSuccess(operationId, occupations[0])
        } else {
            resultCallback!!.onSuccess(operationId, Occupation())
        }
    }
}
