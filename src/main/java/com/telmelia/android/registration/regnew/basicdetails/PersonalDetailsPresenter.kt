/*
 * The presenter runs a registration page that collects gender, date of birth, height, country,
 * state, city, residential status and pin code, keeping each choice in the inherited `data` and
 * passing labels and lists to the inherited `view`. Choices arrive through the select methods,
 * which ignore a repeat of the stored value, clear the values that depend on the changed one and
 * then call updateSubmitState. loadData restores labels for saved keys through asynchronous
 * repository lookups, and those callbacks touch the view only while it is attached. submit checks
 * for missing fields, the pin code and validator errors before it passes the formatted date and a
 * gender label to the view.
 */
package com.telmelia.android.registration.regnew.basicdetails

import com.telmelia.android.backup.ResidentialStatusBackup
import com.telmelia.android.api.LookupAsyncRepository
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.models.City
import com.telmelia.android.models.Country
import com.telmelia.android.models.Height
import com.telmelia.android.models.State
import com.telmelia.android.registration.commons.NamedValue
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * pageNumber goes to the parent and is also passed to showProgress. The repository supplies every
 * lookup list and label. The validator decides completeness, gives the error lists and says
 * whether a city value needs a pin code.
 */
class PersonalDetailsPresenter(private val pageNumber: Int,
                               private val registrationDbRepository: LookupAsyncRepository,
                               private val pagePinCodeUtils: RegistrationValidator
) :
        BasicDetailsPresenter(pageNumber) {

    override fun moveNext() {
        super.moveNext()
        // The whole refresh is skipped unless a bundle exists and the view is attached. The
        // unchecked `view!!` calls below rely on that check.
        if (bundle != null && isViewAttached) {
            val personalPage = bundle!!.personalPage
            view!!.showProgress(pageNumber)
            view!!.showServerError("Personal Details")
            val profileFor = personalPage!!.profileForOption

            // Gender is forced only for these profile options: "2" and "6" give "M", "2D" and "6D"
            // give "F". Any other option leaves the stored gender as it is.
            if (profileFor == "2" || profileFor == "6") {
                data!!.setGender("M")
            } else if (profileFor == "2D" || profileFor == "6D") {
                data!!.setGender("F")
            }

            // Only options "1", "4" and "5" act on the stored gender here. Every other option, and
            // a gender marked as ignored, ends in showCountryError.
            if (profileFor == "1" || profileFor == "4" || profileFor == "5") {
                if (!data!!.isGenderIgnored()) {
                    view!!.showDobPicker()
                    val strGender = data!!.getGender()
                    if ("M" == strGender) {
                        view!!.clearErrors()
                    } else if ("F" == strGender) {
                        view!!.showProgress()
                    } else {
                        // gender not selected
                        view!!.showLoaded()
                        // With no gender there are no age limits to check against, so any stored
                        // date of birth is dropped.
                        data!!.clearDob()
                        view!!.showToast("")
                    }
                } else {
                    // shown error country due to  gender ignored
                    view!!.showCountryError()
                }
            } else {
                view!!.showCountryError()
            }


            // A stored date is replayed through selectDob only when all three parts exist. This
            // re-runs the age rules against the current gender, so a date that no longer qualifies
            // gets cleared.
            val containsKeys = data!!.containsAllKeys("dob_year", "dob_month", "dob_day")

            if (containsKeys) {
                selectDob(data!!.getDobYear(), data!!.getDobMonth(), data!!.getDobDay())
            } else {
                view!!.showToast("")
            }

            // The same complete-and-valid test as updateSubmitState decides between hideLoading
            // and hideKeyboard.
            view!!.showLoading()
            if (data!!.isComplete() && pagePinCodeUtils.isValid(data)) {
                view!!.hideLoading()
            } else {
                view!!.hideKeyboard()
            }
        }
    }

    override fun submit() {
        view!!.hideDobPicker()

        // When fields are missing, every problem is reported in one pass (missing fields, the pin
        // code, validator errors) and submit stops. Otherwise the pin code check and the validator
        // check each stop it on their own.
        val missingFields = data!!.getMissingFields()
        if (!missingFields.isEmpty()) {
            view!!.showFieldErrors(*missingFields.toTypedArray())

            // handle pincode errors if city is pincode enabled
            if (pagePinCodeUtils.isKnownPincode(data!!.getCityRes())) {
                // A pin code is required only when the validator knows the chosen city value as
                // one that needs a pin code.
                if (!data!!.hasKey("pincode")) {
                    val pincodeError = NamedValue("pincode", "Pin Code is missing")
                    view!!.showFieldErrors(pincodeError)
                }
            }
            val errors = pagePinCodeUtils.getErrors(data)
            if (!errors.isEmpty()) {
                view!!.showFieldErrors(*errors.toTypedArray())
            }

            return
        }

        // handle pincode errors if city is pincode enabled
        if (pagePinCodeUtils.isKnownPincode(data!!.getCityRes())) {
            if (!data!!.hasKey("pincode")) {
                val pincodeError = NamedValue("pincode", "Pin Code is missing")
                view!!.showFieldErrors(pincodeError)
                return
            }
        }
        val errors = pagePinCodeUtils.getErrors(data)
        if (!errors.isEmpty()) {
            view!!.showFieldErrors(*errors.toTypedArray())
            return
        }


        // The three date parts are read without a check because the missing-fields test above has
        // already passed.
        val dateStr = formatDate(data!!.getDobYear(), data!!.getDobMonth(), data!!.getDobDay())
        // Any value other than "M", including null, is labelled "Female".
        val genderLabel = if ("M" == data!!.getGender()) "Male" else "Female"
        view!!.showCityResult(dateStr, genderLabel)
    }

    override fun loadData(viewObj: Any?) {
        super.loadData(viewObj)
        // Errors for all eight keys are reset before the labels are restored, so errors from an
        // earlier visit do not remain.
        clearFieldErrors()
        if (data!!.hasKey("height")) {
            // `orEmpty` sends an empty string when the stored value is null. An empty onFailure
            // leaves the label unshown.
            registrationDbRepository.getHeightByValueAsync(data!!.getHeight().orEmpty(), object : LookupAsyncRepository.Callback2<Height> {
                override fun onSuccess(operationId: String, height: Height) {
                    if (height != null && isViewAttached) {
                        view!!.showGenderError(height.label)
                    }
                }

                override fun onFailure(throwable: Throwable?) {

                }

            })
        }

        if (data!!.hasKey("country_res")) {
            // The lookups run asynchronously and may finish in any order. handleCountry re-applies
            // the field visibility for the restored country.
            registrationDbRepository.getCountryByValueAsync(data!!.getCountryRes().orEmpty(), object : LookupAsyncRepository.Callback2<Country?> {
                override fun onSuccess(operationId: String, country: Country?) {
                    if (isViewAttached) {
                        view!!.showCountry(country!!.label)
                        handleCountry(country)
                    }
                }

                override fun onFailure(throwable: Throwable?) {

                }
            })
        }
        if (data!!.hasKey("state_res")) {
            registrationDbRepository.getIndianStateByValueAsync(data!!.getStateRes().orEmpty(), object : LookupAsyncRepository.Callback2<State> {
                override fun onSuccess(operationId: String, state: State) {
                    if (isViewAttached) {
                        view!!.showInvalidInput(state!!.label)
                        updateStateFieldVisibility()
                    }
                }

                override fun onFailure(throwable: Throwable?) {

                }
            })
        }
        // Residential status comes from ResidentialStatusBackup, not the repository, so it is
        // resolved at once. The view is copied to a local so the null check stays valid.
        if (data!!.hasKey("res_status")) {
            val view = view
            if (view != null) {
                val resStatusOpt = data!!.getResStatus()
                val residentialStatus = ResidentialStatusBackup.getLazyInstance().findByValue(resStatusOpt)
                if (residentialStatus != null) {
                    view.showHeightError(residentialStatus.label)
                    updateStateFieldVisibility()
                }
            }
        }
        if (data!!.hasKey("city_res")) {
            // When country_res is "51", the city is looked up within the saved state_res.
            // Otherwise it is looked up by country_res and city_res.
            if (data!!.getCountryRes() == "51") {
                registrationDbRepository.getCityForIndianStateAsync(data!!.getCityRes().orEmpty(),
                        data!!.getStateRes().orEmpty(), object : LookupAsyncRepository.Callback2<City> {
                    override fun onSuccess(operationId: String, city: City) {
                        if (isViewAttached) {
                            view!!.showIsdError(city!!.label)
                            handleCity(city)
                        }
                    }

                    override fun onFailure(throwable: Throwable?) {

                    }
                })
            } else {
                registrationDbRepository.getCityForCountriesAsync(data!!.getCountryRes().orEmpty(), data!!.getCityRes().orEmpty(),
                        object : LookupAsyncRepository.Callback2<City?> {
                            override fun onSuccess(operationId: String, city: City?) {
                                if (isViewAttached) {
                                    view!!.showIsdError(city!!.label)
                                    handleCity(city)
                                }
                            }

                            override fun onFailure(throwable: Throwable?) {

                            }
                        })
            }
        }

        // This runs before any of the asynchronous lookups above have finished.
        view!!.showPincodeError(data!!.getPincode())
    }

    override fun fetchCountries() {
        // The whole data object is handed to the view. No lookup is made.
        view!!.showFormData(data)
    }

    override fun fetchCities() {
        // Uses the same "51" split as loadData. A null or empty list is ignored, and the current
        // city_res is passed along with the list.
        if (data!!.getCountryRes() == "51") {
            registrationDbRepository.getCitiesForIndianStateAsync(data!!.getStateRes().orEmpty(),
                    object : LookupAsyncRepository.Callback2<List<City>> {
                        override fun onSuccess(operationId: String, cityList: List<City>) {
                            if (isViewAttached && cityList != null && !cityList.isEmpty()) {
                                view!!.showCityList(cityList, data!!.getCityRes())
                            }
                        }

                        override fun onFailure(throwable: Throwable?) {

                        }
                    })
        } else {
            registrationDbRepository.getCitiesForCountryAsync(data!!.getCountryRes().orEmpty(),
                    object : LookupAsyncRepository.Callback2<List<City>> {
                        override fun onSuccess(operationId: String, cityList: List<City>) {
                            if (isViewAttached && cityList != null && !cityList.isEmpty()) {
                                view!!.showCityList(cityList, data!!.getCityRes())
                            }
                        }

                        override fun onFailure(throwable: Throwable?) {

                        }
                    })
        }
    }

    override fun fetchStates() {}

    override fun selectCity(city: City?) {
        if (data!!.hasKey("city_res")) {
            // Picking the city already stored returns early, so its pin code is kept. A different
            // city clears the pin code, and handleCity runs before the new value is stored.
            if (data!!.getCityRes() == city!!.value.toString()) {
                return
            }
        }
        view!!.showIsdError(city!!.label)
        view!!.showPincodeError("")
        data!!.clearPincode()
        handleCity(city)
        // Both the city value and its id, as a string, are stored.
        data!!.setCityRes(city.value, city.id.toString())
        updateSubmitState()
    }

    override fun loadCountries() {
        registrationDbRepository.getAllCountriesAsync(object : LookupAsyncRepository.Callback2<List<Country>> {
            override fun onSuccess(operationId: String, countries: List<Country>) {
                if (isViewAttached) {
                    // AgeRules turns the country list into field values. The current country_res
                    // is passed with them.
                    val countryOptions = AgeRules.buildCountryFieldValues(countries)
                    view!!.showFieldValues(countryOptions,
                            data!!.getCountryRes()
                    )
                }
            }

            override fun onFailure(throwable: Throwable?) {}
        })
    }

    override fun selectCountry(country: Country?) {
        if (data!!.hasKey("country_res")) {
            // A new country clears everything that depends on it: state, city, residential status
            // and pin code, each with its label. The ISD code is then taken from the chosen
            // country.
            if (data!!.getCountryRes() == country!!.value.toString()) {
                return
            }
        }
        view!!.showCountry(country!!.label)
        data!!.setIsd(country.isd_code)
        data!!.clearStateRes()
        view!!.showInvalidInput("")
        view!!.showIsdError("")
        data!!.clearCity()
        view!!.showHeightError("")
        data!!.clearResStatus()
        view!!.showPincodeError("")
        data!!.clearPincode()
        // Visibility is applied before country_res and its label are stored.
        handleCountry(country)
        data!!.setCountryRes(country.value.toString())
        data!!.setCountryResLabel(country.label)
        updateSubmitState()
    }

    /**
     * Works out the date-of-birth picker's starting date and range. Without a gender the AgeRules
     * defaults are used. With "M" the range runs from the minimum date to twenty-one years ago.
     * Any other stored gender gives seventy years ago to eighteen years ago.
     */
    override fun clearCountry() {
        var dob: String = AgeRules.getDefaultDateOfBirthString()
        var minDate: Date = AgeRules.getEarliestDateOfBirth()
        var maxDate: Date = AgeRules.getDateSeventeenYearsAgo()

        // Only dob_year is checked, but all three stored parts are then read.
        if (data!!.containsKey("dob_year")) {
            dob = formatDate(data!!.getDobYear(), data!!.getDobMonth(), data!!.getDobDay())
        }
        if (data!!.hasKey("gender")) {
            val genderStr = data!!.lookup("gender")
            if ("M" == genderStr) {
                minDate = AgeRules.getMinimumDateOfBirth()
                maxDate = AgeRules.getDateTwentyOneYearsAgo()
            } else {
                minDate = AgeRules.getDateSeventyYearsAgo()
                maxDate = AgeRules.dateEighteenYearsAgo
            }
        }

        try {
            // The "dd MMM yyyy" string is parsed back into a date so it can be split for the
            // picker. Calendar.MONTH is zero-based, so March reaches the view as 2. On a
            // ParseException the trace is printed and no range is shown.
            val defaultDate = parseDateOfBirth(dob)
            val calendar = Calendar.getInstance()
            calendar.time = defaultDate
            view!!.showDobRange(
                    calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH],
                    calendar[Calendar.DAY_OF_MONTH],
                    minDate,
                    maxDate
            )
        } catch (e: ParseException) {
            e.printStackTrace()
        }

    }

    override fun selectDob(dobYear: Int, dobMonth: Int, dobDay: Int) {
        val date = Calendar.getInstance()
        // Calendar months are zero-based, so (1990, 0, 15) means 15 January 1990. The time of day
        // stays at the current time.
        date.set(dobYear, dobMonth, dobDay)
        // The age limit depends on gender: "M" needs isAdult21 and any other stored gender needs
        // isAdult18. A failure clears the stored date. With no gender key, the age check is
        // skipped.
        if (data!!.hasKey("gender")) {
            if ("M" == data!!.getGender()) {
                // male
                if (!AgeRules.isAdult21(date)) {
                    val dobError = NamedValue("dob", "Profile should be at least 21 yrs old to register")
                    view!!.showFieldErrors(dobError)
                    data!!.clearDob()
                    updateSubmitState()
                    return
                }
            } else {
                // any other gender
                if (!AgeRules.isAdult18(date)) {
                    val dobError = NamedValue("dob", "Profile should be at least 18 yrs old to register")
                    view!!.showFieldErrors(dobError)
                    data!!.clearDob()
                    updateSubmitState()
                    return
                }
            }
        }

        // This check shows its error without clearing the stored date or refreshing the submit
        // state.
        if (!AgeRules.isWithinSeventyYears(date)) {
            val dobError = NamedValue("dob", "Please provide valid date of birth")
            view!!.showFieldErrors(dobError)
            return
        }

        val selectedDate = formatDate(dobYear, dobMonth, dobDay)
        view!!.showToast(selectedDate)
        // showErrorMessage with a key is the same call clearFieldErrors uses for each field.
        view!!.showErrorMessage("dob")

        data!!.setDob(dobYear, dobMonth, dobDay)
        updateSubmitState()
    }

    override fun selectGender(gender: String?) {
        // Choosing the same gender again keeps the date. A different gender clears it, because the
        // age limits in selectDob change with gender.
        if (data!!.hasKey("gender")) {
            if (gender == data!!.getGender()) {
                return
            }
        }
        data!!.clearDob()
        view!!.showToast("")
        data!!.setGender(gender)
        updateSubmitState()
    }

    override fun loadHeights() {
        // The current height is passed with the list. An empty onFailure leaves the view
        // unchanged.
        registrationDbRepository.getHeightListAsync(object : LookupAsyncRepository.Callback2<List<Height>> {
            override fun onSuccess(operationId: String, heightList: List<Height>) {
                if (isViewAttached) {
                    view!!.showHeightList(heightList,
                            data!!.getHeight()
                    )
                }
            }

            override fun onFailure(throwable: Throwable?) {}
        })
    }

    override fun selectHeight(height: Height?) {
        // Unlike the other select methods, this one has no early return for an unchanged value.
        view!!.showGenderError(height!!.label)
        data!!.setHeight(height.value.toString())
        updateSubmitState()
    }

    override fun selectIsd(code: String?) {
        // The code passed in is stored with setPincode. Null or empty clears the pin code.
        if (code != null && !code.isEmpty()) {
            data!!.setPincode(code)
        } else {
            data!!.clearPincode()
        }
        updateSubmitState()
    }

    override fun clearHeight() {
        val view = view
        if (view != null) {
            // The list comes synchronously from ResidentialStatusBackup, with the current
            // res_status passed for the view.
            val staticDataItems = ResidentialStatusBackup.getLazyInstance().getResidentialStatuses()
            view.showStaticDataList(
                    staticDataItems,
                    data!!.getResStatus()
            )
        }
    }

    override fun selectStaticData(staticData: StaticData?) {
        val view = view
        // When the view is detached, nothing is stored either, not only nothing shown.
        if (view != null) {
            if (data!!.hasKey("res_status")) {
                val resStatus = data!!.getResStatus()
                if (resStatus == staticData!!.value.toString()) {
                    return
                }
            }
            view.showHeightError(staticData!!.label)
            data!!.setResStatus(staticData.value)
            updateSubmitState()
        }
    }

    override fun loadStates() {
        // The current state_res is passed with the list.
        registrationDbRepository.getAllIndianStatesAsync(object : LookupAsyncRepository.Callback2<List<State>> {
            override fun onSuccess(operationId: String, stateList: List<State>) {
                if (isViewAttached) {
                    view!!.showStateList(stateList,
                            data!!.getStateRes()
                    )
                }
            }

            override fun onFailure(throwable: Throwable?) {

            }
        })
    }

    override fun selectState(state: State?) {
        // A new state clears the city and pin code, which depend on it.
        if (data!!.hasKey("state_res")) {
            if (data!!.getStateRes() == state!!.value.toString()) {
                return
            }
        }

        view!!.showInvalidInput(state!!.label)
        view!!.showIsdError("")
        data!!.clearCity()
        this.updateStateFieldVisibility()
        data!!.clearPincode()
        view!!.showPincodeError("")
        data!!.setStateRes(state!!.value)
        updateSubmitState()
    }

    private fun updateStateFieldVisibility() {
        view!!.showCityError()
        view!!.hidePincodeField()
    }

    /**
     * hideLoading runs only when data is complete and the validator accepts it. Every other case
     * falls through to hideKeyboard.
     */
    private fun updateSubmitState() {
        if (data!!.isComplete()) {
            if (pagePinCodeUtils.isValid(data)) {
                view!!.hideLoading()
                return
            }
        }

        view!!.hideKeyboard()
    }

    /**
     * One call for each key that loadData can restore.
     */
    private fun clearFieldErrors() {
        view!!.showErrorMessage("gender")
        view!!.showErrorMessage("dob")
        view!!.showErrorMessage("height")
        view!!.showErrorMessage("country_res")
        view!!.showErrorMessage("state_res")
        view!!.showErrorMessage("res_status")
        view!!.showErrorMessage("city_res")
        view!!.showErrorMessage("pincode")
    }

    @Throws(ParseException::class)
    private fun parseDateOfBirth(dob: String): Date {
        // The pattern must match formatDate's pattern, and both use the default locale, so a
        // formatted string parses back.
        return SimpleDateFormat("dd MMM yyyy").parse(dob)
    }

    /**
     * Only year, month and day are set. Example: (1992, 2, 5) formats as "05 Mar 1992" under an
     * English locale.
     */
    private fun formatDate(year: Int, month: Int, day: Int): String {
        val date = Calendar.getInstance()
        date.set(year, month, day)
        val simpleDate = SimpleDateFormat("dd MMM yyyy")
        return simpleDate.format(date.time)
    }

    private fun handleCity(city: City?) {
        // The validator's answer for the city value chooses between showNoNetwork and
        // hidePincodeField.
        if (pagePinCodeUtils.isKnownPincode(city!!.value)) {
            view!!.showNoNetwork()
        } else {
            view!!.hidePincodeField()
        }
    }

    private fun handleCountry(country: Country?) {
        val view = view
        if (view != null) {
            val countryId = country!!.value.toString()
            // There are three cases: value "51", a label equal to "Others" ignoring case, and
            // every other country. Only the "51" case skips hidePincodeField and
            // showSubmitSuccess. "Others" calls showCityField, while the other countries call
            // hideSubmitProgress instead.
            if ("51" == countryId) {
                view.showCityError()
                view.showCityField()
                view.showDobError()
            } else if ("Others".equals(country.label, ignoreCase = true)) {
                view.showCityField()
                view.showStateError()
                view.hidePincodeField()
                view.showSubmitSuccess()
            } else {
                view.showStateError()
                view.hideSubmitProgress()
                view.hidePincodeField()
                view.showSubmitSuccess()
            }
        }
    }

    companion object
}
