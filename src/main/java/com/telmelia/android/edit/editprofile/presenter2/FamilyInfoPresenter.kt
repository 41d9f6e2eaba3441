/*
 * Drives the family details edit form: it fills the view from the fields held by the component
 * that createComponent() returns, loads option lists through AsyncDBUtils.execute with completion
 * listeners, records each pick, and saves changes through EditProfileService2. Picks arrive in
 * onItemSelected keyed by a numeric option type, are written to the component with setFieldValue
 * and putOption, and are echoed to the view as display text. The sibling fields T_BROTHER and
 * T_SISTER share one "count,married" string that the text builders, restore methods and list
 * loaders all split on the comma. Saving runs refresh, then validateAncestralFields, then
 * saveProfileTemplate, whose result returns to onSuccess or onError because the presenter is its
 * own TemplateCallback. The ancestralOriginVisible flag, set by loadSection and
 * refreshAncestralOrigin, lets validation skip the native city check.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.R
import com.telmelia.android.api.FieldValidator
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.City
import com.telmelia.android.models.Country
import com.telmelia.android.models.Income
import com.telmelia.android.models.State
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.registration.regnew.family.RegistrationChecks
import java.util.concurrent.Callable

/**
 * Receives its repositories and helpers through the constructor; sharedPrefencesManager,
 * resourceResolver and staticDataRepository become properties directly, while the other three are
 * stored in the private fields below. Implementing EditProfileService2.TemplateCallback lets
 * submitFormData pass this presenter as the callback for saveProfileTemplate, so save results come
 * back to onSuccess and onError.
 */
