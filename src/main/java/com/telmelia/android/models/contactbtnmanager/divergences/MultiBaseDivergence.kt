/*
 * Sends every pair with a non-null value as its own parameter, nested under the entry key, for
 * divergences that hold range bounds.
 */
package com.telmelia.android.models.contactbtnmanager.divergences

import com.telmelia.android.models.contactbtnmanager.Divergences

abstract  class MultiBaseDivergence(entry: Map.Entry<String?, List<Divergences.KeyValuePair>>, label: String) : BaseDivergence(entry, label) {
    override fun addToParams(params: MutableMap<String?, String?>) {
        val entryList = entry
        for (pair in entryList.value) {
            if (pair.value != null) {
                // An entry key X with a pair LAGE gives the key editFieldArr[X][LAGE]; unlike the
                // base class, existingValue is never appended here.
                params["editFieldArr[" + entryList.key + "][" + pair.key + "]"] = pair.value
            }
        }
    }
}
