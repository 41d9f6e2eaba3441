/*
 * Relays city and pincode rows from a database completion to a repository callback: the rows and
 * operation id pass straight through, and a failure reaches the callback as its throwable only.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.CityPincode

internal class CityPincodeListCallback constructor(
    private val resultCallback: LookupAsyncRepository.Callback2<List<CityPincode>>?) : OnDbOperationCompletionListener<List<CityPincode>> {
    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback!!.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: List<CityPincode>) {
        resultCallback!!.onSuccess(operationId, result)
    }

}
