/*
 * Shows the city label for the first pair's value from the lookup repository; an empty pair list
 * makes the indexing throw, and an unmatched code shows blank.
 */
package com.telmelia.android.models.contactbtnmanager.divergences

import com.telmelia.android.activities.JS
import com.telmelia.android.models.City
import com.telmelia.android.models.contactbtnmanager.Divergences

class CityDivergence(entry: Map.Entry<String?, List<Divergences.KeyValuePair>>) : BaseDivergence(entry, "City") {
    override fun createValuesString(): String? {
        var city: City? = null
        city = JS.getInstance().factory.lookupRepository.getCityWith(entry.value[0].value)
        return city?.label
    }
}
