/*
 * Shows the caste label for the first pair's value, looked up in the search filter repository; if
 * nothing matches, getValuesString returns an empty string.
 */
package com.telmelia.android.models.contactbtnmanager.divergences

import com.telmelia.android.activities.JS
import com.telmelia.android.models.contactbtnmanager.Divergences

class CasteDivergence(entry: Map.Entry<String?, List<Divergences.KeyValuePair>>) : BaseDivergence(entry, "Caste") {
    override fun createValuesString(): String? {
        val casteSearch = JS.getInstance().factory.searchFilterRepository.getCasteWith(
            entry.value[0].value)
        return casteSearch?.LABEL
    }
}
