/*
 * Turns the LHEIGHT and HHEIGHT codes into a "low - high" label range through the lookup
 * repository; the parent class sends the parameters nested under the entry key.
 */
package com.telmelia.android.models.contactbtnmanager.divergences

import com.telmelia.android.activities.JS
import com.telmelia.android.factory.managers.impl.CommonUtils.Companion.hasText
import com.telmelia.android.models.contactbtnmanager.Divergences

class HeightDivergence(entry: Map.Entry<String?, List<Divergences.KeyValuePair>>) : MultiBaseDivergence(entry, "Height") {
    override fun createValuesString(): String? {
        var valString = ""
        val heightLowvalue = getValueFromList("LHEIGHT")
        val heightHighValue = getValueFromList("HHEIGHT")
        if (hasText(heightLowvalue)) {
            val height = JS.getInstance().factory.lookupRepository.getHeightWith(heightLowvalue)
            // A code that does not resolve throws away any text built so far and returns null, so
            // the item shows an empty string.
            if (height == null) return null
            val heightStringlow = height.label
            if (hasText(heightStringlow)) {
                valString += heightStringlow
            }
        }
        // If the two codes resolve to labels A and B the result is "A - B"; an upper code on its
        // own gives " - B".
        if (hasText(heightHighValue)) {
            val height = JS.getInstance().factory.lookupRepository.getHeightWith(heightHighValue)
            if (height == null) return null
            val heightStringhigh = height.label
            if (hasText(heightStringhigh)) {
                valString += " - $heightStringhigh"
            }
        }
        return valString
    }
}
