/*
 * Reduces a database lookup of sub-castes to the string forms of their parent ids and passes those
 * to the repository callback; failures pass through unchanged.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.SubCaste

class SubCasteParentIdsListener(private val resultCallback: LookupAsyncRepository.Callback2<List<String>>) :
    OnDbOperationCompletionListener<List<SubCaste>> {

    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, subCasteList: List<SubCaste>) {
        // convert List<SubCaste> to a list of their parent ids as strings
        val parentIds = ArrayList<String>()
        // Produces one entry per sub-caste, in input order and without removing duplicates, so two
        // sub-castes under the same parent yield that parent id twice.
        for (subCaste in subCasteList) {
            parentIds.add(subCaste.parent.toString())
        }
        resultCallback.onSuccess(operationId, parentIds)
    }
}
