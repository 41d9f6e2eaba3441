package com.telmelia.android.registration.regnew.basicdetails

import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.City
import com.telmelia.android.models.Height
import com.telmelia.android.models.State
import com.telmelia.android.registration.commons.RegistrationFormView
import java.util.Date

/**
 * Callbacks the basic-details presenter uses to drive the screen.
 */
interface BasicDetailsView : RegistrationFormView<RegistrationFormData> {
    fun showCountryError()

    fun showStateResult(state: String?)
    fun showStateList(data: List<State?>, selectedCountry: String?)
    fun showStateError()
    fun showCityResult(city: String?, cityLabel: String?)
    fun showCityList(data: List<City?>, selectedCountry: String?)
    fun showCityError()
    fun showPincodeError(error: String)

    fun showSubmitProgress()
    fun hideSubmitProgress()
    fun showSubmitSuccess()

    fun showIsdError(error: String)
    fun showIsdResult(isd: String?)

    fun showDobError()
    fun hideDobPicker()

    fun showGenderError(error: String)

    fun showStaticDataList(staticDataList: List<StaticData>, title: String)

    fun showHeightList(heights: List<Height>, selectedCountry: String)
    /**
     * minDate and maxDate bound the picker; year, month and day preselect it.
     */
    fun showDobRange(year: Int, month: Int, day: Int, minDate: Date, maxDate: Date)

    /**
     * These members have empty defaults, so implementers only override the ones they use.
     */
    fun showFieldValues(fieldValues: List<FieldValue>, title: String) {}

    fun showHeightError(error: String)

    fun finishScreen2() {}
    fun showDobPicker()

    fun showProgress()
    fun hideProgress4() {}

    fun showInvalidInput(text: String)
    fun showLoaded()
    fun showNoNetwork()
}
