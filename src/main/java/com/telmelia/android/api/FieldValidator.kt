/*
 * Declares checks for editable profile fields. These cover integer settings looked up by key or by
 * name, a legal-age check from a gender and a Calendar, subcaste and selection validity, and an
 * age difference between two nullable date strings.
 */
package com.telmelia.android.api

import com.telmelia.android.edit.core.EditListingItem
import java.util.Calendar

/**
 * Edit field settings and validation.
 */
interface FieldValidator {
    fun isEnabled(): Boolean
    fun getIntValue(key: String): Int
    fun getIntValueForKey(name: String): Int
    fun checkLegalAge(gender: String?, calender: Calendar): Int
    fun isSubcasteValid(casteId: String, subCastes: List<String>?): Boolean
    fun isValidSelection(item: EditListingItem?): Boolean
    fun getAgeDifference(oldDate: String?, newDate: String?): Int
    companion object
}
