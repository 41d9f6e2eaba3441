/*
 * Presents the employment part of the profile editor: employed-in, occupation, company name, job
 * info, going-abroad and married-working. Field values live in the component from
 * createComponent(), keyed by names such as "OCCUPATION". Picks arrive through onItemSelected, and
 * choice lists load through AsyncDBUtils and go to JobInfoView. refresh saves changed values
 * through EditProfileService2 with this presenter as the TemplateCallback, so onSuccess or onError
 * finishes the save. Occupation choices are queried by the current EMPLOYED_IN value and a new
 * employed-in pick clears OCCUPATION, so employed-in has to be chosen first.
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
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.edit.core.EditProfileRepository as RetrofitEditProfileApiManager
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.EmployedIn
import com.telmelia.android.models.Occupation
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.utils.Logger2
import java.util.concurrent.Callable

/**
 * The class is its own TemplateCallback, which is how save results come back to onSuccess and
 * onError.
 */
class EmploymentPresenter(retrofitEditProfileApiManager: RetrofitEditProfileApiManager, sharedPrefencesManager: UserSessionStore, resourceResolver: StringResolver, editRegistrationUtils: FieldValidator, telmeliaDBRepository: LookupRepository, private val staticDataRepository: StaticDataRepository) : EmploymentBasePresenter(), EditProfileService2.TemplateCallback {
    private val apiManager: EditProfileService2 = retrofitEditProfileApiManager
    private val dbRepository: LookupRepository = telmeliaDBRepository
    /**
     * Returned by isRequired. Nothing in this class sets it, so it stays false for onSuccess and
     * updateCompanyState.
     */
    private var hasSavedData = false
    private val registrationUtils: FieldValidator = editRegistrationUtils
    private var sharedPrefs: UserSessionStore = sharedPrefencesManager
    private val resourceResolver: StringResolver = resourceResolver
    /**
     * Returned by isAllowEmpty and never changed in this class, so it stays true.
     */
    private var companyFieldEnabled = true;
    /**
     * Returned by isMultiSelect, which onItemSelected passes when it resets COMPANY_NAME. It stays
     * true here.
     */
    private var occupationFieldEnabled = true;


    /**
     * EMPLOYED_IN must pass isValid before OCCUPATION is checked, and a failure of either shows
     * the same single message.
     */
    private fun validateEmployment(): Boolean {
        if (!createComponent().isValid("EMPLOYED_IN") || !createComponent().isValid("OCCUPATION")) {
            getView().showMessage(this.resourceResolver.getString(R.string.employed_in_occupation_empty))
            return false
        }
        return true
    }

    /**
     * There are three outcomes. With isEnabled false, only a connection message is shown. Pending
     * changes that pass validation are saved with an empty tag. With no changes, the edit view
     * closes through showEditValues(false, null). Invalid changes stop after validateEmployment's
     * message.
     */
    override fun refresh() {
        if (!registrationUtils.isEnabled()) {
            getView().showMessage(this.resourceResolver.getString(R.string.internetIsNotWorking))
        } else if (createComponent().hasChanges) {
            if (isValid()) {
                save(createComponent().toValueMap(), "")
                // The save button state comes from isAllowEmpty, which is true here. onSuccess
                // later sets it again from isRequired.
                getView().setSaveEnabled(isAllowEmpty());
            }
        }  else {
            getView().showEditValues(false, null)
            Logger2.log("Saved")
        }

    }


    /**
     * id picks the field and position is the picked position. A null value or a negative position
     * changes nothing, and the result is always false.
     */
    override fun onItemSelected(id: Int, position: Int, fieldValue: FieldValue?): Boolean {
        fieldValue?.let {
            if (position >= 0) {
                when (id) {
                    // Id 48 sets the occupation and refreshes the company state with editable
                    // false. For a code where isNonWorkingCode is true, such as "36", COMPANY_NAME
                    // is reset as well.
                    48 -> {
                        createComponent().setFieldValue("OCCUPATION", fieldValue)
                        createComponent().putOption("OCCUPATION", position)
                        getView().showOccupationValue(createComponent().getDisplayValue("OCCUPATION"))
                        updateCompanyState(fieldValue.itemValue, createComponent().getDisplayValue("COMPANY_NAME"), false)
                        if(isNonWorkingCode(fieldValue.itemValue)){
                            createComponent().resetField("COMPANY_NAME", isMultiSelect());
                        }
                    }
                    // Id 70 sets going-abroad and marks the component modified directly.
                    70 -> {
                        createComponent().setFieldValue("GOING_ABROAD", fieldValue)
                        createComponent().putOption("GOING_ABROAD", position)
                        getView().showGoingAbroadValue(createComponent().getDisplayValue("GOING_ABROAD"))
                        createComponent().isModified = true
                    }
                    // Id 75 sets employed-in and resets OCCUPATION, because loadOccupations lists
                    // occupations by the EMPLOYED_IN value. The occupation display is redrawn so
                    // it shows the reset value.
                    75 -> {
                        createComponent().setFieldValue("EMPLOYED_IN", fieldValue)
                        createComponent().putOption("EMPLOYED_IN", position)
                        createComponent().resetField("OCCUPATION",true);
                        getView().showEmployedInValue(createComponent().getDisplayValue("EMPLOYED_IN"))
                        getView().showOccupationValue(createComponent().getDisplayValue("OCCUPATION"))
                    }
                    else -> createComponent().isModified = true
                }
            }
        }
        return false
    }

