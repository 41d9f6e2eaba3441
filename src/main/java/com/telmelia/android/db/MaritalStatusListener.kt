/*
 * Maps a Religion list to selectable display items and hands them to the callback, or forwards
 * failures. An item is marked selected when its value appears among the comma-separated ids given
 * at construction.
 */
package com.telmelia.android.db

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.RegistrationObjectItem
import com.telmelia.android.models.Religion

class MaritalStatusListener(private val maritalStatusSelect: String?, private val resultCallback: LookupAsyncRepository.Callback2<List<RegistrationObjectItem>?>?) :
    OnDbOperationCompletionListener<List<Religion>> {
    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
        resultCallback!!.onFailure(ex)
    }

    override fun onDbOperationSuccess(operationId: String, religionList: List<Religion>) {
        var ls: ArrayList<RegistrationObjectItem>? = null
        val religionID: Array<String>
        // maritalStatusSelect must not be null. "2,4" yields ["2","4"], and a value without commas
        // yields a one-element array.
        if (maritalStatusSelect!!.contains(",")) {
            religionID = maritalStatusSelect.split(",").toTypedArray()
        } else {
            religionID = arrayOf(maritalStatusSelect)
        }
        for (i in religionList.indices) {
            val religion = religionList[i]
            // The list is created lazily, so an empty religionList passes null to the callback.
            if (ls == null) {
                ls = ArrayList(religionList.size)
            }
            val item = RegistrationObjectItem()
            for (j in religionID.indices) {
                // A token equal, ignoring case, to the resolved R.string.religion text is skipped
                // and never marks an item. The string is resolved again on each inner iteration.
                if (!religionID[j].equals(JS.getInstance().factory.stringResolver.getString(R.string.religion), true)
                ) {
                    if (religionID[j] == religion.value.toString()) {
                        item.isSelectedValue = true
                    }
                }
            }
            item.idA = religion.value
            item.valueA = religion.label
            item.value = religion.value.toString()
            item.label = religion.label
            ls.add(item)
        }
        resultCallback!!.onSuccess(operationId, ls)
    }
}
