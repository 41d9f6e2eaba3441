/*
 * Builds an age range for display from the LAGE and HAGE bounds, while the parent class sends each
 * bound as its own nested parameter.
 */
package com.telmelia.android.models.contactbtnmanager.divergences

import com.telmelia.android.factory.managers.impl.CommonUtils.Companion.hasText
import com.telmelia.android.models.contactbtnmanager.Divergences

class AgeDivergence(entry: Map.Entry<String?, List<Divergences.KeyValuePair>>) : MultiBaseDivergence(entry, "Age") {
    override fun createValuesString(): String? {
        var value = ""
        val fromAge = getValueFromList("LAGE")
        val toAge = getValueFromList("HAGE")
        // With LAGE 25 and HAGE 30 this gives "25 years - 30 years"; with neither bound present it
        // returns an empty string, not null.
        if (hasText(fromAge)) {
            value += "$fromAge years"
        }
        if (hasText(toAge)) {
            value += " - $toAge years"
        }
        return value
    }
}
