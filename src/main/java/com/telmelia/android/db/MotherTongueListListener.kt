/*
 * Forwards the outcome of a database lookup of mother tongues to a repository callback unchanged:
 * the failure cause on error, or the full list with its operation id on success.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.MotherTongue

class MotherTongueListListener(private val resultCallback: LookupAsyncRepository.Callback2<List<MotherTongue>>?) :
    OnDbOperationCompletionListener<List<MotherTongue>> {

    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback!!.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<MotherTongue>) {
        resultCallback!!.onSuccess(operationId, result)
    }
}
