/*
 * Drives an editable list of preference rows and keeps a remote match count up to date as the rows
 * change; each row is a CategoryItem held in one ordered map keyed by option name. Loading runs as
 * a chain: the filter-settings request hands its response to the view and then requests profile
 * data, and the profile entries fill in rows already in the map and are copied once into
 * originalOptions. An initial count is requested alongside this chain. Edits and toggles update
 * the map, show or hide the CASTE and CITY rows that depend on RELIGION and COUNTRY, and request a
 * new count. Saving compares the rows against the snapshot, may ask for suggestions first, then
 * posts the checked rows as form fields and submits each row's on/off flag.
 */
package com.telmelia.android.recommendationrating.optioncategorylist

import android.net.Uri
import android.text.TextUtils
import com.telmelia.android.R
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.SearchFilterRepository
import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.editprofile.dpp.api.DppApi
import com.telmelia.android.edit.core.EditListingItem
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.edit.myprofile.model.MyProfileData
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.EditProfileOptionsItem
import com.telmelia.android.models.FilterSettingsDataResponseTemplate
import com.telmelia.android.models.RegistrationObjectItem
import com.telmelia.android.models.SearchAge
import com.telmelia.android.models.SearchIncome
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCallback
import com.telmelia.android.ui.TitleSpinner
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.Logger2
import retrofit2.Call
import retrofit2.Response
import java.util.Arrays
import java.util.concurrent.Callable

