/*
 * Saves pairs of tracking strings in a private SharedPreferences file named "reg_tracking". Each
 * pair is a label and a value, for gender, mtongue, city, country, income, mstatus, age,
 * subscription, religion and user channel. It also holds one boolean "changed" flag. Every getter
 * and setter opens the same lazily cached SharedPreferences instance and reads or writes one key.
 * String getters return an empty string when the key is missing. String setters write
 * asynchronously, the flag setter writes synchronously, and clearAll wipes every key in the file.
 */
package com.telmelia.android.contract

import android.content.Context
import android.content.SharedPreferences

class TrackingPreferences(private val context: Context) : PreferenceStore {

    /**
     * Cached handle to the preferences file. The init block fills it, so the later `!!` reads do
     * not meet null.
     */
    private var preferences: SharedPreferences? = null
    /**
     * These key strings name the entries stored on the device. Changing one means values already
     * saved under the old key are no longer read back.
     */
    private val labelGenderKey = "KeyLabelGender"
    private val labelMtongueKey = "KeyLabelMtongue"
    private val labelCityKey = "KeyLabelCity"
    private val labelCountryKey = "KeyLabelCountry"
    private val labelIncomeKey = "KeyLabelIncome"
    private val labelMstatusKey = "KeyLabelMstatus"
    private val labelAgeKey = "KeyLabelAge"
    private val labelSubscriptionKey = "KeyLabelSubscription"
    private val labelReligionKey = "KeyLabelReligion"
    private val labelUserChannelKey = "labelUserChannel"
    private val valueGenderKey = "KeyValueGender"
    private val valueMtongueKey = "KeyValueMtongue"
    private val valueCityKey = "KeyValueCity"
    private val valueCountryKey = "KeyValueCountry"
    private val valueIncomeKey = "KeyValueIncome"
    private val valueMstatusKey = "KeyValueMstatus"
    private val valueAgeKey = "KeyValueAge"
    private val valueSubscriptionKey = "KeyValueSubscription"
    private val valueReligionKey = "KeyValueReligion"
    private val valueUserChannelKey = "KeyValueUserChannel"
    /**
     * Key for the boolean flag, which reads as false until it is first written.
     */
    private val valueChangedKey = "KeyIsValueChanged"

    init {
        // Opens the preferences file during construction, so every method after this finds the
        // handle already cached.
        getPreferences()
    }

    /**
     * Opens the file once with MODE_PRIVATE and reuses that same instance on every later call.
     */
    private fun getPreferences(): SharedPreferences? {
        if (preferences == null) preferences = context.getSharedPreferences("reg_tracking", Context.MODE_PRIVATE)
        return preferences
    }

    /**
     * Every string getter passes "" as the default, so a key that was never written, or was
     * removed, comes back as an empty string rather than null.
     */
    override fun getLabelSubscription(): String? = getPreferences()!!.getString(labelSubscriptionKey, "")

    /**
     * Passing null removes the key, because SharedPreferences treats a null putString as a remove,
     * so the matching getter then returns "". The write uses apply, so it updates memory at once
     * and reaches disk in the background.
     */
    override fun setValueCity(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(valueCityKey, value)
        editor.apply()
    }

    override fun setValueUserChannel(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(valueUserChannelKey, value)
        editor.apply()
    }

    override fun setValueGender(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(valueGenderKey, value)
        editor.apply()
    }

    override fun setValueIncome(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(valueIncomeKey, value)
        editor.apply()
    }

    override fun getValueReligion(): String? = getPreferences()!!.getString(valueReligionKey, "")

    override fun setLabelGender(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(labelGenderKey, value)
        editor.apply()
    }

    /**
     * Stored under "labelUserChannel", a key string that does not start with "KeyLabel" as the
     * other label keys do.
     */
    override fun setLabelUserChannel(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(labelUserChannelKey, value)
        editor.apply()
    }

    override fun getValueIncome(): String? = getPreferences()!!.getString(valueIncomeKey, "")

    override fun setLabelAge(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(labelAgeKey, value)
        editor.apply()
    }

    override fun getValueAge(): String? = getPreferences()!!.getString(valueAgeKey, "")

    override fun setLabelMstatus(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(labelMstatusKey, value)
        editor.apply()
    }

    override fun setLabelCity(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(labelCityKey, value)
        editor.apply()
    }

    override fun getLabelUserChannel(): String? = getPreferences()!!.getString(labelUserChannelKey, "")

    override fun getValueMstatus(): String? = getPreferences()!!.getString(valueMstatusKey, "")

    override fun setValueMstatus(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(valueMstatusKey, value)
        editor.apply()
    }

    override fun setLabelIncome(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(labelIncomeKey, value)
        editor.apply()
    }

    override fun setLabelSubscription(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(labelSubscriptionKey, value)
        editor.apply()
    }

    override fun setLabelMtongue(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(labelMtongueKey, value)
        editor.apply()
    }

    override fun getValueCity(): String? = getPreferences()!!.getString(valueCityKey, "")

    override fun getLabelMstatus(): String? = getPreferences()!!.getString(labelMstatusKey, "")

    override fun getLabelGender(): String? = getPreferences()!!.getString(labelGenderKey, "")

    override fun setValueAge(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(valueAgeKey, value)
        editor.apply()
    }

    override fun setValueCountry(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(valueCountryKey, value)
        editor.apply()
    }

    override fun getLabelCity(): String? = getPreferences()!!.getString(labelCityKey, "")

    override fun setValueMtongue(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(valueMtongueKey, value)
        editor.apply()
    }

    override fun getValueCountry(): String? = getPreferences()!!.getString(valueCountryKey, "")

    override fun getValueGender(): String? = getPreferences()!!.getString(valueGenderKey, "")

    override fun setLabelReligion(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(labelReligionKey, value)
        editor.apply()
    }

    override fun getLabelReligion(): String? = getPreferences()!!.getString(labelReligionKey, "")

    override fun getLabelMtongue(): String? = getPreferences()!!.getString(labelMtongueKey, "")

    override fun setValueReligion(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(valueReligionKey, value)
        editor.apply()
    }

    override fun getValueMtongue(): String? = getPreferences()!!.getString(valueMtongueKey, "")

    override fun setValueSubscription(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(valueSubscriptionKey, value)
        editor.apply()
    }

    override fun setLabelCountry(value: String?) {
        val preferences = getPreferences()!!
        val editor = preferences.edit()
        editor.putString(labelCountryKey, value)
        editor.apply()
    }

    override fun getValueSubscription(): String? = getPreferences()!!.getString(valueSubscriptionKey, "")

    override fun getValueUserChannel(): String? = getPreferences()!!.getString(valueUserChannelKey, "")

    /**
     * Uses commit, unlike the string setters, so the flag reaches disk before this returns. The
     * boolean result of commit is ignored.
     */
    override fun setValueChanged(isChanged: Boolean) {
        getPreferences()!!.edit().putBoolean(valueChangedKey, isChanged).commit()
    }

    override fun isValueChanged(): Boolean = getPreferences()!!.getBoolean(valueChangedKey, false)

    override fun getLabelAge(): String? = getPreferences()!!.getString(labelAgeKey, "")

    override fun getLabelCountry(): String? = getPreferences()!!.getString(labelCountryKey, "")

    override fun getLabelIncome(): String? = getPreferences()!!.getString(labelIncomeKey, "")

    /**
     * Removes every entry in "reg_tracking", including the changed flag, so afterwards each getter
     * returns "" and isValueChanged returns false.
     */
    override fun clearAll() {
        getPreferences()!!.edit().clear().apply()
    }
}
