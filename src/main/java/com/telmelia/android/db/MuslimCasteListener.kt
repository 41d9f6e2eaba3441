/*
 * Converts sect rows from a database lookup into registration items for a selection list, then
 * hands the list to the repository callback; failures pass through unchanged.
 */
package com.telmelia.android.db

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.RegistrationObjectItem
import com.telmelia.android.models.Sect

/**
 * Maps sects to registration items, marking the ones found among the selected values.
 */
class MuslimCasteListener(private val selectedValues: Array<String>, private val resultCallback: LookupAsyncRepository.Callback2<List<RegistrationObjectItem>>) : OnDbOperationCompletionListener<List<Sect>> {

    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
        resultCallback.onFailure(e)
    }

    override fun onDbOperationSuccess(operationId: String, religionList: List<Sect>) {
        val myCasteList: MutableList<RegistrationObjectItem> = ArrayList(religionList.size)
        // Output keeps the input order and size, with exactly one item per sect.
        for (caste in religionList) {
            val mData = RegistrationObjectItem()
            for (selectedCaste in selectedValues) {
                // A selected entry equal to the sect resource string, ignoring case, is skipped
                // and never marks an item; other entries mark it only on exact equality with the
                // sect value's string form.
                if (!selectedCaste.equals(JS.getInstance().factory.stringResolver.getString(R.string.sect), ignoreCase = true)) {
                    if (selectedCaste == caste.value.toString()) {
                        mData.isSelectedValue = true
                    }
                }
            }
            // The A-suffixed fields and the plain fields carry the same id and label, and value is
            // the id as text, so a sect value of 12 gives "12".
            mData.idA = caste.value
            mData.valueA = caste.label
            mData.value = "" + caste.value.toString()
            mData.label = caste.label
            myCasteList.add(mData)
        }
        resultCallback.onSuccess(operationId, myCasteList)
    }
}
