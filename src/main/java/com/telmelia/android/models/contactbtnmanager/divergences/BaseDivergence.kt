/*
 * Wraps one divergent field: a key plus its list of key-value pairs. The display text is computed
 * once, at construction, by the subclass's createValuesString. addToParams copies the pairs into a
 * request parameter map.
 */
package com.telmelia.android.models.contactbtnmanager.divergences

import com.telmelia.android.contextualdpp.DivergenceItem
import com.telmelia.android.factory.managers.impl.CommonUtils.Companion.hasText
import com.telmelia.android.models.contactbtnmanager.Divergences

abstract class BaseDivergence(val entry: Map.Entry<String?, List<Divergences.KeyValuePair>>, private val labelString: String) : DivergenceItem {
    abstract fun createValuesString(): String?

    fun getValueFromList(key: String): String? {
        for (pair in entry.value) {
            if (key.equals(pair.key, ignoreCase = true)) return pair.value
        }
        return null
    }

    override fun getKey(): String = entry.key ?: ""

    override fun getLabelString(): String = labelString

    /**
     * This runs inside the base constructor, before any subclass property is set, so overrides may
     * read only entry; a null result is shown as an empty string.
     */
    private val valuesString: String? = createValuesString()

    override fun getValuesString(): String = valuesString ?: ""

    override fun addToParams(params: MutableMap<String?, String?>) {
        for (pair in entry.value) {
            var value = if (pair.value != null) pair.value else ""
            if (hasText(pair.existingValue)) {
                // A pair with value "5" and existingValue "3" is sent as "5,3"; a null value with
                // no existing value is sent as "".
                value += "," + pair.existingValue
            }
            params["editFieldArr[" + pair.key + "]"] = value
        }
    }
}
