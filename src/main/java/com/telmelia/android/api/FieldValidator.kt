package com.telmelia.android.api

import com.telmelia.android.edit.core.EditListingItem
import java.util.Calendar

/**
 * Edit field settings and validation.
 */
interface FieldValidator {
    fun isEnabled(): Boolean
    fun getIntValue(key: String): Int
    /**
     * Unlike getIntValue, this accepts a null key; both still return a plain Int with no
     * missing-value marker.
     */
    fun getIntValueForKey(key: String?): Int
    fun getDaysBetween(key: String, toDate: Calendar): Int
    fun containsValue(key: String, values: List<String>): Boolean
    fun isValidItem(item: EditListingItem): Boolean
    fun getIntValueForPair(key1: String, key2: String): Int
    companion object
}
