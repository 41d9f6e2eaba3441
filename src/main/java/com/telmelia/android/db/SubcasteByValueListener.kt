/*
 * Reduces a database lookup of sub-castes to a single sub-caste for the repository callback;
 * failures are passed through unchanged.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.SubCaste

class SubcasteByValueListener(private val resultCallback: LookupAsyncRepository.Callback2<SubCaste>?) :
    OnDbOperationCompletionListener<List<SubCaste>> {

    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback!!.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<SubCaste>) {
        // An empty result still succeeds, with a default SubCaste; otherwise only the first row is
        // used.
        if (result.isEmpty()) resultCallback!!.onSuccess(operationId, SubCaste())
        else resultCallback!!.onSuccess(operationId, result[0])
    }
}
