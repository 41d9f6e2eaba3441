/*
 * Holds the sign-up form fields in a string-keyed map, with get, set and clear methods that wrap
 * get, put and remove under the private key constants. validationErrors runs RegistrationValidator
 * over the stored values and pairs each failure with its field key. isAllRequiredFilled checks
 * only that keys are present, and toRequestParams maps the values to request parameter names.
 */
package com.telmelia.android.registration.regnew.details

import android.net.Uri
import com.telmelia.android.activities.JS
import com.telmelia.android.registration.commons.NamedValue
import com.telmelia.android.registration.commons.StringKeyMap

class SignUpData : StringKeyMap() {

    /**
     * Builds a new list on every read. The checks run in order name, email, password, password
     * against email, then phone. Password can add two entries under the same key, so the list
     * holds up to five.
     */
    val validationErrors: MutableList<NamedValue>
        get() {
            val res = ArrayList<NamedValue>(4)
            val validator = RegistrationValidator
            val name = getFullName()
            val error = validator.validateFullName(name, JS.getInstance().factory.stringResolver)
            if (error != null) res.add(NamedValue(KEY_FULL_NAME, error))

            val email = getEmail()
            val error2 = validator.validateEmail(email)
            if (error2 != null) res.add(NamedValue(KEY_EMAIL, error2))
            val password = getPassword()
            val errorMessage = validator.validatePassword(password)
            if (errorMessage != null) {
                res.add(NamedValue(KEY_PASSWORD, errorMessage))
            }

            val errorMessage2 = validator.validatePasswordWithEmail(password, email)
            if (errorMessage2 != null) {
                res.add(NamedValue(KEY_PASSWORD, errorMessage2))
            }

            val mobile = getMobile()
            val isd = getIsd()
            val error1 = validator.validatePhone(mobile, isd)
            if (error1 != null) res.add(NamedValue(KEY_MOBILE, error1))
            return res
        }


    fun getEmail() : String? {
        return get(KEY_EMAIL)
    }

    fun setEmail(email: String?) {
        put(KEY_EMAIL, email)
    }

    fun clearEmail() {
        remove(KEY_EMAIL)
    }

    fun getFullName():String? {
        return get(KEY_FULL_NAME)
    }

    fun setFullName(fullName: String?) {
        put(KEY_FULL_NAME, fullName)
    }

    fun clearFullName() {
        remove(KEY_FULL_NAME)
    }

    fun getDisplayName() : String? {
        // An absent display name reads as "Y".
        return if(get(KEY_DISPLAY_NAME) == null) "Y" else get(KEY_DISPLAY_NAME)
    }

    fun setDisplayName(displayName: String?) {
        put(KEY_DISPLAY_NAME, displayName)
    }

    fun getIsd():String? {
        return get(KEY_ISD)
    }

    fun setIsd(isd: String?) {
        put(KEY_ISD, isd)
    }

    fun clearIsd() {
        remove(KEY_ISD)
    }

    fun getPassword() : String? {
        return get(KEY_PASSWORD)
    }

    fun setPassword(password: String?) {
        put(KEY_PASSWORD, password)
    }

    fun clearPassword() {
        remove(KEY_PASSWORD)
    }

    fun getMobile(): String? {
        return get(KEY_MOBILE)
    }

    fun setMobile(mobile: String?) {
        put(KEY_MOBILE, mobile)
    }

    fun clearMobile() {
        remove(KEY_MOBILE)
    }

    fun isAllRequiredFilled() : Boolean {
        // Only checks that the keys exist; the display name is not required, since its getter has
        // a default.
        return containsAllKeys(KEY_FULL_NAME, KEY_EMAIL, KEY_PASSWORD, KEY_MOBILE, KEY_ISD)
    }


    fun toRequestParams(): Map<String, String> {
        val params = HashMap<String, String>()
        // The full name is the only value URI-encoded; the other values are passed as stored.
        params["reg[name_of_user]"] = Uri.encode(getFullName())
        params["reg[displayname]"] = getDisplayName() ?: ""
        params["reg[email]"] = getEmail() ?: ""
        params["reg[password]"] = getPassword() ?: ""
        // A null mobile or ISD becomes empty, like the name-less
        // fields above.
        params["reg[phone_mob][mobile]"] = getMobile() ?: ""
        params["reg[phone_mob][isd]"] = getIsd() ?: ""

        return params
    }

    companion object {

        private const val KEY_FULL_NAME = "name_of_user"
        private const val KEY_DISPLAY_NAME = "displayname"
        private const val KEY_ISD = "isd"
        private const val KEY_EMAIL = "email"
        private const val KEY_PASSWORD = "password"
        private const val KEY_MOBILE = "mobile"
    }

}
