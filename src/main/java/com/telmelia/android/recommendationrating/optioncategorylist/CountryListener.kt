/*
 * Receives the country list from an asynchronous database query and passes it to the view holder's
 * country setter, along with the selected values and search key given at construction; failure
 * does nothing.
 */
package com.telmelia.android.recommendationrating.optioncategorylist

import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Country

class CountryListener internal constructor(private val holder: OptionCategoryViewHolder?, private val selectedValue: Array<String>, private val searchKey: String) : OnDbOperationCompletionListener<List<Country>> {

    override fun onDbOperationSuccess(operationId: String, result: List<Country>) {
        holder!!.setCountryList(result, selectedValue, searchKey)
    }

    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {

    }
}
