package com.telmelia.android.registration.regnew.basicdetails

import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.models.City
import com.telmelia.android.models.Country
import com.telmelia.android.models.Height
import com.telmelia.android.models.State
import com.telmelia.android.registration.regnew.RegNewPresenter

/**
 * The step type goes straight to RegNewPresenter, which is bound to BasicDetailsView.
 */
abstract class BasicDetailsPresenter(stepType: Int)
    : RegNewPresenter<BasicDetailsView, RegistrationFormData>(BasicDetailsView::class.java, stepType) {

    abstract fun fetchCountries()
    abstract fun selectCountry(country: Country)

    abstract fun fetchStates()
    abstract fun selectState(state: State)
    abstract fun fetchCities()
    abstract fun selectCity(city: City)
    abstract fun clearCity2()

    abstract fun selectIsd(key: String)

    abstract fun selectDob(year: Int, month: Int, day: Int)
    abstract fun clearDob2()

    abstract fun selectGender(gender: String)
    abstract fun submit2()

    /**
     * RegistrationFormData stores the date of birth month as given and sends month + 1, so the
     * month passed to selectDob must be zero-based.
     */
    abstract fun selectStaticData(staticData: StaticData)

    abstract fun fetchHeights()
    abstract fun selectHeight(height: Height)
    abstract fun clearHeight()
}
