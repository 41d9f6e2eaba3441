/*
 * Static helpers for the edit screens: two index EditListingItem lists by key, and the rest test
 * the session's profile category against fixed sets of codes.
 */
package com.telmelia.android.edit.util

import com.telmelia.android.activities.JS
import com.telmelia.android.edit.core.EditListingItem
import java.util.HashMap

object EditUtils {

    // Puts the items whose key matches one of the given keys (ignoring case) into the map
    @JvmStatic
    fun putMatchingByKeys(
        carrier: HashMap<String, EditListingItem>,
        supplier: List<EditListingItem>?,
        vararg keys: String,
    ): HashMap<String, EditListingItem>? {
        // A null supplier returns null and leaves the carrier untouched. Matches are stored under
        // the item's own key, so key "Age" matching item key "age" stores it under "age", and a
        // later item with the same key replaces an earlier one.
        if (supplier == null) return null
        supplier.forEach { item ->
            keys.forEach { key ->
                if (item.key?.equals(key, ignoreCase = true) == true) carrier[item.key!!] = item
            }
        }
        return carrier
    }

    @JvmStatic
    fun indexByKey(list: List<EditListingItem>?): HashMap<String, EditListingItem> {
        if (list == null) return hashMapOf()
        val map = HashMap<String, EditListingItem>(list.size)
        list.forEach { item ->
            val key = item.key
            // Items without a key are skipped; on a duplicate key the later item wins.
            if (key != null) map[key] = item
        }
        return map
    }

    @JvmStatic
    fun isCategoryOne(): Boolean {
        val category = getProfileCategory()
        // "4" is in both this set and isCategoryTwo's set, so a category of "4" passes both tests.
        return "4".equals(category, ignoreCase = true) ||
            "2".equals(category, ignoreCase = true) ||
            "3".equals(category, ignoreCase = true) ||
            "5".equals(category, ignoreCase = true)
    }

    @JvmStatic
    fun isCategoryTwo(): Boolean {
        val category = JS.getInstance().factory.userSessionStore.getProfileCategory()
        return "1".equals(category, ignoreCase = true) ||
            "4".equals(category, ignoreCase = true) ||
            "7".equals(category, ignoreCase = true) ||
            "9".equals(category, ignoreCase = true)
    }

    @JvmStatic
    fun getProfileCategory(): String =
        JS.getInstance().factory.userSessionStore.getProfileCategory()
}