    /**
     * Clears nothing and only returns Unit.
     */
    override fun clearSelection(): Unit? {
        return Unit
    }

    /**
     * Calls super first, then reads each shown value back from the component.
     */
    override fun loadSection(editProfileSection: ProfileState) {
        super.loadSection(editProfileSection)
        getView().setJobInfoEditable(createComponent().getValue("JOB_INFO"), createComponent().isYes("JOB_INFO"))
        getView().showEmployedInValue(createComponent().getDisplayValue("EMPLOYED_IN"))
        getView().showOccupationValue(createComponent().getDisplayValue("OCCUPATION"))
        // Here the company's editable flag comes from isYes("COMPANY_NAME"), while onItemSelected
        // passes false.
        updateCompanyState(createComponent().getValue("OCCUPATION"), createComponent().getDisplayValue("COMPANY_NAME"), createComponent().isYes("COMPANY_NAME"))
        // Going-abroad is shown only when the stored gender is "F" in any letter case. A null
        // gender does not match.
        if ("F".equals(sharedPrefs.getGender(), ignoreCase = true)) {
            getView().showGoingAbroadValue(createComponent().getDisplayValue("GOING_ABROAD"))
        }
    }

    /**
     * After the base reset, JOB_INFO and COMPANY_NAME are reset only when isFieldChanged reports
     * them, and they are reset with false rather than isMultiSelect().
     */
    override fun onReset() {
        super.onReset()
        if (isFieldChanged("JOB_INFO")) {
            createComponent().resetField("JOB_INFO", false)
        }
        if (isFieldChanged("COMPANY_NAME")) {
            createComponent().resetField("COMPANY_NAME", false)
        }
    }

