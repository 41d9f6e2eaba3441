/*
 * Turns occupation groupings from a database lookup into registration items for a selection list,
 * flagging the groupings whose value appears in a comma-separated selection string, and passes the
 * items to the repository callback.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.OccupationGrouping
import com.telmelia.android.models.RegistrationObjectItem

class WorkAreasDppListener(private val selectOccupation: String?, private val resultCallback: LookupAsyncRepository.Callback2<List<RegistrationObjectItem>?>?) :
    OnDbOperationCompletionListener<List<OccupationGrouping>> {

    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback!!.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, occupationList: List<OccupationGrouping>) {
        var myOccupationList: MutableList<RegistrationObjectItem>? = null
        val selectedOccupations: Array<String>
        // The selection must be non-null; "3,7" splits into "3" and "7", and entries are not
        // trimmed, so "3, 7" yields " 7", which matches no value.
        if (selectOccupation!!.contains(",")) {
            selectedOccupations = selectOccupation.split(",").toTypedArray()
        } else {
            selectedOccupations = arrayOf(selectOccupation)
        }
        for (occupation in occupationList) {
            // The list is created only for the first grouping, so an empty lookup result reaches
            // the callback as null instead of an empty list.
            if (myOccupationList == null) {
                myOccupationList = ArrayList(occupationList.size)
            }
            val mData = RegistrationObjectItem()
            for (selectedOccupation in selectedOccupations) {
                // Matching uses exact string equality with the grouping value's string form, and
                // repeated matches only set the same flag again.
                if (selectedOccupation == occupation.value.toString()) {
                    mData.isSelectedValue = true
                }
            }
            mData.idA = occupation.value
            mData.valueA = occupation.label
            mData.value = "" + occupation.value.toString()
            mData.label = occupation.label
            myOccupationList.add(mData)
        }
        resultCallback!!.onSuccess(operationId, myOccupationList)
    }
}
