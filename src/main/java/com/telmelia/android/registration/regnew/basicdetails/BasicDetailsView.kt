/*
 * Lists what the basic-details screen must be able to display for its presenter: option lists for
 * the form fields, a date-of-birth range, per-field error messages, progress, network and submit
 * outcomes, and whether the pincode field, city field and date picker are shown. It extends
 * RegistrationFormView over RegistrationFormData, so the form-level view contract applies as well.
 */
package com.telmelia.android.registration.regnew.basicdetails

import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.City
import com.telmelia.android.models.Height
import com.telmelia.android.models.State
import com.telmelia.android.registration.commons.RegistrationFormView
import java.util.Date

interface BasicDetailsView : RegistrationFormView<RegistrationFormData> {
    fun showFieldValues(fieldValues: List<FieldValue>?, value: String?)
    fun showStateList(list: List<State>?, value: String?)
    /**
     * Unlike the other list methods, the city list parameter cannot be null.
     */
    fun showCityList(cities: List<City>, value: String?)
    fun showStaticDataList(list: List<StaticData>?, value: String?)
    fun showHeightList(list: List<Height>?, value: String?)
    /**
     * Takes the date as separate year, month and day numbers, plus optional lower and upper dates
     * that may be null.
     */
    fun showDobRange(year: Int, month: Int, dayOfMonth: Int, minDate: Date?, maxDate: Date?)
    fun showPincodeError(message: String?)
    fun hidePincodeField()
    fun showHeightError(message: String?)
    fun showCountryError()
    fun showStateError()
    fun showCityError()
    fun showIsdError(message: String?)
    fun showGenderError(message: String?)
    fun showSubmitSuccess()
    fun showCountry(string: String?)
    fun showInvalidInput(message: String?)
    fun showNoNetwork()
    fun hideSubmitProgress()
    fun showCityResult(city: String?, country: String?)
    fun showLoaded()
    fun clearErrors()
    fun showToast(value: String?)
    fun showDobError()
    fun showDobPicker()
    fun hideDobPicker()
    fun showCityField()
}
