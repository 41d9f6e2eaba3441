/*
 * Holds the family-details step of registration as string entries in a StringKeyMap, each under a
 * fixed snake_case key and exposed as a nullable String property. toParams() reads those same keys
 * back and builds the "reg[...]" form parameters for submission, so each getter, setter and
 * toParams line must agree on the key spelling. Family income is the one field written from an
 * Int, and the clear methods delete entries rather than storing null.
 */
package com.telmelia.android.registration.regnew.family

import android.net.Uri
import com.telmelia.android.registration.commons.StringKeyMap
import java.util.HashMap

class FamilyData : StringKeyMap() {

    fun isComplete(): Boolean {
        return true
    }

    var ancestralOrigin: String?
        get() {
            return get("ancestral_origin")
        }
        set(ancestralOrigin) {
            put("ancestral_origin", ancestralOrigin)
        }

    var tBrother: String?
        get() {
            return get("t_brother")
        }
        set(tBrother) {
            put("t_brother", tBrother)
        }

    var mBrother: String?
        get() {
            return get("m_brother")
        }
        set(mBrother) {
            put("m_brother", mBrother)
        }

    var nativeCity: String?
        get() {
            return get("native_city")
        }
        set(nativeCity) {
            put("native_city", nativeCity)
        }

    var nativeCountry: String?
        get() {
            return get("native_country")
        }
        set(nativeCountry) {
            put("native_country", nativeCountry)
        }

    /**
     * Read-only here because the setter takes an Int; setFamilyIncome(50000) stores the string
     * "50000", and this getter returns it as is.
     */
    val familyIncome: String?
        get() {
            return get("family_income")
        }

    fun setFamilyIncome(familyIncome: Int) {
        put("family_income", Integer.toString(familyIncome))
    }

    var familyStatus: String?
        get() {
            return get(Keys.FAMILY_STATUS)
        }
        set(familyStatus) {
            put(Keys.FAMILY_STATUS, familyStatus)
        }

    var familyType: String?
        get() {
            return get("family_type")
        }
        set(familyType) {
            put("family_type", familyType)
        }

    var familyValues: String?
        get() {
            return get("family_values")
        }
        set(familyValues) {
            put("family_values", familyValues)
        }

    var familyBack: String?
        get() {
            return get("family_back")
        }
        set(familyBack) {
            put("family_back", familyBack)
        }

    var gothra: String?
        get() {
            return get("gothra")
        }
        set(gothra) {
            put("gothra", gothra)
        }

    var motherOcc: String?
        get() {
            return get("mother_occ")
        }
        set(motherOcc) {
            put("mother_occ", motherOcc)
        }

    var mSister: String?
        get() {
            return get("m_sister")
        }
        set(mSister) {
            put("m_sister", mSister)
        }

    var nativeState: String?
        get() {
            return get("native_state")
        }
        set(nativeState) {
            put("native_state", nativeState)
        }

    /**
     * Wraps each key as "reg[key]". Most values go through Uri.encode, so a value with a space
     * becomes "%20" in place of the space, and a null value stays null. Native country, state,
     * city and ancestral origin are copied exactly as stored.
     */
    fun toParams(): Map<String, String?> {
        val map = HashMap<String, String?>()
        map["reg[family_status]"] = Uri.encode(familyStatus)
        map["reg[family_type]"] = Uri.encode(familyType)
        map["reg[family_values]"] = Uri.encode(familyValues)
        map["reg[gothra]"] = Uri.encode(gothra)
        map["reg[t_brother]"] = Uri.encode(tBrother)
        map["reg[t_sister]"] = Uri.encode(tSister)
        map["reg[m_brother]"] = Uri.encode(mBrother)
        map["reg[m_sister]"] = Uri.encode(mSister)
        map["reg[mother_occ]"] = Uri.encode(motherOcc)
        map["reg[family_back]"] = Uri.encode(familyBack)
        map["reg[native_country]"] = nativeCountry
        map["reg[native_state]"] = nativeState
        map["reg[native_city]"] = nativeCity
        map["reg[ancestral_origin]"] = ancestralOrigin
        // Checks for the key itself, so a never-set income still sends the parameter, with an
        // empty string rather than null.
        if (hasKey("family_income")) {
            map["reg[family_income]"] = Uri.encode(familyIncome)
        } else {
            map["reg[family_income]"] = ""
        }
        return map
    }

    /**
     * Removes the key from the map instead of writing null, so hasKey() no longer sees it.
     */
    fun clearAncestralOrigin() {
        remove("ancestral_origin")
    }

    fun clearMBrother() {
        remove("m_brother")
    }

    fun clearNativeCity() {
        remove("native_city")
    }

    fun clearMSister() {
        remove("m_sister")
    }

    fun clearNativeState() {
        remove("native_state")
    }

    /**
     * Only the family status key is a constant; every other key is a string literal repeated in
     * its getter and setter, and again in toParams.
     */
    private object Keys {
        const val FAMILY_STATUS = "family_status"
    }

    /**
     * Declared after toParams() but still read there, since property order in the class doesn't
     * affect access from methods.
     */
    var tSister: String?
        get() {
            return get("t_sister")
        }
        set(tSister) {
            put("t_sister", tSister)
        }
}