class RecommendationFilterPresenter(
        private val editProfileApiManager: EditProfileService2,
        private val mSearchFormDbRepository: SearchFilterRepository,
        private val mPrefernceManager: UserSessionStore,
        private val telmeliaDBRepository: LookupRepository,
        private val mStaticDbRepository: StaticDataRepository,
        private val mRecommendationRatingAPIManager: DppApi,
        private val resourceResolver: StringResolver,
        private val analyticsManager: EventTracker) : CategoryListPresenter() {

    /**
     * Age choices for the age range editor, filled by loadAgeAndIncomeRanges and cut so that the
     * first entry is the gender-dependent minimum age.
     */
    private var ageList: List<SearchAge?>? = null
    /**
     * Spinner sources for the income editor, in the same order as the four comma-separated parts
     * of the INCOME value: lower rupee, upper rupee, lower dollar, upper dollar.
     */
    private var lowerRupeeIncomes: List<SearchIncome>? = null
    private var upperRupeeIncomes: List<SearchIncome>? = null
    private var lowerDollarIncomes: List<SearchIncome>? = null
    private var upperDollarIncomes: List<SearchIncome>? = null


    /**
     * Row count for the list. It is the live size of selectedOptions, which changes as CASTE and
     * CITY are added or removed and as RELIGION is dropped after profile data loads.
     */
    val optionCount: Int
        get() = selectedOptions.size

    /**
     * Counts arrive as strings. The initial one comes from the unfiltered request at load, and the
     * current one from each request made after an edit; save parses the current one as an integer.
     */
    private var initialMatchCount: String? = null
    private var currentMatchCount: String? = null
    /**
     * Suggestion response kept by save, so that saveAndRelax can show the suggestions after the
     * save succeeds.
     */
    private var calResponse: CalResponseVO? = null

    /**
     * All rows, keyed by filter key without the "_RES" suffix. Insertion order is display order
     * and bindOption reads rows by position, so dependent rows are inserted next to their parent
     * instead of being appended.
     */
    private val selectedOptions = LinkedHashMap<String, CategoryItem>()
    /**
     * Set by editIncome and editAge once the user opens a range editor, and cleared in bindOption
     * when that row is bound unchecked; bindOption uses them to decide whether to fill the range
     * controls.
     */
    private var incomeSelected: Boolean = false
    private var ageSelected: Boolean = false


    /**
     * Stored when the filter settings load. buildFilterParams reads its filter list without a null
     * check, so the settings must be loaded before a save completes.
     */
    private var filterSettings: FilterSettingsDataResponseTemplate? = null
    /**
     * Snapshot of the rows, built once on the first profile load with CategoryItem(value) for each
     * entry. hasChanges, isUnchanged, getYesNo, isNonReligious and the caste re-insert all read
     * it, so it must exist before any of them run.
     */
    private var originalOptions: LinkedHashMap<String, CategoryItem>? = null


    /**
     * Starts two independent requests: the filter-settings chain that builds and fills the rows,
     * and an unfiltered count that is stored as the initial count.
     */
    private fun loadOptions() {
        if (isViewAttached) {
            view.showProgress()
        }
        fetchMatchCount()
        fetchCalculatedMatches(null, true)
    }

    /**
     * Requires an INCOME row whose value has at least four comma-separated parts, e.g. "a,b,c,d",
     * and each part is passed as the selected entry for its list. The first flag is true for the
     * lower lists and the second for the rupee lists.
     */
    private fun loadAgeAndIncomeRanges() {
        val selectedOption = selectedOptions["INCOME"]

        val selectedValue = selectedOption!!.keyValue.split(",").toTypedArray()

        lowerRupeeIncomes = mSearchFormDbRepository.getAnnualIncome(true, true, selectedValue[0])
        upperRupeeIncomes = mSearchFormDbRepository.getAnnualIncome(false, true, selectedValue[1])
        lowerDollarIncomes = mSearchFormDbRepository.getAnnualIncome(true, false, selectedValue[2])
        upperDollarIncomes = mSearchFormDbRepository.getAnnualIncome(false, false, selectedValue[3])
        ageList = mSearchFormDbRepository.getAgeList()

        // Women's lists start at the entry whose value is "21", and others at "18". That entry
        // must be present, because indexOfAge returns -1 otherwise.
        ageList = if (isFemale) {

            val index = indexOfAge("21", ageList)
            ageList!!.subList(index, ageList!!.size)
        } else {
            val index = indexOfAge("18", ageList)
            ageList!!.subList(index, ageList!!.size)
        }

    }

    private val isFemale: Boolean
        get() = "F".equals(mPrefernceManager.getGender(), ignoreCase = true)

    /**
     * Shows or hides the CASTE row. The row is removed when the current religion is "DM" or the
     * original religion holds none of the listed codes; otherwise, if it is missing, it is
     * re-inserted after RELIGION from the snapshot. If nothing changes the method returns before
     * notifying; otherwise the view gets 3 after a removal or 2 after an insert, with the position
     * of RELIGION.
     */
    private fun updateCasteVisibility() {
        var isBottomPosition = 2
        var selectedOption = selectedOptions["RELIGION"]
        if ((selectedOption != null && "DM".equals(selectedOption.keyValue, ignoreCase = true)) || isNonReligious) {
            if (!selectedOptions.containsKey("CASTE")) {
                return
            }
            removeOption("CASTE")
            isBottomPosition = 3
        } else if (!selectedOptions.containsKey("CASTE")) {
            addDefaultOption("CASTE", originalOptions!!["CASTE"])
            isBottomPosition = 2
        } else {
            return
        }
        // 1-based position of RELIGION in row order, e.g. keys [AGE, RELIGION, CASTE] give 2. If
        // RELIGION is absent the loop ends at size + 1.
        var i = 1
        for (option in selectedOptions.keys) {
            Logger2.log("arjun ", option)
            if (option.equals("RELIGION", ignoreCase = true)) {
                break
            }
            i++
        }
        Logger2.log("arjun ", i.toString() + "")
        Logger2.log("arjun ", isBottomPosition.toString() + "")
        (view).notifyOptionChanged(isBottomPosition, i)

    }

    /**
     * True when the original RELIGION value shares no code with "1", "2", "3", "4" and "9"; e.g.
     * "5,7" leaves an empty list. It reads the snapshot, so current religion edits do not change
     * it.
     */
    private val isNonReligious: Boolean
        get() {
            val religions = ArrayList(listOf(*originalOptions!!["RELIGION"]!!.keyValue.split(",").toTypedArray()))
            religions.retainAll(ArrayList(listOf(
                    "1",
                    "2",
                    "3",
                    "4",
                    "9")))
            return religions.size <= 0
        }

    /**
     * Only INCOME and AGE rows, compared ignoring case, have range editors; every other key counts
     * as a non-range option.
     */
    private fun isNotRangeOption(typeName: String): Boolean {
        return !"INCOME".equals(typeName, ignoreCase = true) && !"AGE".equals(typeName, ignoreCase = true)
    }

    /**
     * Sets the rupee spinners from parts 0 and 1 and also passes the matching dollar entries for
     * parts 2 and 3. When a dollar part has no match it falls back to the first lower or the last
     * upper dollar entry.
     */
    private fun bindIncomeRupee(holder: OptionCategoryViewHolder?, selectedValue: Array<String>, typeName: String) {
        holder!!.setIncomeRsValues(lowerRupeeIncomes, upperRupeeIncomes, selectedValue[0], selectedValue[1], findSpinnerValue(selectedValue[2], lowerDollarIncomes, 0), findSpinnerValue(selectedValue[3], upperDollarIncomes, upperDollarIncomes!!.size - 1), typeName)
    }

    /**
     * Mirror of bindIncomeRupee: the dollar spinners come from parts 2 and 3, with rupee entries
     * for parts 0 and 1 and the same first/last fallback.
     */
    private fun bindIncomeDollar(holder: OptionCategoryViewHolder?, selectedValue: Array<String>, typeName: String) {
        holder!!.setIncomeDollarValues(lowerDollarIncomes, upperDollarIncomes, selectedValue[2], selectedValue[3], findSpinnerValue(selectedValue[0], lowerRupeeIncomes, 0), findSpinnerValue(selectedValue[1], upperRupeeIncomes, upperRupeeIncomes!!.size - 1), typeName)
    }

    private fun bindAgeRange(holder: OptionCategoryViewHolder?, minAvlAge: String, maxAvlAge: String, typeName: String) {
        holder!!.setAgeList(ageList, minAvlAge, maxAvlAge, typeName)
    }

    /**
     * Inserts a row right after its parent, CASTE after RELIGION and CITY after COUNTRY, by
     * rebuilding the ordered map, since a LinkedHashMap can only append. A null option becomes a
     * "Doesn't Matter"/"DM" placeholder for CITY and CASTE. Other keys are never inserted, and if
     * the parent key is absent the row is not added.
     */
    private fun addDefaultOption(key: String, option: CategoryItem?) {
        var option = option
        if (option == null) {
            if (key.equals("CITY", ignoreCase = true)) {
                option = CategoryItem(key, "Doesn't Matter", "DM", false)
                option.hint = "CITY_RES"
                option.displayName = "City/State"
                option.subtitle = "P_CITY"
            } else if (key.equals("CASTE", ignoreCase = true)) {
                option = CategoryItem(key, "Doesn't Matter", "DM", false)
                option.hint = "CASTE"
                option.displayName = "Caste"
                option.subtitle = "P_CASTE"
            }
        }
        val newMap = LinkedHashMap<String, CategoryItem>()
        for ((key1, value) in selectedOptions) {
            newMap[key1] = value
            if (key.equals("CASTE", ignoreCase = true) && key1.equals("RELIGION", ignoreCase = true) || key.equals("CITY", ignoreCase = true) && key1.equals("COUNTRY", ignoreCase = true)) {
                if (option != null) {
                    newMap[key] = option
                }
            }
        }
        // The field is a val, so the rebuilt order is copied back into the same map.
        selectedOptions.clear()
        selectedOptions.putAll(newMap)
    }

    /**
     * Shows, hides or refreshes the CITY row from the current COUNTRY value. No country or "DM"
     * removes the row, and a value containing code "51" or "128" inserts a placeholder when the
     * row is missing or refreshes its labels in place. Any other country removes the row. Removals
     * and inserts notify the view with 3 or 2 and the 1-based position of COUNTRY, and cases with
     * nothing to remove return without notifying.
     */
    private fun updateCityVisibility() {
        var isBottomPosition: Int
        Logger2.log("arjun ", selectedOptions.toString())
        val selectedOption = selectedOptions["COUNTRY"]
        var i = 1
        for (option in selectedOptions.keys) {
            Logger2.log("arjun ", option)
            if (option.equals("COUNTRY", ignoreCase = true)) {
                break
            }
            i++
        }
        Logger2.log("arjun ", i.toString() + "")
        if (selectedOption == null || "DM".equals(selectedOption.keyValue, ignoreCase = true)) {
            if (!selectedOptions.containsKey("CITY")) {
                return
            }
            removeOption("CITY")
            isBottomPosition = 3
        } else if (containsOptionFlag(selectedOption.keyValue.split(",").toTypedArray())) {
            if (!selectedOptions.containsKey("CITY")) {
                // CITY is absent in this branch, so null is passed and addDefaultOption builds the
                // placeholder.
                addDefaultOption("CITY", selectedOptions["CITY"])
                isBottomPosition = 2
            } else {
                updateCityOptions(i)
                return
            }
        } else {
            if (!selectedOptions.containsKey("CITY")) {
                return
            }
            removeOption("CITY")
            isBottomPosition = 3
        }
        (view).notifyOptionChanged(isBottomPosition, i)
    }

    /**
     * Rebuilds the CITY row's labels and values from the database. Cities and states are queried
     * for each selected country and for "0"; e.g. COUNTRY "51" queries "51" then "0". Entries
     * whose value equals a stored city code are kept once each, in database order, and no match
     * resets the row to "Doesn't Matter"/"DM". Any exception, including a null first query result,
     * returns without notifying the view.
     */
    private fun updateCityOptions(countryIndex: Int) {

        val cityValue = selectedOptions["CITY"]!!.keyValue
        val countryValue = selectedOptions["COUNTRY"]!!.keyValue


        val recResponse = EditProfileOptionsItem()
        try {

            var optionMap: MutableList<RegistrationObjectItem>? = null
            val cities = if (cityValue.contains(",")) cityValue.split(",").toTypedArray() else arrayOf(cityValue)
            val countryValues = "$countryValue,0"
            val country = if (countryValues.contains(",")) countryValues.split(",").toTypedArray() else arrayOf(countryValues)
            for (country1 in country) {
                if (optionMap == null) {
                    optionMap = mSearchFormDbRepository.getCitiesAndStates("", country1, "")?.toMutableList()
                } else {
                    val cityList = mSearchFormDbRepository.getCitiesAndStates("", country1, "")
                    if (cityList != null) {
                        optionMap.addAll(cityList)
                    }
                }
            }
            val cityValues = StringBuilder()
            val cityLabels = StringBuilder()
            for (item in optionMap!!) {
                for (city in cities) {
                    if (city.equals(item.value, ignoreCase = true) && isNotAlreadySelected(cityValues, city)) {
                        if (TextUtils.isEmpty(cityValues.toString())) {
                            cityValues.append(item.value)
                            cityLabels.append(item.label)
                        } else {
                            cityLabels.append(",").append(item.label)
                            cityValues.append(",").append(item.value)
                        }
                    }
                }
            }
            val cityOption = selectedOptions["CITY"]
            cityOption!!.keyData = if (cityLabels.toString().isEmpty()) "Doesn't Matter" else cityLabels.toString()
            cityOption.keyValue = if (cityValues.toString().isEmpty()) "DM" else cityValues.toString()

            selectedOptions["CITY"] = cityOption
            (view).notifyOptionChanged(1, countryIndex)


        } catch (e: Exception) {
            return

        }


    }

    /**
     * Binds the row at this position. It reads a fresh list of the map's values, so the position
     * must follow the current row order. An unchecked INCOME or AGE row resets its edit flag,
     * non-range rows clear the container, and range rows are filled only after the user has opened
     * a range editor.
     */
    fun bindOption(position: Int, holder: OptionCategoryViewHolder) {
        val categoryItem = ArrayList(selectedOptions.values)[position]

        holder.setCheckBoxLabel(categoryItem.displayName, categoryItem.keyNameCommon)
        holder.setCheckedState(categoryItem.checked)

        if (categoryItem.keyNameCommon.equals("INCOME", ignoreCase = true) && !categoryItem.checked) {
            incomeSelected = false
        } else if (categoryItem.keyNameCommon.equals("AGE", ignoreCase = true) && !categoryItem.checked) {
            ageSelected = false
        }

        if (isNotRangeOption(categoryItem.keyNameCommon)) {
            holder.clearContainer()
        } else if (incomeSelected || ageSelected) {
            //bind range option values here
            bindSelectedRange(holder, categoryItem.keyNameCommon, categoryItem.keyValue, categoryItem.checked)
        }

        // The title comes from buildLabel, which formats AGE and INCOME specially and summarizes
        // other lists.
        val label = buildLabel(categoryItem.keyData, categoryItem.keyNameCommon, categoryItem)
        holder.setTitleText(label)
    }

    private fun bindSelectedRange(holder: OptionCategoryViewHolder, typeName: String, value: String, isChecked: Boolean) {
        if (!isChecked) {
            return
        }
        // Both currencies are bound for INCOME; the AGE value must hold at least two
        // comma-separated parts.
        if (typeName.equals("INCOME", ignoreCase = true) && incomeSelected) {
            bindIncomeRupee(holder, value.split(",").toTypedArray(), typeName)
            bindIncomeDollar(holder, value.split(",").toTypedArray(), typeName)
        } else if (typeName.equals("AGE", ignoreCase = true) && ageSelected) {
            bindAgeRange(holder, value.split(",").toTypedArray()[0], value.split(",").toTypedArray()[1], typeName)
        }
    }

    /**
     * AGE uses the value, e.g. "25,30" becomes "25 - 30 years of age". INCOME uses the first
     * comma-separated part of the label, e.g. "Rs 1 to Rs 5, $0 to $10" from formatRange becomes
     * "Rs 1 to Rs 5 + 1 More". Other rows go through summarizeValues.
     */
    private fun buildLabel(value: String?, typeName: String, categoryItem: CategoryItem): String? {
        return if (typeName.equals("AGE", ignoreCase = true)) {
            categoryItem.keyValue.replace(",".toRegex(), " - ") + " years of age"
        } else if (typeName.equals("INCOME", ignoreCase = true)) {
            val labels = value!!.split(",").toTypedArray()
            labels[0] + " + 1 More"
        } else {
            summarizeValues(value)
        }
    }

    private fun removeOption(key: String) {
        selectedOptions.remove(key)
    }

    /**
     * Saves, then on success hides progress, shows the suggestions kept by save when present, and
     * returns the saved message to the view.
     */
    override fun saveAndRelax() {
        saveOptions(Runnable {
            (view).hideProgress()
            if (CalResponseVO.isDppSuggestionsPresent(calResponse)) {
                (view).showDppSuggestions(calResponse)
            }
            (view).returnResult(resourceResolver.getString(R.string.your_rating_saved))
        })
    }

    /**
     * Without changes the no-changes dialog appears, and above 500 current matches the confirm
     * dialog appears at once. Otherwise suggestions are requested with the current query plus
     * extend=1: a response with suggestions opens the save dialog, while no suggestions or a
     * failure opens the confirm dialog. currentMatchCount is set only by counts fetched after an
     * edit, so before that parseInt throws and the catch opens the confirm dialog.
     */
    override fun save() {
        if (!hasChanges()) {
            view.showNoChangesDialog()
        } else {
            try {
                if (Integer.parseInt(currentMatchCount) > 500) {
                    (view).showConfirmDialog(initialMatchCount, currentMatchCount)
                } else {
                    (view).showProgress()
                    val params = buildQueryParams()
                    params["extend"] = "1"
                    // The cast only changes the declared type of the same map.
                    editProfileApiManager.fetchDppSuggestions(params as Map<String?, String?>, object : EditProfileService2.CalendarCallback {
                        override fun onSuccess(response: CalResponseVO?) {
                            if (isViewAttached) {
                                (view).hideProgress()
                                calResponse = response
                                if (response != null && CalResponseVO.isDppSuggestionsPresent(response)) {
                                    (view).showSaveDialog(initialMatchCount, currentMatchCount)
                                } else {
                                    (view).showConfirmDialog(initialMatchCount, currentMatchCount)
                                }
                            }
                        }

                        override fun onFailure() {
                            if (isViewAttached) {
                                (view).hideProgress()
                                (view).showConfirmDialog(initialMatchCount, currentMatchCount)
                            }
                        }
                    })
                }
            } catch (e: Exception) {
                e.printStackTrace()
                (view).showConfirmDialog(initialMatchCount, currentMatchCount)
            }

        }
    }

    /**
     * Same save path as saveAndRelax, but it never shows suggestions.
     */
    override fun skipSave() {
        saveOptions(Runnable {
            (view).hideProgress()
            (view).returnResult(resourceResolver.getString(R.string.your_updated_preference_saved))
        })
    }

    /**
     * Each edit handler splits the row's stored value into selected codes and loads the option
     * list asynchronously; the listener hands the list to the holder.
     */
    override fun editReligion(holder: OptionCategoryViewHolder?) {
        val selectedOption = selectedOptions["RELIGION"]
        loadReligions(holder, selectedOption!!.keyValue.split(",").toTypedArray(), selectedOption.keyNameCommon)
    }

    override fun editCaste(holder: OptionCategoryViewHolder?) {
        val selectedOption = selectedOptions["CASTE"]
        // Uses the original RELIGION value because the RELIGION row is removed from
        // selectedOptions after profile data loads.
        val parentOption = originalOptions!!["RELIGION"]
        loadCastes(holder, selectedOption!!.keyValue.split(",").toTypedArray(), parentOption!!.keyValue, selectedOption.keyNameCommon)
    }

    override fun editMotherTongue(holder: OptionCategoryViewHolder?) {
        val selectedOption = selectedOptions["MTONGUE"]
        loadMotherTongues(holder, selectedOption!!.keyValue.split(",").toTypedArray(), selectedOption.keyNameCommon)
    }

    override fun editCountry(holder: OptionCategoryViewHolder?) {
        val selectedOption = selectedOptions["COUNTRY"]
        loadCountries(holder, selectedOption!!.keyValue.split(",").toTypedArray(), selectedOption.keyNameCommon)
    }

    override fun editCity(holder: OptionCategoryViewHolder?) {
        val selectedOption = selectedOptions["CITY"]
        loadCities(holder, selectedOption!!.keyValue.split(",").toTypedArray(), selectedOption.keyNameCommon)
    }

    override fun editMarital(holder: OptionCategoryViewHolder?) {
        val selectedOption = selectedOptions["MSTATUS"]
        loadMaritalStatus(holder, selectedOption!!.keyValue.split(",").toTypedArray(), selectedOption.keyNameCommon)
    }

    /**
     * Setting the flag first lets later bindOption calls keep filling the range controls for this
     * row.
     */
    override fun editIncome(holder: OptionCategoryViewHolder?) {
        incomeSelected = true
        val selectedOption = selectedOptions["INCOME"]
        bindIncomeRupee(holder, selectedOption!!.keyValue.split(",").toTypedArray(), selectedOption.keyNameCommon)
        bindIncomeDollar(holder, selectedOption.keyValue.split(",").toTypedArray(), selectedOption.keyNameCommon)
    }

    override fun editAge(holder: OptionCategoryViewHolder?) {
        ageSelected = true
        val selectedOption = selectedOptions["AGE"]
        val ages = selectedOption!!.keyValue.split(",").toTypedArray()
        bindAgeRange(holder, ages[0], ages[1], selectedOption.keyNameCommon)
    }

    /**
     * Marks the row checked or unchecked and editable, so that buildQueryParams includes it and
     * hasChanges can notice it. Toggling COUNTRY applies the same state to CITY, and then a new
     * count is requested.
     */
    override fun toggleOption(holder: OptionCategoryViewHolder?, key: String, checked: Boolean) {
        val selectedOption = selectedOptions[key]
        selectedOption!!.checked = checked
        selectedOption.editable = true
        selectedOptions[key] = selectedOption
        if ("COUNTRY".equals(selectedOption.keyNameCommon, ignoreCase = true)) {
            setCityFlag(checked)
        }
        fetchCalculatedMatches(buildQueryParams(), false)

    }

    /**
     * Copies the COUNTRY state onto CITY, when that row exists, and re-evaluates whether CITY
     * should be shown.
     */
    private fun setCityFlag(checked: Boolean) {
        val selectedOption = selectedOptions["CITY"]
        if (selectedOption != null) {
            selectedOption.checked = checked
            selectedOption.editable = true
            selectedOptions["CITY"] = selectedOption
            updateCityVisibility()
        }
    }

    /**
     * Stores the items chosen in a picker. The key drops "_RES", e.g. "CITY_RES" becomes "CITY".
     * Items are joined with "," or, for INCOME, with ":" so that formatRange can split its four
     * labels, and CITY and MTONGUE skip repeated values. E.g. items (10, A) and (20, B) give the
     * value "10,20" and the label "A,B", and an empty selection gives an empty value and "Doesn't
     * Matter". CITY visibility then follows a COUNTRY change, the title is redrawn and a new count
     * is requested.
     */
    override fun selectItem(holder: OptionCategoryViewHolder?, typeName: String?, selectedItems: List<FieldValue>?) {
        val key = if (typeName!!.contains("_RES")) typeName.replace("_RES", "") else typeName
        val selectedOption = selectedOptions[key]
        selectedOption!!.keyValue = ""
        selectedOption.keyData = ""
        selectedOption.editable = true
        selectedOption.checked = true
        var keyValue = StringBuilder()
        var data = StringBuilder()
        if (selectedItems != null && selectedItems.isNotEmpty()) {
            val delimiter = if (key.equals("INCOME", ignoreCase = true)) ":" else ","
            for (bean in selectedItems) {

                if (key.equals("CITY", ignoreCase = true) && containsValue(bean.itemValue, keyValue.toString())) {
                    continue
                }
                if (key.equals("MTONGUE", ignoreCase = true) && containsValue(bean.itemValue, keyValue.toString())) {
                    continue
                }

                keyValue.append(bean.itemValue).append(delimiter)
                data.append(bean.itemLabel).append(delimiter)
            }
        } else {
            data.append("Doesn't Matter")
            keyValue.append("")
        }

        // INCOME labels become a readable range, and its values switch back to commas to match the
        // four-part form that the rest of the class splits.
        if (key.equals("INCOME", ignoreCase = true)) {
            data = formatRange(data.toString())
            keyValue = StringBuilder(keyValue.toString().replace(":", ","))
        }

        // Drops the delimiter left after the last item.
        selectedOption.keyValue = AppUtils.removeTrailingChar(keyValue.toString(), ',')
        selectedOption.keyData = AppUtils.removeTrailingChar(data.toString(), ',')
        selectedOptions[key] = selectedOption

        if (key.equals("COUNTRY", ignoreCase = true)) {
            updateCityVisibility()
        }
        val title = buildLabel(selectedOption.keyData, selectedOption.keyNameCommon, selectedOption)
        holder!!.setTitleText(title)
        fetchCalculatedMatches(buildQueryParams(), false)
    }

    /**
     * True when keyValue equals one of the comma-separated values collected so far; the check is
     * exact and case-sensitive.
     */
    private fun containsValue(keyValue: String?, allUnselectedValues: String): Boolean {
        val selectedUnCheckedValues = allUnselectedValues.split(",").toTypedArray()
        val isOptionUnSelected = selectedUnCheckedValues.asList().contains(keyValue)
        return if (isOptionUnSelected) {
            true
        } else {
            false
        }

    }

    /**
     * Each loader runs its query through AsyncDBUtils with a listener that holds the holder and
     * the selection; the !! turns a null query result into an exception inside the query.
     */
    private fun loadCastes(holder: OptionCategoryViewHolder?, selectedValue: Array<String>, religionValue: String, searchKey: String) {
        AsyncDBUtils.execute(Callable { mSearchFormDbRepository.getCaste(religionValue, "")!! }, CasteListener(holder, selectedValue, searchKey))
    }

    private fun loadReligions(holder: OptionCategoryViewHolder?, selectedValue: Array<String>, searchKey: String) {
        AsyncDBUtils.execute(Callable { telmeliaDBRepository.getReligion()!! }, ReligionListener(holder, selectedValue, searchKey))
    }

    private fun loadCountries(holder: OptionCategoryViewHolder?, selectedValue: Array<String>, searchKey: String) {
        AsyncDBUtils.execute(Callable { telmeliaDBRepository.getCountry(0)!! }, CountryListener(holder, selectedValue, searchKey))
    }

    /**
     * The COUNTRY value is read when the query runs, not when it is scheduled, and is passed
     * whole, comma-separated, to the lookup.
     */
    private fun loadCities(holder: OptionCategoryViewHolder?, selectedValue: Array<String>, searchKey: String) {
        AsyncDBUtils.execute(Callable {
            val countryIds = selectedOptions["COUNTRY"]!!.keyValue

            mSearchFormDbRepository.getCitiesAndStates("", countryIds, "")!!
        }, CityListener(holder, selectedValue, searchKey))
    }

    private fun loadMotherTongues(holder: OptionCategoryViewHolder?, selectedValue: Array<String>, searchKey: String) {
        AsyncDBUtils.execute(Callable { telmeliaDBRepository.getMotherTongue(true)!! }, MotherTongueListener(holder, selectedValue, searchKey))
    }

    private fun loadMaritalStatus(holder: OptionCategoryViewHolder?, selectedValue: Array<String>, searchKey: String) {
        AsyncDBUtils.execute(Callable { mStaticDbRepository.getMaritalStatus()!! }, MaritalStatusListener(holder, selectedValue, searchKey))
    }

    /**
     * Fills rows from profile entries. Only keys containing "P_" whose stripped name already has a
     * row are used, so the rows must come from the filter settings first. Value, label and display
     * name are copied, and an empty label shows "Doesn't Matter". The full "P_" key becomes the
     * subtitle that saveOptions uses as the field name.
     */
    private fun onProfileOptionsLoaded(options: List<EditListingItem>) {
        for (option in options) {
            if (option.key!!.contains("P_")) {
                // Removes every "P_" occurrence, e.g. "P_CASTE" becomes "CASTE".
                val key = option.key!!.replace("P_".toRegex(), "")
                if (selectedOptions.containsKey(key)) {
                    val match = selectedOptions[key]
                    match!!.displayName = option.label
                    match.keyValue = option.value!!
                    val labelValue = option.labelValue
                    match.keyData = if ("".equals(option.labelValue, ignoreCase = true)) "Doesn't Matter" else labelValue!!
                    match.subtitle = option.key
                    selectedOptions[key] = match
                }
            }
        }

        // The snapshot is taken only on the first load, so a later reload keeps comparing against
        // the first values.
        if (originalOptions == null) {
            originalOptions = LinkedHashMap()
            for ((key, value) in selectedOptions) {
                originalOptions!![key] = CategoryItem(value)
            }
        }

        // Order matters here. The ranges need the INCOME row and caste visibility needs RELIGION
        // still in the map; RELIGION is then removed so it is not shown as a row, and city
        // visibility is set last.
        loadAgeAndIncomeRanges()
        view.setupRecyclerView()

        //update visibility
        updateCasteVisibility()
        selectedOptions.remove("RELIGION")

        updateCityVisibility()


    }

    /**
     * Requests profile data. A response with a profile body fills the rows and hides progress, and
     * a failure shows the mapped error.
     */
    private fun fetchProfileOptions() {

        mRecommendationRatingAPIManager.fetchProfileData(object : JsCallback {
            override fun onFailure(call: Call<*>?, t: Throwable?, requestId: Int, tag: String?) {
                if (isViewAttached) {
                    view.hideProgress()
                    val errorCode = MyJsErrorMapper.instance.getErrorCode(t)
                    (view).showError(errorCode)
                }
            }

            override fun onResponse(call: Call<*>?, response: Response<*>?, requestId: Int, callerTag: String?) {
                // A null response or body leaves profileData null, and nothing is filled.
                val myProfileData = response?.body() as MyProfileData?
                val profileData = myProfileData?.dpp
                if (isViewAttached && profileData != null) {
                    onProfileOptionsLoaded(profileData)
                    view.hideProgress()
                }
            }

        })
    }

    /**
     * Requests the filter settings, hands the raw response to the view, then requests profile data
     * whether or not the view is attached. onProfileOptionsLoaded only fills rows that
     * onFilterSettingsLoaded created, so that method must have run by the time the profile
     * response arrives.
     */
    private fun fetchMatchCount() {

        mRecommendationRatingAPIManager.fetchFilterData(object : JsCallback {
            override fun onFailure(call: Call<*>?, t: Throwable?, requestId: Int, tag: String?) {
                if (isViewAttached) {
                    view.hideProgress()
                    val errorCode = MyJsErrorMapper.instance.getErrorCode(t)
                    view.showError(errorCode)
                }
            }

            override fun onResponse(call: Call<*>?, response: Response<*>?, requestId: Int, callerTag: String?) {
                if (isViewAttached) {
                    (view).onFilterSettingsResponse(response)
                }
                fetchProfileOptions()
            }
        })
    }

    // Fetches the match count; the first count is kept as the initial one, later ones as the current one
    private fun fetchCalculatedMatches(params: Map<String, String>?, isInitialCount: Boolean) {
        // Null params means an empty query, which gives the count with no filters applied.
        val queryParams = params ?: HashMap()
        mRecommendationRatingAPIManager.fetchMatchCount(queryParams, object : DppApi.DppResultCallback {
            override fun onError(t: Throwable) {
                if (isViewAttached) {
                    val errorCode = MyJsErrorMapper.instance.getErrorCode(t)
                    view.showError(errorCode)
                }
            }

            override fun onSuccess(response: CalResponseVO?) {
                // Counts that arrive after the view detaches are neither shown nor stored.
                if (isViewAttached && response != null) {
                    view.setMatchCount(response.matchCountDpp)
                    if (isInitialCount) {
                        initialMatchCount = response.matchCountDpp
                    } else {
                        currentMatchCount = response.matchCountDpp
                    }
                }
            }
        })
    }

    /**
     * Submits each row's on/off flag from buildFilterParams. It is called after a successful save
     * and hides progress on either outcome while the view is attached.
     */
    fun fetchFilteredCount() {

        mRecommendationRatingAPIManager.submitFilterData(buildFilterParams(), object : JsCallback {
            override fun onFailure(call: Call<*>?, t: Throwable?, requestId: Int, tag: String?) {
                if (isViewAttached) {
                    view.hideProgress()
                    val errorCode = MyJsErrorMapper.instance.getErrorCode(t)
                    view.showError(errorCode)
                }
            }

            override fun onResponse(call: Call<*>?, response: Response<*>?, requestId: Int, callerTag: String?) {
                if (isViewAttached) {
                    (view).hideProgress()
                }
            }
        })
    }

    /**
     * Walks the snapshot keys and skips any row no longer in the map, such as RELIGION or a hidden
     * CASTE or CITY. A row counts as changed when its values differ ignoring order, or when its
     * editable flag differs from the snapshot; so setting editable on an edit or toggle counts as
     * a change whenever the snapshot's flag was false. With no snapshot yet there are no changes.
     */
    fun hasChanges(): Boolean {
        if (originalOptions == null) {
            return false
        }
        var changed = false
        for (key in originalOptions!!.keys) {
            if (!selectedOptions.containsKey(key)) {
                continue
            }
            val original = originalOptions!![key]
            val current = selectedOptions[key]
            val originalValue = original!!.keyValue
            val currentValue = current!!.keyValue
            if (!sameValues(originalValue, currentValue) || original.editable != current.editable) {
                changed = true
                break
            }
        }

        return changed
    }

    /**
     * Returns the spinner entry whose value matches, ignoring case, or the entry at index i when
     * none does. Callers pass 0 for lower bounds and the last index for upper bounds.
     */
    private fun findSpinnerValue(selectedValue: String, incomeList: List<SearchIncome>?, i: Int): TitleSpinner.SpinnerFieldValue {
        val list = SearchIncome.mapToSpinnerFieldValue(incomeList)!!
        for (spinnerFieldValue in list) {
            if (selectedValue.equals(spinnerFieldValue.value, ignoreCase = true)) {
                return spinnerFieldValue
            }
        }
        return list[i]
    }


    /**
     * The flag comes from the snapshot's checked state; a key without a snapshot row gives "N".
     */
    private fun getYesNo(key: String?): String {
        val original = originalOptions!![key]
        return if (original != null && original.checked) "Y" else "N"
    }

    /**
     * "A,B,C" becomes "A + 2 More", "A" stays "A", and null is returned as null.
     */
    private fun summarizeValues(values: String?): String? {
        if (values != null) {
            val value = values.split(",").toTypedArray()
            return if (value.isEmpty()) "" else if (value.size == 1) value[0] else value[0] + " + " + (value.size - 1) + " More"
        }

        return values
    }

    /**
     * Expects four ":"-separated labels: lower and upper rupee, then lower and upper dollar. E.g.
     * "R1:R5:D0:D10" gives "R1 to R5, D0 to D10". An upper label containing "and" is joined with a
     * space instead, e.g. a rupee pair "R1:and above" gives "R1 and above".
     */
    private fun formatRange(value: String): StringBuilder {
        val builder = StringBuilder(value)

        val range = value.split(":").toTypedArray()
        val rupeeString = if (range[1].contains("and")) StringBuilder(range[0] + " " + range[1]) else StringBuilder(range[0] + " to " + range[1])

        return if (range[3].contains("and")) StringBuilder(rupeeString.toString() + ", " + range[2] + " " + range[3]) else StringBuilder(rupeeString.toString() + ", " + range[2] + " to " + range[3])

    }

    /**
     * "DM" is sent as an empty value; everything else is URI-encoded.
     */
    private fun encodeValue(value: String): String {
        return Uri.encode(if ("DM".equals(value, ignoreCase = true)) "" else value)
    }

    /**
     * "DM", ignoring case, becomes an empty string; other values pass through unchanged.
     */
    private fun nullIfDm(value: String): String {
        return if ("DM".equals(value, ignoreCase = true)) "" else value
    }

    /**
     * Order-insensitive comparison of comma-separated codes, e.g. "3,1" equals "1,3". Repeats
     * count, and matching is case-sensitive.
     */
    private fun sameValues(value1: String, value2: String): Boolean {
        val options1 = value1.split(",").toTypedArray()
        Arrays.sort(options1)
        val options2 = value2.split(",").toTypedArray()
        Arrays.sort(options2)
        return Arrays.equals(options1, options2)
    }

    private fun isWildcard(value: String): Boolean {
        return "*".equals(value, ignoreCase = true)
    }

    /**
     * False when either the current row or the snapshot row is missing.
     */
    private fun isUnchanged(key: String): Boolean {
        val option = selectedOptions[key]
        val original = originalOptions!![key]
        return if (option != null && original != null) {
            sameValues(original.keyValue, option.keyValue)
        } else false
    }

    /**
     * Builds the form fields from checked rows only, each named by the row's subtitle. AGE becomes
     * LAGE/HAGE and INCOME becomes LRS/HRS/LDS/HDS, sent unencoded, with a "*" dollar bound sent
     * empty; either one is skipped when its value has no comma. Other rows are URI-encoded, and
     * COUNTRY also decides the city field. E.g. subtitle "P_AGE" with "25,30" gives
     * editFieldArr[P_AGE][LAGE]=25 and editFieldArr[P_AGE][HAGE]=30.
     */
    private fun saveOptions(onComplete: Runnable?) {
        val params = HashMap<String, String>()
        for (key in selectedOptions.keys) {
            val option = selectedOptions[key]
            if (!option!!.checked) {
                continue
            }
            if (option.subtitle.equals("P_AGE", ignoreCase = true)) {
                if (option.keyValue.contains(",")) {
                    val value = option.keyValue.split(",").toTypedArray()
                    params["editFieldArr[" + option.subtitle + "][LAGE]"] = value[0]
                    params["editFieldArr[" + option.subtitle + "][HAGE]"] = value[1]
                }
            } else if (option.subtitle.equals("P_INCOME", ignoreCase = true)) {
                if (option.keyValue.contains(",")) {
                    val value = option.keyValue.split(",").toTypedArray()
                    params["editFieldArr[" + option.subtitle + "][LRS]"] = value[0]
                    params["editFieldArr[" + option.subtitle + "][HRS]"] = value[1]
                    params["editFieldArr[" + option.subtitle + "][LDS]"] = if (isWildcard(value[2])) "" else value[2]
                    params["editFieldArr[" + option.subtitle + "][HDS]"] = if (isWildcard(value[3])) "" else value[3]
                }
            } else {
                params["editFieldArr[" + option.subtitle + "]"] = encodeValue(option.keyValue)
                if (key.equals("COUNTRY", ignoreCase = true)) {

                    val cityOption = selectedOptions["CITY"]
                    // The city is sent when it is selected, or when the country is unchanged; otherwise it is cleared
                    if (cityOption != null && cityOption.checked) {
                        params["editFieldArr[" + cityOption.subtitle + "]"] = encodeValue(cityOption.keyValue)

                    } else if (key.equals("COUNTRY", ignoreCase = true) && option.editable && cityOption != null) {
                        if (isUnchanged("COUNTRY")) {
                            params["editFieldArr[" + cityOption.subtitle + "]"] = encodeValue(cityOption.keyValue)
                        } else {
                            params["editFieldArr[P_CITY]"] = encodeValue("")
                        }
                    } else {
                        params["editFieldArr[P_CITY]"] = encodeValue("")
                    }
                }
            }
        }
        // Progress is shown only after the fields are built. The failure callback hides it, and on
        // success the completion step hides it.
        view.showProgress()
        mRecommendationRatingAPIManager.saveDpp(params, object : JsCallback {
            override fun onFailure(call: Call<*>?, t: Throwable?, requestId: Int, tag: String?) {
                if (isViewAttached) {
                    (view).hideProgress()
                    (view).showError(MyJsErrorMapper.instance.getErrorCode(t))
                }
            }

            override fun onResponse(call: Call<*>?, response: Response<*>?, requestId: Int, callerTag: String?) {
                // The filter flags are submitted after every successful save, even when the view
                // has detached; the completion step runs only while the view is attached.
                fetchFilteredCount()
                if (onComplete != null && isViewAttached) {
                    onComplete.run()
                }
            }
        })
    }

    /**
     * Logs the screen event with the user's gender, or with a fixed label when no login info is
     * stored.
     */
    override fun trackEvent(view: String) {
        val loginInfo = mPrefernceManager.getUserLoginInfo()
        if (loginInfo != null) {
            analyticsManager.trackEvent("Recommendation Rating", view, loginInfo.gender, null)
        } else {
            analyticsManager.trackEvent("Recommendation Rating", view, "Uregistered", null)
        }
    }

    override fun loadCategories() {
        loadOptions()
    }

    /**
     * Index of the first entry whose VALUE text equals selectedValue, ignoring case; -1 when none
     * matches or selectedValue is null.
     */
    private fun indexOfAge(selectedValue: String?, ageList: List<SearchAge?>?): Int {
        var i = 0
        val size = ageList!!.size
        while (i < size) {
            if (selectedValue != null && selectedValue.equals(ageList[i]!!.VALUE.toString(), ignoreCase = true)) {
                return i
            }
            i++
        }
        return -1
    }

    /**
     * True when any code equals "51" or "128" exactly; these are the codes that keep the CITY row.
     */
    private fun containsOptionFlag(options: Array<String>): Boolean {
        var valueChecked = false
        for (option in options) {
            if ("51" == option || "128" == option) {
                valueChecked = true
            }
        }
        return valueChecked
    }

    /**
     * Exact test on the comma-separated joined values, so a code contained in an earlier code does
     * not count as already selected.
     */
    private fun isNotAlreadySelected(cityValues: StringBuilder?, city: String): Boolean {
        if (cityValues != null) {
            val alreadySelected = cityValues.toString()
            if (alreadySelected.split(",").contains(city)) {
                return false
            }
        }
        return true
    }

    /**
     * Builds the count and suggestion query from rows that are both editable and checked, with
     * lowercase keys and "DM" sent as empty. INCOME fills lincome, hincome, lincome_dol and
     * hincome_dol from its four parts, and AGE fills lage and hage; e.g. AGE "25,30" gives lage=25
     * and hage=30.
     */
    private fun buildQueryParams(): MutableMap<String, String> {
        val params = HashMap<String, String>()
        for ((key, categoryItem) in selectedOptions) {
            if (!categoryItem.editable || !categoryItem.checked) {
                continue
            }
            when (key) {
                "INCOME" -> {
                    params["LINCOME".lowercase()] = categoryItem.keyValue.split(",").toTypedArray()[0]
                    params["HINCOME".lowercase()] = categoryItem.keyValue.split(",").toTypedArray()[1]
                    params["LINCOME_DOL".lowercase()] = categoryItem.keyValue.split(",").toTypedArray()[2]
                    params["HINCOME_DOL".lowercase()] = categoryItem.keyValue.split(",").toTypedArray()[3]
                }
                "AGE" -> {
                    params["LAGE".lowercase()] = categoryItem.keyValue.split(",").toTypedArray()[0]
                    params["HAGE".lowercase()] = categoryItem.keyValue.split(",").toTypedArray()[1]
                }
                "CITY" -> params["CITY_RES".lowercase()] = nullIfDm(categoryItem.keyValue)
                "COUNTRY" -> {

                    params["COUNTRY_RES".lowercase()] = nullIfDm(categoryItem.keyValue)

                    // COUNTRY also sets city_res: to the city value when CITY is checked or the
                    // country equals the snapshot, and to empty otherwise. A checked, editable
                    // CITY row also writes its own value under the same key.
                    if (selectedOptions["CITY"] != null && selectedOptions["CITY"]!!.checked) {

                        params["CITY_RES".lowercase()] = nullIfDm(cityValue())


                    } else if (isUnchanged("COUNTRY")) {

                        params["CITY_RES".lowercase()] = nullIfDm(cityValue())

                    } else {

                        params["CITY_RES".lowercase()] = ""

                    }
                }
                else -> params[key.lowercase()] = nullIfDm(categoryItem.keyValue)
            }
        }

        return params
    }

    /**
     * Sends filterArr[hint]=Y or N for each current row from its checked state. It then adds each
     * filter-settings entry whose row is no longer in the map, such as RELIGION, with its snapshot
     * state from getYesNo. The filter settings must be loaded first.
     */
    private fun buildFilterParams(): HashMap<String, String> {
        var optionValueString: String?
        var filterKey: String
        var filterValueString: String
        val params = HashMap<String, String>()
        for (key in selectedOptions.keys) {
            val selectedOption = selectedOptions[key]
            optionValueString = selectedOption!!.hint
            filterKey = "filterArr[$optionValueString]"
            filterValueString = if (selectedOption.checked) "Y" else "N"

            params[filterKey] = filterValueString
        }
        for (item in filterSettings!!.filters!!) {
            val rowKey = item.key!!.replace("_RES", "")
            if (!selectedOptions.containsKey(rowKey)) {
                optionValueString = item.key
                filterKey = "filterArr[$optionValueString]"
                filterValueString = getYesNo(rowKey)
                params[filterKey] = filterValueString
            }
        }
        return params
    }

    /**
     * The current CITY value, or empty when there is no CITY row.
     */
    private fun cityValue(): String {
        return if (selectedOptions["CITY"] != null) selectedOptions["CITY"]!!.keyValue else ""
    }

    /**
     * Creates one row per filter, keyed without "_RES", with an empty value and label. The row is
     * checked unless isFilterOn is exactly "N", and the original key is kept as the hint for
     * buildFilterParams. An existing key keeps its position in the map but gets a fresh row.
     */
    override fun onFilterSettingsLoaded(settings: FilterSettingsDataResponseTemplate?) {
        filterSettings = settings
        for (item in settings!!.filters!!) {
            val key = item.key!!.replace("_RES", "")
            val option = CategoryItem(key, "", "", "N" != item.isFilterOn)
            option.hint = item.key
            selectedOptions[key] = option
        }

    }
}
