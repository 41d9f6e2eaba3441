/*
 * Links a database completion listener to a repository callback for a list of countries, passing
 * the list and operation id through as returned and reducing a failure to its throwable alone.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Country

internal class CountriesExceptIndiaCallback constructor(
    private val resultCallback: LookupAsyncRepository.Callback2<List<Country>>?) : OnDbOperationCompletionListener<List<Country>> {
    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback!!.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<Country>) {
        resultCallback!!.onSuccess(operationId, result)
    }

}
