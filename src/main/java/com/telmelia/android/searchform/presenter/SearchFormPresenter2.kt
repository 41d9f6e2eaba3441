/*
 * Drives a profile search form by loading lookup lists from several repositories into one
 * SearchFormState, filling the form from one preference source, and storing each selector pick as
 * comma-separated id strings in that state. The preference source is stored search preferences,
 * preferences fetched from the server, or built-in defaults. Control starts at onFormCreated,
 * which runs loadFormData; its success callback calls initFormFields, which applies one preference
 * source, and then populateFormFields pushes every field to the view. Click handlers open
 * selectors preloaded with the current ids, the matching Selected handlers write state back and
 * redraw the field, and some of them cascade, as religion does into caste, Muslim caste and
 * manglik and country does into cities. onSearchClick turns the state into request parameters, and
 * the SearchApiManager.SearchFormListener callbacks save preferences, open results or show errors.
 */
package com.telmelia.android.searchform.presenter

import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.telmelia.android.R
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.SearchFilterRepository
import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TemplateValidator
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.login.auth.LoginDataSource
import com.telmelia.android.login.model.AutoIDVO
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.Education
import com.telmelia.android.models.EmployedIn
import com.telmelia.android.models.LoginPreferencesVO
import com.telmelia.android.models.Occupation
import com.telmelia.android.models.RegistrationObjectItem
import com.telmelia.android.models.SearchAge
import com.telmelia.android.models.SearchHeight
import com.telmelia.android.models.SearchIncome
import com.telmelia.android.models.SearchPreferencesVO
import com.telmelia.android.models.TemplateMemberShipTouchPointModel
import com.telmelia.android.models.TemplateSearchResult
import com.telmelia.android.models.UserLoginInfo
import com.telmelia.android.models.savedsearches.Detail
import com.telmelia.android.models.savedsearches.SavedSearchListing
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.interceptors.NoConnectivityException
import java.util.concurrent.Callable

/**
 * Passes itself as the listener on every SearchApiManager call it makes, so all those replies come
 * back through the overrides below. All form values and lists live in mState, the SearchFormState
 * handed in, so whoever supplies it shares it with this presenter. mStaticDataRepository is the
 * only constructor dependency that can be replaced later, through setUserNetworkState.
 */
