/*
 * Turns a database query's list of subcaste-to-caste records into one record for the repository
 * callback: the first row when any exist, otherwise a new empty SubcasteCasteEquivalent, so
 * success never carries null; a failure forwards only the throwable.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.SubcasteCasteEquivalent

internal class SubcasteCasteEquivalentCallback constructor(private val resultCallback: LookupAsyncRepository.Callback2<SubcasteCasteEquivalent>?) : OnDbOperationCompletionListener<List<SubcasteCasteEquivalent>> {

    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback!!.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<SubcasteCasteEquivalent>) {
        if (result.isEmpty()) {
            resultCallback!!.onSuccess(operationId, SubcasteCasteEquivalent())
        } else {
            resultCallback!!.onSuccess(operationId, result[0])
        }
    }

}
