/*
 * Drives the basic-info section of profile editing, keeping field values in the component returned
 * by createComponent(), keyed by strings such as "CASTE", "COUNTRY_RES" and "CITY_RES", and
 * telling the view what to show. The select methods fill pickers: they query the lookup repository
 * inside a Callable given to AsyncDBUtils.execute, map the rows to FieldValue lists and hand the
 * view each list with the index of the stored value. onItemSelected writes the user's choice back
 * and clears the fields that depend on it. refresh validates the changes and submits them through
 * EditProfileService2, whose answer resets change tracking. A separate path, onSaveClicked and the
 * VerificationData callback, fetches verification data using the stored profile checksum.
 */
package com.telmelia.android.edit.editprofile.sections.basicinfo

import android.text.TextUtils
import com.telmelia.android.R
import com.telmelia.android.cal.ProfileVerificationListener
import com.telmelia.android.api.FieldValidator
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.commonapihandler.NearByCitiesRepository
import com.telmelia.android.backup.ResidentialStatusBackup
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.edit.core.NameVisibility
import com.telmelia.android.edit.editprofile.presenter2.CareerBasePresenter
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.City
import com.telmelia.android.models.Country
import com.telmelia.android.models.Height
import com.telmelia.android.models.Income
import com.telmelia.android.models.MotherTongue
import com.telmelia.android.models.Sect
import com.telmelia.android.models.State
import com.telmelia.android.models.SubCaste
import com.telmelia.android.models.SubcasteCasteEquivalent
import com.telmelia.android.models.VerificationData
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.utils.Logger2
import java.util.HashMap
import java.util.concurrent.Callable

/**
 * The presenter implements both service callbacks itself, so it passes itself as the listener to
 * saveProfileTemplate and fetchVerificationData. The init block at the end of the class copies the
 * constructor parameters into the private fields.
 */
