/*
 * Drives the basic-detail part of an edit screen. It reads field values from createComponent()
 * under keys such as P_AGE, P_HEIGHT, P_COUNTRY, P_CITY, P_MSTATUS and P_HAVECHILD, pushes display
 * text and option lists to view, and writes the user's choices back into the component.
 * loadSection must run first: it calls the superclass load and then fills AgeHeightValues, which
 * the later age and height calls read and update. Option pickers query repositories through
 * AsyncDBUtils and hand the results to the view with the current selection marked, and
 * multi-select results come back through onMultiSelection. refresh saves changed values through
 * EditProfileRepository with this presenter as the TemplateCallback, and onSuccess or onError
 * completes that round trip.
 */
package com.telmelia.android.edit.lookingfor.basicdetail

import android.text.TextUtils
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.FieldValidator
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.SearchFilterRepository
import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.edit.common.dppsuggestion.DppSuggestionModel
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.edit.editprofile.store.EditProfileStore
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.Country
import com.telmelia.android.models.EditProfileOptionsItem
import com.telmelia.android.models.RegistrationObjectItem
import com.telmelia.android.models.SearchAge
import com.telmelia.android.models.SearchHeight
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.ui.TitleSpinner
import com.telmelia.android.utils.Logger2

class BasicDetailPresenter(
    private val retrofitEditProfileApiManager: EditProfileRepository,
    private val sharedPrefencesManager: UserSessionStore,
    private val resourceResolver: StringResolver,
    private val editRegistrationUtils: FieldValidator,
    private val staticDataRepository: StaticDataRepository,
    private val searchFormDbRepository: SearchFilterRepository,
    private val telmeliaDBRepository: LookupRepository,
    private val analyticsManager: EventTracker
) : LookingForBasicDetailPresenter(), EditProfileService2.TemplateCallback {

    /**
     * Back isRequired and isAllowEmpty. This class never reassigns either field, so the
     * save-button state set after a save, an error or refresh always uses these fixed values.
     */
    private var requiredValue = false
    private var allowEmptyValue = true
    /**
     * Age and height bounds and option lists shared between calls. loadAgeAndHeight fills them,
     * the save*Range methods update the bounds, and the show* methods read them.
     */
    private var ageHeightValues: AgeHeightValues = AgeHeightValues()

    /**
     * Returns the index of the first age entry whose VALUE, as text, equals value ignoring case,
     * or -1 when value is null or not found. The age list must already be set, since it is
     * dereferenced with !!. For ages 18, 19, 20, 21, findAgeIndex("21") gives 3.
     */
    private fun findAgeIndex(value: String?): Int {
        return ageHeightValues.getAgeList()!!.indices.firstOrNull {
            value?.equals(ageHeightValues.getAgeList()!![it].VALUE.toString(), ignoreCase = true) == true
        } ?: -1
    }

    /**
     * Splits the stored P_COUNTRY value on commas, so "51,128" gives ["51", "128"] and a single id
     * gives a one-element array. A missing item or a null value gives an empty array.
     */
    private fun getCountryIds(): Array<String> {
        return createComponent().getItem("P_COUNTRY")?.value?.let {
            if (it.contains(",")) it.split(",").toTypedArray()
            else arrayOf(it)
        } ?: arrayOf()
    }

    /**
     * Same splitting as getCountryIds, applied to P_MSTATUS.
     */
    private fun getMaritalStatusIds(): Array<String> {
        return createComponent().getItem("P_MSTATUS")?.value?.let {
            if (it.contains(",")) it.split(",").toTypedArray()
            else arrayOf(it)
        } ?: arrayOf()
    }

    private fun isIndiaCountrySelected(): Boolean {
        return (createComponent().getItem("P_CITY")?.value != null
                && getCountryIds().contains("51"))
    }

    private fun isUsaCountrySelected(): Boolean {
        return (createComponent().getItem("P_CITY")?.value != null
                && getCountryIds().contains("128"))
    }

    /**
     * True only when exactly one id is stored and it is "N" or "DM" (in any case), an empty string
     * or "-1". "N" gives true, and so does an empty stored value, which splits to [""]. "N,2"
     * gives false because it holds two ids, and a null value gives false because the array is
     * empty.
     */
    private fun isMaritalStatusUnset(): Boolean {
        getMaritalStatusIds().also { maritalStatus ->
            return maritalStatus.size == 1 && (("N".equals(
                maritalStatus[0],
                ignoreCase = true
            ))
                    || ("DM".equals(maritalStatus[0], ignoreCase = true)) || ("" == maritalStatus[0]) || ("-1" == maritalStatus[0]))
        }
    }

    /**
     * Stores the chosen countries and their options, then either rebuilds and shows the city field
     * or clears it, depending on the new country ids.
     */
    private fun updateCountry(list: List<FieldValue>) {
        createComponent().setFieldValues("P_COUNTRY", list)
        createComponent().putValueOptions("P_COUNTRY", toValueArray(list).filterNotNull().toTypedArray())
        view?.setCountryText(getPlusMoreText(createComponent().getDisplayValue("P_COUNTRY")))

        // This check matches whole ids, as do the checks used in loadSection.
        if (isIndiaOrUsaCountrySelected()) {
            // Runs before the city text is read, so the displayed text covers only cities that
            // belong to the new countries.
            updateCitySelection()
            view?.setCityText(getPlusMoreText(createComponent().getDisplayValue("P_CITY")))
            view?.showCity()
            updateCityOptions("CITY", "P_CITY")
        } else {
            view?.hideSuggestion("CITY")
            view?.hideCity()
            // Reset is followed by setChanged with isClearable(), so whether the cleared city
            // counts as a pending change depends on that flag.
            createComponent().resetField("P_CITY", isMultiSelect())
            createComponent().setChanged("P_CITY", isClearable())
            view?.setCityText("")
        }
    }

    private fun updateHaveChildren(optionsList: Array<Int>?, list: List<FieldValue>) {
        createComponent().setFieldValues("P_HAVECHILD", list)
        createComponent().putOptionArray("P_HAVECHILD", optionsList)
        view?.setHaveChildrenText(createComponent().getDisplayValue("P_HAVECHILD"))
    }

    private fun updateMaritalStatus(optionsList: Array<Int>?, list: List<FieldValue>) {
        createComponent().setFieldValues("P_MSTATUS", list)
        createComponent().putOptionArray("P_MSTATUS", optionsList)
        view?.setMaritalStatusText(getPlusMoreText(createComponent().getDisplayValue("P_MSTATUS")))

        // Have-children stays visible only for a real marital status. For the unset values it is
        // hidden and its stored value is reset, just as the city field is reset in updateCountry.
        if (isMaritalStatusUnset()) {
            view?.hideHaveChildren()
            createComponent().resetField("P_HAVECHILD", isMultiSelect())
            createComponent().setChanged("P_HAVECHILD", isClearable())
            view?.setHaveChildrenText("")
        } else {
            view?.showHaveChildren()
        }
    }

    private fun updateCity(list: List<FieldValue>) {
        // Labels lose their " - All" text first, so neither the stored nor the displayed city
        // names carry it.
        stripAllSuffix(list)
        createComponent().setFieldValues("P_CITY", list)
        createComponent().putValueOptions("P_CITY", toValueArray(list).filterNotNull().toTypedArray())
        view?.setCityText(getPlusMoreText(createComponent().getDisplayValue("P_CITY")))
        updateCityOptions("CITY", "P_CITY")
    }

    /**
     * Reads P_AGE and P_HEIGHT as "min,max" pairs, so "21,30" gives min "21" and max "30". It then
     * loads the age and height lists from searchFormDbRepository with null entries dropped.
     * Finally it builds two age option lists as tails of the full list, one starting at the "18"
     * entry and one at the "21" entry, which loadAgeList chooses between.
     */
    private fun loadAgeAndHeight() {
        val ages = createComponent().getItem("P_AGE")?.value
        ageHeightValues.setMinAge(ages?.split(",")?.get(0))
        ageHeightValues.setMaxAge(ages?.split(",")?.get(1))
        ageHeightValues.setAgeList(searchFormDbRepository.getAgeList()?.filterNotNull())

        val heights = createComponent().getItem("P_HEIGHT")?.value
        ageHeightValues.setMinHeight(heights?.split(",")?.get(0))
        ageHeightValues.setMaxHeight(heights?.split(",")?.get(1))

        ageHeightValues.setHeightList(searchFormDbRepository.getHeightList()?.filterNotNull())
        ageHeightValues.getAgeList()!!.also {
            val maxAges = it.size
            val minMaleAge = findAgeIndex("18")
            val minFemaleAge = findAgeIndex("21")
            ageHeightValues.setMinAgeOptions(ArrayList(it.subList(minMaleAge, maxAges)))
            ageHeightValues.setMaxAgeOptions(ArrayList(it.subList(minFemaleAge, maxAges)))
        }
    }

    /**
     * For distCode "CITY", the country ids are sent as a countryArr param formatted by
     * List.toString, so "51,128" becomes "[51, 128]". An empty or missing country value leaves the
     * params null. Any other code, such as "AGE" or "HEIGHT", always sends null params.
     * targetFieldId is the raw stored value of fieldName.
     */
    private fun updateCityOptions(distCode: String, fieldName: String) {
        val targetFieldId = createComponent().getItem(fieldName)?.value
        if ("CITY" == distCode) {
            var editProfileParams: HashMap<String, String>? = null
            createComponent().getItem("P_COUNTRY")?.value?.also {
                if (it.isNotEmpty()) {
                    editProfileParams = HashMap()
                    editProfileParams!!["countryArr"] =
                        listOf(*it.split(",").toTypedArray()).toString()
                }
            }
            view?.updateSuggestion(distCode, targetFieldId, editProfileParams)
        } else {
            view?.updateSuggestion(distCode, targetFieldId, null)
        }
    }

    /**
     * Removes every " - All" occurrence from both labels in place; this is the same text passed as
     * the last argument to getCitiesAndStates. A label "Name - All" becomes "Name". Null lists,
     * entries and labels are skipped.
     */
    private fun stripAllSuffix(cities: List<FieldValue>?) {
        cities?.forEach { city ->
            city?.apply {
                if (this.fieldLabel != null) {
                    this.fieldLabel = this.fieldLabel!!.replace(" - All", "")
                }
                if (this.itemLabel != null) {
                    this.itemLabel = this.itemLabel!!.replace(" - All", "")
                }
            }
        }
    }

    /**
     * Removes only the first entry whose value is "M" (in any case) from the list in place. The
     * break also stops the loop from going on over the list it has just changed.
     */
    private fun removeMaleOption(items: List<StaticData>) {
        for (item in items) {
            if ("M".equals(item.value, ignoreCase = true)) {
                (items as MutableList<StaticData>).remove(item)
                break
            }
        }
    }

    /**
     * Picks the age options by the stored gender: "M" gets the list starting at the "18" entry,
     * and anything else, including null, gets the one starting at "21". The choice replaces the
     * full age list in ageHeightValues, so this must run after loadAgeAndHeight.
     */
    private fun loadAgeList() {
        ageHeightValues.setAgeList(
            if ("M".equals(sharedPrefencesManager.getGender(), ignoreCase = true))
                ageHeightValues.getMinAgeOptions()
            else
                ageHeightValues.getMaxAgeOptions()
        )
        view?.setAgeOptions(ageHeightValues.getAgeList())
    }

    private fun showMaxAge() {
        view?.setAgeMaxValue(ageHeightValues.getMaxAge())
    }

    private fun showMaxHeight() {
        view?.setHeightMaxValue(ageHeightValues.getMaxHeight())
    }

    private fun showMinAge() {
        view?.setAgeMinValue(ageHeightValues.getMinAge())
    }

    private fun showMinHeight() {
        view?.setHeightMinValue(ageHeightValues.getMinHeight())
    }

    /**
     * Unlike isIndiaCountrySelected and isUsaCountrySelected, this check does not need a P_CITY
     * value, so it is true for "128" even before any city is chosen.
     */
    private fun isIndiaOrUsaCountrySelected(): Boolean {
        return getCountryIds().any { "51" == it || "128" == it }
    }

    /**
     * Keeps only the stored city ids that appear among the cities of the selected countries, and
     * rewrites P_CITY as a comma-joined ids string with a matching labels string. With no stored
     * city value, nothing changes.
     */
    private fun updateCitySelection() {
        val currentCities = createComponent().getItem("P_CITY")?.value
        val countries = createComponent().getItem("P_COUNTRY")?.value
        var cities: MutableList<RegistrationObjectItem>? = null
        val options = EditProfileOptionsItem()
        if (currentCities != null) {
            try {
                val builder = StringBuilder()
                val values = StringBuilder()
                val currentCitiesIds = if (currentCities.contains(",")) {
                    currentCities.split(",").toTypedArray()
                } else {
                    listOf(currentCities).toTypedArray()
                }

                // The id "0" is appended, so cities are also fetched for country "0". For "51,128"
                // three lookups run; for "51", two lookups run, for "51" and "0".
                val countriesArr = "$countries,0".let {
                    if (it.contains(",")) {
                        it.split(",").toTypedArray()

                    } else {
                        listOf(it).toTypedArray()
                    }
                }

                // The first non-null lookup result creates the list, and later results are
                // appended to it.
                countriesArr.forEach {
                    if (cities == null) {
                        cities = searchFormDbRepository.getCitiesAndStates(
                            "",
                            it,
                            " - All"
                        )?.toMutableList()
                    } else {
                        searchFormDbRepository.getCitiesAndStates(
                            "",
                            it,
                            " - All"
                        )?.also { items -> cities!!.addAll(items) }
                    }
                }

                // The output follows the order of the fetched city list, not the stored order, and
                // isValueNotSelected drops repeated ids. For stored "7,3", where the fetched list
                // has 3 before 7, builder becomes "3,7" and values holds the labels in that same
                // order.
                cities!!.forEach { city ->
                    currentCitiesIds.forEach { cityId ->
                        if (cityId.equals(city.value, ignoreCase = true)
                            && isValueNotSelected(builder, cityId)
                        ) {
                            if (TextUtils.isEmpty(builder.toString())) {
                                builder.append(city.value)
                                values.append(city.label)
                            } else {
                                values.append(",")
                                values.append(city.label)
                                builder.append(",")
                                builder.append(city.value)
                            }
                        }
                    }
                }
                createComponent().setFieldValue("P_CITY", FieldValue(builder.toString(), values.toString()))
            } catch (ex: Exception) {
                // On any exception, P_CITY is cleared to an empty id and label and the exception
                // goes to the crash reporter.
                ex.printStackTrace()
                createComponent().setFieldValue("P_CITY", FieldValue("", ""))
                JS.getInstance().factory.crashReporter.logException(ex)
            }
        }
    }

    /**
     * Saves only when the validator's isEnabled() is true, changes exist and canSave() allows it;
     * the result arrives later in onSuccess or onError. With nothing changed it leaves edit mode
     * at once. With isEnabled() false it only shows the internetIsNotWorking string.
     */
    override fun refresh() {
        if (editRegistrationUtils.isEnabled()) {
            if (createComponent().hasChanges) {
                if (canSave()) {
                    saveData(createComponent().toValueMap(), "")
                    view?.setSaveEnabled(isAllowEmpty())
                }
            } else {
                view?.showEditValues(false, null)
                Logger2.log("Saved")
            }
        } else {
            view?.showMessage(resourceResolver.getString(R.string.internetIsNotWorking))
        }
    }

    /**
     * Routes a multi-select result by field id: 8 is country, 10 city, 11 marital status and 12
     * have children, and other ids are ignored. A null list returns before any update, and every
     * path returns false.
     */
    override fun onMultiSelection(fieldId: Int, optionsList: Array<Int>?, list: List<FieldValue>?): Boolean {
        if (optionsList != null && optionsList.size < 0 || list == null)
            return false

        when (fieldId) {
            8 -> updateCountry(list)
            10 -> updateCity(list)
            11 -> updateMaritalStatus(optionsList, list)
            12 -> updateHaveChildren(optionsList, list)
        }
        return false
    }

    override fun onItemSelected(fieldId: Int, itemIndex: Int, value: FieldValue?): Boolean {
        return false
    }

    override fun loadSection(editProfileSection: ProfileState) {
        // The superclass load runs first, so createComponent() holds the section's items before
        // they are read here.
        super.loadSection(editProfileSection)
        // Order matters: age and height are filled and shown first, then the city field is shown
        // or hidden from the country and city values, then have-children from marital status.
        loadAgeAndHeight()
        loadAgeList()

        view?.setAgeOptions(ageHeightValues.getAgeList())
        view?.setHeightOptions(ageHeightValues.getHeightList())
        showMinAge()
        showMaxAge()
        updateCityOptions("AGE", "P_AGE")
        showMinHeight()
        showMaxHeight()
        updateCityOptions("HEIGHT", "P_HEIGHT")

        view?.setCountryText(getPlusMoreText(createComponent().getDisplayValue("P_COUNTRY")))
        // The city spinner is shown only when P_CITY is non-null and P_COUNTRY holds the id "51"
        // or "128".
        if (!isIndiaCountrySelected() && !isUsaCountrySelected()) {
            view?.hideSuggestion("CITY")
            view?.hideCity()
            view?.setCityText("")

        } else {
            view?.setCityText(getPlusMoreText(createComponent().getDisplayValue("P_CITY")))
            view?.showCity()
            updateCityOptions("CITY", "P_CITY")
        }

        // Shown without getPlusMoreText, although updateMaritalStatus wraps the same text with it.
        view?.setMaritalStatusText(createComponent().getDisplayValue("P_MSTATUS"))
        // Unlike updateMaritalStatus, this path hides have-children without resetting its stored
        // value.
        if (isMaritalStatusUnset()) {
            view?.hideHaveChildren()
            view?.setHaveChildrenText("")

        } else {
            view?.setHaveChildrenText(createComponent().getDisplayValue("P_HAVECHILD"))
            view?.showHaveChildren()
        }
    }

    /**
     * Splits the suggestion label on " - " and its value on commas, and pairs the parts in order.
     * Label "25 - 30" with value "a,b" builds the min from "25" and "a" and the max from "30" and
     * "b". Both label and value must be non-null, and each split must yield at least two parts.
     */
    override fun saveAgeSuggestion(value: DppSuggestionModel?) {
        value!!.label!!.split(" - ").also { minMax ->
            value.value!!.split(",").also { ids ->
                saveAgeRange(
                    TitleSpinner.SpinnerFieldValue.mapToFieldValue(
                        minMax[0],
                        ids[0]
                    ),
                    TitleSpinner.SpinnerFieldValue.mapToFieldValue(
                        minMax[1],
                        ids[1]
                    )
                )
            }
        }
    }

    /**
     * Same pairing as saveAgeSuggestion, applied to the height range.
     */
    override fun saveHeightSuggestion(value: DppSuggestionModel?) {
        value!!.label!!.split(" - ").also { minMax ->
            value.value!!.split(",").also { ids ->
                saveHeightRange(
                    TitleSpinner.SpinnerFieldValue.mapToFieldValue(
                        minMax[0],
                        ids[0]
                    ),
                    TitleSpinner.SpinnerFieldValue.mapToFieldValue(
                        minMax[1],
                        ids[1]
                    )
                )
            }
        }
    }

    /**
     * Updates the cached bounds, stores P_AGE as the joined pair with a formatted range label,
     * then redraws both age values and refreshes the age suggestions. formatRange gets a fixed 43
     * here and 3 in saveHeightRange.
     */
    override fun saveAgeRange(minAge: TitleSpinner.SpinnerFieldValue?, maxAge: TitleSpinner.SpinnerFieldValue?) {
        ageHeightValues.setMinAge(minAge?.value)
        ageHeightValues.setMaxAge(maxAge?.value)
        createComponent().setFieldValue(
            "P_AGE",
            FieldValue(
                joinValues(minAge, maxAge),
                formatRange(
                    minAge,
                    maxAge,
                    43
                )
            )
        )

        showMinAge()
        showMaxAge()
        updateCityOptions("AGE", "P_AGE")
    }

    override fun saveHeightRange(minHeight: TitleSpinner.SpinnerFieldValue?, maxHeight: TitleSpinner.SpinnerFieldValue?) {
        ageHeightValues.setMinHeight(minHeight?.value)
        ageHeightValues.setMaxHeight(maxHeight?.value)
        createComponent().setFieldValue(
            "P_HEIGHT",
            FieldValue(
                joinValues(minHeight, maxHeight),
                formatRange(
                    minHeight,
                    maxHeight,
                    3
                )
            )
        )
        showMinHeight()
        showMaxHeight()
        updateCityOptions("HEIGHT", "P_HEIGHT")
    }

    /**
     * Appends the suggested city to the existing P_CITY selection and options instead of replacing
     * them. A null suggestion skips the append but still refreshes the city text and suggestions.
     */
    override fun saveCitySuggestion(value: DppSuggestionModel?) {
        value?.let {
            FieldValue.createField(it).also { fieldValue ->
                createComponent().appendValue("P_CITY", fieldValue)
                createComponent().putValueOption("P_CITY", getItemValueOrEmpty(fieldValue))
            }
        }

        view?.setCityText(getPlusMoreText(createComponent().getDisplayValue("P_CITY")))
        updateCityOptions("CITY", "P_CITY")
    }

    /**
     * Loads countries through AsyncDBUtils and opens the country picker with the entries already
     * in P_COUNTRY marked. If the view is gone when the query ends, or the query fails, nothing is
     * shown.
     */
    override fun selectCountry(previouslySelectedId: Int) {
        AsyncDBUtils.execute({
            telmeliaDBRepository.getCountry(0)
        }, object : OnDbOperationCompletionListener<List<Country>?> {
            override fun onDbOperationSuccess(operationId: String, result: List<Country>?) {
                view?.let {
                    Country.mapToFieldValues(result).also { data ->
                        it.showCountryOptions(data!!, getMatchingIndices(data, "P_COUNTRY", true))
                    }
                }
            }

            override fun onDbOperationFailed(operationId: String, exception: Throwable?) {
            }
        })
    }

    override fun selectMaritalStatus() {
        AsyncDBUtils.execute({
            staticDataRepository.getMaritalStatus()
        }, object : OnDbOperationCompletionListener<List<StaticData>?> {
            override fun onDbOperationSuccess(operationId: String, result: List<StaticData>?) {
                // The "M" entry is removed before mapping, so this picker never offers it.
                removeMaleOption(result!!)
                StaticData.mapToFieldValues(result).also {
                    view?.showMaritalStatusOptions(it, it?.let { v -> getSelectedIndices(v, "P_MSTATUS", true) })
                }
            }

            override fun onDbOperationFailed(operationId: String, exception: Throwable?) {
            }
        })
    }

    override fun selectHaveChildren() {
        AsyncDBUtils.execute({
            staticDataRepository.getHaveChildren()
        }, object : OnDbOperationCompletionListener<List<StaticData>?> {
            override fun onDbOperationSuccess(operationId: String, result: List<StaticData>?) {
                StaticData.mapToFieldValues(result).also {
                    view?.showHaveChildrenOptions(it, it?.let { v -> getSelectedIndices(v, "P_HAVECHILD", true) })
                }
            }

            override fun onDbOperationFailed(operationId: String, exception: Throwable?) {
            }
        })
        // The event is tracked as soon as the query is scheduled, whatever the query's outcome.
        analyticsManager.trackEvent(
            ScreenNames.screenNames["EditProfileDPPFrgment"], "Have Children Click", null, null
        )
    }

    override fun selectCity() {
        AsyncDBUtils.execute({
            // The whole P_COUNTRY value, which may hold several comma-separated ids, is passed as
            // one argument, together with the same " - All" text used in updateCitySelection.
            searchFormDbRepository.getCitiesAndStates(
                "", createComponent().getItem("P_COUNTRY")?.value, " - All"
            )
        }, object : OnDbOperationCompletionListener<List<RegistrationObjectItem>?> {
            override fun onDbOperationSuccess(operationId: String, result: List<RegistrationObjectItem>?) {
                RegistrationObjectItem.mapToFieldValue(result).filterNotNull().also {
                    view?.showCityOptions(it, getMatchingIndices(it, "P_CITY", true))
                }
            }

            override fun onDbOperationFailed(operationId: String, exception: Throwable?) {
            }
        })
    }

    /**
     * True when builder is null or none of its comma-separated ids equals currValue.
     */
    fun isValueNotSelected(builder: StringBuilder?, currValue: String): Boolean {
        // An empty builder splits to [""], so any non-empty id counts as not selected. For builder
        // "3,7", currValue "7" gives false.
        return builder?.toString()?.split(",")?.contains(currValue)?.not() ?: true
    }

    /**
     * Plain holder for age and height state. The string bounds start as "" and the lists as null
     * until loadAgeAndHeight sets them.
     */
    class AgeHeightValues {
        private var minAgeValue: String? = ""
        private var maxAgeValue: String? = ""
        private var minHeightValue: String? = ""
        private var maxHeightValue: String? = ""

        /**
         * Backs getAgeList and setAgeList. It holds the age list in use, which is either the full
         * list or one of the two option tails.
         */
        private var minAge: List<SearchAge>? = null
        private var maxAgeOptions: List<SearchAge>? = null
        private var minAgeOptions: List<SearchAge>? = null
        private var heightList: List<SearchHeight>? = null

        fun getAgeList(): List<SearchAge>? {
            return minAge
        }

        fun getMinAgeOptions(): List<SearchAge>? {
            return minAgeOptions
        }

        fun getMaxAgeOptions(): List<SearchAge>? {
            return maxAgeOptions
        }

        fun getHeightList(): List<SearchHeight>? {
            return heightList
        }

        fun getMinAge(): String? {
            return minAgeValue
        }

        fun getMaxAge(): String? {
            return maxAgeValue
        }

        fun getMinHeight(): String? {
            return minHeightValue
        }

        fun getMaxHeight(): String? {
            return maxHeightValue
        }

        fun setMinAge(minAge: String?) {
            minAgeValue = minAge
        }

        fun setMaxAge(maxAge: String?) {
            maxAgeValue = maxAge
        }

        fun setMinHeight(minHeight: String?) {
            minHeightValue = minHeight
        }

        fun setMaxHeight(maxHeight: String?) {
            maxHeightValue = maxHeight
        }

        fun setMaxAgeOptions(maxAgeOptions: List<SearchAge>?) {
            this.maxAgeOptions = maxAgeOptions
        }

        fun setMinAgeOptions(minAgeOptions: List<SearchAge>?) {
            this.minAgeOptions = minAgeOptions
        }

        fun setAgeList(ageList: List<SearchAge>?) {
            minAge = ageList
        }

        fun setHeightList(heightList: List<SearchHeight>?) {
            this.heightList = heightList
        }

    }

    /**
     * Called after a successful save. It clears the component's change marks, sets the save button
     * from isRequired and shows the saved profile items.
     */
    override fun onSuccess(data: TemplateCommonMetaData?) {
        createComponent().clearChanged()
        view?.setSaveEnabled(isRequired())
        view?.showEditValues(true, createComponent().profileItems)
    }

    override fun onError(errorCode: Int) {
        // errorCode is used directly as an index into the error_type string array.
        view?.showMessage(resourceResolver.getStringArray(R.array.error_type)[errorCode])
        view?.setSaveEnabled(isRequired())
    }

    override fun isRequired(): Boolean {
        return requiredValue
    }

    /**
     * canSave and saveData are open, so a subclass can block the save or send it elsewhere.
     * section is passed through unchanged, and refresh always gives "".
     */
    open fun canSave(): Boolean = true

    protected open fun saveData(values: Map<out String?, String?>, section: String) {
        retrofitEditProfileApiManager.saveDppProfile(values, this, section)
    }

    override fun isAllowEmpty(): Boolean {
        return allowEmptyValue
    }

    /**
     * While changes are pending, it asks the view to finish editing and returns false. Otherwise
     * it leaves edit mode and returns true.
     */
    override fun validate(): Boolean {
        if (createComponent().hasChanges) {
            view?.onEditComplete()
            return false
        } else {
            view?.showEditValues(false, null)
        }
        return true
    }
}
