/*
 * Hands a database query's city list to the repository callback after appending, in place, an
 * entry from City.others for the fixed code "128", which therefore comes last; failures forward
 * only the throwable and drop the operation id.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.City

internal class CitiesForUnitedStatesCallback constructor(
    private val resultCallback: LookupAsyncRepository.Callback2<List<City>>?) : OnDbOperationCompletionListener<MutableList<City>> {
    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback!!.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: MutableList<City>) {

        //Add Other in the last
        result.add(City.others("128"))
        resultCallback!!.onSuccess(operationId, result)
    }

}
