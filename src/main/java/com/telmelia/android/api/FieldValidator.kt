package com.telmelia.android.api

import com.telmelia.android.edit.core.EditListingItem
import java.util.Calendar

/**
 * Edit field settings and validation.
 */
interface FieldValidator {
    fun isEnabled(): Boolean
    fun getIntValue(key: String): Int
    fun getIntValueForKey(key: String): Int
    fun getAgeDifference(oldDate: String?, newDate: String?): Int
    fun isValidSelection(item: EditListingItem?): Boolean
    fun isSubcasteValid(casteId: String, subCastes: List<String>?): Boolean
    fun checkLegalAge(gender: String?, calender: Calendar): Int
    companion object
}
