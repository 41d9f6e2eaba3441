/*
 * Receives the city and state list from an asynchronous database query and passes it to the view
 * holder's city setter, together with the selected values and search key fixed at construction;
 * failure does nothing.
 */
package com.telmelia.android.recommendationrating.optioncategorylist

import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.RegistrationObjectItem

class CityListener internal constructor(private val holder: OptionCategoryViewHolder?, private val selectedValue: Array<String>, private val searchKey: String) : OnDbOperationCompletionListener<List<RegistrationObjectItem>> {

    override fun onDbOperationSuccess(operationId: String, result: List<RegistrationObjectItem>) {
        holder!!.setCityList(result, selectedValue, searchKey)
    }

    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {

    }
}
