/*
 * Stores the social-details registration answers as string entries in a StringKeyMap under short
 * keys such as mstatus, mtongue and havechild, with typed getters, setters and clear methods over
 * them. isComplete and validate apply matching rules through ReligionCodes. Religion, mother
 * tongue and marital status are required. Have-children is needed unless marital status is "N".
 * Caste is needed unless the religion is code 7 or one of the caste-religion ids. toRequestParams
 * flattens the entries into reg[...] form fields, using empty strings for missing values.
 */
package com.telmelia.android.registration.regnew.social

import com.telmelia.android.registration.commons.NamedValue
import com.telmelia.android.registration.commons.StringKeyMap

class SocialFormModel : StringKeyMap() {
    val caste: String? get() = get("caste")

    val casteNoBar: String? get() = get("casteNoBar")

    /**
     * Returns an empty string instead of null when havechild is unset.
     */
    val haveChildren: String get() = if (get("havechild") != null) get("havechild") as String else ""

    val horoscopeMatch: String? get() = get("horoscope_match")

    val jamaat: String? get() = get("jamaat")

    val manglik: String? get() = get("manglik")

    val maritalStatus: String? get() = get("mstatus")

    val motherTongue: String? get() = get("mtongue")

    val sect: String? get() = get("sect")

    val subcastes: String? get() = get("subcastes")

    /**
     * For example, mstatus "N", religion "7" and any mtongue give true without havechild or caste.
     * Any other mstatus without havechild gives false.
     */
    val isComplete: Boolean
        get() {
            // An empty map is never complete.
            if (isEmpty()) {
                return false
            }

            val isBlocking = containsAllKeys("religion", "mtongue", "mstatus") &&
                (ReligionCodes.isNeverMarried(get("mstatus")) || hasKey("havechild")) &&
                (ReligionCodes.isCodeSeven(get("religion"))
                || ReligionCodes.isCasteReligion(get("religion"))
                || hasKey("caste")
                )

            return isBlocking
        }
    val isSaveSuccessful: Boolean
        get() = "Y".equals(get("save_successful_3"), ignoreCase = true)

    val religion: String?
        get() = get("religion")

    fun clearCaste() {
        remove("caste")
    }

    fun clearCasteNoBar() {
        remove("casteNoBar")
    }

    fun clearHaveChildren() {
        remove("havechild")
    }

    fun clearHoroscopeMatch() {
        remove("horoscope_match")
    }

    fun clearJamaat() {
        remove("jamaat")
    }

    fun clearManglik() {
        remove("manglik")
    }

    fun clearMaritalStatus() {
        remove("mstatus")
    }

    fun clearSect() {
        remove("sect")
    }

    fun clearSubcastes() {
        remove("subcastes")
    }

    fun setCaste(caste: String?) {
        put("caste", caste)
    }

    fun setCasteNoBar(casteNoBar: Boolean) {
        // Stored as the text "true" or "false".
        put("casteNoBar", casteNoBar.toString())
    }

    fun setHaveChildren(haveChildren: String?) {
        put("havechild", haveChildren)
    }

    fun setHoroscopeMatch(horoscopeMatch: String?) {
        put("horoscope_match", horoscopeMatch)
    }

    fun setJamaat(jamaat: String?) {
        put("jamaat", jamaat)
    }

    fun setManglik(manglik: String?) {
        put("manglik", manglik)
    }

    fun setMaritalStatus(maritalStatus: String?) {
        put("mstatus", maritalStatus)
    }

    fun setMotherTongue(motherTongue: String?) {
        put("mtongue", motherTongue)
    }

    fun setSect(sect: String?) {
        put("sect", sect)
    }

    fun setReligion(religion: String?) {
        put("religion", religion)
    }

    /**
     * Writes the same "caste" key as setCaste.
     */
    fun setCasteWithBar(caste: String?) {
        put("caste", caste)
    }

    fun setSubcastes(subcastes: String?) {
        put("subcastes", subcastes)
    }

    fun setSaveSuccessful(saveSuccessful: Boolean) {
        put("save_successful_3", if (saveSuccessful) "Y" else "N")
    }

    fun toRequestParams(): Map<String, String> {
        val map = HashMap<String, String>()
        // A missing value is sent as an empty string, not left out.
        map["reg[mstatus]"] = maritalStatus ?: ""
        map["reg[havechild]"] = haveChildren
        map["reg[mtongue]"] = motherTongue ?: ""
        map["reg[horoscope_match]"] = horoscopeMatch ?: ""
        map["reg[manglik]"] = manglik ?: ""
        map["reg[religion]"] = religion ?: ""
        // Only the part before the first comma is sent, so "12,34" sends "12" and a value without
        // a comma is sent whole.
        map["reg[caste]"] = caste?.split(",")?.get(0) ?: ""
        map["reg[casteNoBar]"] = casteNoBar ?: ""
        map["reg[sect]"] = sect ?: ""
        map["reg[jamaat]"] = jamaat ?: ""
        map["reg[subcastes]"] = subcastes ?: ""
        return map
    }

    fun validate(): List<NamedValue> {
        val issues = ArrayList<NamedValue>()

        if (!hasKey("religion"))
            issues.add(NamedValue("religion", "Religion is missing"))

        if (!hasKey("mtongue"))
            issues.add(NamedValue("mtongue", "Mother tongue is missing"))

        if (!hasKey("mstatus"))
            issues.add(NamedValue("mstatus", "Marital status is missing"))

        // Have-children is checked only once a marital status is present, so a missing status
        // gives just one issue.
        if (containsAllKeys("mstatus") && !ReligionCodes.isNeverMarried(get("mstatus"))
                && !hasKey("havechild"))
            issues.add(NamedValue("havechild", "Have children is missing"))

        if (containsAllKeys("religion")) {
            // For religion codes 2 and 3, a missing caste key is reported under the "sect" field
            // instead of "caste".
            if ((ReligionCodes.isCodeTwo(get("religion"))
                            || ReligionCodes.isCodeThree(get("religion")))
                    && !hasKey("caste"))
                issues.add(NamedValue("sect", "Sect is missing"))
            else if (!ReligionCodes.isCodeSeven(get("religion"))
                    && !ReligionCodes.isCasteReligion(get("religion"))
                    && !hasKey("caste"))
                issues.add(NamedValue("caste", "Caste is missing"))
        }

        // Marital status "M" passes only with religion code 2. Any other religion, including none,
        // adds a second "religion" issue.
        if ("M".equals(get("mstatus"), ignoreCase = true) && !ReligionCodes.isCodeTwo(get("religion"))) {
            issues.add(NamedValue("religion", "You can choose 'Married' only if you are Muslim"))
        }

        // An empty list means no issues were found. Several entries can share one field key.
        return issues
    }
}
