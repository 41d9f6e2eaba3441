/*
 * Receives the mother tongue list from an asynchronous database query and passes it to the view
 * holder, together with the selected values and search key given at construction; the failure
 * callback does nothing.
 */
package com.telmelia.android.recommendationrating.optioncategorylist

import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.MotherTongue

class MotherTongueListener internal constructor(private val holder: OptionCategoryViewHolder?, private val selectedValue: Array<String>, private val searchKey: String) : OnDbOperationCompletionListener<List<MotherTongue>> {

    override fun onDbOperationSuccess(operationId: String, result: List<MotherTongue>) {
        holder!!.setMotherTongueList(result, selectedValue, searchKey)
    }

    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {

    }
}
