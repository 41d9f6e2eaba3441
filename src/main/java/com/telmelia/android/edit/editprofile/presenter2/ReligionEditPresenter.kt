/*
 * Drives the religious-practice edit section. loadSection copies stored values from the component
 * returned by createComponent() into the view. The load*Options methods fetch picker lists through
 * AsyncDBUtils and show them with the current value preselected. onItemSelected, setZakat and
 * setWorkingMarriage write new choices back into that component under string keys such as "NAMAZ".
 * refresh sends the component's value map through saveProfileTemplate with this presenter as the
 * callback, and the result returns through onSuccess or onError. These string keys are the shared
 * state, so the key used to write a field must match the key used to read it.
 */
package com.telmelia.android.edit.editprofile.presenter2

import android.text.TextUtils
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
import com.telmelia.android.edit.editprofile.mvp.presenter.MuslimBeliefPresenter as ReligionBasePresenter
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.Jamaat
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import java.util.concurrent.Callable

class ReligionEditPresenter(
    retrofitEditProfileApiManager: EditProfileRepository,
    sharedPreferencesManager: UserSessionStore,
    resourceResolver: StringResolver,
    editRegistrationUtils: FieldValidator,
    telmeliaDBRepository: LookupRepository,
    staticDataRepository: StaticDataRepository
)
    : ReligionBasePresenter(), EditProfileService2.TemplateCallback {

    /**
     * Holds the EditProfileRepository passed to the constructor; every save goes through its
     * saveProfileTemplate.
     */
    private val apiManager: EditProfileService2
    private val dbRepository: LookupRepository
    private val registrationUtils: FieldValidator
    private var sharedPreferences: UserSessionStore
    private val resources: StringResolver
    private val staticDataRepository: StaticDataRepository
    /**
     * Passed to setSaveEnabled after a save succeeds or fails, so the save control ends disabled
     * while this stays false.
     */
    override var isReadOnly = false
    /**
     * Passed to setSaveEnabled right after refresh sends an update, which leaves the save control
     * enabled.
     */
    override val isEditable = true

    init {
        apiManager = retrofitEditProfileApiManager
        this.dbRepository = telmeliaDBRepository
        this.registrationUtils = editRegistrationUtils
        this.sharedPreferences = sharedPreferencesManager
        this.resources = resourceResolver
        this.staticDataRepository = staticDataRepository
    }

    /**
     * Sends only when registrationUtils.isEnabled() is true and the component reports changes.
     * With no changes it switches the view to the non-edit display. When isEnabled() is false it
     * shows the internet-not-working message and sends nothing.
     */
    override fun refresh() {
        if (registrationUtils.isEnabled()) {
            if (createComponent().hasChanges) {
                if (canSave()) {
                    // The empty string goes as the extra component value, and the outcome comes
                    // back through onSuccess or onError.
                    sendProfileUpdate(createComponent().toValueMap(), "")
                    view!!.setSaveEnabled(isEditable)
                }
            } else {
                view!!.showEditValues(false, null)
            }

        } else {
            view!!.showMessage(resources.getString(R.string.internetIsNotWorking))
        }
    }

    /**
     * Negative positions and null values are ignored, and ids without a matching constant do
     * nothing. Each branch stores the value and index under the same key that loadSection and the
     * option loaders read, so the keys must stay in step.
     */
    public override fun onItemSelected(id: Int, selectedPosition: Int, fieldValue: FieldValue?): Boolean {
        if (selectedPosition >= 0 && fieldValue != null) {
            when (id) {
                PROPERTY_JAMAAT -> {
                    createComponent().setFieldValue("JAMAAT", fieldValue)
                    createComponent().putOption("JAMAAT", selectedPosition)
                    view!!.showCareerLabel(fieldValue.itemLabel)
                }
                PROPERTY_NAMAZ -> {
                    createComponent().setFieldValue("NAMAZ", fieldValue)
                    createComponent().putOption("NAMAZ", selectedPosition)
                    view!!.showCareerMessage(fieldValue.itemLabel)
                }
                PROPERTY_FASTING -> {
                    createComponent().setFieldValue("FASTING", fieldValue)
                    createComponent().putOption("FASTING", selectedPosition)
                    view!!.showCareerError(fieldValue.itemLabel)
                }
                PROPERTY_HAJJ -> {
                    createComponent().setFieldValue("UMRAH_HAJJ", fieldValue)
                    createComponent().putOption("UMRAH_HAJJ", selectedPosition)
                    view!!.showCareerHint(fieldValue.itemLabel)
                }
                PROPERTY_QURAN -> {
                    createComponent().setFieldValue("QURAN", fieldValue)
                    createComponent().putOption("QURAN", selectedPosition)
                    view!!.showCareerNotice(fieldValue.itemLabel)
                }
                PROPERTY_HIJAB -> {
                    createComponent().setFieldValue("HIJAB_MARRIAGE", fieldValue)
                    createComponent().putOption("HIJAB_MARRIAGE", selectedPosition)
                    view!!.showCareerWarning(fieldValue.itemLabel)
                }
                PROPERTY_BEARD -> {
                    createComponent().setFieldValue("SUNNAH_BEARD", fieldValue)
                    createComponent().putOption("SUNNAH_BEARD", selectedPosition)
                    view!!.showCareerTitle(fieldValue.itemLabel)
                }
                PROPERTY_CAP -> {
                    createComponent().setFieldValue("SUNNAH_CAP", fieldValue)
                    createComponent().putOption("SUNNAH_CAP", selectedPosition)
                    view!!.showCareerValue(fieldValue.itemLabel)
                }
                PROPERTY_WORKING -> {
                    createComponent().setFieldValue("WORKING_MARRIAGE", fieldValue)
                    createComponent().putOption("WORKING_MARRIAGE", selectedPosition)
                    // The checkbox follows the picked value: "Y" or "y" checks it, and any other
                    // value, such as "N", unchecks it.
                    view!!.setWorkAfterMarriageChecked(fieldValue.itemValue.equals("Y", ignoreCase = true))
                }
            }
        }
        // Returns false for every id, whether or not a branch handled it.
        return false
    }

    public override fun loadSection(editProfileSection: ProfileState) {
        // The base presenter's loading runs before any field below is pushed to the view.
        super.loadSection(editProfileSection)
        // Jamaat is hidden for caste code 151
        if (!"151".equals(createComponent().getValue("CASTE"), ignoreCase = true)) {
            // A missing CASTE value also compares unequal to "151", so Jamaat is shown in that
            // case too; the comparison ignores case.
            view!!.showCareerLabel(createComponent().getDisplayValue("JAMAAT"))
            view!!.hideCareerProgress()
        } else {
            view!!.showCareerEmpty()
        }
        view!!.showCareerMessage(createComponent().getDisplayValue("NAMAZ"))
        // ZAKAT is only pushed when it has a value. Null or empty leaves the control untouched,
        // "Y" in any case enables it, and any other value, such as "N", disables it.
        if (!TextUtils.isEmpty(createComponent().getValue("ZAKAT"))) {
            view!!.setCareerEnabled(createComponent().getValue("ZAKAT").equals("Y", ignoreCase = true))
        }
        view!!.showCareerError(createComponent().getDisplayValue("FASTING"))
        view!!.showCareerHint(createComponent().getDisplayValue("UMRAH_HAJJ"))
        view!!.showCareerNotice(createComponent().getDisplayValue("QURAN"))
        // Female profiles get the hijab field, others beard, cap and working-after-marriage
        if ("F".equals(sharedPreferences.getGender(), ignoreCase = true)) {
            view!!.showCareerWarning(createComponent().getDisplayValue("HIJAB_MARRIAGE"))
        } else {
            // Any gender other than "F" or "f", including null, lands in this branch.
            view!!.showCareerTitle(createComponent().getDisplayValue("SUNNAH_BEARD"))
            view!!.showCareerValue(createComponent().getDisplayValue("SUNNAH_CAP"))
            // An invalid WORKING_MARRIAGE value clears the control instead of unchecking it; a
            // valid value checks it only for "Y" in any case.
            if (createComponent().isValid("WORKING_MARRIAGE")) {
                if (createComponent().getValue("WORKING_MARRIAGE").equals("Y", ignoreCase = true)) {
                    view!!.setWorkAfterMarriageChecked(true)
                } else {
                    view!!.setWorkAfterMarriageChecked(false)
                }
            } else {
                view!!.clearCareer()
            }
        }
    }

    /**
     * Like the other option loaders, this queries the lookup list through AsyncDBUtils and maps it
     * to FieldValues with null entries dropped. It then shows the list with the index of the
     * current FASTING value preselected. A failed query shows nothing.
     */
    override fun loadFastingOptions() {
        AsyncDBUtils.execute(Callable { staticDataRepository.getFasting() }, object : OnDbOperationCompletionListener<List<StaticData>> {
            override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
                val values = StaticData.mapToFieldValues(result)?.filterNotNull()
                view!!.showCareerIndustryOptions(values, indexOfValue(values, "FASTING"))
            }

            override fun onDbOperationFailed(operationId: String, exception: Throwable?) {

            }
        })

    }

    /**
     * Uses the HIJAB_MARRIAGE key, the same one onItemSelected writes for PROPERTY_HIJAB, so the
     * stored choice comes back preselected.
     */
    override fun loadHijabOptions() {
        AsyncDBUtils.execute(Callable { staticDataRepository.getHijabAfterMarraige() }, object : OnDbOperationCompletionListener<List<StaticData>> {
            override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
                val values = StaticData.mapToFieldValues(result)?.filterNotNull()
                view!!.showCareerGroups(values, indexOfValue(values, "HIJAB_MARRIAGE"))
            }

            override fun onDbOperationFailed(operationId: String, exception: Throwable?) {

            }
        })
    }

    override fun loadJamaatOptions() {
        // The catch covers exceptions thrown by the execute call itself and only prints them.
        try {
            AsyncDBUtils.execute(Callable { dbRepository.getJamatList() }, object : OnDbOperationCompletionListener<List<Jamaat>?> {
                override fun onDbOperationSuccess(operationId: String, result: List<Jamaat>?) {
                    // The update is skipped when no view is attached by the time the list arrives.
                    if (view != null) {
                        // The Jamaat list is mapped without dropping null entries.
                        val values = Jamaat.mapToFieldValues(result)
                        view!!.showCareerStateOptions(values, indexOfValue(values, "JAMAAT"))
                    }

                }

                override fun onDbOperationFailed(operationId: String, exception: Throwable?) {

                }
            })
        } catch (ee: Exception) {
            ee.printStackTrace()
        }

    }

    /**
     * Follows the same pattern as loadFastingOptions, with the current choice looked up under
     * NAMAZ.
     */
    override fun loadNamazOptions() {
        AsyncDBUtils.execute(Callable { staticDataRepository.getNamaz() }, object : OnDbOperationCompletionListener<List<StaticData>> {
            override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
                val values = StaticData.mapToFieldValues(result)?.filterNotNull()
                view!!.showCareerChoices(values, indexOfValue(values, "NAMAZ"))
            }

            override fun onDbOperationFailed(operationId: String, exception: Throwable?) {

            }
        })

    }

    /**
     * Only updates the component; nothing is sent until refresh. The value must not be null, since
     * !! throws on null. itemValue keeps the raw value and itemLabel gets toYesNo of it.
     */
    override fun setZakat(value: String?) {
        val zakatValue = FieldValue()
        zakatValue.itemValue = value
        zakatValue.itemLabel = toYesNo(value!!)
        createComponent().setFieldValue("ZAKAT", zakatValue)
    }

    override fun loadQuranOptions() {
        AsyncDBUtils.execute(Callable { staticDataRepository.getReadQuran() }, object : OnDbOperationCompletionListener<List<StaticData>> {
            override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
                val values = StaticData.mapToFieldValues(result)?.filterNotNull()
                view!!.showCareerSubOptions(values, indexOfValue(values, "QURAN"))
            }

            override fun onDbOperationFailed(operationId: String, exception: Throwable?) {

            }
        })

    }

    /**
     * The preselected index comes from SUNNAH_BEARD, the key that onItemSelected writes for
     * PROPERTY_BEARD.
     */
    override fun loadSunnahBeardOptions() {
        AsyncDBUtils.execute(Callable { staticDataRepository.getSunnaBread() }, object : OnDbOperationCompletionListener<List<StaticData>> {
            override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
                val values = StaticData.mapToFieldValues(result)?.filterNotNull()
                view!!.showCareerSectorOptions(values, indexOfValue(values, "SUNNAH_BEARD"))
            }

            override fun onDbOperationFailed(operationId: String, exception: Throwable?) {

            }
        })

    }

    override fun loadSunnahCapOptions() {
        AsyncDBUtils.execute(Callable { staticDataRepository.getSunnaCap() }, object : OnDbOperationCompletionListener<List<StaticData>> {
            override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
                val values = StaticData.mapToFieldValues(result)?.filterNotNull()
                view!!.showCareerRange(values, indexOfValue(values, "SUNNAH_CAP"))
            }

            override fun onDbOperationFailed(operationId: String, exception: Throwable?) {

            }
        })

    }

    /**
     * The preselected index comes from UMRAH_HAJJ, the key that onItemSelected writes for
     * PROPERTY_HAJJ.
     */
    override fun loadUmrahHajjOptions() {
        AsyncDBUtils.execute(Callable { staticDataRepository.getUmrahHajj() }, object : OnDbOperationCompletionListener<List<StaticData>> {
            override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
                val values = StaticData.mapToFieldValues(result)?.filterNotNull()
                view!!.showCareerDesignationOptions(values, indexOfValue(values, "UMRAH_HAJJ"))
            }

            override fun onDbOperationFailed(operationId: String, exception: Throwable?) {

            }
        })

    }

    /**
     * Has the same shape as setZakat but stores under WORKING_MARRIAGE, the key loadSection reads
     * to set the work-after-marriage checkbox.
     */
    override fun setWorkingMarriage(value: String?) {
        val workingMarriage = FieldValue()
        workingMarriage.itemValue = value
        workingMarriage.itemLabel = toYesNo(value!!)
        createComponent().setFieldValue("WORKING_MARRIAGE", workingMarriage)
    }

    /**
     * Passes this presenter as the callback, so the reply arrives in onSuccess or onError.
     */
    protected fun sendProfileUpdate(hashMap: Map<String?, String?>, extraComponentValue: String?) {
        apiManager.saveProfileTemplate(hashMap, this, extraComponentValue)
    }

    public override fun onError(errorCode: Int) {
        // errorCode is used directly as an index into R.array.error_type, so it must lie within
        // that array's bounds.
        view!!.showMessage(resources.getStringArray(R.array.error_type)[errorCode])
        view!!.setSaveEnabled(isReadOnly)
    }

    /**
     * No field here uses multi-selection; every call returns false and changes nothing.
     */
    override fun onMultiSelection(id: Int, selectedIndices: Array<Int>?, options: List<FieldValue>?): Boolean {
        return false
    }

    public override fun onSuccess(data: TemplateCommonMetaData?) {
        // Clearing the change flags first makes hasChanges false, so a later refresh or validate
        // sees no pending edits.
        createComponent().clearChanged()
        view!!.setSaveEnabled(isReadOnly)
        // Shows the saved items in display mode by passing true and the component's profileItems,
        // whereas refresh and validate pass false and null when nothing changed.
        view!!.showEditValues(true, createComponent().profileItems)
    }

    /**
     * Returns false when unsaved changes exist, after calling onEditComplete. Otherwise it
     * switches to the non-edit display and returns true.
     */
    override fun validate(): Boolean {
        if (createComponent().hasChanges) {
            view!!.onEditComplete()
            return false
        } else {
            view!!.showEditValues(false, null)
        }
        return true
    }

    /**
     * Always true, so refresh saves whenever changes exist.
     */
    fun canSave(): Boolean {
        return true
    }

    companion object {

        /**
         * Ids compared against the id argument of onItemSelected; each one selects one component
         * key there, for example 50 selects FASTING.
         */
        private const val PROPERTY_JAMAAT = 47
        private const val PROPERTY_NAMAZ = 48
        private const val PROPERTY_FASTING = 50
        private const val PROPERTY_HAJJ = 51
        private const val PROPERTY_QURAN = 52
        private const val PROPERTY_HIJAB = 53
        private const val PROPERTY_BEARD = 54
        private const val PROPERTY_CAP = 55
        private const val PROPERTY_WORKING = 56
    }
}
