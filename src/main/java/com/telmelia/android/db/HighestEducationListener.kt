/*
 * Converts an Education list into display items for a grouped, multi-select list. A header item is
 * inserted whenever the group name changes from the previous entry. Each education becomes an item
 * marked selected when its value appears among the comma-separated ids given at construction.
 */
package com.telmelia.android.db

import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.models.Education
import com.telmelia.android.models.RegistrationObjectItem

class HighestEducationListener(private val educationId: String?, private val resultCallback: LookupAsyncRepository.Callback2<List<RegistrationObjectItem>?>): OnDbOperationCompletionListener<List<Education>> {
    override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
        resultCallback.onFailure(ex)
    }

    override fun onDbOperationSuccess(operationId: String, educationList: List<Education>) {
        var ls: ArrayList<RegistrationObjectItem>? = null
        val educationID: Array<String>
        var labelString = ""
        // educationId must not be null. "3,7" becomes ["3","7"] and "3" becomes ["3"]. Tokens are
        // later compared exactly, without trimming spaces.
        if (educationId!!.contains(",")) {
            educationID = educationId.split(",").toTypedArray()
        } else {
            educationID = arrayOf(educationId)
        }
        for (i in educationList.indices) {
            val education = educationList[i]

            // The list is created only for the first entry, so an empty educationList hands null
            // to the callback.
            if (ls == null) {
                ls = ArrayList(educationList.size)
            }
            // A new group name starts a group header item
            if (education.group_name != labelString) {
                // Input sorted by group gets one header per group. A null group_name never equals
                // labelString, so each such entry gets its own header with an empty label.
                labelString = education.group_name ?: ""
                val groupItem = RegistrationObjectItem()
                groupItem.idA = -1
                groupItem.valueA = labelString
                groupItem.value = "-1"
                groupItem.label = labelString
                groupItem.isGroupValue = true
                groupItem.group_name = labelString
                groupItem.education_type = education.type
                ls.add(groupItem)
            }

            val item = RegistrationObjectItem()
            for (j in educationID.indices) {
                if (educationID[j] == education.value.toString()) {
                    item.isSelectedValue = true
                }
            }
            item.idA = education.value
            item.valueA = education.label
            item.value = "" + education.value
            item.label = education.label
            item.group_name = labelString
            item.education_type = education.type
            ls.add(item)
        }
        resultCallback.onSuccess(operationId, ls)
    }
}
