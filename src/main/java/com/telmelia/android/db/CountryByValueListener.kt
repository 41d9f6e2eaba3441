/*
 * Turns a database lookup result list into one Country for the callback: the first row if any
 * matched, otherwise a freshly constructed Country(). Failures are forwarded unchanged.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Country

class CountryByValueListener(private val resultCallback: LookupAsyncRepository.Callback2<Country>) : OnDbOperationCompletionListener<List<Country>> {
    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
        resultCallback.onFailure(ex)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<Country>) {
        // An empty result still reports success rather than failure, with a default Country in
        // place of a row.
        if (result.isEmpty()) {
            resultCallback.onSuccess(operationId, Country())
        } else {
            resultCallback.onSuccess(operationId, result[0])
        }
    }
}
