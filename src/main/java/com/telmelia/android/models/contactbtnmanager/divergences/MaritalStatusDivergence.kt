/*
 * Shows the marital status label for the first pair's value from the static data repository; a
 * null value is passed in as an empty string.
 */
package com.telmelia.android.models.contactbtnmanager.divergences

import com.telmelia.android.activities.JS
import com.telmelia.android.models.contactbtnmanager.Divergences

class MaritalStatusDivergence(entry: Map.Entry<String?, List<Divergences.KeyValuePair>>) : BaseDivergence(entry, "Marital Status") {
    override fun createValuesString(): String? {
        val staticData = JS.getInstance().factory.staticDataRepository.getMaritalStatusWith(entry.value[0].value ?: "")
        return staticData?.label
    }
}
