/*
 * Map of string flags, filled from the "contextualfilter" key of TemplateButtonsActions, whose
 * entries set to "Y" become a list of keys; extending LinkedHashMap keeps that list in insertion
 * order, and the overrides only forward to LinkedHashMap.
 */
package com.telmelia.android.models.contactbtnmanager

import java.io.Serializable

class StrictFilters : LinkedHashMap<String?, String?>(), Serializable {
    override val keys: MutableSet<String?>
        get() = super.keys

    override val values: MutableCollection<String?>
        get() = super.values

    override val entries: MutableSet<MutableMap.MutableEntry<String?, String?>>
        get() = super.entries

    override val size: Int
        get() = super.size

    override fun containsKey(key: String?): Boolean {
        return super.containsKey(key)
    }

    override fun containsValue(value: String?): Boolean {
        return super.containsValue(value)
    }

    override fun get(key: String?): String? {
        return super.get(key)
    }

    override fun getOrDefault(key: String?, defaultValue: String?): String? {
        return super.getOrDefault(key, defaultValue)
    }

    override fun remove(key: String?): String? {
        return super.remove(key)
    }

    override fun remove(key: String?, value: String?): Boolean {
        return super.remove(key, value)
    }

    /**
     * Example: {"a":"Y","b":"N","c":"y"} gives ["a","c"]; entries with a null key or a null value
     * are skipped, and an empty map yields an empty list.
     */
    fun mapToFilterString(): List<String?> {
        val keys= ArrayList<String?>(size)
        for((key1,value1) in entries) {
            if ("Y".equals(value1,ignoreCase = true) && key1 != null)
                keys.add(key1)
        }
        return keys
    }
}