class EditProfilePresenter(
    retrofitEditProfileApiManager: EditProfileRepository,
    sharedPrefencesManager: UserSessionStore,
    resourceResolver: StringResolver,
    editRegistrationUtils: FieldValidator,
    telmeliaDBRepository: LookupRepository,
    calApiManager: ProfileVerificationListener,
    networkManager: TokenProvider,
    nearByLocationManager: NearByCitiesRepository
) : CareerBasePresenter(), EditProfileService2.TemplateCallback, EditProfileService2.VerificationCallback {
    /**
     * Supplies every lookup list: castes, cities, countries, heights, incomes, mother tongues,
     * sects, states and subcastes. These are read inside Callables passed to AsyncDBUtils.execute,
     * except getSubCasteParentIDs, which is called directly wherever a subcaste check is made.
     */
    private var dbRepository: LookupRepository
    /**
     * Supplies the religion code that selects caste and sect behaviour, the display-name setting
     * and the profile checksum sent by onSaveClicked.
     */
    private var sharedPrefs: UserSessionStore
    private var apiManager: EditProfileService2
    private var registrationUtils: FieldValidator
    private var resources: StringResolver
    /**
     * Returned by isRequired. It starts false and no code here assigns it, so every isRequired()
     * argument passed to the view is false while it keeps that value.
     */
    private var subcasteExpanded = false
    /**
     * Set true by onCompanyChanged. While true, updateSaveButton gives showEditValues the profile
     * items; otherwise it passes false and null.
     */
    private var nameUpdated = false
    /**
     * Returned by isAllowEmpty. It starts true, so every isAllowEmpty() argument passed to the
     * view is true while it keeps that value.
     */
    private var editEnabled = true
    /**
     * Returned by isMultiSelect and used as the second argument of every resetField call made from
     * onItemSelected. It starts true.
     */
    private var residencyEnabled = true
    private val calApiManager: ProfileVerificationListener
    /**
     * Checked by onSaveClicked before it requests verification data. refresh checks
     * registrationUtils.isEnabled instead.
     */
    private val networkManager: TokenProvider
    /**
     * After a successful save, its cache is either cleared or refreshed, depending on the country
     * and on whether the city changed.
     */
    private val nearByLocationManager: NearByCitiesRepository
    /**
     * Dispatches on the picker's view id. Each handled case stores the chosen FieldValue under its
     * key, records the list position with putOption and updates the matching view row. The method
     * returns false in every path, whether the call is ignored or handled. A call is ignored for a
     * negative position, a null value, or a value that isValueSelected reports for the key. An id
     * with no case only marks the component modified.
     */
    override fun onItemSelected(viewId: Int, position: Int, selectedValue: FieldValue?): Boolean {
        if (position < 0) return false
        if (selectedValue == null) return false

        when (viewId) {
            // First caste picker id. A new caste makes the stored subcaste meaningless, so
            // SUBCASTE is reset and its row blanked before the code decides whether the subcaste
            // control is offered.
            5 -> if (isValueSelected(
                    selectedValue,
                    "CASTE"
                )
            ) return false else {
                this.createComponent().setFieldValue("CASTE", selectedValue)
                this.createComponent().putOption("CASTE", position)
                val caste = this.createComponent().getItem("CASTE")
                getView().showSavedValues(caste?.label, selectedValue.itemLabel)
                this.createComponent().resetField(
                    "SUBCASTE",
                    isMultiSelect()
                )
                getView().showEmploymentMessage(this.createComponent().getItem("SUBCASTE")?.label, "")
                val valueOf = this.createComponent().getValue("CASTE")
                // isSubcasteValid compares the caste value with the parent ids read directly from
                // the repository. If it passes, the view gets showRetry; otherwise it gets
                // clearFields. loadSection applies the same check.
                if (valueOf != null && this.registrationUtils.isSubcasteValid(
                        valueOf,
                        this.dbRepository.getSubCasteParentIDs()
                    )
                ) getView().showRetry() else getView().clearFields()
            }
            // Second caste picker id. A caste value containing a comma skips the subcaste check
            // and goes straight to clearFields and a SUBCASTE reset. A value without a comma
            // follows the same check as id 5, then resets and blanks SUBCASTE.
            26 -> if (isValueSelected(
                    selectedValue,
                    "CASTE"
                )
            ) {
                Logger2.debug("subcaste return")
                return false
            } else {
                this.createComponent().setFieldValue("CASTE", selectedValue)
                this.createComponent().putOption("CASTE", position)
                val caste2 = this.createComponent().getItem("CASTE")
                getView().showSavedValues(caste2?.label, selectedValue.itemLabel)
                val valueOf2 = this.createComponent().getValue("CASTE")
                if (valueOf2 != null && valueOf2.contains(",")) {
                    getView().clearFields()
                    this.createComponent().resetField(
                        "SUBCASTE",
                        isMultiSelect()
                    )
                } else {
                    val valueOf3 = this.createComponent().getValue("CASTE")
                    if (valueOf3 != null && this.registrationUtils.isSubcasteValid(
                            valueOf3,
                            this.dbRepository.getSubCasteParentIDs()
                        )
                    ) getView().showRetry() else getView().clearFields()
                    this.createComponent().resetField(
                        "SUBCASTE",
                        isMultiSelect()
                    )
                    getView().showEmploymentMessage(this.createComponent().getItem("SUBCASTE")?.label, "")
                }
            }
            // Subcaste choice. It is stored and shown, and no other field is reset.
            72 -> {
                this.createComponent().setFieldValue("SUBCASTE", selectedValue)
                this.createComponent().putOption("SUBCASTE", position)
                val subCaste = this.createComponent().getItem("SUBCASTE")
                getView().showEmploymentMessage(subCaste?.label, selectedValue.itemLabel)
            }
            6 -> {
                this.createComponent().setFieldValue("MTONGUE", selectedValue)
                this.createComponent().putOption("MTONGUE", position)
                getView().showMotherTongue(selectedValue.itemLabel)
            }
            7 -> {
                this.createComponent().setFieldValue("SECT", selectedValue)
                this.createComponent().putOption("SECT", position)
                getView().showJobInfoAndOccupation(this.createComponent().getItem("SECT")?.label, selectedValue.itemLabel)
            }
            3 -> {
                this.createComponent().setFieldValue("HEIGHT", selectedValue)
                this.createComponent().putOption("HEIGHT", position)
                getView().showJobInfo(selectedValue.itemLabel)
            }
            // Country choice clears everything that depends on the country: state, city, residency
            // status and income. Income is cleared because selectGoingAbroad loads incomes by
            // country. showError("") blanks the income row, which showError also fills in case 11
            // and in loadSection.
            8 -> {
                if (isValueSelected(selectedValue, "COUNTRY_RES")) return false
                this.createComponent().setFieldValue("COUNTRY_RES", selectedValue)
                this.createComponent().putOption("COUNTRY_RES", position)
                this.createComponent().resetField(
                    "STATE_RES",
                    isMultiSelect()
                )
                this.createComponent().resetField(
                    "CITY_RES",
                    isMultiSelect()
                )
                this.createComponent().resetField(
                    "RES_STATUS",
                    isMultiSelect()
                )
                this.createComponent().resetField("INCOME", isMultiSelect())
                getView().showError("")
                getView().showCountry(selectedValue.itemLabel)
                // Three layouts follow, shown here with the flags at their initial values
                // (isAllowEmpty true, isRequired false). For the value "51", the one
                // isIndiaSelected tests, setStateVisible gets true and setCityVisible gets false.
                // For any other label except "Others", they get false and true. For "Others", both
                // get false.
                if ("51".equals(
                        selectedValue.itemValue,
                        ignoreCase = true
                    )
                ) {
                    getView().setStateVisible(isAllowEmpty())
                    getView().setCityVisible(isRequired())
                    getView().setFieldsEditable(isRequired())
                    getView().setCompanyNameVisible(null, false)
                    getView().finishEditing()
                } else if (!"Others".equals(
                        selectedValue.itemLabel,
                        ignoreCase = true
                    )
                ) {
                    getView().setStateVisible(isRequired())
                    getView().setCityVisible(isAllowEmpty())
                    getView().setEmployedInVisible(null, false)
                } else {
                    getView().setStateVisible(isRequired())
                    getView().setCityVisible(isRequired())
                    getView().setEmployedInVisible(null, false)
                }
                // Every country other than "51" also gets setFieldsEditable(isAllowEmpty()) and a
                // blank residency-status row, matching the RES_STATUS reset above.
                if ("51".equals(
                        selectedValue.itemValue,
                        ignoreCase = true
                    ).not()
                ) {
                    getView().setFieldsEditable(isAllowEmpty())
                    getView().setJobInfoVisible(null, false)
                }
            }
            // State choice resets only the city. It blanks the city row through
            // setEmployedInVisible(null, false), makes the city control visible and shows the new
            // state label.
            9 -> {
                if (isValueSelected(selectedValue, "STATE_RES")) return false
                this.createComponent().setFieldValue("STATE_RES", selectedValue)
                this.createComponent().resetField(
                    "CITY_RES",
                    isMultiSelect()
                )
                getView().setEmployedInVisible(null, false)
                getView().setCityVisible(true)
                this.createComponent().putOption("STATE_RES", position)
                getView().setCompanyNameVisible(selectedValue.itemLabel, true)
                getView().finishEditing()
            }
            // City choice also flags COUNTRY_RES as changed, and STATE_RES too when
            // isIndiaSelected is true. Those keys are then flagged along with the city even when
            // the user did not touch them.
            10 -> {
                if (isValueSelected(selectedValue, "CITY_RES")) return false
                this.createComponent().setFieldValue("CITY_RES", selectedValue)
                this.createComponent().putOption("CITY_RES", position)
                this.createComponent().setChanged("COUNTRY_RES", true)
                if (isIndiaSelected()) this.createComponent().setChanged(
                    "STATE_RES",
                    true
                )
                getView().setEmployedInVisible(selectedValue.itemLabel, true)
            }
            // Residency status choice. Its label goes to setJobInfoVisible. validateResidency
            // requires a residency status only when isIndiaSelected is false.
            76 -> {
                if (isValueSelected(selectedValue, "RES_STATUS")) return false
                this.createComponent().setFieldValue("RES_STATUS", selectedValue)
                this.createComponent().putOption("RES_STATUS", position)
                getView().setJobInfoVisible(selectedValue.itemLabel, true)
                getView().finishEditing()
            }
            11 -> {
                this.createComponent().setFieldValue("INCOME", selectedValue)
                this.createComponent().putOption("INCOME", position)
                getView().showError(selectedValue.itemLabel)
            }
            else -> this.createComponent().isModified = true
        }
        return false
    }

    /**
     * Repaints every row from the component after the base class loads the section. The
     * display-name setting is applied only when it is non-empty. The caste row is shown only for
     * religions accepted by isCasteApplicable, and the subcaste row only when isSubcasteValid also
     * passes. The sect row is shown only for religion codes "2" and "4".
     */
    override fun loadSection(editProfileSection: ProfileState) {
        super.loadSection(editProfileSection)
        if (!TextUtils.isEmpty(this.sharedPrefs.getDisplayNameSetting())) updateDisplayNameVisibility(this.sharedPrefs.getDisplayNameSetting())
        refreshVerificationView()
        getView().setOccupationVisible(this.createComponent().getValue("NAME"), this.createComponent().isYes("NAME"))
        getView().showCompanyName(this.createComponent().getDisplayValue("GENDER"))
        getView().showJobInfo(this.createComponent().getDisplayValue("HEIGHT"))
        getView().showGoingAbroad(this.createComponent().getDisplayValue("RELIGION"))
        if (isCasteApplicable()) {
            getView().showSavedValues(
                this.createComponent().getItem("CASTE")?.label,
                this.createComponent().getDisplayValue("CASTE")
            )
            val valueOf = this.createComponent().getValue("CASTE")
            if (valueOf != null && this.registrationUtils.isSubcasteValid(
                    valueOf,
                    this.dbRepository.getSubCasteParentIDs()
                )
            ) {
                getView().showEmploymentMessage(
                    this.createComponent().getItem("SUBCASTE")?.label,
                    this.createComponent().getDisplayValue("SUBCASTE")
                )
                getView().showRetry()
            }
        }
        if ("2".equals(this.sharedPrefs.getReligion(), ignoreCase = true)) getView().showJobInfoAndOccupation(
            this.createComponent().getItem("SECT")?.label, this.createComponent().getDisplayValue("SECT")
        ) else if ("4".equals(this.sharedPrefs.getReligion(), ignoreCase = true)) getView().showJobInfoAndOccupation(
            this.createComponent().getItem("SECT")?.label,
            this.createComponent().getDisplayValue("SECT")
        )
        getView().showMotherTongue(this.createComponent().getDisplayValue("MTONGUE"))
        getView().showCountry(this.createComponent().getDisplayValue("COUNTRY_RES"))
        // For country "51", the state and city rows show their stored labels, with visibility
        // taken from isValid on each key. For other countries, the city row is shown unless the
        // country label is "Others". Every non-"51" country also shows the residency-status row in
        // the same way.
        if (isIndiaSelected()) {
            getView().setCompanyNameVisible(
                this.createComponent().getDisplayValue("STATE_RES"),
                this.createComponent().isValid(
                    "STATE_RES"
                )
            )
            getView().setStateVisible(isAllowEmpty())
            getView().setEmployedInVisible(
                this.createComponent().getDisplayValue("CITY_RES"),
                this.createComponent().isValid(
                    "CITY_RES"
                )
            )
            getView().setCityVisible(isAllowEmpty())
            getView().setFieldsEditable(isRequired())
        } else if (!isOthersCountry()) {
            getView().setCityVisible(isAllowEmpty())
            getView().setEmployedInVisible(
                this.createComponent().getDisplayValue("CITY_RES"),
                this.createComponent().isValid(
                    "CITY_RES"
                )
            )
        }
        if (!isIndiaSelected()) {
            getView().setJobInfoVisible(
                this.createComponent().getDisplayValue("RES_STATUS"),
                this.createComponent().isValid(
                    "RES_STATUS"
                )
            )
            getView().setFieldsEditable(isAllowEmpty())
        }
        getView().showError(this.createComponent().getDisplayValue("INCOME"))
    }

    /**
     * After the base reset, a changed NAME is reset with multi-select false. A changed DISPLAYNAME
     * is written to the session store, which is where loadSection reads the setting from. The
     * verification rows are then repainted.
     */
    override fun onReset() {
        super.onReset()
        if (isFieldChanged("NAME")) this.createComponent().resetField("NAME", false)
        if (isFieldChanged("DISPLAYNAME")) this.sharedPrefs.setDisplayNameSetting(
            this.createComponent().getValue("DISPLAYNAME")
        )
        refreshVerificationView()
    }

    override fun isAllowEmpty(): Boolean {
        return this.editEnabled
    }

    override fun isRequired(): Boolean {
        return this.subcasteExpanded
    }

    /**
     * Loads castes for the stored religion, the given index and the tenant, then shows them with
     * the CASTE label and the index of the stored caste. For religion code "1", a second query
     * first appends the subcaste-caste equivalents, and the list goes to showOccupationList. Other
     * religions go to showOccupationGroupOptions. Both failure callbacks do nothing.
     */
    override fun selectJobOption(position: String?, religionIndex: Int, tenant: Int) {
        AsyncDBUtils.execute(
            object : Callable<MutableList<FieldValue>> {
                override fun call(): MutableList<FieldValue> {
                    return this@EditProfilePresenter.dbRepository.getAllCastesByReligion(
                        sharedPrefs.getReligion(),
                        religionIndex,
                        tenant
                    ) as MutableList<FieldValue>
                }
            },
            object : OnDbOperationCompletionListener<MutableList<FieldValue>> {
                override fun onDbOperationSuccess(operationId: String, result: MutableList<FieldValue>) {
                    if (this@EditProfilePresenter.sharedPrefs.getReligion().equals("1", ignoreCase = true)) {
                        AsyncDBUtils.execute(object : Callable<List<SubcasteCasteEquivalent>?> {
                            public override fun call(): List<SubcasteCasteEquivalent>? {
                                return this@EditProfilePresenter.dbRepository.getSubcasteCasteEquivalents()
                            }
                        }, object : OnDbOperationCompletionListener<List<SubcasteCasteEquivalent>?> {
                            public override fun onDbOperationSuccess(
                                operationId: String, subcaste: List<SubcasteCasteEquivalent>?
                            ) {
                                if (getView() != null) {
                                    val list = SubcasteCasteEquivalent.mapToFieldValues(subcaste)
                                    // add the subcaste caste equivalents to the caste list
                                    val fieldValueList: MutableList<FieldValue>? = result
                                    // This appends to the caste list in place, because
                                    // fieldValueList and result are the same list. So result
                                    // already holds the equivalents when it is shown and when
                                    // indexOfValue searches it.
                                    fieldValueList?.addAll(list)
                                    getView().showOccupationList(
                                        result, this@EditProfilePresenter.createComponent().getItem("CASTE")?.label,
                                        indexOfValue(result, "CASTE")
                                    )
                                }
                            }

                            public override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
                            }
                        })
                    } else {
                        if (getView() == null) return
                        getView().showOccupationGroupOptions(
                            result, this@EditProfilePresenter.createComponent().getItem("CASTE")?.label,
                            indexOfValue(result, "CASTE")
                        )
                    }
                }

                public override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
                }
            })
    }

    /**
     * Builds the city picker. For country "51", cities come from the stored state; otherwise they
     * come from the country. In both cases City.otherCity for the stored state is appended last. A
     * stored city of "0", or one containing "OT", preselects that last entry: for example, 12
     * cities plus the extra entry give 13 items and index 12. Any other value uses indexOfValue.
     * The "51" list goes to showEmployedInOptions and the other to showOccupationGroups.
     */
    override fun selectCompanyOption(value: String?, tenant: Int) {
        val valueOf: String? = this.createComponent().getValue("COUNTRY_RES")
        if ("51".equals(valueOf, ignoreCase = true)) {
            AsyncDBUtils.execute(
                object : Callable<MutableList<City>> {
                    override fun call(): MutableList<City> {
                        return this@EditProfilePresenter.dbRepository.getStateCityList(
                            createComponent().getValue("STATE_RES"),
                            tenant
                        ) as MutableList<City>
                    }
                },
                object : OnDbOperationCompletionListener<MutableList<City>> {
                    override fun onDbOperationSuccess(operationId: String, cityList: MutableList<City>) {
                        cityList.add(City.otherCity(createComponent().getValue("STATE_RES")))
                        val fieldValues: List<FieldValue> =
                            City.mapToFieldValues(cityList)!!
                        // isValid is checked first, so an unset city skips both special cases and
                        // falls through to indexOfValue.
                        if (createComponent().isValid("CITY_RES")) {
                            if (createComponent().getValue(
                                    "CITY_RES"
                                ).equals("0", ignoreCase = true)
                            ) {
                                getView().showEmployedInOptions(
                                    fieldValues, fieldValues.size - 1
                                )
                                return
                            } else {
                                val coobj = createComponent().getValue("CITY_RES")
                                if (coobj != null) {
                                    if (coobj.contains("OT")) {
                                        getView().showEmployedInOptions(
                                            fieldValues, fieldValues.size - 1
                                        )
                                        return
                                    }
                                }
                            }
                        }
                        getView().showEmployedInOptions(fieldValues, indexOfValue(fieldValues, "CITY_RES"))
                    }

                    public override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
                    }
                })
        } else {
            AsyncDBUtils.execute(object : Callable<MutableList<City>> {
                public override fun call(): MutableList<City> {
                    return this@EditProfilePresenter.dbRepository.getCountryCityList(valueOf) as MutableList<City>
                }
            }, object : OnDbOperationCompletionListener<MutableList<City>> {
                public override fun onDbOperationSuccess(operationId: String, cityList: MutableList<City>) {
                    if (getView() == null) return
                    cityList.add(City.otherCity(createComponent().getValue("STATE_RES")))
                    val fieldValues: List<FieldValue> =
                        City.mapToFieldValues(cityList)!!
                    if (createComponent().isValid("CITY_RES")) {
                        if (createComponent().getValue(
                                "CITY_RES"
                            ).equals("0", ignoreCase = true)
                        ) {
                            getView().showOccupationGroups(fieldValues, fieldValues.size - 1)
                            return
                        } else {
                            val coobj = createComponent().getValue("CITY_RES")
                            if (coobj != null) {
                                if (coobj.contains("OT")) {
                                    getView().showOccupationGroups(
                                        fieldValues, fieldValues.size - 1
                                    )
                                    return
                                }
                            }
                        }
                    }
                    getView().showOccupationGroups(fieldValues, indexOfValue(fieldValues, "CITY_RES"))
                }

                public override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
                }
            })
        }
    }

    /**
     * Country options. position goes straight to getCountry, and the stored COUNTRY_RES picks the
     * preselected index.
     */
    override fun selectEmployedIn(position: Int) {
        AsyncDBUtils.execute(object : Callable<List<Country>?> {
            public override fun call(): List<Country>? {
                return this@EditProfilePresenter.dbRepository.getCountry(position)
            }
        }, object : OnDbOperationCompletionListener<List<Country>?> {
            public override fun onDbOperationSuccess(operationId: String, list: List<Country>?) {
                if (getView() == null) return
                val fieldValues: List<FieldValue>? =
                    Country.mapToFieldValues(list)
                getView().showCountryOptions(
                    fieldValues,
                    indexOfValue(
                        fieldValues,
                        "COUNTRY_RES"
                    )
                )
            }

            public override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
            }
        })
    }

    /**
     * Height options come from getHeight(0) and are shown with the stored HEIGHT preselected.
     */
    override fun selectOccupation(position: Int) {
        AsyncDBUtils.execute(object : Callable<List<Height>?> {
            public override fun call(): List<Height>? {
                return this@EditProfilePresenter.dbRepository.getHeight(0)
            }
        }, object : OnDbOperationCompletionListener<List<Height>?> {
            public override fun onDbOperationSuccess(operationId: String, result: List<Height>?) {
                if (getView() == null) return
                val fieldValues: List<FieldValue>? =
                    Height.mapToFieldValues(result)
                getView().showWorkAreas(
                    fieldValues, indexOfValue(
                        fieldValues, "HEIGHT"
                    )
                )
            }

            public override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
            }
        })
    }

    /**
     * Income options are read for the stored country, which is why a country change in
     * onItemSelected resets INCOME.
     */
    override fun selectGoingAbroad(position: Int) {
        AsyncDBUtils.execute(object : Callable<List<Income>?> {
            public override fun call(): List<Income>? {
                return this@EditProfilePresenter.dbRepository.getIncomeList(
                    createComponent().getValue("COUNTRY_RES")
                )
            }
        }, object : OnDbOperationCompletionListener<List<Income>?> {
            public override fun onDbOperationSuccess(operationId: String, result: List<Income>?) {
                if (getView() == null) return
                val fieldValues: List<FieldValue> =
                    Income.mapToFieldValues(result)
                getView().showMarriedWorkingOptions(
                    fieldValues, indexOfValue(
                        fieldValues, "INCOME"
                    )
                )
            }

            public override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
            }
        })
    }

    /**
     * Mother-tongue options come from getMotherTongue(false), with the stored MTONGUE preselected.
     */
    override fun selectMarriedWorking(position: Int) {
        AsyncDBUtils.execute(object : Callable<List<MotherTongue>?> {
            override fun call(): List<MotherTongue>? {
                return this@EditProfilePresenter.dbRepository.getMotherTongue(false)
            }
        }, object : OnDbOperationCompletionListener<List<MotherTongue>?> {
            public override fun onDbOperationSuccess(operationId: String, list: List<MotherTongue>?) {
                if (getView() == null) return
                val fieldValues: List<FieldValue> =
                    MotherTongue.mapToFieldValues(list)
                getView().showEmployedInList(
                    fieldValues, indexOfValue(
                        fieldValues, "MTONGUE"
                    )
                )
            }

            public override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
            }
        })
    }

    /**
     * Residency statuses come straight from ResidentialStatusBackup, not through AsyncDBUtils.
     * Null entries are dropped after mapping. If the mapping itself returns null, fieldValues
     * stays null and is passed on as is.
     */
    override fun selectMarriedWorkingGroup(position: Int) {
        val residentialStatusList: List<StaticData> =
            ResidentialStatusBackup.lazyInstance.getResidentialStatuses()
        val fieldValues: List<FieldValue>? =
            StaticData.mapToFieldValues(residentialStatusList)?.filterNotNull()
        getView().showYesNoOptions(
            fieldValues, indexOfValue(
                fieldValues,
                "RES_STATUS"
            )
        )
    }

    /**
     * Sect options depend on both the stored religion and the given position.
     */
    override fun selectOccupationGroup(position: Int) {
        AsyncDBUtils.execute(object : Callable<List<Sect>?> {
            override fun call(): List<Sect>? {
                return this@EditProfilePresenter.dbRepository.getSectList(
                    sharedPrefs.getReligion(), position
                )
            }
        }, object : OnDbOperationCompletionListener<List<Sect>?> {
            public override fun onDbOperationSuccess(operationId: String, list: List<Sect>?) {
                if (getView() == null) return
                val fieldValues: List<FieldValue> =
                    Sect.mapToFieldValues(list)
                getView().showOccupationSelection(
                    fieldValues, this@EditProfilePresenter.createComponent().getItem("SECT")?.label, indexOfValue(
                        fieldValues, "SECT"
                    )
                )
            }

            public override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
            }
        })
    }

    /**
     * State options come from getIndianState(position). The chosen state later decides the city
     * list that selectCompanyOption loads for country "51".
     */
    override fun selectWorkArea(position: Int) {
        AsyncDBUtils.execute(object : Callable<List<State>?> {
            public override fun call(): List<State>? {
                return this@EditProfilePresenter.dbRepository.getIndianState(position)
            }
        }, object : OnDbOperationCompletionListener<List<State>?> {
            public override fun onDbOperationSuccess(operationId: String, result: List<State>?) {
                if (getView() == null) return
                val fieldValues: List<FieldValue> =
                    State.mapToFieldValues(result)
                getView().showStateOptions(
                    fieldValues, indexOfValue(
                        fieldValues,
                        "STATE_RES"
                    )
                )
            }

            public override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
            }
        })
    }

    /**
     * Subcaste options for the stored caste. With no caste, the callable returns null and
     * SubCaste.mapToFieldValues receives null.
     */
    override fun selectEmployedInGroup(position: Int) {
        AsyncDBUtils.execute(object : Callable<List<SubCaste>?> {
            override fun call(): List<SubCaste>? {
                val caste = this@EditProfilePresenter.createComponent().getValue("CASTE")
                return if (caste != null) this@EditProfilePresenter.dbRepository.getSubCasteList(caste) else null
            }
        }, object : OnDbOperationCompletionListener<List<SubCaste>?> {
            public override fun onDbOperationSuccess(operationId: String, list: List<SubCaste>?) {
                if (getView() == null) return
                val fieldValues: List<FieldValue> =
                    SubCaste.mapToFieldValues(list)
                getView().showGoingAbroadOptions(
                    fieldValues, this@EditProfilePresenter.createComponent().getItem("SUBCASTE")?.label, indexOfValue(
                        fieldValues, "SUBCASTE"
                    )
                )
            }

            public override fun onDbOperationFailed(operationId: String, ex: Throwable?) {
            }
        })
    }

    /**
     * Save flow. If registrationUtils.isEnabled is false, only the connection message is shown.
     * With no changes, updateSaveButton decides what showEditValues receives. Otherwise
     * validateBasicInfo must pass. Then saveDisplayName and updateCityResidency adjust DISPLAYNAME
     * and CITY_RES, and only after that does toValueMap build the request. Calling toValueMap
     * first would send the unadjusted values.
     */
    override fun refresh() {
        if (this.registrationUtils.isEnabled()) {
            if (this.createComponent().hasChanges) {
                if (validateBasicInfo()) {
                    saveDisplayName()
                    updateCityResidency()
                    submitVerification(this.createComponent().toValueMap(), "")
                    getView().setSaveEnabled(isAllowEmpty())
                }
            } else updateSaveButton()
        } else getView().showMessage(this.resources.getString(R.string.internetIsNotWorking))
    }

    /**
     * Offers the NameVisibility options, with the stored DISPLAYNAME as the current choice.
     */
    override fun onLoadEmploymentData() {
        getView().showCompanyNameOptions(
            this.createComponent().getValue("DISPLAYNAME"),
            NameVisibility.getOptions()
        )
    }

    /**
     * Stores the typed name as a new FieldValue under NAME. onCompanyChanged instead edits the
     * value of the existing NAME item.
     */
    override fun onCompanyNameChanged(name: String?) {
        val fieldValue = FieldValue()
        fieldValue.itemValue = name
        this.createComponent().setFieldValue("NAME", fieldValue)
    }

    /**
     * The NAME item's value is replaced; if the item is absent, that step does nothing. jobTitle
     * becomes the online verification status, and nameUpdated is set so updateSaveButton passes
     * the profile items. The verification rows are then repainted.
     */
    override fun onCompanyChanged(jobTitle: String?, companyname: String?) {
        val fieldValue = this.createComponent().profileItems["NAME"]
        fieldValue?.value = companyname
        getView().setOccupationVisible(companyname, true)
        setVerificationOnlineStatus(jobTitle)
        setNameUpdated(true, companyname)
        refreshVerificationView()
    }

    /**
     * errCode indexes the error_type string array directly, so it must lie within that array's
     * bounds or the lookup throws.
     */
    override fun onError(errCode: Int) {
        getView().showMessage(this.resources.getStringArray(R.array.error_type)[errCode])
        getView().setSaveEnabled(isRequired())
        getView().showLoading()
    }

    /**
     * DISPLAYNAME stores the raw check value. The row shows "Show to All" only for exactly "Y",
     * compared case-sensitively, and "Don't show" for anything else, including null.
     */
    override fun onJobInfoChanged(check: String?) {
        val fieldValue = FieldValue()
        fieldValue.itemValue = check
        this.createComponent().setFieldValue("DISPLAYNAME", fieldValue)
        updateDisplayNameVisibility(check)
    }

    private fun updateDisplayNameVisibility(check: String?) {
        if ("Y" == check) {
            getView().showOccupation("Show to All")
        } else {
            getView().showOccupation("Don't show")
        }
    }

    /**
     * showLoading runs first in every case. A string status code of "0" shows the data, and a
     * positive integer status shows error_type entry 6. Any other answer, including null, shows
     * nothing more.
     */
    override fun onSuccess(data: VerificationData?) {
        getView().showLoading()
        if (data != null && data.responseStatusCode != null && data.responseStatusCode == "0") {
            getView().showVerificationData(data)
        } else if (data != null && data.responseStatusCodeInt > 0) {
            getView().showMessage(this.resources.getStringArray(R.array.error_type)[6])
        }
    }

    /**
     * Calls hideProgress only when the online verification status is not "Y".
     */
    override fun onNextClicked() {
        if (!isVerifiedOnline()) getView().hideProgress()
    }

    /**
     * Submits the changed values through the edit profile api manager.
     *
     * @param hashMap map of the data to be submitted
     */
    fun submitVerification(
        hashMap: Map<String?, String?>,
        json: String?
    ) {
        // Passes this presenter as the callback, so a successful save comes back to
        // onSuccess(TemplateCommonMetaData).
        this.apiManager.saveProfileTemplate(hashMap, this, json)
    }

    /**
     * For countries other than "51", the nearby-city cache is cleared. For "51", it is refreshed
     * only when the CITY_RES item is flagged changed. That check reads the isChanged flag, so it
     * must run before onReset and clearChanged. The view then receives the current profile items.
     */
    override fun onSuccess(data: TemplateCommonMetaData?) {
        if (!isIndiaSelected()) {
            nearByLocationManager.clearCache()
        } else if (isCityResidencyOtherSet()) {
            nearByLocationManager.refresh()
        }
        onReset()
        createComponent().clearChanged()
        getView().setSaveEnabled(isRequired())
        getView().showEditValues(true, this.createComponent().profileItems)
    }

    override fun isMultiSelect(): Boolean {
        return this.residencyEnabled
    }

    /**
     * This and the next two checks read isValid on the component. validateResidency combines them.
     */
    fun hasStateSelected(): Boolean {
        return this.createComponent().isValid("STATE_RES")
    }

    fun hasCitySelected(): Boolean {
        return this.createComponent().isValid("CITY_RES")
    }

    fun hasResidencyStatus(): Boolean {
        return this.createComponent().isValid("RES_STATUS")
    }

    fun getSharedPrefs(): UserSessionStore {
        return this.sharedPrefs
    }

    fun getDbRepository(): LookupRepository {
        return this.dbRepository
    }

    // An "other" city in India is stored as the state value followed by "OT"
    private fun updateCityResidency() {
        // Only a changed city value of "0" is rewritten, and only for country "51". For example, a
        // stored state "S1" turns CITY_RES into "S1OT". Because the rewritten value contains "OT",
        // selectCompanyOption still preselects the extra last entry.
        if (isIndiaSelected() && isOtherCitySelected()
            && isFieldChanged("CITY_RES")
        ) {
            this.createComponent().profileItems?.get("CITY_RES")?.value =
                this.createComponent().getValue("STATE_RES") + "OT"
        }
    }

    /**
     * While unsaved changes exist, it calls onEditComplete and returns false. With none, it
     * refreshes the save button and returns true.
     */
    override fun validate(): Boolean {
        if (this.createComponent().hasChanges) {
            getView().onEditComplete()
            return false
        }
        updateSaveButton()
        return true
    }

    /**
     * Checks the name, then residency, then income, stopping at the first failure so that only one
     * message is shown. A null NAME fails without any message.
     */
    fun validateBasicInfo(): Boolean {
        val nameField = this.createComponent().getValue("NAME")

        val nameValid = nameField?.let { validateName(it) } ?: false
        if (!nameValid || !validateResidency() || !validateIncome()) return false
        return true
    }

    private fun validateName(value: String): Boolean {
        // getIntValueForKey classifies the name. Code 2 passes, codes 1 and 0 show different
        // prompts, and any other code fails without a message.
        when (this.registrationUtils.getIntValueForKey(value)) {
            1 -> {
                getView().showMessage(this.resources.getString(R.string.provide_first_name))
                return false
            }
            2 -> return true
            0 -> {
                getView().showMessage(this.resources.getString(R.string.provide_full_name))
                return false
            }
            else -> return false
        }
    }

    /**
     * When the name changed and no valid display-name choice exists, DISPLAYNAME defaults to "Y",
     * which updateDisplayNameVisibility shows as "Show to All".
     */
    private fun saveDisplayName() {
        if (isFieldChanged("NAME") && !this.createComponent().isValid("DISPLAYNAME")) {
            val fieldValue = FieldValue()
            fieldValue.itemValue = "Y"
            this.createComponent().setFieldValue("DISPLAYNAME", fieldValue)
        }
    }

    /**
     * Income is required for every country.
     */
    private fun validateIncome(): Boolean {
        if (!this.createComponent().isValid("INCOME")) {
            getView().showMessage(this.resources.getString(R.string.prompt_please_enter_income))
            return false
        }
        return true
    }

    /**
     * Multi-selection is not handled here, and the method returns false.
     */
    override fun onMultiSelection(
        viewId: Int,
        options: Array<Int>?,
        selected: List<FieldValue>?
    ): Boolean {
        return false
    }

    /**
     * For country "51", the state and then the city are required. For other countries, the city is
     * required unless the country label is "Others", and every non-"51" country also needs a
     * residency status. For example, a country labelled "Others" with no city and no status passes
     * the city test, then fails with the residency prompt.
     */
    fun validateResidency(): Boolean {
        if (isIndiaSelected()) {
            if (!hasStateSelected()) {
                getView().showMessage(this.resources.getString(R.string.prompt_please_select_state_and_city))
                return false
            } else if (!hasCitySelected()) {
                getView().showMessage(this.resources.getString(R.string.prompt_please_enter_city))
                return false
            }
        } else if (!isOthersCountry() && !hasCitySelected()) {
            getView().showMessage(this.resources.getString(R.string.prompt_please_enter_city))
            return false
        }
        if (!isIndiaSelected() && !hasResidencyStatus()) {
            getView().showMessage(this.resources.getString(R.string.prompt_please_enter_residency_status))
            return false
        }
        return true
    }

    fun updateSaveButton() {
        if (this.nameUpdated) getView().showEditValues(true, this.createComponent().profileItems) else getView().showEditValues(
            false,
            null
        )
    }

    /**
     * Writes jobTitle into verifyStatus of the VERIFICATION_ONLINE_STATUS item when that item
     * exists. isVerifiedOnline reads that same field, so a jobTitle of "Y", in any case, makes the
     * profile count as verified online.
     */
    fun setVerificationOnlineStatus(jobTitle: String?) {
        if (this.createComponent().getItem("VERIFICATION_ONLINE_STATUS") != null) {
            val fieldValue = this.createComponent().getItem(
                "VERIFICATION_ONLINE_STATUS"
            )
            fieldValue?.verifyStatus = jobTitle
        }
    }

    private fun setNameUpdated(value: Boolean, companyname: String?) {
        this.nameUpdated = value
    }

    /**
     * Without a valid online-status item, the view gets showSuccess and nothing else. When
     * verified online, the verified text is shown and setCompanyEnabled gets false. Otherwise the
     * action label depends on VERIFICATION_STATUS: "Y" gives the government-ID label with the
     * verified text, and anything else gives "Verify now" with the not-verified text. That branch
     * also gets setCompanyEnabled(true).
     */
    fun refreshVerificationView() {
        if (!this.createComponent().isValid("VERIFICATION_ONLINE_STATUS")) {
            getView().showSuccess()
            return
        }
        if (isVerifiedOnline()) {
            getView().setVerificationText(aadhaarVerifiedText)
            getView().showEmptyState()
            getView().setCompanyEnabled(false)
        } else {
            if (isVerificationStatusYes()) {
                getView().showMarriedWorking("Verify using Govt.ID")
                getView().setVerificationText(aadhaarVerifiedText)
            } else {
                getView().showMarriedWorking("Verify now")
                getView().setVerificationText(aadharNotVerifiedText)
            }
            getView().hideLoading()
            getView().setCompanyEnabled(true)
        }
    }

    /**
     * Both texts are resolved from resources on every read, not cached.
     */
    private val aadharNotVerifiedText: String
        private get() = this.resources.getString(R.string.aadhar_not_verified)

    private val aadhaarVerifiedText: String
        private get() = this.resources.getString(R.string.aadhaar_num_verified)

    /**
     * Case-insensitive "Y" test on verifyStatus of the VERIFICATION_STATUS item. It returns false
     * when the item is missing.
     */
    private fun isVerificationStatusYes(): Boolean {
        val fieldValue = this.createComponent().getItem("VERIFICATION_STATUS")
        return if (fieldValue != null) "Y".equals(
            fieldValue.verifyStatus,
            ignoreCase = true
        ) else false
    }

    /**
     * Same test as isVerificationStatusYes, but on the VERIFICATION_ONLINE_STATUS item.
     * onSaveClicked, onNextClicked and refreshVerificationView branch on it.
     */
    fun isVerifiedOnline(): Boolean {
        val fieldValue = this.createComponent().getItem(
            "VERIFICATION_ONLINE_STATUS"
        )
        return if (fieldValue != null) "Y".equals(
            fieldValue.verifyStatus,
            ignoreCase = true
        ) else false
    }

    /**
     * Proceeds only when at least one of the two verification statuses is "Y". With a network per
     * networkManager, it sends just the checksum under "profilechecksum" and returns. The !!
     * throws if the session store has no checksum. Without a network, error_type entry 4 is shown.
     */
    override fun onSaveClicked() {
        if (!isVerificationStatusYes() && !isVerifiedOnline()) return
        if (this.networkManager.isEnabled()) {
            getView().hideKeyboard()
            val hashMap = HashMap<String?, String?>()
            val profileChecksum = this.sharedPrefs.getProfileChecksum()!!
            hashMap["profilechecksum"] = profileChecksum
            this.apiManager.fetchVerificationData(hashMap, this)
            return
        }
        getView().showMessage(this.resources.getStringArray(R.array.error_type)[4])
    }

    /**
     * True for religion codes "1", "2", "3", "4" and "9", compared ignoring case. Any other code,
     * or null, leaves the caste rows out of loadSection.
     */
    fun isCasteApplicable(): Boolean {
        val religion = this.sharedPrefs.getReligion()
        return ("1".equals(religion, ignoreCase = true)) || ("2".equals(
            religion,
            ignoreCase = true
        )) || ("4".equals(religion, ignoreCase = true)) || ("3".equals(
            religion,
            ignoreCase = true
        )) || ("9".equals(religion, ignoreCase = true))
    }

    /**
     * Country value "51" is the only country this class handles separately. The comparison ignores
     * case and gives false for an unset country.
     */
    fun isIndiaSelected(): Boolean {
        return "51".equals(
            this.createComponent().getValue("COUNTRY_RES"),
            ignoreCase = true
        )
    }

    /**
     * Compares the display label, not the stored value, so the result depends on the label reading
     * "Others", ignoring case.
     */
    fun isOthersCountry(): Boolean {
        return "Others".equals(
            this.createComponent().getDisplayValue("COUNTRY_RES"),
            ignoreCase = true
        )
    }

    /**
     * An unset city never counts as the other-city choice; only a valid value of "0" does.
     */
    fun isOtherCitySelected(): Boolean {
        return this.createComponent().isValid("CITY_RES") && this.createComponent().getValue(
            "CITY_RES"
        ).equals("0", ignoreCase = true)
    }

    /**
     * The null check guards the !! that follows, which reads whether CITY_RES is flagged changed.
     * The country must also be "51".
     */
    private fun isCityResidencyOtherSet(): Boolean {
        return (this.createComponent().profileItems?.get("CITY_RES") != null) && isIndiaSelected() && this.createComponent().profileItems?.get(
            "CITY_RES"
        )!!.isChanged
    }

    /**
     * The property declarations above have no initialisers, so this block must assign every one of
     * them.
     */
    init {
        this.dbRepository = telmeliaDBRepository
        this.registrationUtils = editRegistrationUtils
        this.sharedPrefs = sharedPrefencesManager
        this.resources = resourceResolver
        this.calApiManager = calApiManager
        this.networkManager = networkManager
        this.nearByLocationManager = nearByLocationManager
        this.apiManager = retrofitEditProfileApiManager
    }

    companion object
}
