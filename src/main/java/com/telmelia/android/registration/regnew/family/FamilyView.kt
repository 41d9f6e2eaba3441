/*
 * Declares what the family step screen must offer its presenter, extending RegistrationFormView
 * for FamilyData. Its methods come in three kinds: show/hide toggles for single fields,
 * show...Options calls that present a list of choices with the current one marked, and set...
 * calls that display a chosen value. Gothra is handled differently from the list fields, with a
 * navigation call and no options list.
 */
package com.telmelia.android.registration.regnew.family

import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.models.City
import com.telmelia.android.models.Country
import com.telmelia.android.models.Income
import com.telmelia.android.models.State
import com.telmelia.android.registration.commons.RegistrationFormView

interface FamilyView : RegistrationFormView<FamilyData> {
    /**
     * Every hide...Field here has a matching show...Field; showGothraField is the only show with
     * no hide.
     */
    fun hideNativeStateField()
    fun showNativeStateField()
    fun hideNativeCityField()
    fun showNativeCityField()
    fun hideAncestralOriginField()
    fun hideMSisterField()
    fun showAncestralOriginField()
    fun showMSisterField()
    fun hideMBrotherField()
    fun showGothraField()
    /**
     * Both the list and the selected value are nullable, and the selection is passed as a String,
     * not as a list item.
     */
    fun showFamilyValuesOptions(list: List<StaticData>?, selected: String?)
    fun setFamilyStatus(selected: String?)
    fun setTSister(selected: String?)
    fun setFamilyType(selected: String?)
    fun setFamilyValues(selected: String?)
    fun showFamilyBackOptions(list: List<StaticData>?, selected: String?)
    fun setNativeCity(selected: String?)
    fun setMBrother(selected: String?)
    fun showMBrotherOptions(list: List<StaticData>?, selected: String?)
    fun showMSisterOptions(list: List<StaticData>?, selected: String?)
    fun showFamilyStatusOptions(list: List<StaticData>?, selected: String?)
    /**
     * Native state, city and country lists use their model types, and income uses Income; the
     * remaining option lists use StaticData.
     */
    fun showNativeStateOptions(list: List<State>?, selected: String?)
    fun showMotherOccOptions(list: List<StaticData>?, selected: String?)
    fun showNativeCityOptions(list: List<City>?, selected: String?)
    fun setFamilyIncome(selected: String?)
    fun showNativeCountryOptions(list: List<Country>?, selected: String?)
    fun showIncomeOptions(list: List<Income>?, selected: String?)
    fun setNativeCountry(selected: String?)
    fun showTBrotherOptions(list: List<StaticData>?, selected: String?)
    fun setTBrother(selected: String?)
    fun setNativeState(selected: String?)
    fun setFamilyBack(selected: String?)
    fun setMotherOcc(selected: String?)
    fun setMSister(selected: String?)
    fun showFamilyTypeOptions(list: List<StaticData>?, selected: String?)
    /**
     * Gothra has no showGothraOptions here, so it is entered on a separate screen and shown back
     * through setGothra.
     */
    fun navigateToGothraScreen()
    fun setGothra(selected: String?)
    fun showMBrotherField()
    fun setAncestralOrigin(selected: String?)
    fun showTSisterOptions(list: List<StaticData>?, selected: String?)
}