    override fun loadGoingAbroadOptions(): Unit? {
        // Failures are ignored, so the view then receives no going-abroad choices.
        AsyncDBUtils.execute({ staticDataRepository.getYesNoUndecided() }, object : OnDbOperationCompletionListener<List<StaticData>?> {
            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
            }

            override fun onDbOperationSuccess(operationId: String, list: List<StaticData>?) {
                // Null entries are filtered out, and a null mapping result stays null through the
                // safe call.
                val mapToFieldValues = StaticData.mapToFieldValues(list)?.filterNotNull()
                getView().showGoingAbroadChoices(mapToFieldValues, indexOfValue(mapToFieldValues, "GOING_ABROAD"))
            }
        })
        return Unit
    }

    override fun getJobInfo(): String? {
        return createComponent().getValue("JOB_INFO")
    }

    override fun getCompanyName(): String? {
        return createComponent().getValue("COMPANY_NAME")
    }

    override fun loadOccupations(): Unit? {
        // The lambda reads EMPLOYED_IN when it runs, so the query follows the latest employed-in
        // pick. Failures are ignored.
        AsyncDBUtils.execute({ dbRepository.getWorkAreasByEmployedIn(createComponent().getValue("EMPLOYED_IN")) }, object : OnDbOperationCompletionListener<List<Occupation>> {
            override fun onDbOperationFailed(operationId: String, error: Throwable?) {
            }

            override fun onDbOperationSuccess(operationId: String, list: List<Occupation>) {
                // A result that arrives with no view attached is dropped.
                if (getView() != null) {
                    val groupFieldValues = Occupation.mapToFieldValuesGroup(list)
                    getView().showOccupationChoices(groupFieldValues, indexOfValue(groupFieldValues, "OCCUPATION"))
                }
            }
        })
        return Unit
    }

    override fun setJobInfo(jobInfo: String?) {
        // Only itemValue is set, with no label. The view's editable flag comes from hasValue on
        // the updated field.
        val fieldValue = FieldValue()
        fieldValue.itemValue = jobInfo
        createComponent().setFieldValue("JOB_INFO", fieldValue)
        getView().setJobInfoEditable(jobInfo, hasValue("JOB_INFO"))
    }

    override fun setCompanyName(companyName: String?) {
        // The company name serves as both value and label, so the display text equals the typed
        // text.
        val fieldValue = FieldValue()
        fieldValue.itemValue = companyName
        fieldValue.itemLabel = companyName
        createComponent().setFieldValue("COMPANY_NAME", fieldValue)
        getView().setCompanyNameEditable(companyName, hasValue("COMPANY_NAME"))
    }

    override fun loadEmployedIn() {
        // Same pattern as the other loaders, written with an explicit Callable. Failures are
        // ignored, and a detached view gets nothing.
        AsyncDBUtils.execute(object : Callable<List<EmployedIn>?> {
            override fun call(): List<EmployedIn>? {
                return dbRepository.getEmployedInList()
            }
        }, object : OnDbOperationCompletionListener<List<EmployedIn>?> {
            override fun onDbOperationSuccess(operationId: String, list: List<EmployedIn>?) {
                if (getView() != null) {
                    val mapToFieldValues = EmployedIn.mapToFieldValues(list, false)
                    getView().showEmployedInChoices(mapToFieldValues, indexOfValue(mapToFieldValues, "EMPLOYED_IN"))
                }
            }

            override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
        })
    }

    override fun setMarriedWorking(marriedWorking: String?) {
        val fieldValue = FieldValue()
        fieldValue.itemValue = marriedWorking
        // A null marriedWorking throws here. The label is the toYesNo form of the value.
        fieldValue.itemLabel = toYesNo(marriedWorking!!)
        createComponent().setFieldValue("MARRIED_WORKING", fieldValue)
    }

    /**
     * Hands the value map to saveProfileTemplate with this presenter as the callback, and the
     * outcome reaches onSuccess or onError.
     */
    protected fun save(hashMap: Map<String?, String?>, tag: String?) {
        apiManager.saveProfileTemplate(hashMap, this, tag)
    }

    fun isValid(): Boolean {
        return validateEmployment()
    }

    /**
     * errorType is used as an index into the error_type string array. The save button is then set
     * from isAllowEmpty.
     */
    override fun onError(errorType: Int) {
        getView().showMessage(this.resourceResolver.getStringArray(R.array.error_type)?.get(errorType)!!)
        getView().setSaveEnabled(isAllowEmpty());
    }


    protected override fun isMultiSelect(): Boolean {
        return occupationFieldEnabled
    }


    protected override fun isRequired(): Boolean {
        return hasSavedData;
    }

    protected override fun isAllowEmpty(): Boolean {
        return companyFieldEnabled;
    }


    /**
     * In order, this sets the save button from isRequired (false here), resets changed fields,
     * clears change flags and shows the component's profileItems.
     */
    override fun onSuccess(data: TemplateCommonMetaData?) {
        getView().setSaveEnabled(isRequired())
        onReset()
        createComponent().clearChanged()
        getView().showEditValues(true, createComponent().profileItems)
    }

    /**
     * While changes are pending, it calls onEditComplete and returns false. With no changes, it
     * closes the edit view and returns true.
     */
    override fun validate(): Boolean {
        return when {
            createComponent().hasChanges -> {
                getView().onEditComplete()
                false
            }
            else -> {
                getView().showEditValues(false, null)
                true
            }
        }
    }

    /**
     * Ignores its arguments and always returns false.
     */
    override fun onMultiSelection(
        i: Int,
        arr: Array<Int>?,
        list: List<FieldValue>?
    ): Boolean {
        return false
    }

    companion object {
        // Occupation codes for which the company name field is disabled.
        fun isNonWorkingCode(code: String?): Boolean {
            // String?.equals with ignoreCase returns false for a null code, so null matches none
            // of these codes. Both onItemSelected and updateCompanyState use this check.
            return code.equals("36", ignoreCase = true) ||
                    code.equals("44", ignoreCase = true) ||
                    code.equals("37", ignoreCase = true) ||
                    code.equals("13", ignoreCase = true) ||
                    code.equals("52", ignoreCase = true)
        }


    }

    /**
     * For occupation "36", the company field gets isRequired (false). For any other code,
     * including null, it gets isAllowEmpty (true) and the name with the enabled flag. enabled is
     * used only in that second branch.
     */
    private fun updateCompanyState(occupationValue: String?, companyName: String?, enabled: Boolean) {
        if (isNonWorkingCode(occupationValue)) {
            getView().setCompanyFieldEnabled(isRequired());
        } else {
            getView().setCompanyFieldEnabled(isAllowEmpty());
            getView().setCompanyNameEditable(companyName, enabled)
        }
    }
}
