/*
 * Resolves the first pair's value to an education label through the lookup repository; if there is
 * no match it returns null, which the base class shows as an empty string.
 */
package com.telmelia.android.models.contactbtnmanager.divergences

import com.telmelia.android.activities.JS
import com.telmelia.android.models.Education
import com.telmelia.android.models.contactbtnmanager.Divergences

class EducationDivergence(entry: Map.Entry<String?, List<Divergences.KeyValuePair>>) : BaseDivergence(entry, "Education") {
    override fun createValuesString(): String? {
        var education: Education? = null
        education = JS.getInstance().factory.lookupRepository.getEducationWith(entry.value[0].value)
        return education?.label
    }
}
