/*
 * Relays a loaded Jamaat list, or a failure, straight to the callback with no changes. The
 * callback is declared nullable but is dereferenced with !! on both paths.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Jamaat

class JammatListListener(private val resultCallback: LookupAsyncRepository.Callback2<List<Jamaat>>?) :
    OnDbOperationCompletionListener<List<Jamaat>> {
    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
        resultCallback!!.onFailure(ex)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<Jamaat>) {
        resultCallback!!.onSuccess(operationId, result)
    }
}
