/*
 * Declares storage for ten registration attributes, each with a getter and a setter for a display
 * label and for a value, all as nullable strings. Alongside these sit one changed flag and
 * clearAll. The flag is set only through setValueChanged as far as this interface shows; nothing
 * here says whether the attribute setters update it.
 */
package com.telmelia.android.contract

/**
 * The label and value kept for each registration attribute, and whether any value changed.
 */
interface PreferenceStore {
    fun getLabelSubscription(): String?
    fun setValueCity(value: String?)
    fun setValueUserChannel(value: String?)
    fun setValueGender(value: String?)
    fun setValueIncome(value: String?)
    /**
     * Every getter returns String?, so readers must handle null for any label or value.
     */
    fun getValueReligion(): String?
    fun setLabelGender(value: String?)
    fun setLabelUserChannel(value: String?)
    fun getValueIncome(): String?
    fun setLabelAge(value: String?)
    fun getValueAge(): String?
    fun setLabelMstatus(value: String?)
    fun setLabelCity(value: String?)
    fun getLabelUserChannel(): String?
    fun getValueMstatus(): String?
    fun setValueMstatus(value: String?)
    fun setLabelIncome(value: String?)
    fun setLabelSubscription(value: String?)
    fun setLabelMtongue(value: String?)
    fun getValueCity(): String?
    fun getLabelMstatus(): String?
    fun getLabelGender(): String?
    fun setValueAge(value: String?)
    fun setValueCountry(value: String?)
    fun getLabelCity(): String?
    fun setValueMtongue(value: String?)
    fun getValueCountry(): String?
    fun getValueGender(): String?
    fun setLabelReligion(value: String?)
    fun getLabelReligion(): String?
    fun getLabelMtongue(): String?
    fun setValueReligion(value: String?)
    fun getValueMtongue(): String?
    fun setValueSubscription(value: String?)
    fun setLabelCountry(value: String?)
    fun getValueSubscription(): String?
    fun getValueUserChannel(): String?
    fun setValueChanged(isChanged: Boolean)
    /**
     * A single flag covers all ten attributes, so it cannot tell which one changed.
     */
    fun isValueChanged(): Boolean
    fun getLabelAge(): String?
    fun getLabelCountry(): String?
    fun getLabelIncome(): String?
    /** Removes every stored label and value (logout). */
    fun clearAll()
}
