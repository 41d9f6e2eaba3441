/*
 * Forwards a database lookup of sub-castes to the repository callback unaltered: the failure cause
 * on error, or the full list with its operation id on success.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.SubCaste

class SubCasteListListener(private val resultCallback: LookupAsyncRepository.Callback2<List<SubCaste>>) :
    OnDbOperationCompletionListener<List<SubCaste>> {

    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<SubCaste>) {
        resultCallback.onSuccess(operationId, result)
    }
}
