/*
 * Presents the religion section of profile preference editing. Each handler reads and writes the
 * component from createComponent() under the keys P_RELIGION, P_CASTE, P_SECT, P_MTONGUE and
 * P_MANGLIK, and refreshes the view's texts. Lookup lists load through AsyncDBUtils and appear in
 * option pickers, and the picks flow back through onMultiSelection or the suggestion handlers.
 * Religion drives the rest: after a religion change, updateReligionSection decides whether caste,
 * sect and manglik are shown and clears values that no longer fit. refresh posts changed values
 * through saveDppProfile with this presenter as TemplateCallback, so onSuccess or onError finish
 * the save.
 */
package com.telmelia.android.edit.lookingfor.religion

import android.text.TextUtils
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.FieldValidator
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.SearchFilterRepository
import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.edit.common.dppsuggestion.DppSuggestionModel
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.MotherTongue
import com.telmelia.android.models.RegistrationObjectItem
import com.telmelia.android.models.Religion
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.mvp.base.EditProfileView
import java.util.HashMap
import java.util.concurrent.Callable

/**
 * Besides these collaborators the class keeps no field of its own, so every edited value lives in
 * the component returned by createComponent().
 */
class ReligionPresenter(
    private val retrofitEditProfileApiManager: EditProfileRepository,
    private val sharedPrefencesManager: UserSessionStore,
    private val resourceResolver: StringResolver,
    private val editRegistrationUtils: FieldValidator,
    private val staticDataRepository: StaticDataRepository,
    private val searchFormDbRepository: SearchFilterRepository,
    private val telmeliaDBRepository: LookupRepository,
    private val analyticsManager: EventTracker
) : LookingForReligionPresenter(),
    EditProfileService2.TemplateCallback {
    /**
     * Saves only when the validator reports enabled, and otherwise shows the internetIsNotWorking
     * message. With pending changes the component's value map is posted with an empty tag. With
     * none, the view leaves edit mode through showEditValues(false, null).
     */
    override fun refresh() {
        // The view is force-unwrapped in every branch below, so refresh must only run while a view
        // is attached.
        val view = view as EditProfileView?
        if (editRegistrationUtils.isEnabled()) {
            val component = createComponent()
            if (component.hasChanges) {
                if (canSave()) {
                    postProfileUpdate(component.toValueMap(), "")
                    // Save state is set right after the request is posted, and onSuccess later
                    // sets it again from isRequired().
                    view!!.setSaveEnabled(isAllowEmpty())
                }
            } else {
                view!!.showEditValues(false, null)
            }
        } else {
            view!!.showMessage(
                resourceResolver.getString(R.string.internetIsNotWorking)
            )
        }
    }

    /**
     * Single selections change nothing here.
     */
    override fun onItemSelected(requestCode: Int, successCode: Int, value: FieldValue?): Boolean {
        return false
    }

    override fun onMultiSelection(
        requestCode: Int, selectedIndexes: Array<Int>?, selectedValues: List<FieldValue>?
    ): Boolean {
        // Returns without touching the component when selectedValues is null.
        if (selectedIndexes != null && selectedIndexes.size < 0 || selectedValues == null) return false
        // Request codes route picker results: 15 religion, 16 caste, 17 mother tongue, 18 manglik,
        // 26 sect. Any other code is ignored, and the method returns false in every case.
        when (requestCode) {
            15 -> onReligionSelected(selectedIndexes, selectedValues)
            16 -> onCasteSelected(selectedIndexes, selectedValues)
            18 -> onManglikSelected(selectedIndexes, selectedValues)
            17 -> onMotherTongueSelected(selectedIndexes, selectedValues)
            26 -> onSectSelected(selectedIndexes, selectedValues)
        }
        return false
    }

    /**
     * After the base class loads the section, manglik visibility is set first. Then each field's
     * text is filled and suggestions are requested for religion, caste and mother tongue. Unlike
     * updateCasteSection, this path only shows or hides fields and clears no stored value.
     */
    override fun loadSection(editProfileSection: ProfileState) {
        super.loadSection(editProfileSection)
        updateCasteVisibility()
        val view = view
        val component = createComponent()
        // P_RELIGION must be non-null here. A value such as "2,4" splits into ["2","4"].
        val selectedReligionsValues =
            component.getValue("P_RELIGION")!!
                .split(",")
        view!!.setReligionText(
            getPlusMoreText(
                component.getDisplayValue(
                    "P_RELIGION"
                )
            )
        )
        updateDependentField("RELIGION", "P_RELIGION")
        // For ["2"] the caste field shows with the sect label and the sect field also shows. For
        // ["2","4"] the caste label is used and sect is hidden, because isMuslimOnly fails.
        if (selectedReligionsValues.hasCasteReligion()) {
            showSectOrCaste(selectedReligionsValues)
            view.setCasteText(getPlusMoreText(component.getDisplayValue("P_CASTE")))
            view.showCasteField()
            updateDependentField("CASTE", "P_CASTE")
            if (selectedReligionsValues.isMuslimOnly()) {
                view.setSectText(getPlusMoreText(component.getDisplayValue("P_SECT")))
                view.showSectField()
            } else view.hideSectField()
        } else {
            view.hideSuggestion("CASTE")
            view.hideCasteField()
            view.setCasteText("")
            view.hideSectField()
        }
        view.setMotherTongueText(
            getPlusMoreText(
                component.getDisplayValue("P_MTONGUE")
            )
        )
        view.setManglikText(
            getPlusMoreText(
                component.getDisplayValue("P_MANGLIK")
            )
        )
        updateDependentField("MTONGUE", "P_MTONGUE")
    }

    /**
     * Caste options are queried for the current comma-joined P_RELIGION value. On failure nothing
     * is shown.
     */
    override fun onCasteFieldClicked() {
        AsyncDBUtils.execute(
            Callable {
                val searchFormDbRepository = searchFormDbRepository
                val component = createComponent()
                searchFormDbRepository.getCaste(
                    component.getValue("P_RELIGION"),
                    ""
                )
            }, object : OnDbOperationCompletionListener<List<RegistrationObjectItem>?> {
                override fun onDbOperationSuccess(
                    operationId: String, result: List<RegistrationObjectItem>?
                ) {
                    // Nulls are dropped before matching the stored P_CASTE values, so the selected
                    // indices line up with the list the picker shows.
                    val fieldValueList = RegistrationObjectItem.mapToFieldValue(result).filterNotNull()
                    this@ReligionPresenter.view?.showCasteOptions(
                        fieldValueList, getSelectedIndices(
                            fieldValueList,
                            "P_CASTE", true
                        )
                    )
                }

                override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {}
            })
    }

    /**
     * A tapped suggestion is appended to the existing caste values instead of replacing them.
     * updateDependentField runs even when model is null, so suggestions refresh either way.
     */
    override fun onCasteSelected(model: DppSuggestionModel?) {
        if (model != null) {
            val value = FieldValue.createField(model)
            val component = createComponent()
            component.appendValue("P_CASTE", value)
            component.putValueOption("P_CASTE", getItemValueOrEmpty(value))
            val view = view
            if (view != null) view.setCasteText(
                getPlusMoreText(
                    component.getDisplayValue("P_CASTE")
                )
            )
        }
        updateDependentField("CASTE", "P_CASTE")
    }

    /**
     * Unlike the other pickers, a null mapped list is passed on with null selected indices.
     */
    override fun onManglikFieldClicked() {
        AsyncDBUtils.execute(Callable { staticDataRepository.getManglik() },
            object : OnDbOperationCompletionListener<List<StaticData>?> {
                override fun onDbOperationSuccess(operationId: String, result: List<StaticData>?) {
                    val fieldList = StaticData.mapToFieldValues(result)
                    view?.showManglikOptions(
                        fieldList,
                        if (null != fieldList) getSelectedIndices(
                            fieldList,
                            "P_MANGLIK", true
                        ) else null
                    )
                }

                override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {}
            })
    }

    /**
     * Options are shown only if a view is attached when the query result arrives.
     */
    override fun onMotherTongueFieldClicked() {
        AsyncDBUtils.execute(Callable {
            val telmeliaDBRepository = telmeliaDBRepository
            telmeliaDBRepository.getMotherTongue(true)
        }, object : OnDbOperationCompletionListener<List<MotherTongue>?> {
            override fun onDbOperationSuccess(
                operationId: String, result: List<MotherTongue>?
            ) {
                if (view != null) {
                    val valueList = MotherTongue.mapToFieldValues(result)
                    view?.showMotherTongueOptions(
                        valueList, getSelectedIndices(
                            valueList,
                            "P_MTONGUE", true
                        )
                    )
                }
            }

            override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {}
        })
    }

    /**
     * Appends the suggested mother tongue to the current values, then refreshes the text and the
     * suggestions.
     */
    override fun onMotherTongueSelected(model: DppSuggestionModel?) {
        if (model != null) {
            val value = FieldValue.createField(model)
            val component = createComponent()
            component.appendValue("P_MTONGUE", value)
            component.putValueOption("P_MTONGUE", getItemValueOrEmpty(value))
            val view = view
            if (view != null) view.setMotherTongueText(
                getPlusMoreText(
                    component.getDisplayValue("P_MTONGUE")
                )
            )
        }
        updateDependentField("MTONGUE", "P_MTONGUE")
    }

    /**
     * Religion options are marked with the currently stored P_RELIGION values as selected.
     */
    override fun onReligionFieldClicked() {
        AsyncDBUtils.execute(Callable {
            val telmeliaDBRepository = telmeliaDBRepository
            telmeliaDBRepository.getReligion()
        }, object : OnDbOperationCompletionListener<List<Religion>?> {
            override fun onDbOperationSuccess(operationId: String, religion: List<Religion>?) {
                if (view != null) {
                    val valueList = Religion.mapToFieldValues(religion)
                    view?.showReligionOptions(
                        valueList, getSelectedIndices(
                            valueList,
                            "P_RELIGION", true
                        )
                    )
                }
            }

            override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {}
        })
    }

    /**
     * A suggested religion goes through updateReligionSection, which can reset caste and sect
     * values that no longer fit.
     */
    override fun onReligionSelected(model: DppSuggestionModel?) {
        if (model != null) {
            val value = FieldValue.createField(model)
            val component = createComponent()
            component.appendValue("P_RELIGION", value)
            component.putValueOption("P_RELIGION", getItemValueOrEmpty(value))
        }
        updateReligionSection()
    }

    /**
     * Sect options are always fetched for religion code "2", whatever religions are selected. The
     * analytics event is sent whether or not the query succeeds.
     */
    override fun onSectFieldClicked() {
        AsyncDBUtils.execute(Callable {
            val searchFormDbRepository = searchFormDbRepository
            searchFormDbRepository.getMuslimCaste("2", "")
        }, object : OnDbOperationCompletionListener<List<RegistrationObjectItem>?> {
            override fun onDbOperationSuccess(
                operationId: String, result: List<RegistrationObjectItem>?
            ) {
                val sectList = RegistrationObjectItem.mapToFieldValue(result).filterNotNull()
                view?.showSectOptions(sectList, getSelectedIndices(sectList, "P_SECT", true))
            }

            override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {}
        })
        analyticsManager.trackEvent(
            ScreenNames.screenNames["EditProfileDPPFrgment"],
            "Muslim Caste Click",
            null,
            null
        )
    }

    /**
     * Picker results replace P_RELIGION outright, with both values and option strings rewritten,
     * and then the dependent sections are recomputed.
     */
    fun onReligionSelected(
        selectedIndices: Array<Int>?,
        selectedValues: List<FieldValue>?
    ) {
        val component = createComponent()
        component.setFieldValues("P_RELIGION", selectedValues)
        component.putValueOptions("P_RELIGION", toValueArray(selectedValues).filterNotNull().toTypedArray())
        updateReligionSection()
    }

    /**
     * Replaces caste values, then refreshes the caste text and the religion-aware caste
     * suggestions.
     */
    fun onCasteSelected(
        selectedIndices: Array<Int>?,
        selectedValues: List<FieldValue>?
    ) {
        val component = createComponent()
        component.setFieldValues("P_CASTE", selectedValues)
        component.putValueOptions("P_CASTE", toValueArray(selectedValues).filterNotNull().toTypedArray())
        val view = view
        if (view != null) view.setCasteText(
            getPlusMoreText(
                component.getDisplayValue("P_CASTE")
            )
        )
        updateDependentField("CASTE", "P_CASTE")
    }

    /**
     * Manglik stores the picked indices as its option array, where the other pickers store value
     * strings. It requests no suggestions.
     */
    fun onManglikSelected(
        selectedIndices: Array<Int>?,
        selectedValues: List<FieldValue>?
    ) {
        val component = createComponent()
        component.setFieldValues("P_MANGLIK", selectedValues)
        component.putOptionArray("P_MANGLIK", selectedIndices)
        val view = view
        if (view != null) view.setManglikText(
            getPlusMoreText(
                component.getDisplayValue("P_MANGLIK")
            )
        )
    }

    /**
     * Replaces the mother tongue values, refreshes the text and requests new suggestions.
     */
    fun onMotherTongueSelected(
        selectedIndices: Array<Int>?,
        selectedValues: List<FieldValue>?
    ) {
        val component = createComponent()
        component.setFieldValues("P_MTONGUE", selectedValues)
        component.putValueOptions("P_MTONGUE", toValueArray(selectedValues).filterNotNull().toTypedArray())
        val view = view
        if (view != null) view.setMotherTongueText(
            getPlusMoreText(
                component.getDisplayValue("P_MTONGUE")
            )
        )
        updateDependentField("MTONGUE", "P_MTONGUE")
    }

    /**
     * Sect replaces its values and updates the text only, with no suggestion refresh.
     */
    fun onSectSelected(
        selectedIndices: Array<Int>?,
        selectedValues: List<FieldValue>?
    ) {
        val component = createComponent()
        component.setFieldValues("P_SECT", selectedValues)
        component.putValueOptions("P_SECT", toValueArray(selectedValues).filterNotNull().toTypedArray())
        val view = view
        if (view != null) view.setSectText(
            getPlusMoreText(
                component.getDisplayValue("P_SECT")
            )
        )
    }

    /**
     * The reply to this request arrives at onSuccess or onError on this presenter.
     */
    protected fun postProfileUpdate(hashMap: Map<out String?, String?>, tag: String?) {
        retrofitEditProfileApiManager.saveDppProfile(hashMap, this, tag)
    }

    /**
     * Clearing the change flags makes later refresh and validate calls see no pending edits until
     * a field changes again. The view is force-unwrapped, so it must be attached.
     */
    override fun onSuccess(response: TemplateCommonMetaData?) {
        val component = createComponent()
        component.clearChanged()
        val view = view as EditProfileView?
        view!!.setSaveEnabled(isRequired())
        view.showEditValues(true, component.profileItems)
    }

    /**
     * The code indexes the error_type string array directly, so it must lie within that array's
     * bounds.
     */
    override fun onError(code: Int) {
        val view = view as EditProfileView?
        view!!.showMessage(resourceResolver.getStringArray(R.array.error_type)[code])
    }

    /**
     * Order matters here. updateCasteSection may first reset caste or sect, and then both keys are
     * marked changed from isClearable(). After that, manglik visibility and religion suggestions
     * are recomputed from the new religion.
     */
    private fun updateReligionSection() {
        val component = createComponent()
        val view = view
        view?.setReligionText(getPlusMoreText(component.getDisplayValue("P_RELIGION")))
        updateCasteSection()
        component.setChanged("P_CASTE", isClearable())
        component.setChanged("P_SECT", isClearable())
        updateCasteVisibility()
        updateDependentField("RELIGION", "P_RELIGION")
    }

    /**
     * Only CASTE suggestions get religion context. For P_RELIGION "1,4" the param holds
     * religionArr = "[1, 4]", which is the List's toString form. The view must be attached.
     */
    private fun updateDependentField(type: String, field: String) {
        val component = createComponent()
        val module = component.getValue(field)
        val view = view
        if ("CASTE" == type) {
            var param: HashMap<String, String>? = null
            val religion = component.getValue("P_RELIGION")
            if (!TextUtils.isEmpty(religion)) {
                param = HashMap()
                val religionArr = religion!!.split(",")
                param["religionArr"] = religionArr.toString()
            }
            view!!.applySuggestionResult(type, module, param)
        } else view!!.applySuggestionResult(type, module, null)
    }

    /**
     * Sets the caste field's hint to the caste or sect label.
     */
    private fun showSectOrCaste(religionList: List<String>) {
        val view = view
        view?.setCasteHint(getSectOrCasteLabel(religionList))
    }

    /**
     * Returns the caste label when any of 1, 4 or 9 is present, otherwise the sect label. For
     * example, ["2","3"] gets sect and ["2","9"] gets caste.
     */
    private fun getSectOrCasteLabel(religionList: List<String>): String {
        return if (religionList.contains("1") || religionList.contains("4") || religionList.contains(
                "9"
            )
        ) resourceResolver.getString(R.string.caste) else resourceResolver.getString(
            R.string.sect
        )
    }

    /**
     * Manglik shows when P_RELIGION holds at least one of 1, 7, 4 or 9. For "2,7", retainAll
     * leaves ["7"], so the field shows. Otherwise the field is hidden and its text cleared, but
     * this method does not reset P_MANGLIK.
     */
    private fun updateCasteVisibility() {
        val component = createComponent()
        val valueString = component.getValue("P_RELIGION")
        val view = view
        if (CommonUtils.isValidValue(valueString)) {
            if (valueString!!.isNotEmpty()) {
                // Manglik applies only to these religion codes
                val value = java.util.ArrayList(valueString.split(",")).apply {
                    this.retainAll(
                        java.util.ArrayList(listOf("1", "7", "4", "9"))
                    )
                }.toList()
                if (value.isNotEmpty()) {
                    view!!.showManglikField()
                    return
                }
            }
        }
        view!!.hideManglikField()
        view.setManglikText("")
    }

    /**
     * Unlike loadSection, this path removes values that no longer apply. A religion set without
     * caste codes resets both caste and sect, and a set that is not only code 2 resets sect.
     */
    private fun updateCasteSection() {
        val view = view
        val component = createComponent()
        val valueString = component.getValue("P_RELIGION")
        // This throws if P_RELIGION is null. An empty string splits into [""], which matches no
        // code and hides caste.
        val religionList =
            valueString!!.split(",")
        if (religionList.hasCasteReligion()) {
            showSectOrCaste(religionList)
            // Stored castes are first filtered against the castes that exist for the new
            // religions, so a caste tied to a dropped religion disappears before the text is
            // shown.
            resolveCasteLabels()
            view!!.setCasteText(
                getPlusMoreText(
                    component.getDisplayValue("P_CASTE")
                )
            )
            view.showCasteField()
            updateDependentField("CASTE", "P_CASTE")
            if (religionList.isMuslimOnly()) {
                view.setSectText(getPlusMoreText(component.getDisplayValue("P_SECT")))
                view.showSectField()
            } else {
                view.hideSectField()
                component.resetFieldAndMark("P_SECT", isMultiSelect())
            }
        } else {
            view!!.hideSuggestion("CASTE")
            view.hideCasteField()
            view.setCasteText("")
            component.resetFieldAndMark("P_CASTE", isMultiSelect())
            view.hideSectField()
            component.resetFieldAndMark("P_SECT", isMultiSelect())
        }
    }

    /**
     * Rebuilds P_CASTE from the lookup. Castes are fetched and merged for each code in P_RELIGION
     * plus an extra "0", and only stored caste values found among them are kept, with labels taken
     * from the lookup. Example: P_RELIGION "4" and P_CASTE "12,99" query "4" and "0"; if only 12
     * exists, P_CASTE becomes value "12" with its lookup label.
     */
    private fun resolveCasteLabels() {
        val component = createComponent()
        val caste = component.getValue("P_CASTE")
        val preferredCaste = component.getValue("P_RELIGION")
        try {
            var casteFieldValues: MutableList<FieldValue>? = null
            val casteList = if (caste!!.contains(",")) caste.split(",") else listOf(caste)
            // Appending ",0" makes the list hold at least two entries, with "0" last.
            val preferredCasteList =
                if ("$preferredCaste,0".contains(",")) "$preferredCaste,0".split(",") else listOf(
                    "$preferredCaste,0"
                )
            for (i in preferredCasteList) {
                if (null == casteFieldValues) {
                    casteFieldValues =
                        telmeliaDBRepository.getAllCastesByReligion(
                            i,
                            0,
                            0
                        )?.toMutableList()
                } else {
                    telmeliaDBRepository.getAllCastesByReligion(
                        i,
                        0,
                        0
                    )?.let { casteFieldValues.addAll(it) }
                }
            }
            val casteValueBuilder = StringBuilder()
            val casteLabelBuilder = StringBuilder()

            // Output order follows the lookup list rather than the stored order, and matching
            // ignores case.
            casteFieldValues!!.forEach { field ->
                casteList.forEach { caste ->
                    if (caste.equals(field.itemValue, ignoreCase = true)) {
                        // Emptiness is tested on the value builder only, and labels are joined in
                        // step with the values.
                        if (casteValueBuilder.toString().isEmpty()) {
                            casteValueBuilder.append(field.itemValue)
                            casteLabelBuilder.append(field.fieldLabel)
                        } else {
                            casteLabelBuilder.append(",").append(field.fieldLabel)
                            casteValueBuilder.append(",").append(field.itemValue)
                        }
                    }
                }
            }

            component.setFieldValue(
                "P_CASTE",
                FieldValue(casteValueBuilder.toString(), casteLabelBuilder.toString())
            )
            // The rewritten caste value is marked as not changed.
            component.setChanged("P_CASTE", false)
        } catch (ex: Exception) {
            ex.printStackTrace()
            component.setFieldValue("P_CASTE", FieldValue("", ""))
            component.setChanged("P_CASTE", false)
            JS.getInstance().factory.crashReporter.logException(ex)
        }
    }

    /**
     * While changes are pending, this returns false and asks the view to finish editing. With
     * none, it leaves edit mode and returns true.
     */
    override fun validate(): Boolean {
        val component = createComponent()
        if (component.hasChanges) {
            val view = view
            view?.onEditComplete()
            return false
        } else {
            view?.showEditValues(false, null)
            return true
        }
    }

    /**
     * Always true, so refresh posts whenever the component has changes.
     */
    fun canSave(): Boolean {
        return true
    }

    companion object {
        // Religion codes whose partner preference has a caste or sect field
        private fun List<String>.hasCasteReligion(): Boolean {
            // For ["7"] this returns false, which hides both caste and sect.
            return this.contains("1")
                    || this.contains("3")
                    || this.contains("4")
                    || this.contains("9")
                    || this.contains("2")
        }

        // Only religion "2" among the caste religions is selected, so the sect field applies
        private fun List<String>.isMuslimOnly(): Boolean {
            // ["2","7"] still counts, since code 7 is not checked here.
            return this.contains("2")
                    && !this.contains("1")
                    && !this.contains("3")
                    && !this.contains("4")
                    && !this.contains("9")
        }
    }
}
