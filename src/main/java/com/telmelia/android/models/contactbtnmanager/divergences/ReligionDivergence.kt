/*
 * Shows the religion label for the first pair's value from the lookup repository; if there is no
 * match, getValuesString returns an empty string.
 */
package com.telmelia.android.models.contactbtnmanager.divergences

import com.telmelia.android.activities.JS
import com.telmelia.android.models.contactbtnmanager.Divergences

class ReligionDivergence(entry: Map.Entry<String?, List<Divergences.KeyValuePair>>) : BaseDivergence(entry, "Religion") {
    override fun createValuesString(): String? {
        val religionSearch = JS.getInstance().factory.lookupRepository.getReligionWith(
            entry.value[0].value)
        return religionSearch?.label
    }
}
