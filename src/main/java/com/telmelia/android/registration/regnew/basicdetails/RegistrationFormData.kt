/*
 * Holds the registration form's basic-details answers as string entries in a StringKeyMap, with
 * getters and setters per field, completeness and missing-field checks, and conversion to request
 * parameters. Each field lives under a KEY_ constant, and toFormParams maps the fields to the
 * reg[...] names in the FIELD_ constants. Booleans are stored as "Y" or "N", and the date of birth
 * as three numeric strings. Which residence fields are required depends on the country value "51"
 * and the country label "Others".
 */
package com.telmelia.android.registration.regnew.basicdetails

import android.net.Uri
import com.telmelia.android.registration.commons.NamedValue
import com.telmelia.android.registration.commons.StringKeyMap

class RegistrationFormData : StringKeyMap() {
    fun getGender() = get(KEY_GENDER)

    /**
     * Returns 0 when the year is missing (the !! throws) or not numeric; the stack trace is
     * printed and the exception is not rethrown.
     */
    fun getDobYear() =
        try {
            get(KEY_DOB_YEAR)!!.toInt()
        } catch (exception: Exception) {
            exception.printStackTrace()
            0
        }

    /**
     * Same fallback to 0 as the year, so a missing month reads the same as a stored 0.
     */
    fun getDobMonth() =
        try {
            get(KEY_DOB_MONTH)!!.toInt()
        } catch (exception: Exception) {
            exception.printStackTrace()
            0
        }

    fun getDobDay() =
        try {
            get(KEY_DOB_DAY)!!.toInt()
        } catch (exception: Exception) {
            exception.printStackTrace()
            0
        }

    fun getHeight() = get(KEY_HEIGHT)

    fun getCountryRes() = get(KEY_COUNTRY_RES)

    fun getCountryResLabel() = get(KEY_COUNTRY_RES_LABEL)

    fun getCityRes() = get(KEY_CITY_RES)

    fun getPincode() = get(KEY_PINCODE)

    fun getStateRes() = get(KEY_STATE_RES)

    fun getResStatus() = get(KEY_RES_STATUS)

    fun getIsd() = get(KEY_ISD)

    fun setGender(gender: String?) {
        put(KEY_GENDER, gender)
    }

    fun setDobYear(dobYear: String?) {
        put(KEY_DOB_YEAR, dobYear)
    }

    fun setDobMonth(month: String) {
        put(KEY_DOB_MONTH, month)
    }

    fun setDobDay(dobDay: String?) {
        put(KEY_DOB_DAY, dobDay)
    }

    fun setHeight(height: String?) {
        put(KEY_HEIGHT, height)
    }

    fun setCountryRes(countryRes: String?) {
        put(KEY_COUNTRY_RES, countryRes)
    }

    fun setCountryResLabel(countryResLabel: String?) {
        put(KEY_COUNTRY_RES_LABEL, countryResLabel)
    }

    /**
     * City value and city id are written together here and removed together by clearCity.
     */
    fun setCityRes(cityRes: String?, cityId: String?) {
        put(KEY_CITY_RES, cityRes)
        put(KEY_CITY_ID, cityId)
    }

    fun setPincode(pincode: String?) {
        put(KEY_PINCODE, pincode)
    }

    fun setStateRes(stateRes: String?) {
        put(KEY_STATE_RES, stateRes)
    }

    fun setResStatus(resStatus: String?) {
        put(KEY_RES_STATUS, resStatus)
    }

    fun setIsd(isd: String?) {
        put(KEY_ISD, isd)
    }

    fun setSaveSuccessful(saveSuccessful: Boolean) {
        put(KEY_SAVE_SUCCESSFUL, if (saveSuccessful) "Y" else "N")
    }

    /**
     * Case-insensitive, so "y" also counts; a missing key reads as false.
     */
    fun isSaveSuccessful() = "Y".equals(get(KEY_SAVE_SUCCESSFUL), true)

    fun isGenderIgnored() = "Y".equals(get(KEY_IGNORE_GENDER), true)

    fun setGenderIgnored(ignoreGender: Boolean) {
        put(KEY_IGNORE_GENDER, if (ignoreGender) "Y" else "N")
    }

    /**
     * Stores the numbers as decimal strings without any range check.
     */
    fun setDob(year: Int, month: Int, day: Int) {
        put(KEY_DOB_YEAR, year.toString())
        put(KEY_DOB_MONTH, month.toString())
        put(KEY_DOB_DAY, day.toString())
    }

    fun isComplete(): Boolean {
        if (isEmpty()) {
            return false
        }
        // An empty map, or one lacking gender, dob year, height or country, is incomplete.
        if (!containsAllKeys(KEY_GENDER, KEY_DOB_YEAR,
                        KEY_HEIGHT, KEY_COUNTRY_RES)) {
            return false
        }
        // The residence part passes only when the label is "Others" or a city is set, and then
        // only if the country is "51" or a residential status is set. Example: country "51" with a
        // city is complete without status; another country with a city also needs a status; no
        // city and a label other than "Others" is incomplete.
        if ("Others".equals(getCountryResLabel(), true) || hasKey(KEY_CITY_RES)) {
            return "51".equals(getCountryRes(), true) || hasKey(KEY_RES_STATUS)
        }
        return false
    }

