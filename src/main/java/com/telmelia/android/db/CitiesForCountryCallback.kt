/*
 * Passes the cities a database query returns for a country to the repository callback after
 * appending, to that same list, an entry built by City.others from the country code, so that entry
 * always comes last; failures forward only the throwable.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.City

internal class CitiesForCountryCallback constructor(private val countryCode: String,
                                                    private val resultCallback: LookupAsyncRepository.Callback2<List<City>>) : OnDbOperationCompletionListener<MutableList<City>> {
    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, result: MutableList<City>) {
        result.add(City.others(countryCode))
        resultCallback.onSuccess(operationId, result)
    }

}