class SearchFormPresenter2(
    private val mSearchApiManager: SearchApiManager,
    private val mResponseChecker: TemplateValidator,
    private var mStaticDataRepository: StaticDataRepository?,
    private val mSearchFormDbRepository: SearchFilterRepository,
    private val mTelmeliaDBRepository: LookupRepository,
    private val mPreferenceManager: UserSessionStore,
    private val mAnalyticsManager: EventTracker,
    private val mResourceResolver: StringResolver,
    private val mState: SearchFormState,
    private val loginApiManager: LoginDataSource,
    private val networkManager: TokenProvider
) : SearchFormPresenter(), SearchApiManager.SearchFormListener {

    /**
     * Holds a successful search result while fetchSearchResultDetails is pending.
     * onMembershipTouchPoint and the callId 25 branch of onSearchError open results from it, so it
     * must be set before that fetch starts.
     */
    private var mTemplateSearchResult: TemplateSearchResult? = null
    /**
     * Tracking label parked together with mTemplateSearchResult and passed with it to
     * openSearchResults when the deferred result screen opens.
     */
    private var mTrackingLabel: String = ""

    /**
     * Redraws the city field from saved state during populateFormFields. Candidates are the
     * preloaded cities51 and cities128 lists for whichever of those ids appear in mState.location.
     * mState.locationCities is then rewritten from the items
     * RegistrationObjectItem.getSelectedItems returns from those candidates. Unlike
     * onCountryChanged, it leaves the field alone when no city is saved.
     */
    private fun populateCityState() {
        val mLocation = mState.location
        // Splitting on commas and checking list membership compares whole ids, so "151" in a
        // location of "151,7" does not count as "51".
        val mLocationIds = mLocation?.split(",").orEmpty()
        // City/state selection is only available for countries 51 and 128
        if (CommonUtils.hasText(mLocation) && ((mLocationIds.contains("51")) || mLocationIds.contains(
                "128"
            ))
        ) {
            view().showCity()
        } else {
            // Clearing here also makes the final block below see no text, so a location outside
            // both ids never shows a city summary.
            mState.locationCities = null
            view().hideCity()
        }

        // Both city lists are merged when both ids are selected; a location of "51,128" offers the
        // cities51 items followed by the cities128 items.
        val tempList: MutableList<RegistrationObjectItem> = ArrayList()
        if (CommonUtils.hasText(mLocation)) {
            if (mLocationIds.contains("51")) {
                mState.cities51?.let { tempList.addAll(it) }
            }
            if (mLocationIds.contains("128")) {
                mState.cities128?.let { tempList.addAll(it) }
            }
        }

        val mLocationCities = mState.locationCities

        if (CommonUtils.hasText(mLocationCities)) {
            val selectedItems =
                RegistrationObjectItem.getSelectedItems(tempList, mLocationCities!!)

            // joinItemValues returns null when getSelectedItems returns nothing, which clears the
            // saved cities.
            mState.locationCities = joinItemValues(selectedItems)

            view().setCityHint(mResourceResolver.getString(R.string.city_state))
            view().setCityText(buildLabelSummary(selectedItems))
        }
    }

    /**
     * Shows the summary of saved countries. countryList is dereferenced with !! whenever location
     * has text, so loadFormData must already have filled it.
     */
    private fun populateCountry() {// Country field
        if (CommonUtils.hasText(mState.location)) {
            val selectedItems = RegistrationObjectItem.getSelectedItems(
                mState.countryList!!, mState.location
            )

            view().setCountryHint(mResourceResolver.getString(R.string.country))
            view().setCountryText(buildLabelSummary(selectedItems))
        }
    }

    /**
     * Copies server-side login preferences into mState field by field. isAdvancedSearch and
     * haveChildren are left as they were, so the toggle that refreshAdvancedToggle draws keeps its
     * previous state.
     */
    private fun applyLoginPreferences(loginPreferencesVO: LoginPreferencesVO) {
        mState.lage = loginPreferencesVO.lage
        mState.hage = loginPreferencesVO.hage

        mState.minHeight = loginPreferencesVO.minHeightValue
        mState.maxHeight = loginPreferencesVO.maxHeightValue
        mState.minIncome = loginPreferencesVO.minIncomeValue
        mState.maxIncome = loginPreferencesVO.maxIncomeValue
        mState.religion = loginPreferencesVO.religion
        mState.caste = loginPreferencesVO.caste
        mState.muslimCaste = loginPreferencesVO.muslimCaste
        mState.mtongue = loginPreferencesVO.mtounge
        mState.location = loginPreferencesVO.location
        mState.locationCities = loginPreferencesVO.locationCities
        // Only "Y", in any case, turns on the photo filter; any other value, including null, turns
        // it off.
        mState.photoOnly = "Y".equals(loginPreferencesVO.photo, ignoreCase = true)
        mState.maritalStatus = loginPreferencesVO.maritalStatus


        // Get occupation and employedIn
        mState.occupation = loginPreferencesVO.occupation
        mState.education = loginPreferencesVO.education
        mState.manglik = loginPreferencesVO.manglik
        mState.diet = loginPreferencesVO.diet
        mState.profileMstatus = loginPreferencesVO.profile_mstatus
        mState.employedIn = loginPreferencesVO.employed_in
    }

    /**
     * Restores a SearchPreferencesVO read from mPreferenceManager. A gender containing "F" turns
     * isAdvancedSearch on, and refreshAdvancedToggle later selects the bride option. onSearchClick
     * maps that same flag back to "F" for logged-out users, so a stored "F" search reopens with
     * the same toggle.
     */
    private fun applySearchPreferences(searchPreferencesVO: SearchPreferencesVO) {
        val isFemale = isFemaleGender(searchPreferencesVO.gender)
        mState.isAdvancedSearch = isFemale

        // Get age
        mState.lage = searchPreferencesVO.ageFrom
        mState.hage = searchPreferencesVO.ageTo

        mState.minHeight = searchPreferencesVO.heightFromValue
        mState.maxHeight = searchPreferencesVO.heightToValue
        mState.minIncome = searchPreferencesVO.incomeFromValue
        mState.maxIncome = searchPreferencesVO.incomeToValue
        mState.religion = searchPreferencesVO.religionId
        mState.caste = searchPreferencesVO.casteId
        mState.muslimCaste = searchPreferencesVO.muslimCasteId
        mState.mtongue = searchPreferencesVO.mtoungeId
        mState.location = searchPreferencesVO.countryID
        mState.locationCities = searchPreferencesVO.cityId
        mState.photoOnly = "Y".equals(searchPreferencesVO.onlyWithPhoto, ignoreCase = true)
        mState.maritalStatus = searchPreferencesVO.maritalStatusID
        mState.haveChildren = searchPreferencesVO.haveChildrenId
        mState.manglik = searchPreferencesVO.manglikID
        mState.education = searchPreferencesVO.educationID

        // Get occupation and employedIn
        mState.occupation = searchPreferencesVO.occupationID
        mState.employedIn = searchPreferencesVO.employedInID
        mState.diet = searchPreferencesVO.dietID
        mState.profileMstatus = searchPreferencesVO.profile_mstatus
    }

    /**
     * Used by initFormFields when there is neither login info nor stored preferences. It sets ages
     * 18 to 35, the full height and income ranges taken from the first and last list entries, and
     * photos only. heightList and incomeList must be non-empty, or the index lookups throw. Other
     * selections keep their SearchFormState defaults.
     */
    private fun applyDefaultPreferences() {
        mState.isAdvancedSearch = true
        mState.lage = "18"
        mState.hage = "35"
        mState.minHeight = mState.heightList!![0].VALUE
        mState.maxHeight = mState.heightList!![mState.heightList!!.size - 1].VALUE
        mState.minIncome = (mState.incomeList!![0].value)
        mState.maxIncome =
            (mState.incomeList!![mState.incomeList!!.size - 1].value)
        mState.photoOnly = true
    }

    /**
     * Diet text is drawn only when both a saved value and the static diet list exist. The list
     * stays null when no StaticDataRepository was set before loadFormData ran.
     */
    private fun populateDiet() {
        if (CommonUtils.hasText(mState.diet) && mState.dietList != null) {
            val searchFormView = view()
            searchFormView.showProgressBar()
            searchFormView.setDietHint(mResourceResolver.getString(R.string.diet))
            searchFormView.hideProgressBar()
            val selectedItems =
                StaticData.getSelectedItems(mState.dietList!!, mState.diet!!)
            searchFormView.setDietText(StaticData.getPlusMoreText(selectedItems))
        }
    }

    /**
     * Unlike diet, this does not check educationList for null, so it relies on loadFormData having
     * set the list from getDegreeListNew.
     */
    private fun populateEducation() {
        if (CommonUtils.hasText(mState.education)) {
            val searchFormView = view()
            searchFormView.showProgressBar()
            searchFormView.setEducationHint(mResourceResolver.getString(R.string.reg_education_label))
            searchFormView.hideProgressBar()
            val selectedItems =
                Education.getSelectedItems(mState.educationList!!, mState.education!!)
            searchFormView.setEducationText(Education.getPlusMoreText(selectedItems))
        }
    }

    /**
     * Sends the employed-in hint to onUnusedEventA and its summary to onUnusedEventB. The summary
     * matches the saved comma-separated ids against all employed-in entries mapped to FieldValue.
     */
    private fun populateEmployedIn() {
        val employedIn = mState.employedIn
        if (!employedIn.isNullOrEmpty()) {
            val searchFormView = view()
            searchFormView.showProgressBar()
            searchFormView.onUnusedEventA(mResourceResolver.getString(R.string.employed_in))
            searchFormView.hideProgressBar()
            searchFormView.onUnusedEventB(
                FieldValue.getPlusMoreText(
                    EmployedIn.mapToFieldValues(mState.employedInList, true),
                    employedIn
                )
            )
        }
    }

    /**
     * Takes the marital status items currently selected. When isAnyValueSelected returns true for
     * them, the have-children field is hidden; that happens for no items, or a single item valued
     * N, DM, empty or -1. Otherwise the field is shown with the saved have-children summary, or
     * with blank text when nothing saved matches the list. mState.haveChildren is not cleared on
     * the hide path here.
     */
    private fun updateHaveChildren(list: List<StaticData>?) {
        val searchFormView = view()
        if (!isAnyValueSelected(list)) {
            searchFormView.showHaveChildren()
            if (!TextUtils.isEmpty(mState.haveChildren)) {
                if (!CommonUtils.isEmptyList(mState.haveChildrenList)) {
                    var selectedItems: List<StaticData>? = null
                    mState.haveChildrenList?.let {
                        selectedItems = StaticData.getSelectedItems(
                            it, mState.haveChildren!!
                        )
                    }
                    if (!CommonUtils.isEmptyList(selectedItems)) {
                        searchFormView.setHaveChildrenText(
                            StaticData.getPlusMoreText(
                                selectedItems
                            )
                        )
                        return
                    }
                }
            }
            searchFormView.setHaveChildrenText("")
        } else {
            searchFormView.hideHaveChildren()
        }
    }

    /**
     * Splits one mixed selection into two state strings, each comma-joined. Items whose groupName
     * is "Employed In" (any case) go to mState.employedIn, and all others go to mState.occupation.
     * Items are keyed by itemValue in a LinkedHashMap, so a value picked twice appears once, at
     * the position of its first occurrence. Example: values 3 (Employed In), 12 and 15 give
     * employedIn "3" and occupation "12,15".
     */
    private fun splitOccupationSelection(list: List<FieldValue>?) {
        val sb = StringBuilder()
        val sb2 = StringBuilder()
        if (list != null && !list.isEmpty()) {
            val map: MutableMap<String, FieldValue> = LinkedHashMap()
            for (fieldValue in list) {
                map[fieldValue.itemValue.toString()] = fieldValue
            }
            for (str in map.keys) {
                val fieldValue2 = map[str]
                val fieldValue3: FieldValue = fieldValue2!!
                val groupName = fieldValue3.groupName
                if ("Employed In".equals(groupName, ignoreCase = true)) {
                    if (sb2.length == 0) {
                        sb2.append(fieldValue3.itemValue)
                    } else {
                        sb2.append(",")
                        sb2.append(fieldValue3.itemValue)
                    }
                } else if (sb.length == 0) {
                    sb.append(fieldValue3.itemValue)
                } else {
                    sb.append(",")
                    sb.append(fieldValue3.itemValue)
                }
            }
            mState.occupation = sb.toString()
            mState.employedIn = sb2.toString()
        } else {
            // With a null or empty list both builders are still empty, so both strings become ""
            // and the occupation filter is cleared.
            mState.occupation = sb.toString()
            mState.employedIn = sb2.toString()
        }
    }

    /**
     * updateManglikVisibility runs first because it sets mState.manglik to "" when no selected
     * religion qualifies; in that case the text below is not drawn.
     */
    private fun populateManglik() {
        updateManglikVisibility()
        if (CommonUtils.hasText(mState.manglik) && mState.manglikList != null) {
            val searchFormView = view()
            searchFormView.showProgressBar()
            searchFormView.setManglikHint(mResourceResolver.getString(R.string.manglik))
            searchFormView.hideProgressBar()
            val selectedItems =
                StaticData.getSelectedItems(mState.manglikList!!, mState.manglik!!)
            searchFormView.setManglikText(StaticData.getPlusMoreText(selectedItems))
        }
    }

    /**
     * For a logged-in user whose profileMstatus is "N", both marital status and have-children are
     * hidden and their state is set to null, so neither is sent with a search. Otherwise the field
     * is shown. When a saved status and the loaded list both exist, updateHaveChildren decides the
     * have-children field from the matched items. In every other case only the placeholder hint is
     * set and the have-children field is not touched.
     */
    private fun populateMaritalStatus() {
        val searchFormView: SearchFormView? = view()
        if (searchFormView != null) {
            if (isNotMarried() && mPreferenceManager.isLoggedIn()) {
                searchFormView.hideMaritalStatus()
                searchFormView.hideHaveChildren()
                searchFormView.setMaritalStatusText("")
                searchFormView.setHaveChildrenText("")
                searchFormView.setMaritalStatusHint(mResourceResolver.getString(R.string.select_marital_status))
                mState.maritalStatus = null
                mState.haveChildren = null
                return
            }
            searchFormView.showMaritalStatus()
            if (CommonUtils.hasText(mState.maritalStatus)) {
                val mMaritalList = mState.maritalStatusList
                if (mMaritalList != null) {
                    val selectedItems =
                        StaticData.getSelectedItems(mMaritalList, mState.maritalStatus)

                    searchFormView.setMaritalStatusHint(mResourceResolver.getString(R.string.marital_status))
                    searchFormView.setMaritalStatusText(
                        StaticData.getPlusMoreText(selectedItems)
                    )
                    updateHaveChildren(selectedItems)
                    return
                }
            }
            searchFormView.setMaritalStatusHint(mResourceResolver.getString(R.string.select_marital_status))
        }
    }

    /**
     * These range setters pass the stored strings as they are; no check is made here that a value
     * is one of the adapter options set by populateRangeOptions or refreshAgeList.
     */
    private fun populateAgeTo() {
        view().setAgeMaxValue(mState.hage)
    }

    private fun populateMaxHeight() {
        view().setHeightMaxValue(mState.maxHeight)
    }

    private fun populateMaxIncome() {
        view().setIncomeMaxValue(mState.maxIncome)
    }

    private fun populateAgeFrom() {
        view().setAgeMinValue(mState.lage)
    }

    private fun populateMinHeight() {
        view().setHeightMinValue(mState.minHeight)
    }

    private fun populateMinIncome() {
        view().setIncomeMinValue(mState.minIncome)
    }

    /**
     * motherTongueList is dereferenced with !! whenever a mother tongue is saved, so loadFormData
     * must have filled it.
     */
    private fun populateMotherTongue() {
        if (CommonUtils.hasText(mState.mtongue)) {
            val searchFormView = view()
            val selectedItems = RegistrationObjectItem.getSelectedItems(
                mState.motherTongueList!!, mState.mtongue
            )
            searchFormView.setMotherTongueHint(mResourceResolver.getString(R.string.mother_tongue))
            searchFormView.setMotherTongueText(buildLabelSummary(selectedItems))
        }
    }

    /**
     * Draws occupation and employed-in together in one field, because onOccupationSelected stores
     * one selection split into both. The options are the grouped employed-in entries followed by
     * the occupation groups.
     */
    private fun populateOccupation() {
        if (CommonUtils.hasText(mState.occupation) || CommonUtils.hasText(mState.employedIn)) {
            val searchFormView = view()
            searchFormView.showProgressBar()
            searchFormView.setOccupationHint(mResourceResolver.getString(R.string.occupation))
            searchFormView.hideProgressBar()
            val arrayList: MutableList<FieldValue> = ArrayList()
            val mapToFieldValues: List<FieldValue>? =
                EmployedIn.mapToFieldValuesGroup(mState.employedInList, true)
            if (mapToFieldValues != null) {
                arrayList.addAll(mapToFieldValues)
            }
            arrayList.addAll(Occupation.mapToFieldValuesGroup(mState.occupationList))
            // concat is never null past this block: it starts as occupation or "" and only gains
            // employed-in text. Occupation "12" with employedIn "3" gives "12,3", and employedIn
            // "3" alone gives "3" with no leading comma.
            var concat: String? = if (!TextUtils.isEmpty(mState.occupation)) mState.occupation else ""
            if (!TextUtils.isEmpty(mState.employedIn)) {
                if (TextUtils.isEmpty(concat)) {
                    concat = mState.employedIn
                } else {
                    concat = concat + "," + mState.employedIn
                }
            }
            searchFormView.setOccupationText(
                FieldValue.getPlusMoreText(
                    arrayList, concat!!
                )
            )
        }
    }

    /**
     * Routes through showPhotoOnly or showNoPreferences, which write mState.photoOnly again with
     * the same value and set both toggle buttons.
     */
    private fun populatePhotoPreference() {
        if (mState.photoOnly) {
            showPhotoOnly()
        } else {
            showNoPreferences()
        }
    }

    /**
     * religionList is dereferenced with !! whenever a religion is saved.
     */
    private fun populateReligion() {
        if (CommonUtils.hasText(mState.religion)) {
            val searchFormView = view()
            val selectedItems = RegistrationObjectItem.getSelectedItems(
                mState.religionList!!, mState.religion
            )
            searchFormView.setReligionHint(mResourceResolver.getString(R.string.religion))
            searchFormView.setReligionText(buildLabelSummary(selectedItems))
        }
    }

    /**
     * Asks the server for the user's stored search preferences. The reply arrives in
     * onLoginPreferences, and the progress bar shown by onFormCreated stays up until then.
     */
    private fun fetchLoginPreferences() {
        mSearchApiManager.fetchSearchPreferences("1", this)
    }

    /**
     * Writes the values just searched with through the same saveSearchPreferences call that
     * saveLoginPreferences uses. The arguments are positional label/value pairs, and this side has
     * no labels, so each label slot gets "". Gender is the searched-for one set in onSearchClick,
     * education goes through normalizeCommaList as in the request, and photo is stored as "Y" or
     * "". Shifting one argument moves every later value into the wrong slot.
     */
    private fun saveCurrentSearchPreferences() {
        mPreferenceManager.saveSearchPreferences(
            mState.gender,
            mState.lage,
            mState.hage,
            "",
            mState.religion,
            "",
            mState.mtongue,
            "",
            mState.caste,
            "",
            mState.muslimCaste,
            "",
            mState.location,
            "",
            mState.locationCities,
            if (mState.photoOnly) "Y" else "",
            "",
            mState.minHeight,
            "",
            mState.maxHeight,
            "",
            mState.minIncome,
            "",
            mState.maxIncome,
            "",
            mState.maritalStatus,
            mState.profileMstatus,
            "",
            mState.occupation,
            "",
            normalizeCommaList(mState.education),
            "",
            mState.manglik,
            "",
            mState.diet,
            "",
            mState.employedIn,
            "",
            mState.haveChildren
        )
    }

    /**
     * Picks the logged-in or logged-out screen name by whether user login info exists; a missing
     * map entry becomes an empty name.
     */
    private fun trackScreenView() {
        if (mPreferenceManager.getUserLoginInfo() != null) {
            mAnalyticsManager.trackScreen(
                ScreenNames.screenNames.get("SearchFormActivityLoggedIn").orEmpty()
            )
        } else mAnalyticsManager.trackScreen(
            ScreenNames.screenNames.get("SearchFormActivityLogout").orEmpty()
        )
    }

    /**
     * Logs a "Search" event labelled with the user's own gender, or with the fixed text
     * "Uregistered" when logged out. The Muslim caste and have-children click handlers repeat the
     * same pattern with their own action names.
     */
    private fun trackSearchEvent() {
        val loginInfo = mPreferenceManager.getUserLoginInfo()
        if (loginInfo != null) {
            mAnalyticsManager.trackEvent(
                ScreenNames.screenNames.get("SearchFormActivityLoggedIn"),
                "Search",
                loginInfo.gender,
                null
            )
        } else {
            mAnalyticsManager.trackEvent(
                ScreenNames.screenNames.get("SearchFormActivityLogout"),
                "Search",
                "Uregistered",
                null
            )
        }
    }

    /**
     * Obtains an auto id before opening registration. With a stored id the request sends
     * localStored "true" with the id and abFlow; otherwise it sends localStored "false" and
     * registrationFlow "REG". Every callback outcome opens registration while the view is
     * attached: status "0" stores the returned auto_id and video_record, while any other status, a
     * null body or a failure stores "0". When the view is detached, nothing is stored.
     */
    private fun loadAutoId() {
        if (networkManager.isEnabled()) {
            val searchFormView = view()
            searchFormView.showProgressBar()
            val hashMap: HashMap<String, String> = HashMap()
            if (CommonUtils.hasText(mPreferenceManager.getAutoId())) {
                hashMap["localStored"] = "true"
                hashMap["autoId"] = mPreferenceManager.getAutoId()
                hashMap["abFlow"] = mPreferenceManager.getAbFlow()
            } else {
                hashMap["localStored"] = "false"
                hashMap["registrationFlow"] = "REG"
            }
            loginApiManager.generateAutoId(hashMap, object : LoginDataSource.AutoIdListener {
                override fun onAutoIdSuccess(autoIDVO: AutoIDVO?) {
                    if (isViewAttached()) {
                        view().hideProgressBar()
                        if (autoIDVO != null) {
                            if ("0" == autoIDVO.responseStatusCode) {
                                mPreferenceManager.setAutoId(autoIDVO.auto_id)
                                mPreferenceManager.setVideoRecord(autoIDVO.video_record)
                                view().openRegistration()
                                return
                            }
                            mPreferenceManager.setAutoId("0")
                            view().openRegistration()
                            return
                        }
                        mPreferenceManager.setAutoId("0")
                        view().openRegistration()
                    }
                }

                override fun onAutoIdFailure(throwable: Throwable?) {
                    if (isViewAttached()) {
                        view().hideProgressBar()
                        mPreferenceManager.setAutoId("0")
                        view().openRegistration()
                    }
                }
            })
        } else if (isViewAttached()) {
            // Reached when networkManager.isEnabled() is false; no request is made, and the
            // error_type entry at index 4 is passed to showPhoneNumber.
            view().showPhoneNumber(
                mResourceResolver.getStringArray(R.array.error_type)[4]
            )
        }
    }

    /**
     * Cascades a religion pick into the caste fields. Caste shows when any selected id is among 1,
     * 2, 3, 4 and 9. The Muslim caste field shows only when the whole selection is exactly "2", so
     * "2,3" shows caste but hides and clears Muslim caste. The caste value is then passed through
     * getCasteTagandValue, and the caste list is reloaded for the new religion before the text is
     * redrawn.
     */
    private fun onReligionChanged() {
        val religion = mState.religion
        var contains: Boolean
        if (religion != null && religion.length > 0) {
            // retainAll keeps only the qualifying ids, so a non-empty remainder means at least one
            // selected religion has castes; "7,3" leaves ["3"].
            val mutableList = religion.split(",").toMutableList()
            mutableList.retainAll(mutableListOf("1", "2", "3", "4", "9"))
            contains = mutableList.size > 0
        } else {
            contains = false
        }
        if (!contains) {
            view().hideCaste()
            view().hideMuslimCaste()
            clearMuslimCaste()
        } else {
            val mIsSect = CommonUtils.isTwoOrThreeCodes(mState.religion)
            val searchFormView = view()
            searchFormView.setCasteHint(
                mResourceResolver.getString(if (mIsSect) R.string.select_sect else R.string.select_caste)
            )
            searchFormView.showCaste()
            if ("2".equals(mState.religion, ignoreCase = true)) {
                searchFormView.showMuslimCaste()
                // Reloaded on every religion change, with the current muslimCaste as the second
                // argument; the result must be non-null for the !! below.
                mState.muslimCasteList =
                    mSearchFormDbRepository.getMuslimCaste(mState.religion, mState.muslimCaste)

                val muslimCasteItems = RegistrationObjectItem.getSelectedItems(
                    mState.muslimCasteList!!, mState.muslimCaste
                )

                searchFormView.setMuslimCasteHint(mResourceResolver.getString(R.string.select_caste))
                searchFormView.setMuslimCasteText(buildLabelSummary(muslimCasteItems))
            } else {
                searchFormView.hideMuslimCaste()
                clearMuslimCaste()
            }
        }
        // Runs whether or not caste is shown. The returned object must be non-null, and its value
        // replaces whatever caste was selected before.
        val mTagandValueResultObject = mSearchFormDbRepository.getCasteTagandValue(
            mState.religion, mState.caste
        )
        mState.caste = mTagandValueResultObject!!.value

        // Caste related fields
        mState.casteList = mSearchFormDbRepository.getCaste(mState.religion, mState.caste)
        val selectedItems = RegistrationObjectItem.getSelectedItems(
            mState.casteList!!, mState.caste
        )

        // The filled-in hint ("sect" or "caste") is set only when a caste value remains after the
        // lookup; otherwise the hint is left as set above or as it was.
        if (!mState.caste.isNullOrEmpty()) {
            val searchFormView = view()
            val mIsSect = CommonUtils.isTwoOrThreeCodes(mState.religion)
            searchFormView.setCasteHint(
                mResourceResolver.getString(if (mIsSect) R.string.sect else R.string.caste)
            )
        }
        view().setCasteText(buildLabelSummary(selectedItems))
    }

    /**
     * Same city cascade as populateCityState, with three differences: it always rewrites
     * locationCities and the city text, it hides the field when a qualifying country's city list
     * was never loaded, and it runs after every country pick.
     */
    private fun onCountryChanged() {
        val mLocation = mState.location
        val mLocationIds = mLocation?.split(",").orEmpty()
        // City/state selection is only available for countries 51 and 128
        if (CommonUtils.hasText(mLocation) && ((mLocationIds.contains("51")) || mLocationIds.contains(
                "128"
            ))
        ) {
            view().showCity()
        } else {
            mState.locationCities = null
            view().hideCity()
        }
        val tempList: MutableList<RegistrationObjectItem> = java.util.ArrayList()
        if (CommonUtils.hasText(mLocation)) {
            if (mLocationIds.contains("51")) {
                // A null cities51 or cities128 list hides the city field and clears the cities
                // even though the country qualifies.
                if (mState.cities51 != null) tempList.addAll(mState.cities51!!) else {
                    mState.locationCities = null
                    view().hideCity()
                }
            }
            if (mLocationIds.contains("128")) {
                if (mState.cities128 != null) tempList.addAll(mState.cities128!!) else {
                    mState.locationCities = null
                    view().hideCity()
                }
            }
        }
        val selectedItems: List<RegistrationObjectItem>? =
            RegistrationObjectItem.getSelectedItems(
                tempList, mState.locationCities
            )
        // Written back on every country change, unlike populateCityState, which only touches it
        // when cities were saved.
        mState.locationCities = (joinItemValues(selectedItems))
        view().setCityText(buildLabelSummary(selectedItems))
    }

    // Expands a "2000" (PG) or "1000" (UG) group code into the matching education values
    private fun expandEducationLevel(groupCode: String): String {
        // Called only from normalizeCommaList, with "2000" or "1000". Walks educationList in order
        // and collects the value of each entry whose type matches, in any case, skipping the
        // ALL_MASTER and ALL_BACHELOR entries. With PG entries valued 21 and 22 plus ALL_MASTER,
        // the result is "21,22". Entries with a null type are skipped, and the list must be
        // loaded.
        val sb: StringBuilder = StringBuilder()
        var educationType: String? = ""
        if (groupCode.equals("2000", ignoreCase = true)) educationType = "PG"
        if (groupCode.equals("1000", ignoreCase = true)) educationType = "UG"
        for (education in mState.educationList!!) {
            if (education.type != null && education.type
                    .equals(educationType, ignoreCase = true) && education.value != Education.ALL_MASTER && education.value != Education.ALL_BACHELOR
            ) {
                if (sb.length > 0) {
                    sb.append(",")
                }
                sb.append(education.value)
            }
        }
        return sb.toString()
    }

    /**
     * Manglik is offered when any selected religion id is 1, 7, 4 or 9. Otherwise the field is
     * hidden, its text blanked and mState.manglik set to "", so no earlier manglik choice remains
     * in the search.
     */
    private fun updateManglikVisibility() {
        val religion = mState.religion
        if (religion != null && religion.length > 0) {
            val mutableList = religion.split(",").toMutableList()
            mutableList.retainAll(mutableListOf("1", "7", "4", "9"))
            if (mutableList.size > 0) {
                val searchFormView = view()
                searchFormView.setManglikHint(mResourceResolver.getString(R.string.select_manglik_status))
                searchFormView.showManglik()
                return
            }
        }
        val searchFormView2 = view()
        searchFormView2.hideManglik()
        searchFormView2.setManglikText("")
        mState.manglik = ""
    }

    /**
     * Turns a selection into the comma-separated id string stored in state. Null items are skipped
     * and duplicate values collapse in the HashSet, so the output order follows HashSet iteration
     * rather than list order. Items valued 5, 9 and 5 give "5,9" or "9,5". Returns null for a null
     * or empty list, or when every item is null.
     */
    private fun joinItemValues(list: List<RegistrationObjectItem?>?): String? {
        if (list == null || list.isEmpty()) {
            return null
        }
        val hashSet: MutableSet<String> = HashSet()
        for (item in list) {
            if (item != null) {
                hashSet.add(item.value!!)
            }
        }
        if (hashSet.size > 0) {
            val sb = StringBuilder("")
            val iterator: Iterator<String> = hashSet.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (sb.length == 0) {
                    sb.append(next)
                } else {
                    sb.append(",").append(next)
                }
            }
            return sb.toString()
        }
        return null
    }

    /**
     * Builds the short summary shown in a field. An item is dropped when its value equals that of
     * an already kept item that is not a group value; matches against kept group values do not
     * count. Then an empty result gives "Doesn't Matter", one item gives its label, two give "A,
     * B", and more give the first two labels plus a count, so five kept items give "A, B + 3
     * More". A null list gives null.
     */
    private fun buildLabelSummary(list: List<RegistrationObjectItem?>?): String? {
        if (list != null) {
            val tempList: MutableList<RegistrationObjectItem?> = java.util.ArrayList(list.size)
            for (item in list) {
                var exit = false
                for (_item in tempList) {
                    if (!_item!!.isGroupValue) {
                        if (_item.value == item!!.value) {
                            exit = true
                            break
                        }
                    }
                }
                if (!exit) {
                    tempList.add(item)
                }
            }

            if (tempList.size == 0)
                return "Doesn't Matter"

            return if (tempList.size == 1)
                tempList.get(0)!!.label
            else if (tempList.size == 2)
                tempList.get(0)!!.label + ", " + tempList.get(1)!!.label
            else
                tempList.get(0)!!.label + ", " + tempList.get(1)!!.label +
                        " + " + (tempList.size - 2) + " More"
        }
        return null
    }

    /**
     * Only logged-in users request their saved-search listing; the reply goes to
     * onSavedSearchListing.
     */
    private fun fetchSavedSearches(userLoginInfo: UserLoginInfo?) {
        userLoginInfo?.let {
            val hashMap = HashMap<String, String>()
            hashMap.put("perform", "listing")
            mSearchApiManager.fetchUserListing(hashMap, this)
        }
    }

    /**
     * Fills every lookup list in mState inside the Callable passed to AsyncDBUtils.execute; the
     * success callback then runs initFormFields if the view is still attached. Static lists are
     * filled only when mStaticDataRepository is set, so setUserNetworkState must come before
     * onFormCreated for the marital status, have-children, manglik and diet fields to work.
     */
    private fun loadFormData() {
        AsyncDBUtils.execute(object : Callable<SearchFormState> {
            override fun call(): SearchFormState {
                mState.ageList = mSearchFormDbRepository.getAgeList().orEmpty().filterNotNull().toMutableList()

                // Cut while ageList still holds the full list, because findAgeValueIndex searches
                // mState.ageList. advancedAgeList starts at age 18 and defaultAgeList at 21, each
                // running to the end. Both ages must exist, since the index is used directly as
                // the subList start.
                mState.advancedAgeList = ArrayList(
                    mState.ageList!!.subList(
                        findAgeValueIndex("18"), mState.ageList!!.size
                    )
                )
                mState.defaultAgeList = ArrayList(
                    mState.ageList!!.subList(
                        findAgeValueIndex("21"), mState.ageList!!.size
                    )
                )
                mState.heightList = mSearchFormDbRepository.getHeightList().orEmpty().filterNotNull().toMutableList()
                mState.incomeList = mSearchFormDbRepository.getIncomeList().orEmpty().filterNotNull().toMutableList()
                mState.religionList = mSearchFormDbRepository.getAllReligionsRegistrationObjectItem("")
                mState.motherTongueList = mSearchFormDbRepository.getMotherTongue("")
                mState.countryList = mSearchFormDbRepository.getCountryList("")
                mState.cities51 = mSearchFormDbRepository.getCitiesAndStates("", "51", " - All")
                mState.cities128 = mSearchFormDbRepository.getCitiesAndStates("", "128", " - All")
                mState.educationList = mTelmeliaDBRepository.getDegreeListNew()?.toMutableList()
                mState.employedInList = mTelmeliaDBRepository.getEmployedInList()?.toMutableList()
                // Employed-in value "6" is not offered on the search form
                for (i in mState.employedInList!!.indices) {
                    if (mState.employedInList?.get(i)
                            ?.value
                            .equals("6", ignoreCase = true)
                    ) {
                        mState.employedInList?.removeAt(i)
                        break
                    }
                }

                mState.occupationList = mTelmeliaDBRepository.getWorkAreasByEmployedIn()

                mStaticDataRepository?.let {
                    mState.maritalStatusList = it.getMaritalStatus()?.toMutableList()
                    mState.haveChildrenList = it.getHaveChildren()?.toMutableList()
                    mState.manglikList = it.getManglik()?.toMutableList()
                    mState.dietList = it.getDiet().toMutableList()
                }

                return mState
            }
        }, object :
            OnDbOperationCompletionListener<SearchFormState> {
            override fun onDbOperationSuccess(operationId: String, result: SearchFormState) {
                if (isViewAttached()) {
                    initFormFields()
                }
            }

            // On failure, the exception goes to Crashlytics, a generic error is shown and the
            // screen closes instead of showing the form with missing lists.
            override fun onDbOperationFailed(operationId: String, e: Throwable?) {
                if (isViewAttached()) {
                    view().hideProgressBar()
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.recordException(e!!)
                    view().showGenericError(null)
                    view().closeScreen()
                }
            }
        })
    }

    /**
     * Pushes all of mState to the view in a fixed order. refreshAdvancedToggle and refreshAgeList
     * come first so the age adapter holds the right list before the age values are set. Country
     * precedes city, and populateManglik follows religion because its visibility depends on the
     * religion ids. Every step reads only mState and the loaded lists, so this can run again after
     * onLoginPreferences replaces the state.
     */
    private fun populateFormFields() {
        refreshAdvancedToggle()
        refreshAgeList()
        populateAgeFrom()
        populateAgeTo()
        populateMinHeight()
        populateMaxHeight()
        populateMinIncome()
        populateMaxIncome()
        populateReligion()
        populateCaste()
        populateMotherTongue()
        populateCountry()
        populateCityState()
        populatePhotoPreference()
        populateMaritalStatus()
        populateManglik()
        populateDiet()
        populateEducation()
        populateEmployedIn()
        populateOccupation()
    }

    /**
     * Heights use one list for both ends. For income, the minimum side gets all entries but the
     * last and the maximum side all but the first. With incomes A, B, C and D, the minimum offers
     * A to C and the maximum B to D. An empty income list makes subList throw.
     */
    private fun populateRangeOptions() {
        view().setHeightAdapterData(mState.heightList)
        view().setIncomeAdapterData(
            mState.incomeList!!.subList(
                0, mState.incomeList!!.size - 1
            ), mState.incomeList!!.subList(
                1, mState.incomeList!!.size
            )
        )
    }

    /**
     * Chooses one preference source: stored search preferences first, then a server fetch for a
     * logged-in user without them, and finally the defaults. On the fetch path the result is
     * applied later in onLoginPreferences. The progress bar is hidden here on the first and last
     * paths only; on the fetch path it stays until the response. The bride/groom container is
     * shown only to logged-out users, while showAdvanceSearch and the screen view run on every
     * path.
     */
    private fun initFormFields() {
        populateRangeOptions()
        val mSearchPreferencesVO = mPreferenceManager.getSearchPreferences()
        val loginInfo = mPreferenceManager.getUserLoginInfo()
        fetchSavedSearches(loginInfo)
        loginInfo?.let {
            view().hideBrideGroomContainer()
        } ?: view().showBrideGroomContainer()

        if (mSearchPreferencesVO != null) {
            applySearchPreferences(mSearchPreferencesVO)
            populateFormFields()
            view().hideProgressBar()
        } else if (loginInfo != null) {
            fetchLoginPreferences()
        } else {
            applyDefaultPreferences()
            populateFormFields()
            view().hideProgressBar()
        }

        view().showAdvanceSearch()
        trackScreenView()
    }

    /**
     * Case-sensitive containment test: "F" and "MF" count, "f" does not, and null gives false.
     */
    private fun isFemaleGender(str: String?): Boolean {
        return str != null && str.contains("F")
    }

    /**
     * True only when the whole religion selection is "2"; a multi-religion selection containing 2
     * gives false.
     */
    private fun isSectSelected(): Boolean {
        return "2".equals(mState.religion, ignoreCase = true)
    }

    /**
     * Returns true for a null or empty list, and for a single item whose value is N, DM, empty or
     * -1 in any case; two or more items always give false. Callers hide the have-children field on
     * true.
     */
    private fun isAnyValueSelected(list: List<StaticData>?): Boolean {
        if (CommonUtils.isEmptyList(list)) {
            return true
        }
        if (list!!.size != 1) {
            return false
        }
        val value = list.get(0).value
        return "N".equals(value, ignoreCase = true) || "DM".equals(
            value,
            ignoreCase = true
        ) || "".equals(value, ignoreCase = true) || "-1".equals(value, ignoreCase = true)
    }

    /**
     * Reads profileMstatus, which applyLoginPreferences and applySearchPreferences set; only "N"
     * in any case gives true.
     */
    private fun isNotMarried(): Boolean {
        return "N".equals(mState.profileMstatus, ignoreCase = true)
    }

    /**
     * Builds the preselected ids for the occupation selector by joining occupation and employed-in
     * ids. "12,15" and "3" give ["12","15","3"], and two nulls give an empty array. An empty
     * occupation with employedIn "3" gives ["3"], because the comma is added only when text
     * precedes it.
     */
    private fun selectedOccupationValues(): Array<String> {
        val sb = StringBuilder()
        if (mState.occupation != null) {
            sb.append(mState.occupation)
        }
        if (mState.employedIn != null) {
            sb.append(if (sb.length > 0) "," else "")
            sb.append(mState.employedIn)
        }
        return if (!TextUtils.isEmpty(sb.toString())) {
            sb.toString().split(",").toTypedArray()
        } else {
            arrayOf()
        }
    }

    /**
     * Called after a toggle switch has set mState.ageList. The adapter gets the new list and the
     * maximum becomes "35". The minimum becomes the list's first age: 18 for the advanced list and
     * 21 for the default list, as cut in loadFormData. The list must be non-empty.
     */
    private fun resetAgeFields() {
        view().setAgeAdapterData(mState.ageList)
        view().setAgeMinValue(mState.ageList!!.get(0).VALUE.toString())
        view().setAgeMaxValue("35")
    }

    /**
     * Only the id string is cleared; the Muslim caste text on the view is not reset here.
     */
    private fun clearMuslimCaste() {
        mState.muslimCaste = null
    }

    /**
     * Stores the server preferences through the same positional label/value call as
     * saveCurrentSearchPreferences, this time with real labels. Photo is passed as the server sent
     * it. The last two slots, which saveCurrentSearchPreferences fills with have-children, get
     * empty strings.
     */
    private fun saveLoginPreferences(loginPreferencesVO: LoginPreferencesVO) {
        mPreferenceManager.saveSearchPreferences(
            loginPreferencesVO.gender,
            loginPreferencesVO.lage,
            loginPreferencesVO.hage,
            loginPreferencesVO.religionLabel,
            loginPreferencesVO.religion,
            loginPreferencesVO.mtongeLabel,
            loginPreferencesVO.mtounge,
            loginPreferencesVO.castelabel,
            loginPreferencesVO.caste,
            loginPreferencesVO.muslimCastelabel,
            loginPreferencesVO.muslimCaste,
            loginPreferencesVO.locationlabel,
            loginPreferencesVO.location,
            loginPreferencesVO.locationCitiesLabel,
            loginPreferencesVO.locationCities,
            loginPreferencesVO.photo,
            loginPreferencesVO.minHeightLabel,
            loginPreferencesVO.minHeightValue,
            loginPreferencesVO.maxHeightLabel,
            loginPreferencesVO.maxHeightValue,
            loginPreferencesVO.minIncomeLabel,
            loginPreferencesVO.minIncomeValue,
            loginPreferencesVO.maxIncomeLabel,
            loginPreferencesVO.maxIncomeValue,
            loginPreferencesVO.maritalStatusLabel,
            loginPreferencesVO.maritalStatus,
            loginPreferencesVO.profile_mstatus,
            loginPreferencesVO.occupationLabel,
            loginPreferencesVO.occupation,
            loginPreferencesVO.educationLabel,
            loginPreferencesVO.education,
            loginPreferencesVO.manglik_label,
            loginPreferencesVO.manglik,
            loginPreferencesVO.diet_label,
            loginPreferencesVO.diet,
            loginPreferencesVO.employed_in_label,
            loginPreferencesVO.employed_in,
            "",
            ""
        )
    }

    /**
     * The four toggle helpers below keep mState and a pair of view buttons in step: each writes
     * the state first, then selects one button and deselects the other.
     */
    private fun showNoPreferences() {
        mState.photoOnly = false
        view().selectAllProfile()
        view().deselectProfileWithPhotos()
    }

    /**
     * A true isAdvancedSearch pairs with the bride button, and onSearchClick maps it to gender "F"
     * for logged-out users.
     */
    private fun setAdvancedSearchOn() {
        mState.isAdvancedSearch = true
        view().selectBride()
        view().deselectGroom()
    }

    /**
     * A false isAdvancedSearch pairs with the groom button and gender "M" for logged-out users.
     */
    private fun setAdvancedSearchOff() {
        mState.isAdvancedSearch = false
        view().selectGroom()
        view().deselectBride()
    }

    private fun showPhotoOnly() {
        mState.photoOnly = true
        view().selectProfileWithPhotos()
        view().deselectAllProfile()
    }

    /**
     * Swaps ageList to advancedAgeList or defaultAgeList by the flag; after this, ageList no
     * longer holds the full list that findAgeValueIndex was used on.
     */
    private fun refreshAgeList() {
        mState.ageList = if (mState.isAdvancedSearch) mState.advancedAgeList else mState.defaultAgeList
        view().setAgeAdapterData(mState.ageList)
    }

    private fun refreshAdvancedToggle() {
        if (mState.isAdvancedSearch) {
            setAdvancedSearchOn()
        } else {
            setAdvancedSearchOff()
        }
    }

    /**
     * Startup version of onReligionChanged with the same visibility rules, but with three
     * differences. The caste and Muslim caste lists are loaded with "" as the second argument, the
     * caste value is not passed through getCasteTagandValue, and hiding Muslim caste does not
     * clear mState.muslimCaste. Texts are drawn only for values that have text.
     */
    private fun populateCaste() {
        val religion = mState.religion
        val hasText = CommonUtils.hasText(religion)
        if (hasText) {
            val mutableList = religion!!.split(",").toMutableList()
            mutableList.retainAll(mutableListOf("1", "2", "3", "4", "9"))
            if (mutableList.size > 0) {
                val mIsSect = CommonUtils.isTwoOrThreeCodes(religion)
                val searchFormView = view()
                searchFormView.setCasteHint(
                    mResourceResolver.getString(if (mIsSect) R.string.select_sect else R.string.select_caste)
                )
                searchFormView.showCaste()
                if ("2".equals(religion, ignoreCase = true)) {
                    searchFormView.showMuslimCaste()
                    mState.muslimCasteList = mSearchFormDbRepository.getMuslimCaste(religion, "")
                    if (CommonUtils.hasText(mState.muslimCaste)) {
                        val selectedItems: List<RegistrationObjectItem>? =
                            RegistrationObjectItem.getSelectedItems(
                                mState.muslimCasteList!!, mState.muslimCaste
                            )

                        searchFormView.setMuslimCasteHint(mResourceResolver.getString(R.string.caste))
                        searchFormView.setMuslimCasteText(buildLabelSummary(selectedItems))
                    }
                } else {
                    view().hideMuslimCaste()
                }
            } else {
                view().hideCaste()
                view().hideMuslimCaste()
            }
        } else {
            view().hideCaste()
            view().hideMuslimCaste()
        }
        // Loaded on every path so onCasteClick has a list; the religion passed may be null or
        // empty here.
        mState.casteList = mSearchFormDbRepository.getCaste(religion, "")
        if (CommonUtils.hasText(mState.caste)) {
            val selectedItems2: List<RegistrationObjectItem>? =
                RegistrationObjectItem.getSelectedItems(mState.casteList!!, mState.caste)

            val mIsSect2 = CommonUtils.isTwoOrThreeCodes(religion)
            val searchFormView2 = view()
            searchFormView2.setCasteHint(
                mResourceResolver.getString(if (mIsSect2) R.string.sect else R.string.caste)
            )
            searchFormView2.setCasteText(buildLabelSummary(selectedItems2))
        }
    }

    /**
     * When canAcceptTemplate returns true, the listing is ignored. Otherwise maxCount and the
     * number of detail entries are stored, with a null or empty details list stored as 0. A null
     * saveDetails stores nothing.
     */
    override fun onSavedSearchListing(
        savedSearchListing: SavedSearchListing?
    ) {
        if (mResponseChecker.canAcceptTemplate(savedSearchListing)) {
            return
        }
        val saveDetails = savedSearchListing!!.saveDetails
        if (saveDetails != null) {
            mPreferenceManager.setSaveSearchMaxCount(saveDetails.maxCount)
            var i = 0
            val arrayList: java.util.ArrayList<Detail>? = saveDetails.details
            if (arrayList != null && arrayList.size > 0) {
                i = arrayList.size
            }
            mPreferenceManager.setSaveSearchCount(i)
        }
    }

    /**
     * Stored exactly as received, nulls included; null range values reach onSearchClick as null
     * map entries.
     */
    override fun onIncomeRangeChanged(min: String?, max: String?) {
        mState.minIncome = min
        mState.maxIncome = max
    }

    /**
     * Each click handler preloads its selector by splitting the stored id string on commas; the
     * isEmpty guard makes an empty or null string give an empty array rather than [""].
     */
    override fun onMotherTongueClick() {
        val searchFormView = view()
        val string = mResourceResolver.getString(R.string.mother_tongue)
        val list = mState.motherTongueList
        var mStringArray: Array<String> = arrayOf()
        if (!TextUtils.isEmpty(mState.mtongue)) mState.mtongue?.split(",")
            ?.toTypedArray()?.let { mStringArray = it }
        searchFormView.showMotherTongueSelector(
            string,
            list,
            mStringArray, true
        )
    }

    /**
     * The list must be non-null; the ids are stored through joinItemValues, the hint switches
     * between the select and filled forms, and the summary is redrawn.
     */
    override fun onMotherTongueSelected(list: List<RegistrationObjectItem>?) {
        mState.mtongue = joinItemValues(list)
        val searchFormView = view()
        if (list!!.isEmpty()) {
            searchFormView.setMotherTongueHint(mResourceResolver.getString(R.string.select_mother_tongue))
        } else {
            searchFormView.setMotherTongueHint(mResourceResolver.getString(R.string.mother_tongue))
        }
        searchFormView.setMotherTongueText(buildLabelSummary(list))
    }

    /**
     * Opens the selector first and then logs a "Muslim Caste Click" event with the same logged-in
     * or logged-out labels as trackSearchEvent.
     */
    override fun onMuslimCasteClick() {
        val searchFormView = view()
        val string = mResourceResolver.getString(R.string.select_caste)
        val list = mState.muslimCasteList
        var mStringArray: Array<String> = arrayOf()
        if (!TextUtils.isEmpty(mState.muslimCaste)) mState.muslimCaste?.split(",")
            ?.toTypedArray()?.let { mStringArray = it }
        searchFormView.showMuslimCasteSelector(
            string, list,
            mStringArray, true
        )

        val loginInfo = mPreferenceManager.getUserLoginInfo()
        if (loginInfo != null) {
            mAnalyticsManager.trackEvent(
                ScreenNames.screenNames.get("SearchFormActivityLoggedIn"), "Muslim Caste Click", loginInfo.gender, null
            )
        } else {
            mAnalyticsManager.trackEvent(
                ScreenNames.screenNames.get("SearchFormActivityLogout"), "Muslim Caste Click", "Uregistered", null
            )
        }
    }

    override fun onMuslimCasteSelected(list: List<RegistrationObjectItem>?) {
        mState.muslimCaste = joinItemValues(list)
        val searchFormView = view()
        if (list!!.isEmpty()) {
            searchFormView.setMuslimCasteHint(mResourceResolver.getString(R.string.select_caste))
        } else {
            searchFormView.setMuslimCasteHint(mResourceResolver.getString(R.string.caste))
        }
        searchFormView.setMuslimCasteText(buildLabelSummary(list))
    }

    /**
     * Employed-in entries come first in the options, followed by occupation groups, with the
     * preselection from selectedOccupationValues. lastEmployedInIndex is the employedInList size
     * minus one, so 4 entries give 3 and none give -1. The list must be loaded.
     */
    override fun onOccupationClick() {
        val arrayList = ArrayList<FieldValue>()
        val mapToFieldValues =
            EmployedIn.mapToFieldValues(mState.employedInList, true)
        if (mapToFieldValues != null) {
            arrayList.addAll(mapToFieldValues)
        }
        arrayList.addAll(Occupation.mapToFieldValuesGroup(mState.occupationList))
        var lastEmployedInIndex = if (mState.employedInList!!.size == 0) -1 else mState.employedInList!!.size - 1
        view().showOccupationSelector(
            mResourceResolver.getString(R.string.occupation),
            arrayList,
            selectedOccupationValues(),
            true, lastEmployedInIndex
        )
    }

    /**
     * splitOccupationSelection rewrites both occupation and employedIn from the one list before
     * the text is drawn.
     */
    override fun onOccupationSelected(list: List<FieldValue>?) {
        splitOccupationSelection(list)
        val searchFormView = view()
        if (list!!.isEmpty()) {
            searchFormView.setOccupationHint(mResourceResolver.getString(R.string.select_occupation))
        } else {
            searchFormView.setOccupationHint(mResourceResolver.getString(R.string.occupation))
        }
        searchFormView.setOccupationText(Occupation.getPlusMoreText(list))
    }

    override fun onPhotoOnly() {
        showPhotoOnly()
    }

    override fun onLoadAutoId() {
        loadAutoId()
    }

    /**
     * Passes false as the last selector flag, as the diet, have-children and manglik selectors do;
     * all other selectors pass true.
     */
    override fun onReligionClick() {
        val searchFormView = view()
        val string = mResourceResolver.getString(R.string.religion)
        val list = mState.religionList
        var mStringArray: Array<String> = arrayOf()
        if (!TextUtils.isEmpty(mState.religion)) mState.religion?.split(",")
            ?.toTypedArray()?.let { mStringArray = it }
        searchFormView.showReligionSelector(
            string, list,
            mStringArray, false
        )
    }

    /**
     * After storing, onReligionChanged redraws the caste fields and updateManglikVisibility may
     * clear manglik; the manglik text is not redrawn beyond that.
     */
    override fun onReligionSelected(list: List<RegistrationObjectItem>?) {
        mState.religion = joinItemValues(list)
        val searchFormView = view()
        if (list!!.isEmpty()) {
            searchFormView.setReligionHint(mResourceResolver.getString(R.string.select_religion))
        } else {
            searchFormView.setReligionHint(mResourceResolver.getString(R.string.religion))
        }
        searchFormView.setReligionText(buildLabelSummary(list))
        onReligionChanged()
        updateManglikVisibility()
    }

    /**
     * Builds the search request from mState. For a logged-in user the searched gender is the
     * opposite of their own: "F" gives "M", and anything else gives "F". For a logged-out user the
     * toggle decides instead. The gender is kept in mState, so saveCurrentSearchPreferences stores
     * it after a successful response.
     */
    override fun onSearchClick() {
        trackSearchEvent()
        val searchFormView = view()
        searchFormView.showProgressBar()
        val hashMap = HashMap<String, String?>()
        val loginInfo = mPreferenceManager.getUserLoginInfo()
        if (loginInfo != null) {
            if ("F".equals(loginInfo.gender, ignoreCase = true)) {
                mState.gender = "M"
            } else {
                mState.gender = "F"
            }
        } else if (mState.isAdvancedSearch) {
            mState.gender = "F"
        } else {
            mState.gender = "M"
        }
        hashMap.put("gender", mState.gender)
        hashMap.put("location", mState.location)

        hashMap["location_cities"] = mState.locationCities
        hashMap["religion"] = mState.religion
        hashMap["lage"] = mState.lage
        hashMap["hage"] = mState.hage
        hashMap["lheight"] = mState.minHeight
        hashMap["hheight"] = mState.maxHeight
        hashMap["lincome"] = mState.minIncome
        hashMap["hincome"] = mState.maxIncome
        hashMap["mtongue"] = mState.mtongue
        hashMap["caste"] = mState.caste
        hashMap["sect"] = mState.muslimCaste
        hashMap["occupation_value"] = mState.occupation
        // Every lowercase "e" is removed from the employed-in ids before sending, so "e2,3" goes
        // out as "2,3"; null becomes "".
        hashMap["employedin"] = mState.employedIn?.replace("e", "") ?: ""
        // Education goes through normalizeCommaList, so group codes are expanded and duplicates
        // dropped. "2000,21" with PG values 21 and 22 becomes "21,22".
        hashMap["edu_level_new"] = normalizeCommaList(mState.education)
        hashMap["mstatus"] = mState.maritalStatus
        hashMap["havechild"] = mState.haveChildren
        hashMap["diet"] = mState.diet
        hashMap["manglik"] = mState.manglik
        hashMap["photo"] = if (mState.photoOnly) "Y" else ""
        hashMap["searchsrc"] = "srp1"
        hashMap["searchBasedParam"] = "quicksearchband"
        // Fields still null at this point, such as a cleared muslimCaste, are handed to
        // CommonUtils.removeNullValues before the map is sent.
        CommonUtils.removeNullValues(hashMap)
        mSearchApiManager.searchProfiles(hashMap, this)
    }

    /**
     * Only the view changes: the progress bar is shown and hidden at once, and the form scrolls to
     * the bottom; mState is not reset.
     */
    override fun onSearchFormReset() {
        val searchFormView = view()
        searchFormView.showProgressBar()
        searchFormView.hideProgressBar()
        searchFormView.scrollToBottom()
    }

    /**
     * Ignores responses once the view has detached. Status "0" saves the preferences, copies the
     * query into the summary and opens results. A logged-in user who has not seen the
     * "search_result_shown" coach mark is the exception: the result and label are parked in fields
     * and fetchSearchResultDetails runs. Results then open from onMembershipTouchPoint or
     * onSearchError. Any other status shows responseMessage.
     */
    override fun onSearchResponse(
        templateSearchResult: TemplateSearchResult?,
        query: String?
    ) {
        if (!isViewAttached()) {
            return
        }
        if (mResponseChecker.canAcceptTemplate(templateSearchResult)) {
            view().hideProgressBar()
            return
        }
        val equals =
            "0".equals(templateSearchResult!!.responseStatusCode, ignoreCase = true)
        val searchFormView = view()
        if (equals) {
            saveCurrentSearchPreferences()
            if (query != null) {
                templateSearchResult.searchSummary?.searchQuery = query
            }
            // The tracking label differs for logged-out and logged-in users and travels with the
            // result to openSearchResults.
            var mSearchTrackingLabel = "Search results-logged out"
            if (mPreferenceManager.isLoggedIn()) {
                mSearchTrackingLabel = "Search result - Logged-in"
                if (!mPreferenceManager.isCoachMarkShown("search_result_shown")) {
                    mTemplateSearchResult = templateSearchResult
                    mTrackingLabel = mSearchTrackingLabel
                    mSearchApiManager.fetchSearchResultDetails(this)
                    return
                }
            }

            searchFormView.openSearchResults(
                templateSearchResult,
                null,
                mSearchTrackingLabel
            )
            searchFormView.hideProgressBar()
        } else {
            searchFormView.hideProgressBar()
            searchFormView.showParentSnackbar(templateSearchResult.responseMessage)
        }
    }

    /**
     * Replaces the static data source read by loadFormData; it only affects lists loaded after the
     * call.
     */
    override fun setUserNetworkState(userToken: StaticDataRepository?) {
        mStaticDataRepository = userToken
    }

    /**
     * Entry point of the form. The progress bar stays up until initFormFields or
     * onLoginPreferences hides it, or until a load failure closes the screen.
     */
    override fun onFormCreated() {
        view().showProgressBar()
        loadFormData()
    }

    override fun onNoPreferencesClick() {
        showNoPreferences()
    }

    /**
     * Completes the deferred path from onSearchResponse, opening results with the parked result
     * and label plus the touch point model.
     */
    override fun onMembershipTouchPoint(
        templateMemberShipTouchPointModel: TemplateMemberShipTouchPointModel?
    ) {
        val searchFormView: SearchFormView? = view()
        if (!isViewAttached() || searchFormView == null) {
            return
        }
        searchFormView.hideProgressBar()
        searchFormView.openSearchResults(mTemplateSearchResult, templateMemberShipTouchPointModel, mTrackingLabel)
    }

    /**
     * Acts only when the flag actually changes, so tapping the already selected option does not
     * reset the chosen ages.
     */
    override fun onAdvancedSearchOn() {
        if (!mState.isAdvancedSearch) {
            setAdvancedSearchOn()
            mState.ageList = mState.advancedAgeList
            resetAgeFields()
        }
    }

    /**
     * Connectivity errors show the error_type entry at index 4, except under callId 20. For other
     * errors, callId 10 shows the entry at the index MyJsErrorMapper returns. callId 25 still
     * opens the parked search result without touch point data. Any other callId, 20 included, only
     * hides the progress bar.
     */
    override fun onSearchError(error: Throwable?, callId: Int) {
        if (!isViewAttached()) {
            return
        }
        if (callId == 20 || error == null || error !is NoConnectivityException) {
            if (callId != 0) {
                if (10 == callId) {
                    view().showParentSnackbar(
                        mResourceResolver.getStringArray(R.array.error_type)[
                            MyJsErrorMapper.instance.getErrorCode(
                                error
                            )
                        ]
                    )
                } else if (25 == callId) {
                    view().openSearchResults(
                        mTemplateSearchResult,
                        null,
                        mTrackingLabel
                    )
                }
            }
            view().hideProgressBar()
            return
        }
        val searchFormView = view()
        searchFormView.hideProgressBar()
        searchFormView.showParentSnackbar(
            mResourceResolver.getStringArray(R.array.error_type)[4]
        )
    }

    /**
     * The title uses isTwoOrThreeCodes to choose between sect and caste, while onCasteSelected
     * chooses its hint with isSectSelected.
     */
    override fun onCasteClick() {
        val mIsSect = CommonUtils.isTwoOrThreeCodes(mState.religion)
        val searchFormView = view()
        val string = mResourceResolver.getString(if (mIsSect) R.string.select_sect else R.string.select_caste)
        val list = mState.casteList
        var mStringArray: Array<String> = arrayOf()
        if (!TextUtils.isEmpty(mState.caste)) mState.caste?.split(",")
            ?.toTypedArray()?.let { mStringArray = it }
        searchFormView.showCasteSelector(
            string, list,
            mStringArray, true
        )
    }

    /**
     * The hint wording depends on both emptiness and isSectSelected, giving four cases: select
     * sect, select caste, sect or caste.
     */
    override fun onCasteSelected(list: List<RegistrationObjectItem?>?) {
        mState.caste = joinItemValues(list)
        val searchFormView = view()
        if (list!!.isEmpty()) {
            if (isSectSelected()) {
                searchFormView.setCasteHint(mResourceResolver.getString(R.string.select_sect))
            } else {
                searchFormView.setCasteHint(mResourceResolver.getString(R.string.select_caste))
            }
        } else if (isSectSelected()) {
            searchFormView.setCasteHint(mResourceResolver.getString(R.string.sect))
        } else {
            searchFormView.setCasteHint(mResourceResolver.getString(R.string.caste))
        }
        searchFormView.setCasteText(buildLabelSummary(list))
    }

    /**
     * Queries the repository with the current cities and countries instead of reusing cities51 or
     * cities128. The selector opens only when that returns items; otherwise the tap does nothing.
     */
    override fun onCityStateClick() {
        val citiesAndStates: List<RegistrationObjectItem>? =
            mSearchFormDbRepository.getCitiesAndStates(
                mState.locationCities ?: "", mState.location, " - All"
            )
        if (!CommonUtils.isEmptyList(citiesAndStates)) {
            val searchFormView = view()
            val string = mResourceResolver.getString(R.string.city_state)
            val mStringArray: Array<String> = if (TextUtils.isEmpty(mState.locationCities)) {
                arrayOf()
            } else {
                mState.locationCities?.split(",")?.toTypedArray()!!
            }
            searchFormView.showCitySelector(string, citiesAndStates, mStringArray, true)
        }
    }

    override fun onCityStateSelected(list: List<RegistrationObjectItem?>?) {
        mState.locationCities = joinItemValues(list)
        val searchFormView = view()
        if (list!!.isEmpty()) {
            searchFormView.setCityHint(mResourceResolver.getString(R.string.select_city_state))
        } else {
            searchFormView.setCityHint(mResourceResolver.getString(R.string.city_state))
        }
        searchFormView.setCityText(buildLabelSummary(list))
    }

    override fun onCountryClick() {
        val searchFormView = view()
        val string = mResourceResolver.getString(R.string.country)
        val list = mState.countryList
        var mStringArray: Array<String> = arrayOf()
        if (!TextUtils.isEmpty(mState.location)) mState.location?.split(",")
            ?.toTypedArray()?.let { mStringArray = it }
        searchFormView.showCountrySelector(string, list, mStringArray, true)
    }

    /**
     * After the ids are stored, onCountryChanged decides city visibility and rewrites the city
     * selection.
     */
    override fun onCountrySelected(list: List<RegistrationObjectItem?>?) {
        mState.location = joinItemValues(list)
        val searchFormView = view()
        if (list!!.isEmpty()) {
            searchFormView.setCountryHint(mResourceResolver.getString(R.string.select_country))
        } else {
            searchFormView.setCountryHint(mResourceResolver.getString(R.string.country))
        }
        searchFormView.setCountryText(buildLabelSummary(list))
        onCountryChanged()
    }

    /**
     * Reply to fetchLoginPreferences. When canAcceptTemplate returns true, only the progress bar
     * is hidden. Status "0" saves, applies and repopulates in that order; any other status shows
     * the server message. The progress bar is hidden on both paths.
     */
    override fun onLoginPreferences(loginPreferencesVO: LoginPreferencesVO?) {
        if (isViewAttached()) {
            if (mResponseChecker.canAcceptTemplate(loginPreferencesVO)) {
                view().hideProgressBar()
                return
            }
            if ("0".equals(loginPreferencesVO!!.responseStatusCode, ignoreCase = true)) {
                saveLoginPreferences(loginPreferencesVO)
                applyLoginPreferences(loginPreferencesVO)
                populateFormFields()
            } else {
                view().showParentSnackbar(loginPreferencesVO.responseMessage)
            }
            view().hideProgressBar()
        }
    }

    /**
     * Does nothing while dietList is null, which is the case when no StaticDataRepository was set
     * before loading; the have-children, manglik and marital status clicks follow the same rule.
     */
    override fun onDietClick() {
        if (mState.dietList != null) {
            val searchFormView = view()
            val string = mResourceResolver.getString(R.string.diet)
            val list = mState.dietList
            var mStringArray: Array<String> = arrayOf()
            if (!TextUtils.isEmpty(mState.diet)) mState.diet?.split(",")
                ?.toTypedArray()?.let { mStringArray = it }
            searchFormView.showDietSelector(string, list, mStringArray, false)
        }
    }

    /**
     * Ids come from StaticData.getIdFromSelectedValues rather than joinItemValues, as for every
     * StaticData field.
     */
    override fun onDietSelected(list: List<StaticData>?) {
        mState.diet = StaticData.getIdFromSelectedValues(list)
        val searchFormView = view()
        if (list!!.isEmpty()) {
            searchFormView.setDietHint(mResourceResolver.getString(R.string.select_diet))
        } else {
            searchFormView.setDietHint(mResourceResolver.getString(R.string.diet))
        }
        searchFormView.setDietText(StaticData.getPlusMoreText(list))
    }

    override fun onEducationClick() {
        val searchFormView = view()
        val string = mResourceResolver.getString(R.string.reg_education_label)
        val list = mState.educationList
        var mStringArray: Array<String> = arrayOf()
        if (!TextUtils.isEmpty(mState.education)) mState.education?.split(",")
            ?.toTypedArray()?.let { mStringArray = it }
        searchFormView.showEducationSelector(string, list, mStringArray, true)
    }

    /**
     * Ids are stored as getIdFromSelectedEducations returns them; any "2000" or "1000" among them
     * is expanded only later, by normalizeCommaList in onSearchClick and
     * saveCurrentSearchPreferences.
     */
    override fun onEducationSelected(list: List<Education>?) {
        mState.education = Education.getIdFromSelectedEducations(list)
        val searchFormView = view()
        if (list!!.isEmpty()) {
            searchFormView.setEducationHint(mResourceResolver.getString(R.string.select_education))
        } else {
            searchFormView.setEducationHint(mResourceResolver.getString(R.string.reg_education_label))
        }
        searchFormView.setEducationText(Education.getPlusMoreText(list))
    }

    /**
     * Mirror of onAdvancedSearchOn: it switches to defaultAgeList, whose first age is 21, only
     * when the flag was on.
     */
    override fun onAdvancedSearchOff() {
        if (mState.isAdvancedSearch) {
            setAdvancedSearchOff()
            mState.ageList = mState.defaultAgeList
            resetAgeFields()
        }
    }

    /**
     * Logs a "Have Children Click" event before opening the selector, using the same logged-in or
     * logged-out labels as trackSearchEvent.
     */
    override fun onHaveChildrenClick() {
        if (mState.haveChildrenList != null) {
            val loginInfo = mPreferenceManager.getUserLoginInfo()
            if (loginInfo != null) {
                mAnalyticsManager.trackEvent(
                    ScreenNames.screenNames.get("SearchFormActivityLoggedIn"),
                    "Have Children Click", loginInfo.gender, null
                )
            } else {
                mAnalyticsManager.trackEvent(
                    ScreenNames.screenNames.get("SearchFormActivityLogout"),
                    "Have Children Click", "Uregistered", null
                )
            }
            val searchFormView = view()
            val string = mResourceResolver.getString(R.string.have_children)
            val list = mState.haveChildrenList
            var mStringArray: Array<String> = arrayOf()
            if (!TextUtils.isEmpty(mState.haveChildren)) mState.haveChildren?.split(",")
                ?.toTypedArray()?.let { mStringArray = it }
            searchFormView.showHaveChildrenSelector(string, list, mStringArray, false)
        }
    }

    /**
     * Unlike the other Selected handlers, this leaves the hint unchanged and does not dereference
     * the list with !!.
     */
    override fun onHaveChildrenSelected(list: List<StaticData>?) {
        mState.haveChildren = (StaticData.getIdFromSelectedValues(list))
        val searchFormView = view()
        searchFormView.setHaveChildrenText((StaticData.getPlusMoreText(list)))
    }

    override fun onManglikClick() {
        if (mState.manglikList != null) {
            val searchFormView = view()
            val string = mResourceResolver.getString(R.string.manglik)
            val list = mState.manglikList
            var mStringArray: Array<String> = arrayOf()
            if (!TextUtils.isEmpty(mState.manglik)) mState.manglik?.split(",")
                ?.toTypedArray()?.let { mStringArray = it }
            searchFormView.showManglikSelector(string, list, mStringArray, false)
        }
    }

    override fun onManglikSelected(list: List<StaticData>?) {
        mState.manglik = (StaticData.getIdFromSelectedValues(list))
        val searchFormView = view()
        if (list!!.isEmpty()) {
            searchFormView.setManglikHint(mResourceResolver.getString(R.string.select_manglik_status))
        } else {
            searchFormView.setManglikHint(mResourceResolver.getString(R.string.manglik))
        }
        searchFormView.setManglikText(StaticData.getPlusMoreText(list))
    }

    override fun onMaritalStatusClick() {
        if (mState.maritalStatusList != null) {
            val searchFormView = view()
            val string = mResourceResolver.getString(R.string.marital_status)
            val list = mState.maritalStatusList
            var mStringArray: Array<String> = arrayOf()
            if (!TextUtils.isEmpty(mState.maritalStatus)) mState.maritalStatus?.split(",")
                ?.toTypedArray()?.let { mStringArray = it }
            searchFormView.showMaritalStatusSelector(string, list, mStringArray, true)
        }
    }

    /**
     * Uses the same isAnyValueSelected rule as updateHaveChildren. On the hide path it also sets
     * mState.haveChildren to null and blanks the text, which updateHaveChildren does not do.
     */
    override fun onMaritalStatusSelected(list: List<StaticData>?) {
        mState.maritalStatus = StaticData.getIdFromSelectedValues(list)
        val searchFormView = view()
        if (list!!.isEmpty()) {
            searchFormView.setMaritalStatusHint(mResourceResolver.getString(R.string.select_marital_status))
        } else {
            searchFormView.setMaritalStatusHint(mResourceResolver.getString(R.string.marital_status))
        }
        searchFormView.setMaritalStatusText(StaticData.getPlusMoreText(list))
        if (isAnyValueSelected(list)) {
            searchFormView.hideHaveChildren()
            searchFormView.setHaveChildrenText("")
            mState.haveChildren = null
        } else {
            searchFormView.showHaveChildren()
        }
    }

    /**
     * toString on a null String? yields the text "null", so a null bound is stored as "null"
     * rather than null.
     */
    override fun onAgeRangeChanged(min: String?, max: String?) {
        mState.lage = min.toString()
        mState.hage = max.toString()
    }

    override fun onHeightRangeChanged(min: String?, max: String?) {
        mState.minHeight = min
        mState.maxHeight = max
    }

    // Replaces group codes "2000"/"1000" by their education values and drops duplicates
    private fun normalizeCommaList(values: String?): String {
        // The first pass expands group codes in place and keeps other values verbatim. The second
        // splits that result and keeps the first occurrence of each value, in order, through the
        // HashSet. "5,2000" with PG values 5 and 6 gives "5,5,6" and then "5,6".
        val sb = StringBuilder()
        if (CommonUtils.hasText(values)) {
            for (value in values!!.split(",")) {
                if (value.equals("2000", ignoreCase = true) || value.equals(
                        "1000", ignoreCase = true
                    )
                ) {
                    if (sb.length > 0) {
                        sb.append(",")
                    }
                    sb.append(expandEducationLevel(value))
                } else {
                    if (sb.length > 0) {
                        sb.append(",")
                    }
                    sb.append(value)
                }
            }
        }
        // An empty builder splits into one empty element, which appends nothing, so null or empty
        // input returns "".
        val arrayList: List<String> = sb.toString().split(",")
        sb.setLength(0)
        val hashSet: MutableSet<String> = HashSet(arrayList.size)
        for (item in arrayList) {
            if (hashSet.add(item)) {
                if (sb.length > 0) {
                    sb.append(",")
                }
                sb.append(item)
            }
        }
        return sb.toString()
    }

    /**
     * Compares each age value as text, ignoring case. Returns -1 when age is null or not found.
     */
    private fun findAgeValueIndex(age: String?): Int {
        // VALUE is turned into text before comparing, so a stored age such as "18" matches however
        // VALUE is typed.
        for (i in mState.ageList!!.indices) {
            if (age != null) {
                if (age.equals(mState.ageList!![i].VALUE.toString(), true)) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Mutable holder shared by every method. Selections are comma-separated id strings that start
     * as "", and lookup lists stay null until loadFormData fills them.
     */
    class SearchFormState {
        /**
         * Holds the full age list only during loadFormData; after refreshAgeList it refers to
         * defaultAgeList or advancedAgeList.
         */
        var ageList: MutableList<SearchAge>? = null
        var defaultAgeList: MutableList<SearchAge>? = null
        var advancedAgeList: MutableList<SearchAge>? = null
        /**
         * Set by applySearchPreferences, applyDefaultPreferences and the toggle handlers, and read
         * by refreshAgeList and onSearchClick.
         */
        var isAdvancedSearch = false
        var heightList: MutableList<SearchHeight>? = null
        var incomeList: MutableList<SearchIncome>? = null
        /**
         * Written only by onSearchClick, with the gender being searched for.
         */
        var gender: String? = ""
        var lage: String? = ""
        var hage: String? = ""
        var minHeight: String? = ""
        var maxHeight: String? = ""
        var minIncome: String? = ""
        var maxIncome: String? = ""
        var religion: String? = ""
        var caste: String? = ""
        var mtongue: String? = ""
        var location: String? = ""
        var locationCities: String? = ""
        var muslimCaste: String? = ""
        var maritalStatus: String? = ""
        var haveChildren: String? = ""
        var manglik: String? = ""
        var diet: String? = ""
        var education: String? = ""
        var employedIn: String? = ""
        var occupation: String? = ""
        var profileMstatus: String? = ""
        var religionList: List<RegistrationObjectItem>? = null
        var haveChildrenList: MutableList<StaticData>? = null
        var casteList: List<RegistrationObjectItem>? = null
        var muslimCasteList: List<RegistrationObjectItem>? = null
        var motherTongueList: List<RegistrationObjectItem>? = null
        var maritalStatusList: MutableList<StaticData>? = null
        var countryList: List<RegistrationObjectItem>? = null
        /**
         * Preloaded city lists used by populateCityState and onCountryChanged; onCityStateClick
         * queries the repository instead.
         */
        var cities51: List<RegistrationObjectItem>? = null
        var cities128: List<RegistrationObjectItem>? = null
        var manglikList: MutableList<StaticData>? = null
        var dietList: MutableList<StaticData>? = null
        var educationList: MutableList<Education>? = null
        var employedInList: MutableList<EmployedIn>? = null
        var occupationList: List<Occupation>? = null
        /**
         * Sent and stored as "Y" when true and "" otherwise.
         */
        var photoOnly = false
    }
}
