/*
 * Holds divergence lists parsed from JSON, keyed by preference code, and turns them into
 * DivergenceItem models. Each key maps to a list of KeyValuePair records, and
 * mapToContextualDppModel walks the entries and hands each one with a known key to its matching
 * divergence class.
 */
package com.telmelia.android.models.contactbtnmanager

import com.google.gson.annotations.SerializedName
import com.telmelia.android.contextualdpp.DivergenceItem
import com.telmelia.android.models.contactbtnmanager.divergences.AgeDivergence
import com.telmelia.android.models.contactbtnmanager.divergences.CasteDivergence
import com.telmelia.android.models.contactbtnmanager.divergences.CityDivergence
import com.telmelia.android.models.contactbtnmanager.divergences.EducationDivergence
import com.telmelia.android.models.contactbtnmanager.divergences.HeightDivergence
import com.telmelia.android.models.contactbtnmanager.divergences.IncomeDivergence
import com.telmelia.android.models.contactbtnmanager.divergences.MaritalStatusDivergence
import com.telmelia.android.models.contactbtnmanager.divergences.OccupationDivergence
import com.telmelia.android.models.contactbtnmanager.divergences.ReligionDivergence

import java.io.Serializable

class Divergences : LinkedHashMap<String, List<Divergences.KeyValuePair>>(), Serializable {

    /**
     * Chooses the class by exact, case-sensitive key match and passes it the whole entry, list
     * included; any other key yields null.
     */
    private fun getContextualDppModel(entry: Map.Entry<String, List<KeyValuePair>>): DivergenceItem? {
        return when (entry.key) {
            "P_CITY" -> CityDivergence(entry)
            "P_CASTE" -> CasteDivergence(entry)
            "P_RELIGION" -> ReligionDivergence(entry)
            "P_MSTATUS" -> MaritalStatusDivergence(entry)
            "P_HEIGHT" -> HeightDivergence(entry)
            "P_INCOME" -> IncomeDivergence(entry)
            "P_EDUCATION" -> EducationDivergence(entry)
            "P_AGE" -> AgeDivergence(entry)
            "P_OCCUPATION_GROUPING" -> OccupationDivergence(entry)
            else -> null
        }
    }

    /**
     * Keeps the LinkedHashMap order and drops nulls. For example, entries P_AGE, P_FOO and P_CITY
     * give [AgeDivergence, CityDivergence]. An empty map gives an empty list.
     */
    fun mapToContextualDppModel(): List<DivergenceItem> {
        return mapNotNull { getContextualDppModel(it) }
    }

    /**
     * One record in a divergence list; all three strings start empty but can be set to null from
     * JSON.
     */
    class KeyValuePair : Serializable {
        @SerializedName("key")
        var key: String? = ""

        @SerializedName("existingValue")
        var existingValue: String? = ""

        @SerializedName("value")
        var value: String? = ""

        companion object {
            private const val serialVersionUID = 2030897143616486098L
        }
    }

    companion object {
        private const val serialVersionUID = -4477038423347848233L
    }
}
