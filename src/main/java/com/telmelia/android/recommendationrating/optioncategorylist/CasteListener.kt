/*
 * Receives the caste list from an asynchronous database query and hands it to the view holder's
 * caste setter, together with the selected values and search key captured when the listener was
 * built; the failure callback does nothing.
 */
package com.telmelia.android.recommendationrating.optioncategorylist

import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.RegistrationObjectItem

class CasteListener internal constructor(private val holder: OptionCategoryViewHolder?, private val selectedValue: Array<String>, private val searchKey: String) : OnDbOperationCompletionListener<List<RegistrationObjectItem>> {

    override fun onDbOperationSuccess(operationId: String, result: List<RegistrationObjectItem>) {
        holder!!.setCasteList(result, selectedValue, searchKey)
    }

    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {

    }
}
