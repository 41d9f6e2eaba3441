/*
 * Holds the career step's answers in a string-keyed map and exposes each answer as a nullable
 * property over a fixed key. The screen fills and clears these keys. isValid and missingFields
 * check which keys are present, and toMap turns the fields into reg[...] form parameters, sending
 * absent values as empty strings.
 */
package com.telmelia.android.registration.regnew.career

import com.telmelia.android.models.Education
import com.telmelia.android.registration.commons.NamedValue
import com.telmelia.android.registration.commons.StringKeyMap

class CareerFormData : StringKeyMap() {
    var eduLevel: String?
        get() = get("edu_level_new")
        set(eduLevel) {
            put("edu_level_new", eduLevel)
        }

    var degreeUg: String?
        get() = get("degree_ug")
        set(degreeUg) {
            put("degree_ug", degreeUg)
        }

    var otherUgDegree: String?
        get() = get("other_ug_degree")
        set(other_ug_degree) {
            put("other_ug_degree", other_ug_degree)
        }

    var degreePg: String?
        get() = get("degree_pg")
        set(degree_pg) {
            put("degree_pg", degree_pg)
        }

    fun clearDegreePg() {
        remove("degree_pg")
    }

    /**
     * Needs a non-empty map that has edu_level_new, occupation and income; employed_in is not
     * required here, although missingFields reports it when it is absent.
     */
    val isValid: Boolean
        get() = (!isEmpty()
                && containsAllKeys("edu_level_new", "occupation", "income"))
    /**
     * Stored as "Y" or "N"; the check ignores case, and any other value, or no value, reads as
     * false.
     */
    var isSaveSuccessful: Boolean
        get() = "Y".equals(get("save_successful_2"), ignoreCase = true)
        set(savedSuccessfully) {
            put("save_successful_2", if (savedSuccessfully) "Y" else "N")
        }
    /**
     * A plain field, not kept in the map, so toMap and the key checks never see it.
     */
    var education: Education? = null
    /**
     * Built anew on each read, with one key and message per absent field in a fixed order; for
     * example, a form with only income set yields three entries: edu_level_new, employed_in,
     * occupation.
     */
    val missingFields: List<NamedValue>
        get() {
            val namedValues: MutableList<NamedValue> = ArrayList()
            if (!hasKey("edu_level_new")) {
                namedValues.add(NamedValue("edu_level_new", "Highest qualification is missing"))
            }
            if (!hasKey("employed_in")) {
                namedValues.add(NamedValue("employed_in", "Employed in is missing"))
            }
            if (!hasKey("occupation")) {
                namedValues.add(NamedValue("occupation", "Work area is missing"))
            }
            if (!hasKey("income")) {
                namedValues.add(NamedValue("income", "Annual income is missing"))
            }
            return namedValues
        }

    /**
     * All nine keys are always present; a field never set, or removed by a clear call, is sent as
     * "" instead of being left out. click_plus_event and save_successful_2 are not sent.
     */
    fun toMap(): Map<String, String> {
        val data = HashMap<String, String>()
        data["reg[edu_level_new]"] = eduLevel ?: ""
        data["reg[degree_pg]"] = degreePg ?: ""
        data["reg[degree_ug]"] = degreeUg ?: ""
        data["reg[pg_college]"] = pgCollege ?: ""
        data["reg[college]"] = college ?: ""
        data["reg[other_ug_degree]"] = otherUgDegree ?: ""
        data["reg[occupation]"] = occupation ?: ""
        data["reg[employed_in]"] = employedIn ?: ""
        data["reg[income]"] = income ?: ""

        return data
    }

    var employedIn: String?
        get() = get("employed_in")
        set(employedIn) {
            put("employed_in", employedIn)
        }

    var pgCollege: String?
        get() = get("pg_college")
        set(pg_college) {
            put("pg_college", pg_college)
        }

    var college: String?
        get() = get("college")
        set(college) {
            put("college", college)
        }

    var occupation: String?
        get() = get("occupation")
        set(occupation) {
            put("occupation", occupation)
        }

    var income: String?
        get() = get("income")
        set(income) {
            put("income", income)
        }
    var clickPlusEvent: String?
        get() = get("click_plus_event")
        set(s) {
            put("click_plus_event", s)
        }

    fun clearDegreeUg() {
        remove("degree_ug")
    }

    fun clearCollege() {
        remove("college")
    }

    fun clearPgCollege() {
        remove("pg_college")
    }

    fun clearOtherUgDegree() {
        remove("other_ug_degree")
    }

    fun clearOccupation() {
        remove("occupation")
    }
}
