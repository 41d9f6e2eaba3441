/*
 * Relays a database lookup of castes to the repository callback as is, handing over the failure
 * cause on error, or the whole list tagged with its operation id on success.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Caste

class SectCasteListListener(private val resultCallback: LookupAsyncRepository.Callback2<List<Caste>>?) :
    OnDbOperationCompletionListener<List<Caste>> {

    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback!!.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<Caste>) {
        resultCallback!!.onSuccess(operationId, result)
    }
}
