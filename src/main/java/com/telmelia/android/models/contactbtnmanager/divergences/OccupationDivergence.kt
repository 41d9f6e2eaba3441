/*
 * Shows the occupation grouping label for the first pair's value from the lookup repository; an
 * empty pair list makes the indexing throw, and an unmatched code shows as an empty string.
 */
package com.telmelia.android.models.contactbtnmanager.divergences

import com.telmelia.android.activities.JS
import com.telmelia.android.models.OccupationGrouping
import com.telmelia.android.models.contactbtnmanager.Divergences

class OccupationDivergence(entry: Map.Entry<String?, List<Divergences.KeyValuePair>>) : BaseDivergence(entry, "Occupation") {
    override fun createValuesString(): String? {
        var occupationGrouping: OccupationGrouping? = null
        occupationGrouping = JS.getInstance().factory.lookupRepository.getOccupationGroupingWith(entry.value[0].value)
        return occupationGrouping?.label
    }
}