class FamilyInfoPresenter constructor(retrofitEditProfileApiManager: EditProfileRepository, private var sharedPrefencesManager: UserSessionStore, private val resourceResolver: StringResolver, editRegistrationUtils: FieldValidator, telmeliaDBRepository: LookupRepository, private val staticDataRepository: StaticDataRepository) :
    EducationPresenterBase(), EditProfileService2.TemplateCallback {
    /**
     * Holding the EditProfileRepository argument in a field typed EditProfileService2 compiles
     * only because EditProfileRepository is a subtype of it; submitFormData calls
     * saveProfileTemplate through this field.
     */
    private val editProfileApi: EditProfileService2 = retrofitEditProfileApiManager
    /**
     * Source of the country, state, city and income lists read by getCollege, loadUgDegrees,
     * getSchool and loadPgDegrees.
     */
    private val dbRepository: LookupRepository = telmeliaDBRepository
    /**
     * Its isEnabled() result gates saving in refresh; when it is false the internetIsNotWorking
     * message is shown and nothing is submitted.
     */
    private val editRegistrationUtils: FieldValidator = editRegistrationUtils
    /**
     * Set true when NATIVE_CITY holds "0" (and in loadSection also when no city is stored);
     * validateAncestralFields then accepts a filled native state without demanding a city.
     */
    private var ancestralOriginVisible = false

    /**
     * Turns a "count,married" value into display text. Example "3,1": count 3 is above 1, so it
     * gives "3 " + brother_more + two spaces + "1"; "3,0" gives "3 " + brothers + " "; "1,0" gives
     * "1 " + none_married_brother + " "; "1,1" gives "1 " + one_brother + "1"; "0,0" gives "0 " +
     * none_married_brother. Only the first two comma parts are read.
     */
    private fun buildBrotherText(text: String?): String {
        val builder = StringBuilder()
        var moreBrothersText: String? = ""
        var marriedBrothersText: String? = ""
        var moreBrothersCount = 0
        var marriedBrothersCount = 0
        // The null check sits outside the try, so a null text throws to the caller; text without a
        // comma leaves both parts empty, toInt then fails inside the try, and the method returns
        // "".
        if (text!!.contains(",")) {
            moreBrothersText = text.split(",".toRegex()).toTypedArray()[0]
            marriedBrothersText = text.split(",".toRegex()).toTypedArray()[1]
        }
        // A non-numeric part throws NumberFormatException before anything is appended, so the
        // catch leaves the builder empty and the method returns "".
        try {
            moreBrothersCount = moreBrothersText!!.toInt()
            marriedBrothersCount = marriedBrothersText!!.toInt()
            if (moreBrothersCount > 1) {
                builder.append(moreBrothersCount.toString() + " ")
                var brotherText = if (marriedBrothersCount != 0) {
                    resourceResolver.getString(R.string.brother_more) + " "
                } else {
                    resourceResolver.getString(R.string.brothers)
                }
                brotherText = "$brotherText "
                builder.append(brotherText)
                if (marriedBrothersCount > 0) {
                    builder.append(marriedBrothersText)
                }
                // Returns the same builder content the shared return at the end would give.
                return builder.toString()
            } else if (moreBrothersCount == 1) {
                var moreBrotherText = if (marriedBrothersCount == 0) {
                    resourceResolver.getString(R.string.none_married_brother) + " "
                } else {
                    resourceResolver.getString(R.string.one_brother)
                }
                moreBrotherText = "$moreBrothersCount $moreBrotherText"
                builder.append(moreBrotherText)
                if (marriedBrothersCount > 0) {
                    builder.append(marriedBrothersText)
                }
            } else {
                builder.append(moreBrothersCount.toString() + " " + resourceResolver.getString(R.string.none_married_brother))
            }
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
        return builder.toString()
    }

    /**
     * Mirrors buildBrotherText for sisters with the sister strings. Example "2,0": count 2 is
     * above 1 and married is 0, so it gives "2 " + sisters + " "; "1,1" gives "1 " + one_sister +
     * "1". A value without a comma or with non-numeric parts yields "", and a null text throws
     * before the try.
     */
    private fun buildSisterText(text: String?): String {
        val builder = StringBuilder()
        var moreSistersText: String? = ""
        var marriedSistersText: String? = ""
        var moreSistersCount = 0
        var marriedSistersCount = 0
        if (text!!.contains(",")) {
            moreSistersText = text.split(",".toRegex()).toTypedArray()[0]
            marriedSistersText = text.split(",".toRegex()).toTypedArray()[1]
        }
        try {
            moreSistersCount = moreSistersText!!.toInt()
            marriedSistersCount = marriedSistersText!!.toInt()
            if (moreSistersCount > 1) {
                builder.append(moreSistersCount.toString() + " ")
                var sisterText = if (marriedSistersCount != 0) {
                    resourceResolver.getString(R.string.sister_more) + " "
                } else {
                    resourceResolver.getString(R.string.sisters)
                }
                sisterText = "$sisterText "
                builder.append(sisterText)
                if (marriedSistersCount > 0) {
                    builder.append(marriedSistersText)
                }
                return builder.toString()
            } else if (moreSistersCount == 1) {
                var moreSisterText = if (marriedSistersCount == 0) {
                    resourceResolver.getString(R.string.none_married_sister) + " "
                } else {
                    resourceResolver.getString(R.string.one_sister)
                }
                moreSisterText = "$moreSistersCount $moreSisterText"
                builder.append(moreSisterText)
                if (marriedSistersCount > 0) {
                    builder.append(marriedSistersText)
                }
            } else {
                builder.append(moreSistersCount.toString() + " " + resourceResolver.getString(R.string.none_married_sister))
            }
        } catch (exp: Exception) {
            exp.printStackTrace()
        }
        return builder.toString()
    }

    /**
     * Shows or hides the ancestral origin field depending on the selected native city
     */
    private fun refreshAncestralOrigin() {
        // Runs on every native country, state or city pick, so the form is cleared before the
        // branch below decides which ancestral origin calls to make.
        view!!.clearForm()
        // True only when NATIVE_CITY is present and equals "0", the value getSchool maps to the
        // appended City.otherCity entry.
        if (isNativeCityDefined) {
            view!!.showSaveError()
            ancestralOriginVisible = true
            view!!.setPgEnabled(isRequired())
            view!!.showDialog()
        } else {
            ancestralOriginVisible = false
            view!!.showLoading()
        }
        // Marking ANCESTRAL_ORIGIN changed makes onReset rebuild its label after the next
        // successful save.
        createComponent().setChanged("ANCESTRAL_ORIGIN", true)
    }

    /**
     * Restores the brother count and married brother selection
     * @param selectionList
     */
    private fun restoreBrotherSelection(selectionList: List<StaticData>?) {
        // T_BROTHER is read as "count,married" and each part is used as a position in
        // selectionList. Example "2,1": the label at index 2 goes to showUgError and, since 2 is
        // above 0, the label at index 1 goes to showSchoolName before showRetry. This relies on
        // list positions matching sibling counts.
        if ((createComponent().getItem("T_BROTHER") != null)) {
            if (createComponent().getValue("T_BROTHER")!!.contains(",")) {
                // An index past the list end, a non-numeric part or a null selectionList throws
                // inside this try and is only printed, so the view keeps whatever it showed
                // before.
                try {
                    val parentBrothersCount =
                        createComponent().getValue("T_BROTHER")!!.split(",".toRegex()).toTypedArray()
                    val brotherIndex = parentBrothersCount[0].toInt()
                    view!!.showUgError(selectionList!![brotherIndex].label)
                    if (brotherIndex > 0) {
                        val parentBrothersCount2 =
                            createComponent().getValue("T_BROTHER")!!.split(",".toRegex()).toTypedArray()
                        val brotherIndex2 = parentBrothersCount2[1].toInt()
                        view!!.showSchoolName(selectionList[brotherIndex2].label)
                        view!!.showRetry()
                    }
                } catch (exp: Exception) {
                    exp.printStackTrace()
                }
            } else {
                // A stored value without a comma, or no T_BROTHER item at all, gets the same
                // showSuccess call that onItemSelected makes when a zero brother count is picked.
                view!!.showSuccess()
            }
        } else {
            view!!.showSuccess()
        }
    }

    /**
     * Restores the sister count and married sister selection
     * @param selectionList
     */
    private fun restoreSisterSelection(selectionList: List<StaticData>?) {
        // Same scheme as restoreBrotherSelection on T_SISTER. Example "3,2": the label at index 3
        // goes to showPgDegreeError, then the label at index 2 goes to showSchoolError followed by
        // hideProgress. Errors from bad indexes or text are caught and printed; no item or no
        // comma leads to showDegreeError.
        if ((createComponent().getItem("T_SISTER") != null)) {
            if (createComponent().getValue("T_SISTER")!!.contains(",")) {
                try {
                    val sisterEducation =
                        createComponent().getValue("T_SISTER")!!.split(",".toRegex()).toTypedArray()
                    val sisterEducationLevel = sisterEducation[0].toInt()
                    view!!.showPgDegreeError(selectionList!![sisterEducationLevel].label)
                    if (sisterEducationLevel > 0) {
                        val sisterEducation2 =
                            createComponent().getValue("T_SISTER")!!.split(",".toRegex()).toTypedArray()
                        val sisterEducationCollege = sisterEducation2[1].toInt()
                        view!!.showSchoolError(selectionList[sisterEducationCollege].label)
                        view!!.hideProgress()
                    }
                } catch (exp: Exception) {
                    exp.printStackTrace()
                }
            } else {
                view!!.showDegreeError()
            }
        } else {
            view!!.showDegreeError()
        }
    }

    /**
     * Checks native location only when NATIVE_COUNTRY is "51"; any other or missing country
     * passes. With "51", a missing state fails with the state-and-city prompt; with a state
     * present, the check passes if ancestralOriginVisible is set, otherwise a missing city fails
     * with the city prompt. Example: country "51", state set, no city, flag false gives false
     * after showing the prompt.
     */
    private fun validateAncestralFields(): Boolean {
        if (isNativeCountryIndia) {
            if (hasNativeState()) {
                if (ancestralOriginVisible) {
                    return true
                } else if (!hasNativeCity()) {
                    view!!.showMessage(resourceResolver.getString(R.string.prompt_please_enter_city))
                    return false
                }
            } else {
                view!!.showMessage(resourceResolver.getString(R.string.prompt_please_select_state_and_city))
                return false
            }
        }
        return true
    }

    /**
     * Entry point for saving: nothing is sent when isEnabled() is false or when the component has
     * no changes, and an invalid form is left as is because validateAncestralFields has already
     * shown its message.
     */
    override fun refresh() {
        if (editRegistrationUtils.isEnabled()) {
            if (createComponent().hasChanges) {
                if (isValid) {
                    // Sends the whole value map with an empty section name; the outcome arrives
                    // later in onSuccess or onError, which set the save control again.
                    submitFormData(createComponent().toValueMap(), "")
                    view!!.setSaveEnabled(isAllowEmpty())
                }
            } else {
                view!!.showEditValues(false, null)
            }
        } else {
            view!!.showMessage(resourceResolver.getString(R.string.internetIsNotWorking))
        }
    }

    /**
     * Every branch, including the early returns, gives false. A negative selectedIndex or a null
     * selectedFieldValue is ignored.
     */
    override fun onItemSelected(
        optionType: Int,
        selectedIndex: Int,
        selectedFieldValue: FieldValue?
    ): Boolean {
        if (selectedIndex >= 0 && selectedFieldValue != null) {
            when (optionType) {
                // Cases 31 to 37 share one pattern: store the picked value and its index under a
                // field key, then show that field's display value through a view method specific
                // to the field.
                31 -> {
                    selectedFieldValue.apply {
                        createComponent().setFieldValue("FAMILY_STATUS", this)
                        createComponent().putOption("FAMILY_STATUS", selectedIndex)
                    }
                    view!!.showCollegeError(createComponent().getDisplayValue("FAMILY_STATUS"))
                }
                32 -> {
                    selectedFieldValue.apply {
                        createComponent().setFieldValue("FAMILY_VALUES", this)
                        createComponent().putOption("FAMILY_VALUES", selectedIndex)
                    }
                    view!!.showCollegeName(createComponent().getDisplayValue("FAMILY_VALUES"))
                }
                33 -> {
                    selectedFieldValue.apply {
                        createComponent().setFieldValue("FAMILY_TYPE", this)
                        createComponent().putOption("FAMILY_TYPE", selectedIndex)
                    }
                    view!!.showUgDegreeError(createComponent().getDisplayValue("FAMILY_TYPE"))
                }
                34 -> {
                    selectedFieldValue.apply {
                        createComponent().setFieldValue("PARENT_CITY_SAME", this)
                        createComponent().putOption("PARENT_CITY_SAME", selectedIndex)
                    }
                    view!!.showLivingWithParent(createComponent().getDisplayValue("PARENT_CITY_SAME"))
                }
                35 -> {
                    selectedFieldValue.apply {
                        createComponent().setFieldValue("FAMILY_BACK", this)
                        createComponent().putOption("FAMILY_BACK", selectedIndex)
                    }
                    view!!.showEducationError(createComponent().getDisplayValue("FAMILY_BACK"))
                }
                36 -> {
                    selectedFieldValue.apply {
                        createComponent().setFieldValue("MOTHER_OCC", this)
                        createComponent().putOption("MOTHER_OCC", selectedIndex)
                    }
                    view!!.showUgCollegeName(createComponent().getDisplayValue("MOTHER_OCC"))
                }
                37 -> {
                    selectedFieldValue.apply {
                        createComponent().setFieldValue("FAMILY_INCOME", this)
                        createComponent().putOption("FAMILY_INCOME", selectedIndex)
                    }
                    view!!.showFamilyIncome(createComponent().getDisplayValue("FAMILY_INCOME"))
                }
                // Brother count pick. The showUgError call must come before the apply block,
                // because the block overwrites itemLabel with the built text.
                38 -> {
                    if (RegistrationChecks.isZeroValue(selectedFieldValue.itemValue)) {
                        view!!.showSuccess()
                    } else {
                        view!!.showSchoolName("")
                        view!!.showRetry()
                    }
                    view!!.showUgError(selectedFieldValue.itemLabel)
                    selectedFieldValue.apply {
                        // Appending ",0" resets the married count whenever the total changes.
                        // Example: picking "2" stores "2,0" with label "2 " + brothers + " ".
                        itemValue = itemValue + "," + "0"
                        itemLabel = buildBrotherText(itemValue)
                        createComponent().setFieldValue("T_BROTHER", this)
                    }
                }
                39 -> {
                    // Sister count pick, stored as "<count>,0" like case 38; this branch passes
                    // fieldLabel rather than itemLabel to showPgDegreeError.
                    if (RegistrationChecks.isZeroValue(selectedFieldValue.itemValue)) {
                        view!!.showDegreeError()
                    } else {
                        view!!.showSchoolError("")
                        view!!.hideProgress()
                    }
                    view!!.showPgDegreeError(selectedFieldValue.fieldLabel)
                    selectedFieldValue.apply {
                        itemValue = itemValue + "," + "0"
                        itemLabel = buildSisterText(itemValue)
                        createComponent().setFieldValue("T_SISTER", this)
                    }
                }
                // Married brother pick; T_BROTHER must already hold a value or the null check
                // throws. The stored count is kept and the married part replaced. Example: stored
                // "3,0", pick "2" stores "3,2".
                50 -> {
                    view!!.showSchoolName(selectedFieldValue.fieldLabel)
                    val parentBrothers = createComponent().getValue("T_BROTHER")!!.split(",".toRegex()).toTypedArray()
                    selectedFieldValue.apply {
                        itemValue = parentBrothers[0] + "," + itemValue
                        itemLabel = buildBrotherText(itemValue)
                        createComponent().setFieldValue("T_BROTHER", this)
                    }
                }
                // Married sister pick with the same rules as case 50: stored "4,0" and pick "1"
                // stores "4,1".
                51 -> {
                    view!!.showSchoolError(selectedFieldValue.fieldLabel)
                    val parentSisters = createComponent().getValue("T_SISTER")!!.split(",".toRegex()).toTypedArray()
                    selectedFieldValue.apply {
                        itemValue = parentSisters[0] + "," + itemValue
                        itemLabel = buildSisterText(itemValue)
                        createComponent().setFieldValue("T_SISTER", this)
                    }
                }
                62 -> {
                    // When isValueSelected reports the pick for NATIVE_COUNTRY, nothing is stored
                    // or reset.
                    if (isValueSelected(
                            selectedFieldValue,
                            "NATIVE_COUNTRY"
                        )
                    ) return false
                    selectedFieldValue.apply {
                        createComponent().setFieldValue("NATIVE_COUNTRY", this)
                        createComponent().putOption("NATIVE_COUNTRY", selectedIndex)
                    }
                    view!!.showPgCollegeName(createComponent().getDisplayValue("NATIVE_COUNTRY"))
                    // State, city and ancestral origin depend on the country, so they are reset to
                    // keep stale values from surviving a country change.
                    createComponent().resetField("NATIVE_STATE", isMultiSelect())
                    createComponent().resetField("NATIVE_CITY", isMultiSelect())
                    createComponent().resetField("ANCESTRAL_ORIGIN", isMultiSelect())
                    // Country value "51" turns on the state picker flow; any other country also
                    // clears the city text.
                    if ("51".equals(selectedFieldValue.itemValue, true)) {
                        view!!.setFamilyStateVisible(isAllowEmpty())
                        view!!.setPgEnabled(isRequired())
                        view!!.showPgError(null)
                    } else {
                        view!!.setFamilyStateVisible(isRequired())
                        view!!.setPgEnabled(isRequired())
                        view!!.showPgError(null)
                        view!!.showDegreeName(null)
                    }
                    view!!.showDialog()
                    refreshAncestralOrigin()
                }
                63 -> {
                    // State pick; the city is reset because getSchool loads cities by
                    // NATIVE_STATE.
                    if (isValueSelected(selectedFieldValue, "NATIVE_STATE")) return false
                    selectedFieldValue.apply {
                        createComponent().setFieldValue("NATIVE_STATE", this)
                        createComponent().putOption("NATIVE_STATE", selectedIndex)
                    }
                    view!!.showPgError(createComponent().getDisplayValue("NATIVE_STATE"))
                    createComponent().resetField("NATIVE_CITY", isMultiSelect())
                    view!!.showDegreeName(null)
                    view!!.setPgEnabled(isAllowEmpty())
                    view!!.showDialog()
                    refreshAncestralOrigin()
                }
                64 -> {
                    if (isValueSelected(selectedFieldValue, "NATIVE_CITY")) return false
                    selectedFieldValue.apply {
                        createComponent().setFieldValue("NATIVE_CITY", this)
                        createComponent().putOption("NATIVE_CITY", selectedIndex)
                    }
                    view!!.showDegreeName(createComponent().getDisplayValue("NATIVE_CITY"))
                    // For country "51" a city pick also marks NATIVE_STATE changed alongside the
                    // city.
                    if (isNativeCountryIndia) {
                        createComponent().setChanged("NATIVE_STATE", true)
                    }
                    refreshAncestralOrigin()
                }
            }
        }
        return false
    }

    /**
     * Fills the view from stored values once the base class has loaded the section. Native state
     * and city are shown only for country "51", and the sibling labels are restored from a
     * siblings list read directly from staticDataRepository rather than through AsyncDBUtils.
     */
    override fun loadSection(editProfileSection: ProfileState) {
        super.loadSection(editProfileSection)
        val familyIncome = createComponent().getDisplayValue("FAMILYINFO")
        val familyIncomeValue = createComponent().isYes("FAMILYINFO")
        view!!.setDegreeValue(familyIncome, familyIncomeValue)
        view!!.showPgCollegeName(createComponent().getDisplayValue("NATIVE_COUNTRY"))
        if (isNativeCountryIndia) {
            view!!.showPgError(createComponent().getDisplayValue("NATIVE_STATE"))
            view!!.setFamilyStateVisible(isAllowEmpty())
            view!!.showDegreeName(createComponent().getDisplayValue("NATIVE_CITY"))
            view!!.setPgEnabled(isAllowEmpty())
        }
        view!!.showFamilyIncome(createComponent().getDisplayValue("FAMILY_INCOME"))
        view!!.showUgDegreeError(createComponent().getDisplayValue("FAMILY_TYPE"))
        view!!.showCollegeError(createComponent().getDisplayValue("FAMILY_STATUS"))
        view!!.showCollegeName(createComponent().getDisplayValue("FAMILY_VALUES"))
        view!!.showEducationError(createComponent().getDisplayValue("FAMILY_BACK"))
        view!!.showUgCollegeName(createComponent().getDisplayValue("MOTHER_OCC"))
        view!!.showLivingWithParent(createComponent().getDisplayValue("PARENT_CITY_SAME"))
        val familyPermissions: List<StaticData> = staticDataRepository.getNumberOfSiblings()
        restoreBrotherSelection(familyPermissions)
        restoreSisterSelection(familyPermissions)
        // Religion value "1" shows GOTHRA, "3" shows DIOCESE, and any other value shows neither.
        if ("1".equals(sharedPrefencesManager.getReligion(), true)) {
            view!!.setCollegeValue(
                createComponent().getDisplayValue("GOTHRA"),
                createComponent().isYes("GOTHRA")
            )
        } else if ("3".equals(sharedPrefencesManager.getReligion(), true)) {
            view!!.setSchoolValue(
                createComponent().getDisplayValue("DIOCESE"),
                createComponent().isYes("DIOCESE")
            )
        }

        /**
         * Shows the ancestral origin field when no native city or the other-city option is chosen
         */
        if (isNativeCountryIndia) {
            // Unlike refreshAncestralOrigin, a missing NATIVE_CITY also shows the ancestral origin
            // field here, not only the "0" value.
            if (!(createComponent().getItem("NATIVE_CITY") != null) || isNativeCityDefined) {
                view!!.showSaveError()
                ancestralOriginVisible = true
                view!!.setPgEnabled(isRequired())
                view!!.showOtherDegreeError(
                    createComponent().getDisplayValue("ANCESTRAL_ORIGIN")
                )
            }
        }
    }

    /**
     * Called from onSuccess before clearChanged, so the changed flags read here still reflect the
     * values just saved. Free-text fields that changed are reset with false.
     */
    override fun onReset() {
        super.onReset()
        if (isFieldChanged("FAMILYINFO")) {
            createComponent().resetField("FAMILYINFO", false)
        }
        if (isFieldChanged("DIOCESE")) {
            createComponent().resetField("DIOCESE", false)
        }
        if (isFieldChanged("GOTHRA")) {
            createComponent().resetField("GOTHRA", false)
        }
        // Rebuilds the ancestral origin label. For country "51" with an ANCESTRAL_ORIGIN item it
        // is "origin, state name" (for example "X, Y"); without that item it is "city name, state
        // name". Any other country gives the country name, and no country leaves the label empty.
        val ancestralOriginBuilder = StringBuilder()
        if (isFieldChanged("ANCESTRAL_ORIGIN")) {
            if ((createComponent().getItem("NATIVE_COUNTRY") != null)) {
                if (createComponent().getValue("NATIVE_COUNTRY")
                        .equals("51", true)
                ) {
                    if ((createComponent().getItem("ANCESTRAL_ORIGIN") != null)) {
                        ancestralOriginBuilder.append(createComponent().getValue("ANCESTRAL_ORIGIN"))
                        ancestralOriginBuilder.append(", ")
                        ancestralOriginBuilder.append(createComponent().getDisplayValue("NATIVE_STATE"))
                    } else {
                        ancestralOriginBuilder.append(createComponent().getDisplayValue("NATIVE_CITY"))
                        ancestralOriginBuilder.append(", ")
                        ancestralOriginBuilder.append(createComponent().getDisplayValue("NATIVE_STATE"))
                    }
                } else {
                    ancestralOriginBuilder.append(createComponent().getDisplayValue("NATIVE_COUNTRY"))
                }
            }
            if ((createComponent().getItem("ANCESTRAL_ORIGIN") != null)) {
                // screenBit is set to "1" only when an ANCESTRAL_ORIGIN item exists; the label is
                // assigned either way when profileItems holds that key.
                createComponent().profileItems?.get("ANCESTRAL_ORIGIN")?.screenBit = "1"
            }
            createComponent().profileItems?.get("ANCESTRAL_ORIGIN")
                ?.labelValue = ancestralOriginBuilder.toString()
        }
    }

    /**
     * Opens the brother count list; the preselected index is the first part of T_BROTHER, or -1
     * when the value has no comma. T_BROTHER must be non-null when the listener runs.
     */
    override fun loadAllDegrees() {
        val callable = Callable {
            staticDataRepository.getNumberOfSiblings()
        }
        AsyncDBUtils.execute(callable,
            object : OnDbOperationCompletionListener<List<StaticData>> {
                override fun onDbOperationSuccess(operationId: String, values: List<StaticData>) {
                    var brotherIndex = -1
                    if (createComponent().getValue("T_BROTHER")!!.contains(",")) {
                        val siblings = createComponent().getValue("T_BROTHER")!!.split(",".toRegex()).toTypedArray()
                        if (siblings.size > 0) {
                            brotherIndex = Integer.valueOf(
                                createComponent().getValue("T_BROTHER")!!
                                    .split(",".toRegex()).toTypedArray()[0]
                            )
                        }
                    }
                    view!!.showSchools(values, brotherIndex)
                }

                // Failures are ignored here and in the other loaders below; the view is not
                // updated.
                override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
            })
    }

    /**
     * Opens the married brother list, cut to entries 0 through the brother count. Example "3,1":
     * subList(0, 4) with 1 preselected. A value without a comma gives subList(0, 0), an empty
     * list, with index -1.
     */
    override fun getPgCollege() {
        val callable = Callable {
            staticDataRepository.getNumberOfSiblings()
        }
        AsyncDBUtils.execute(callable,
            object : OnDbOperationCompletionListener<List<StaticData>> {
                override fun onDbOperationSuccess(operationId: String, values: List<StaticData>) {
                    var index = "-1"
                    var brotherIndex = -1
                    if (createComponent().getValue("T_BROTHER")!!.contains(",")) {
                        val siblings = createComponent().getValue("T_BROTHER")!!.split(",".toRegex()).toTypedArray()
                        if (siblings.size > 0) {
                            brotherIndex = Integer.valueOf(
                                createComponent().getValue("T_BROTHER")!!
                                    .split(",".toRegex()).toTypedArray()[0]
                            )
                            index =
                                createComponent().getValue("T_BROTHER")!!.split(",".toRegex())
                                    .toTypedArray()[1]
                        }
                    }
                    view!!.showMarriedBrothers(values!!.subList(0, brotherIndex + 1), Integer.valueOf(index))
                }

                override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
            })
    }

    /**
     * Loads income options for the stored NATIVE_COUNTRY, or for "51" when no country item exists,
     * and preselects FAMILY_INCOME.
     */
    override fun loadPgDegrees() {
        val callable = Callable {
            if (hasNativeCountry()) {
                dbRepository.getIncomeList(createComponent().getValue("NATIVE_COUNTRY"))
            } else {
                dbRepository.getIncomeList("51")
            }
        }
        AsyncDBUtils.execute(callable,
            object : OnDbOperationCompletionListener<List<Income>?> {
                override fun onDbOperationSuccess(operationId: String, result: List<Income>?) {
                    val values = Income.mapToFieldValues(result)
                    view!!.showOtherPgDegrees(values, indexOfValue(values, "FAMILY_INCOME"))
                }

                override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
            })
    }

    /**
     * Runs only for country "51", and NATIVE_COUNTRY must be non-null here. Cities come from
     * NATIVE_STATE; the cast to MutableList allows the City.otherCity entry built from STATE_RES
     * to be appended.
     */
    override fun getSchool() {
        if ("51".equals(createComponent().getValue("NATIVE_COUNTRY")!!, true)) {
            val callable = Callable {
                dbRepository.getStateCityList(createComponent().getValue("NATIVE_STATE"), 0) as MutableList<City>?
            }
            AsyncDBUtils.execute(callable,
                object : OnDbOperationCompletionListener<MutableList<City>?> {
                    override fun onDbOperationSuccess(
                        operationId: String,
                        result: MutableList<City>?
                    ) {
                        // Returns early when the view is gone; result itself must be non-null for
                        // the add below.
                        view ?: return
                        result!!.add(City.otherCity(createComponent().getValue("STATE_RES")))
                        val values = City.mapToFieldValues(result)
                        // A stored city of "0" preselects the appended other-city entry at the
                        // end. Example: five cities plus the other entry make six values, so index
                        // 5 is shown.
                        if ((createComponent().getItem("NATIVE_CITY") != null) &&
                            createComponent().getValue("NATIVE_CITY").equals("0", true)
                        ) {
                            view!!.showPgDegrees(values!!, values.size - 1)
                        } else {
                            view!!.showPgDegrees(values, indexOfValue(values, "NATIVE_CITY"))
                        }
                    }

                    override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
                })
        }
    }


    /**
     * Loads the country list and preselects NATIVE_COUNTRY; the view?.also guard skips the update
     * when no view is attached.
     */
    override fun getCollege() {
        val callable = Callable {
            dbRepository.getCountry(0)
        }
        AsyncDBUtils.execute(callable,
            object : OnDbOperationCompletionListener<List<Country>?> {
                override fun onDbOperationSuccess(operationId: String, result: List<Country>?) {
                    view?.also {
                        val values = Country.mapToFieldValues(result)
                        view!!.showDegreeOptions(values, indexOfValue(values, "NATIVE_COUNTRY"))
                    }
                }

                override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
            })
    }

    /**
     * Loads the state list from getIndianState(0) and preselects NATIVE_STATE, skipping the update
     * when no view is attached.
     */
    override fun loadUgDegrees() {
        val callable = Callable {
            dbRepository.getIndianState(0)
        }
        AsyncDBUtils.execute(callable,
            object : OnDbOperationCompletionListener<List<State>?> {
                override fun onDbOperationSuccess(operationId: String, result: List<State>?) {
                    view?.also {
                        val values = State.mapToFieldValues(result)
                        view!!.showPgColleges(values, indexOfValue(values, "NATIVE_STATE"))
                    }
                }

                override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
            })
    }

    /**
     * The loaders from here on share one scheme: read a static list, map it to field values, drop
     * nulls, and hand it to the view with the index of the stored field. They use view!! without
     * the null guard used by getCollege.
     */
    override fun loadSchools() {
        val callable = Callable { staticDataRepository.getFamilyStatus() }
        AsyncDBUtils.execute(callable,
            object : OnDbOperationCompletionListener<List<StaticData>> {
                override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
                    // A null from mapToFieldValues passes null on to the view, since the safe call
                    // skips filterNotNull.
                    val values = StaticData.mapToFieldValues(result)?.filterNotNull()
                    view!!.showUgColleges(values, indexOfValue(values, "FAMILY_STATUS"))
                }

                override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
            })
    }

    override fun getUgCollege() {
        val callable = Callable { staticDataRepository.getFamilyType() }
        AsyncDBUtils.execute(callable,
            object : OnDbOperationCompletionListener<List<StaticData>> {
                override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
                    val values = StaticData.mapToFieldValues(result)?.filterNotNull()
                    view!!.showOtherUgColleges(values, indexOfValue(values, "FAMILY_TYPE"))
                }

                override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
            })
    }

    override fun getPgDegree() {
        val callable = Callable { staticDataRepository.getFamilyValues() }
        AsyncDBUtils.execute(callable,
            object : OnDbOperationCompletionListener<List<StaticData>> {
                override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
                    val values = StaticData.mapToFieldValues(result)?.filterNotNull()
                    view!!.showOtherPgColleges(values, indexOfValue(values, "FAMILY_VALUES"))
                }

                override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
            })
    }

    /**
     * The father occupation list is matched against the FAMILY_BACK field.
     */
    override fun getSchoolMarks() {
        val callable = Callable { staticDataRepository.getFatherOcc() }
        AsyncDBUtils.execute(callable,
            object : OnDbOperationCompletionListener<List<StaticData>> {
                override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
                    val values = StaticData.mapToFieldValues(result)?.filterNotNull()
                    view!!.showUgDegrees(values, indexOfValue(values, "FAMILY_BACK"))
                }

                override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
            })
    }

    /**
     * The living-with-parents list is matched against PARENT_CITY_SAME.
     */
    override fun getOtherUgDegree() {
        val callable = Callable { staticDataRepository.getLivingWithParents() }
        AsyncDBUtils.execute(callable,
            object : OnDbOperationCompletionListener<List<StaticData>> {
                override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
                    val values = StaticData.mapToFieldValues(result)?.filterNotNull()
                    view!!.showCollegeOptions(values, indexOfValue(values, "PARENT_CITY_SAME"))
                }

                override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
            })
    }

    /**
     * The mother occupation list is matched against MOTHER_OCC.
     */
    override fun getOtherPgDegree() {
        val callable = Callable { staticDataRepository.getMotherOcc() }
        AsyncDBUtils.execute(callable,
            object : OnDbOperationCompletionListener<List<StaticData>> {
                override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
                    val values = StaticData.mapToFieldValues(result)?.filterNotNull()
                    view!!.showEducationLevels(values, indexOfValue(values, "MOTHER_OCC"))
                }

                override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
            })
    }

    /**
     * Loads the sibling counts for the sister selection
     */
    override fun getEducationLevel() {
        // The preselected index is the first part of T_SISTER, or -1 when the value has no comma;
        // T_SISTER must be non-null when the listener runs.
        val callable = Callable {
            staticDataRepository.getNumberOfSiblings()
        }
        AsyncDBUtils.execute(callable,
            object : OnDbOperationCompletionListener<List<StaticData>> {
                override fun onDbOperationSuccess(operationId: String, values: List<StaticData>) {
                    var sisterIndex = -1
                    if (createComponent().getValue("T_SISTER")!!.contains(",")) {
                        val siblings = createComponent().getValue("T_SISTER")!!.split(",".toRegex()).toTypedArray()
                        if (siblings.size > 0) {
                            sisterIndex = Integer.valueOf(
                                createComponent().getValue("T_SISTER")!!
                                    .split(",".toRegex()).toTypedArray()[0]
                            )
                        }
                    }
                    view!!.showDegrees(values, sisterIndex)
                }

                override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
            })
    }

    /**
     * Loads the married sister counts, limited to the selected number of sisters
     */
    override fun getEducationSummary() {
        // Example "4,2": subList(0, 5) offers counts 0 to 4 with 2 preselected; a value without a
        // comma gives an empty list and index -1.
        val callable = Callable {
            staticDataRepository.getNumberOfSiblings()
        }
        AsyncDBUtils.execute(callable,
            object : OnDbOperationCompletionListener<List<StaticData>> {
                override fun onDbOperationSuccess(operationId: String, values: List<StaticData>) {
                    var sisterIndex = "-1"
                    var sisterMarried = -1
                    if (createComponent().getValue("T_SISTER")!!.contains(",")) {
                        val siblings = createComponent().getValue("T_SISTER")!!.split(",".toRegex()).toTypedArray()
                        if (siblings.size > 0) {
                            sisterMarried = Integer.valueOf(
                                createComponent().getValue("T_SISTER")!!
                                    .split(",".toRegex()).toTypedArray()[0]
                            )
                            sisterIndex =
                                createComponent().getValue("T_SISTER")!!.split(",".toRegex())
                                    .toTypedArray()[1]
                        }
                    }
                    view!!.showOtherSchools(values!!.subList(0, sisterMarried + 1), Integer.valueOf(sisterIndex))
                }

                override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
            })
    }

    /**
     * Free text is stored as both value and label; the view flag comes from hasValue so an empty
     * entry can be reported as such.
     */
    override fun setEducationLevel(fieldValue: String?) {
        createComponent().setFieldValue("FAMILYINFO", FieldValue().apply {
            this.itemValue = fieldValue
            itemLabel = fieldValue
        })
        view!!.setDegreeValue(fieldValue, hasValue("FAMILYINFO"))
    }

    /**
     * Stores the DIOCESE text as value and label, the field loadSection shows for religion "3".
     */
    override fun setUgDegree(fieldValue: String?) {
        createComponent().setFieldValue("DIOCESE", FieldValue().apply {
            itemValue = fieldValue
            itemLabel = fieldValue
        })
        view!!.setSchoolValue(fieldValue, hasValue("DIOCESE"))
    }

    /**
     * Stores the GOTHRA text as value and label, the field loadSection shows for religion "1".
     */
    override fun setPgDegree(fieldValue: String?) {
        createComponent().setFieldValue("GOTHRA", FieldValue().apply {
            itemValue = fieldValue
            itemLabel = fieldValue
        })
        view!!.setCollegeValue(fieldValue, hasValue("GOTHRA"))
    }

    /**
     * Stores ANCESTRAL_ORIGIN without updating the view; onReset builds its label after a save.
     */
    override fun setSchoolName(fieldValue: String?) {
        createComponent().setFieldValue("ANCESTRAL_ORIGIN", FieldValue().apply {
            itemValue = fieldValue
            itemLabel = fieldValue
        })
    }

    /**
     * errorCode is used as an index into R.array.error_type, so a code outside that array throws.
     * The save control is set again so the user can retry.
     */
    override fun onError(errorCode: Int) {
        view!!.showMessage(resourceResolver.getStringArray(R.array.error_type)[errorCode])
        view!!.setSaveEnabled(isRequired())
    }

    /**
     * True only when NATIVE_CITY is present and its value equals "0", ignoring case; a missing
     * item gives false.
     */
    val isNativeCityDefined: Boolean
        get() = (createComponent().getItem("NATIVE_CITY") != null) &&
                (createComponent().getValue("NATIVE_CITY").equals("0", true) ||
                        createComponent().getValue("NATIVE_CITY").equals("0", true))


    /**
     * Presence check only; an empty stored value still counts.
     */
    fun hasNativeCity(): Boolean {
        return (createComponent().getItem("NATIVE_CITY") != null)
    }

    /**
     * A null country value compares unequal, so this is false when no country is stored.
     */
    val isNativeCountryIndia: Boolean
        get() = "51".equals(createComponent().getValue("NATIVE_COUNTRY"), true)

    fun hasNativeCountry(): Boolean {
        return (createComponent().getItem("NATIVE_COUNTRY") != null)
    }

    fun hasNativeState(): Boolean {
        return (createComponent().getItem("NATIVE_STATE") != null)
    }

    /**
     * The map comes from toValueMap in refresh; saveProfileTemplate reports back through onSuccess
     * or onError on this presenter.
     */
    fun submitFormData(hashMap: Map<String?, String?>, editProfileSection: String?) {
        editProfileApi.saveProfileTemplate(hashMap, this, editProfileSection)
    }

    /**
     * Each read reruns validation and can show a prompt message as a side effect.
     */
    val isValid: Boolean
        get() = validateAncestralFields()

    /**
     * onReset must run before clearChanged, because it reads the changed flags to decide which
     * labels to rebuild.
     */
    override fun onSuccess(resp: TemplateCommonMetaData?) {
        view!!.setSaveEnabled(isRequired())
        onReset()
        createComponent().clearChanged()
        view!!.showEditValues(true, createComponent().profileItems)
    }

    /**
     * Returns false while changes are unsaved, after notifying the view through onEditComplete;
     * with no changes it shows the plain values and returns true.
     */
    override fun validate(): Boolean {
        return if (createComponent().hasChanges) {
            view!!.onEditComplete()
            false
        } else {
            view!!.showEditValues(false, null)
            true
        }
    }

    /**
     * Multi-select picks are not handled in this section; the method always returns false.
     */
    override fun onMultiSelection(
        optionType: Int,
        selectedIndex: Array<Int>?,
        selectedFieldValue: List<FieldValue>?
    ): Boolean {
        return false
    }

}
