/*
 * Drives the education section of the profile editor. It fills the view from the loaded field
 * component, shows or hides the UG and PG fields to match the chosen education level, and writes
 * user input back into that component. Degree lists come from the lookup repository through a
 * background call and reach the view only if it is still attached. refresh sends the changed field
 * map to the template service with this object as the callback, so onSuccess or onError finish the
 * save. The three private flags are never reassigned, so isRequired gives false while isAllowEmpty
 * and isMultiSelect give true.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.R
import com.telmelia.android.api.FieldValidator
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.Education
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.utils.Logger2

/**
 * Presenter of the education edit section.
 * Loads the degree lists and shows the UG and PG fields that fit the chosen education level.
 */
class EducationEditPresenter(retrofitEditProfileApiManager: EditProfileRepository,
                             sharedPrefencesManager: UserSessionStore,
                             private val resourceResolver: StringResolver,
                             editRegistrationUtils: FieldValidator,
                             telmeliaDBRepository: LookupRepository

) : MedicalInfoBasePresenter(), EditProfileService2.TemplateCallback {
    private var sectionEnabled: Boolean = false
    private var ugEnabled: Boolean = true
    private var pgEnabled: Boolean = true
    private val apiManager: EditProfileService2 = retrofitEditProfileApiManager
    private val dbRepository: LookupRepository = telmeliaDBRepository
    private val registrationUtils: FieldValidator = editRegistrationUtils
    private var prefsManager: UserSessionStore = sharedPrefencesManager

    // No type: all UG and PG fields off; "UG": UG fields only; otherwise UG and PG fields.
    private fun updateEducationState(educationType: String?) {
        // isRequired() is false here, so every UG and PG view is hidden while the school field
        // stays shown, and then all six UG and PG fields are reset.
        if (educationType == null) {
            view!!.setSchool(createComponent().getValue("SCHOOL"), hasValue("SCHOOL"))
            view!!.setUgCollegeVisible(isRequired())
            view!!.setUgDegreeVisible(isRequired())
            view!!.setOtherUgDegreeVisible(isRequired())
            view!!.setPgDegreeVisible(isRequired())
            view!!.setPgCollegeVisible(isRequired())
            view!!.setOtherPgDegreeVisible(isRequired())
            createComponent().resetField("COLLEGE", isMultiSelect())
            createComponent().resetField("DEGREE_UG", isMultiSelect())
            createComponent().resetField("PG_COLLEGE", isMultiSelect())
            createComponent().resetField("DEGREE_PG", isMultiSelect())
            createComponent().resetField("OTHER_PG_DEGREE", isMultiSelect())
            createComponent().resetField("OTHER_UG_DEGREE", isMultiSelect())
        } else if (educationType.contains("UG", true)) {
            // contains ignores case, so a type such as "ug" or "UG_LEVEL" takes this branch: the
            // UG fields are shown and the three PG fields are cleared, and applyUgState has
            // already hidden their views.
            applyUgState()
            createComponent().resetField("PG_COLLEGE", isMultiSelect())
            createComponent().resetField("DEGREE_PG", isMultiSelect())
            createComponent().resetField("OTHER_PG_DEGREE", isMultiSelect())
        } else {
            // Any other type, for example "PG", shows both groups. applyPgState must run second so
            // that its visible settings replace the hidden ones that applyUgState set for the PG
            // views.
            applyUgState()
            applyPgState()
        }
    }

    /**
     * Shows the PG degree and college with their stored values, since isAllowEmpty() is true. The
     * other-PG-degree view is filled and shown only when the component has that item; otherwise
     * its visibility is left unchanged.
     */
    private fun applyPgState() {
        view!!.setPgDegreeVisible(isAllowEmpty())
        view!!.setPgCollegeVisible(isAllowEmpty())
        view!!.setPgDegree(createComponent().getDisplayValue("DEGREE_PG"))
        view!!.setPgCollege(createComponent().getValue("PG_COLLEGE"), hasValue("PG_COLLEGE"))
        if ((createComponent().getItem("OTHER_PG_DEGREE") != null)) {
            view!!.setOtherPgCollege(createComponent().getValue("OTHER_PG_DEGREE"))
            view!!.setOtherPgDegreeVisible(isAllowEmpty())
        }
    }

    /**
     * Shows the UG fields and the school field, then hides all three PG views. A caller that also
     * wants PG shown must call applyPgState after this one.
     */
    private fun applyUgState() {
        view!!.setUgCollegeVisible(isAllowEmpty())
        view!!.setUgDegreeVisible(isAllowEmpty())
        view!!.setUgDegree(createComponent().getDisplayValue("DEGREE_UG"))
        view!!.setUgCollege(createComponent().getValue("COLLEGE"), hasValue("COLLEGE"))
        view!!.setSchool(createComponent().getValue("SCHOOL"), hasValue("SCHOOL"))
        if ((createComponent().getItem("OTHER_UG_DEGREE") != null)) {
            view!!.setOtherUgCollege(createComponent().getValue("OTHER_UG_DEGREE"))
            view!!.setOtherUgDegreeVisible(isAllowEmpty())
        }
        view!!.setPgDegreeVisible(isRequired())
        view!!.setPgCollegeVisible(isRequired())
        view!!.setOtherPgDegreeVisible(isRequired())
    }

    /**
     * Saves only when registrationUtils.isEnabled() is true. If there are changes, it disables
     * saving and submits the whole value map with an empty profile id, and the result comes back
     * in onSuccess or onError. If there are no changes, it only leaves edit mode.
     */
    override fun refresh() {
        if (registrationUtils.isEnabled()) {
            if (createComponent().hasChanges) {
                if (shouldValidate()) {
                    view!!.setSaveEnabled(isRequired())
                    submitData(createComponent().toValueMap(), "")
                }
            } else {
                view!!.showEditValues(false, null)
                Logger2.log("Saved")
            }
        } else {
            // Reached when registrationUtils.isEnabled() is false.
            view!!.showMessage(resourceResolver.getString(R.string.internetIsNotWorking))
        }
    }

    /**
     * Every path returns false. A negative index or a null item is ignored. Identifiers 12, 13 and
     * 47 store the item and the picked index under their field key and update the shown label,
     * while any other identifier only marks the component modified.
     */
    override fun onItemSelected(identifierRes: Int, selectedIndex: Int, item: FieldValue?): Boolean {
        if (selectedIndex < 0 || item == null) return false
        // 12: PG degree picker, 13: UG degree picker, 47: education level picker
        when (identifierRes) {
            12 -> {
                createComponent().setFieldValue("DEGREE_PG", item)
                createComponent().putOption("DEGREE_PG", selectedIndex)
                view!!.setPgDegree(createComponent().getDisplayValue("DEGREE_PG"))
            }
            13 -> {
                createComponent().setFieldValue("DEGREE_UG", item)
                createComponent().putOption("DEGREE_UG", selectedIndex)
                view!!.setUgDegree(createComponent().getDisplayValue("DEGREE_UG"))
            }
            47 -> {
                createComponent().setFieldValue("EDU_LEVEL_NEW", item)
                createComponent().putOption("EDU_LEVEL_NEW", selectedIndex)
                view!!.setHighestEducation(item.itemLabel)
                // Looks up the degree type for the picked level and uses only the first match. If
                // nothing matches, the level is still stored but the UG and PG visibility stays as
                // it was.
                val education = dbRepository.getEducationDegreeType(item.itemValue)
                if (!education.isNullOrEmpty()) {
                    createComponent().setEduLevel(education[0].type)
                    updateEducationState(education[0].type)
                }
            }
            else -> {
                createComponent().isModified = true
            }
        }
        return false
    }

    /**
     * Uses the level's originalValue rather than its edited value. A missing items map or a
     * missing level entry gives null, which hides and resets all UG and PG fields.
     */
    override fun loadSection(editProfileSection: ProfileState) {
        super.loadSection(editProfileSection)
        view!!.setAboutMyEducation(createComponent().getValue("EDUCATION"), hasValue("EDUCATION"))
        view!!.setHighestEducation(createComponent().getDisplayValue("EDU_LEVEL_NEW"))
        val educationType = createComponent().items?.get("EDU_LEVEL_NEW")?.originalValue
        updateEducationState(educationType)
    }

    /**
     * After the base reset, only these four fields are reset, and each only if isFieldChanged
     * reports it. Here the second argument is false, whereas updateEducationState passes
     * isMultiSelect(), which is true.
     */
    override fun onReset() {
        super.onReset()
        if (isFieldChanged("EDUCATION")) createComponent().resetField("EDUCATION", false)
        if (isFieldChanged("PG_COLLEGE")) createComponent().resetField("PG_COLLEGE", false)
        if (isFieldChanged("COLLEGE")) createComponent().resetField("COLLEGE", false)
        if (isFieldChanged("SCHOOL")) createComponent().resetField("SCHOOL", false)
    }

    /**
     * Queries degrees with an empty filter through AsyncDBUtils. On success it maps the result to
     * FieldValues and shows them with the index of the current EDU_LEVEL_NEW value, and it drops
     * the result if the view has detached.
     */
    override fun loadAllDegrees(): Unit? {
        AsyncDBUtils.execute({ dbRepository.getDegreeList("") },
                object : OnDbOperationCompletionListener<List<Education>?> {
                    override fun onDbOperationSuccess(operationId: String, result: List<Education>?) {
                        if (view != null) {
                            val values = Education.mapToFieldValues(result)
                            view!!.showHighestEducationChoices(values, indexOfValue(values, "EDU_LEVEL_NEW"))
                        }
                    }

                    override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                    }
                })
        return Unit
    }

    override fun getPgCollege(): String? {
        return createComponent().getValue("PG_COLLEGE")
    }

    /**
     * Follows the same flow as loadAllDegrees, but with the "PG" filter and DEGREE_PG preselected.
     */
    override fun loadPgDegrees(): Unit? {
        AsyncDBUtils.execute({ dbRepository.getDegreeList("PG") },
                object : OnDbOperationCompletionListener<List<Education>?> {
                    override fun onDbOperationSuccess(operationId: String, result: List<Education>?) {
                        if (view != null) {
                            val values = Education.mapToFieldValues(result)
                            view!!.showPgDegreeChoices(values, indexOfValue(values, "DEGREE_PG"))
                        }
                    }

                    override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                    }
                })
        return Unit
    }

    override fun getSchool(): String? {
        return createComponent().getValue("SCHOOL")
    }

    override fun getCollege(): String? {
        return createComponent().getValue("COLLEGE")
    }

    /**
     * Follows the same flow as loadAllDegrees, but with the "UG" filter and DEGREE_UG preselected.
     */
    override fun loadUgDegrees(): Unit? {
        AsyncDBUtils.execute({ dbRepository.getDegreeList("UG") },
                object : OnDbOperationCompletionListener<List<Education>?> {
                    override fun onDbOperationSuccess(operationId: String, result: List<Education>?) {
                        if (view != null) {
                            val values = Education.mapToFieldValues(result)
                            view!!.showUgDegreeChoices(values, indexOfValue(values, "DEGREE_UG"))
                        }
                    }

                    override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                    }
                })
        return Unit
    }

    override fun setEducation(degree: String?) {
        val item = FieldValue()
        item.itemValue = degree
        createComponent().setFieldValue("EDUCATION", item)
        view!!.setAboutMyEducation(degree, hasValue("EDUCATION"))
    }

    override fun setPgCollege(institute: String?) {
        val item = FieldValue()
        item.itemValue = institute
        item.itemLabel = institute
        createComponent().setFieldValue("PG_COLLEGE", item)
        view!!.setPgCollege(institute, hasValue("PG_COLLEGE"))
    }

    /**
     * The view is refreshed from the value now stored in the component rather than from the
     * argument.
     */
    override fun setSchool(school: String?) {
        val item = FieldValue()
        item.itemValue = school
        item.itemLabel = school
        createComponent().setFieldValue("SCHOOL", item)
        view!!.setSchool(createComponent().getValue("SCHOOL"), hasValue("SCHOOL"))
    }

    override fun setCollege(institute: String?) {
        val item = FieldValue()
        item.itemValue = institute
        item.itemLabel = institute
        createComponent().setFieldValue("COLLEGE", item)
        view!!.setUgCollege(institute, hasValue("COLLEGE"))
    }

    /**
     * Passes this presenter as the TemplateCallback, so the service reports back through onSuccess
     * or onError.
     */
    protected fun submitData(hashMap: Map<String?, String?>, profileId: String?) {
        apiManager.saveProfileTemplate(hashMap, this, profileId)
    }

    /**
     * errorCode indexes R.array.error_type directly, so it must be a valid index or the lookup
     * throws. Saving is then re-enabled, because isAllowEmpty() is true.
     */
    override fun onError(errorCode: Int) {
        view!!.showMessage(resourceResolver.getStringArray(R.array.error_type)[errorCode])
        view!!.setSaveEnabled(isAllowEmpty())
    }

    override fun isMultiSelect(): Boolean =
        pgEnabled

    /**
     * While changes are unsaved, it hands over to the view's onEditComplete and returns false;
     * otherwise it leaves edit mode and returns true.
     */
    override fun validate(): Boolean {
        if (createComponent().hasChanges) {
            view!!.onEditComplete()
            return false
        }
        view!!.showEditValues(false, null)
        return true
    }

    /**
     * Always returns true, so refresh never skips a submit because of this check.
     */
    fun shouldValidate(): Boolean {
        return true
    }

    /**
     * sectionEnabled is never reassigned, so this always returns false, which hides views and
     * disables saving wherever it is passed.
     */
    override fun isRequired(): Boolean =
        sectionEnabled
    override fun isAllowEmpty(): Boolean =
        ugEnabled

    /**
     * data is not read. After the reset and the clear, saving is disabled and the component's
     * items are passed to showEditValues.
     */
    override fun onSuccess(data: TemplateCommonMetaData?) {
        // onReset runs before clearChanged, so its field checks still see the changed flags.
        onReset()
        createComponent().clearChanged()
        view!!.setSaveEnabled(isRequired())
        view!!.showEditValues(true, createComponent().items)
    }

    override fun onMultiSelection(identifierRes: Int, indices: Array<Int>?, items: List<FieldValue>?): Boolean {
        return false
    }
}
