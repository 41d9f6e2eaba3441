/*
 * Receives the marital status list from an asynchronous database query and passes it to the view
 * holder, along with the selected values and search key given at construction; the failure
 * callback does nothing.
 */
package com.telmelia.android.recommendationrating.optioncategorylist

import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.factory.db.StaticData

class MaritalStatusListener internal constructor(private val holder: OptionCategoryViewHolder?, private val selectedValue: Array<String>, private val searchKey: String) : OnDbOperationCompletionListener<List<StaticData>> {

    override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
        holder!!.setMaritalStatusList(result, selectedValue, searchKey)
    }

    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {

    }
}
