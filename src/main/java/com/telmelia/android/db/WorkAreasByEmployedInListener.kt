/*
 * Forwards the occupations from a database lookup to the repository callback without change,
 * handing over the error cause on failure, or the full list and operation id on success.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Occupation

class WorkAreasByEmployedInListener(private val resultCallback: LookupAsyncRepository.Callback2<List<Occupation>>?) :
    OnDbOperationCompletionListener<List<Occupation>> {

    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback!!.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<Occupation>) {
        resultCallback!!.onSuccess(operationId, result)
    }
}
