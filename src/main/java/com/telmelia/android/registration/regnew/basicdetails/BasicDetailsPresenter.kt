/*
 * Declares the operations a basic-details registration presenter must supply, binding it to
 * BasicDetailsView and RegistrationFormData through RegNewPresenter with the step type passed in.
 * The methods fall into fetch or load calls for option lists, select calls for single chosen
 * values, and clear calls, and all of them are left to subclasses.
 */
package com.telmelia.android.registration.regnew.basicdetails

import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.models.City
import com.telmelia.android.models.Country
import com.telmelia.android.models.Height
import com.telmelia.android.models.State
import com.telmelia.android.registration.regnew.RegNewPresenter

/**
 * The step type is forwarded unchanged to RegNewPresenter together with the view interface class.
 */
abstract class BasicDetailsPresenter(stepType: Int)
    : RegNewPresenter<BasicDetailsView, RegistrationFormData>(BasicDetailsView::class.java, stepType) {
    abstract fun fetchCountries()
    abstract fun fetchCities()
    abstract fun fetchStates()
    abstract fun selectCity(city: City?)
    abstract fun loadCountries()
    abstract fun selectCountry(country: Country?)
    abstract fun clearCountry()
    abstract fun selectDob(dobYear: Int, dobMonth: Int, dobDay: Int)
    abstract fun selectGender(gender: String?)
    abstract fun loadHeights()
    abstract fun selectHeight(height: Height?)
    abstract fun selectIsd(code: String?)
    abstract fun clearHeight()
    abstract fun selectStaticData(staticData: StaticData?)
    abstract fun loadStates()
    abstract fun selectState(state: State?)
}
