/*
 * Turns the religions a database query returns into registration items, one per religion in the
 * same order, copying value and label into both field pairs and marking as selected each one a
 * saved string matches, then hands the list to the repository callback.
 */
package com.telmelia.android.db

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.RegistrationObjectItem
import com.telmelia.android.models.Religion

internal class AllReligionsItemCallback constructor(private val selectedValues: Array<String>,
                                                    private val resultCallback: LookupAsyncRepository.Callback2<List<RegistrationObjectItem>>) : OnDbOperationCompletionListener<List<Religion>>
{
    override fun onDbOperationFailed(operationId: String, e: Throwable?) =
        resultCallback.onFailure(e)

    override fun onDbOperationSuccess(operationId: String, result: List<Religion>) {
        val itemList: MutableList<RegistrationObjectItem> = ArrayList(result.size)
        for (religion in result) {
            val item = RegistrationObjectItem()
            for (strSaved in selectedValues) {
                // A saved entry equal to the resolved religion label, in any letter case, is
                // skipped and selects nothing; the label is looked up again for every saved value
                // of every religion.
                val strRel: String = JS.getInstance().getFactory().stringResolver.getString(R.string.religion)
                if (!strSaved.equals(strRel, ignoreCase = true)) {
                    // Matching is exact on the value's decimal text, so value 3 is selected by a
                    // saved "3" but not by "03".
                    if (strSaved == religion.value.toString() + "") {
                        item.isSelectedValue = true
                    }
                }
            }
            item.idA = religion.value
            item.valueA = religion.label
            item.value = "" + religion.value
            item.label = religion.label
            itemList.add(item)
        }
        resultCallback.onSuccess(operationId, itemList)
    }

}