    /**
     * Collects one entry per missing field in a fixed order; the date of birth is reported under
     * the name "dob" rather than a KEY_ constant.
     */
    fun getMissingFields(): List<NamedValue> {
        val missingKeys = ArrayList<NamedValue>()
        if (!hasKey(KEY_GENDER)) {
            missingKeys.add(NamedValue(KEY_GENDER, "Gender is missing"))
        }
        if (!hasKey(KEY_DOB_YEAR)) {
            missingKeys.add(NamedValue("dob", "Date of birth is missing"))
        }
        if (!hasKey(KEY_HEIGHT)) {
            missingKeys.add(NamedValue(KEY_HEIGHT, "Height is missing"))
        }
        if (!hasKey(KEY_COUNTRY_RES)) {
            missingKeys.add(NamedValue(KEY_COUNTRY_RES, "Country is missing"))
        }
        // State is required only for country "51", city for any label other than "Others", and
        // residential status for any country other than "51".
        if ("51".equals(getCountryRes(), true) && !hasKey(KEY_STATE_RES)) {
            missingKeys.add(NamedValue(KEY_STATE_RES, "State and City is missing"))
        }
        if (!"Others".equals(getCountryResLabel(), true) && !hasKey(KEY_CITY_RES)) {
            missingKeys.add(NamedValue(KEY_CITY_RES, "City is missing"))
        }
        if (!"51".equals(getCountryRes(), true) && !hasKey(KEY_RES_STATUS)) {
            missingKeys.add(NamedValue(KEY_RES_STATUS, "Residential status is missing"))
        }
        return missingKeys
    }

    fun clearPincode() {
        remove(KEY_PINCODE)
    }

    fun clearResStatus() {
        remove(KEY_RES_STATUS)
    }

    fun clearCity() {
        remove(KEY_CITY_RES)
        remove(KEY_CITY_ID)
    }

    fun clearStateRes() {
        remove(KEY_STATE_RES)
    }

    fun clearGender() {
        remove(KEY_GENDER)
    }

    /**
     * Removes all three date parts, after which the date getters return 0.
     */
    fun clearDob() {
        remove(KEY_DOB_YEAR)
        remove(KEY_DOB_MONTH)
        remove(KEY_DOB_DAY)
    }

    /**
     * Builds the parameters in a HashMap, so their order is not fixed. Gender, pincode and status
     * go through Uri.encode, and a null result becomes an empty string.
     */
    fun toFormParams(): Map<String, String> {
        val params = HashMap<String, String>()
        // Gender is left out altogether when the ignore flag is "Y".
        if (!isGenderIgnored()) {
            params[FIELD_GENDER] = Uri.encode(getGender()) ?: ""
        }
        // Date parts are always sent; a missing or non-numeric one is sent as "0".
        params[FIELD_DOB_DAY] = getDobDay().toString()
        // The month is sent as the stored number plus one, so a stored "0" goes out as "1".
        params[FIELD_DOB_MONTH] = (getDobMonth() + 1).toString()
        params[FIELD_DOB_YEAR] = getDobYear().toString()
        params[FIELD_HEIGHT] = getHeight() ?: ""
        params[FIELD_COUNTRY_RES] = getCountryRes() ?: ""
        // City is sent only when set. A city of "0" under country "51" is replaced by the state
        // value with "OT" appended, e.g. state "MH" gives "MHOT".
        if (hasKey(KEY_CITY_RES)) {
            if ("0" == getCityRes()) {
                if ("51" == getCountryRes()) {
                    params[FIELD_CITY_RES] = getStateRes() + "OT"
                } else {
                    // Other countries send the "0" city value as it stands.
                    params[FIELD_CITY_RES] = getCityRes()!!
                }
            } else {
                params[FIELD_CITY_RES] = getCityRes() ?: ""
            }
        }
        // Pincode and residential status are sent only when their keys are present.
        if (hasKey(KEY_PINCODE)) {
            params[FIELD_PINCODE] = Uri.encode(getPincode()) ?: ""
        }
        if (hasKey(KEY_RES_STATUS)) {
            params[FIELD_RES_STATUS] = Uri.encode(getResStatus()) ?: ""
        }
        return params
    }

    /**
     * KEY_ names are the map keys inside this object; FIELD_ names are the request parameter names
     * produced by toFormParams.
     */
    companion object {
        const val KEY_GENDER = "gender"
        const val KEY_DOB_YEAR = "dob_year"
        const val KEY_DOB_MONTH = "dob_month"
        const val KEY_DOB_DAY = "dob_day"
        const val KEY_HEIGHT = "height"
        const val KEY_COUNTRY_RES = "country_res"
        const val KEY_COUNTRY_RES_LABEL = "country_res_label"
        const val KEY_CITY_RES = "city_res"
        const val KEY_CITY_ID = "city_res_id"
        const val KEY_PINCODE = "pincode"
        const val KEY_RES_STATUS = "res_status"
        const val KEY_STATE_RES = "state_res"
        const val KEY_ISD = "isd"
        const val KEY_IGNORE_GENDER = "ignore_gender"
        const val KEY_SAVE_SUCCESSFUL = "save_successful_1"

        const val FIELD_GENDER = "reg[gender]"
        const val FIELD_HEIGHT = "reg[height]"
        const val FIELD_DOB_DAY = "reg[dtofbirth][day]"
        const val FIELD_DOB_MONTH = "reg[dtofbirth][month]"
        const val FIELD_DOB_YEAR = "reg[dtofbirth][year]"
        const val FIELD_COUNTRY_RES = "reg[country_res]"
        const val FIELD_CITY_RES = "reg[city_res]"
        const val FIELD_PINCODE = "reg[pincode]"
        const val FIELD_RES_STATUS = "reg[res_status]"
    }
}
