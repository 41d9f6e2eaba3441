/*
 * Passes a list of RegistrationObjectItem entries from a database operation straight through to a
 * non-null callback with the operation id. Failures are forwarded with their throwable unchanged.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.RegistrationObjectItem

class MotherTongueListener(private val resultCallback: LookupAsyncRepository.Callback2<List<RegistrationObjectItem>>) :
    OnDbOperationCompletionListener<List<RegistrationObjectItem>> {
    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
        resultCallback.onFailure(ex)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<RegistrationObjectItem>) {
        resultCallback.onSuccess(operationId, result)
    }
}
