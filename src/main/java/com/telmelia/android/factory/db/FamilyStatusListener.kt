/*
 * Relays the result of StaticDataHelper.getFamilyStatusAsync to its repository callback, passing
 * the operation id and list through unchanged on success.
 */
package com.telmelia.android.factory.db

import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener

class FamilyStatusListener(private val resCallback: StaticDataRepository.ResultCallback<List<StaticData>>) : OnDbOperationCompletionListener<List<StaticData>>{
    /**
     * The callback gets only the throwable, which may be null, and not the operation id.
     */
    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resCallback.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
        resCallback.onSuccess(operationId, result)
    }
}
