/*
 * Relays the sub-caste to caste equivalent rows from a database lookup straight to the repository
 * callback: the failure cause on error, or the entire list with its operation id on success.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.SubcasteCasteEquivalent

class SubcasteCasteEquivalentsListener(private val resultCallback: LookupAsyncRepository.Callback2<List<SubcasteCasteEquivalent>>?) :
    OnDbOperationCompletionListener<List<SubcasteCasteEquivalent>> {

    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback!!.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<SubcasteCasteEquivalent>) {
        resultCallback!!.onSuccess(operationId, result)
    }
}
