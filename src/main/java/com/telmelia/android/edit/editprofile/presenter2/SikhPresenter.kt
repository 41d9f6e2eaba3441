/*
 * Edits the Sikh section, where the Amritdhari answer decides which hair and turban controls are
 * shown. loadSection and setAmritdhari both branch on that answer and then on the session gender:
 * male goes to applyMaleSections and everyone else to applyNonTurbanSections. setCutHair,
 * setTrimBeard and setCleanShaven also call setDefaultAmritdhari. The wear-turban options come
 * from static data run through AsyncDBUtils, and the user's choice returns through onItemSelected.
 * refresh submits the value map to saveProfileTemplate, and onSuccess or onError report back to
 * the view.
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
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.utils.Logger2
import java.util.concurrent.Callable

class SikhPresenter(
    retrofitEditProfileApiManager: EditProfileRepository,
    sharedPrefencesManager: UserSessionStore,
    resourceResolver: StringResolver,
    editRegistrationUtils: FieldValidator,
    telmeliaDBRepository: LookupRepository,
    staticDataRepository: StaticDataRepository
) : SikhBasePresenter(), EditProfileService2.TemplateCallback {
    /**
     * amritdhariSelected, cutHairEnabled and cleanShavenEnabled are never reassigned in this
     * class. So isRequired() returns false, isAllowEmpty() returns true and isMultiSelect()
     * returns true, and every checkbox state or resetField argument built from them uses those
     * values.
     */
    private var amritdhariSelected = false
    private var cutHairEnabled = true
    private var cleanShavenEnabled = true
    private val retrofitApiManager: EditProfileService2 = retrofitEditProfileApiManager
    private val dbRepository: LookupRepository = telmeliaDBRepository
    private val registrationUtils: FieldValidator = editRegistrationUtils
    private val sharedPreferences: UserSessionStore = sharedPrefencesManager
    private val resourceResolver: StringResolver = resourceResolver
    private val staticDataRepository: StaticDataRepository = staticDataRepository

    /**
     * Used for a non-male or null gender when Amritdhari is not "Y". With the fixed flag values,
     * this unchecks the turban box, checks the clean-shaven box, then applies CUT_HAIR if it is
     * valid. TRIM_BEARD, CLEAN_SHAVEN and WEAR_TURBAN are not shown on this path.
     */
    private fun applyNonTurbanSections() {
        view!!.setTurbanChecked(isRequired())
        view!!.setCleanShavenChecked(isAllowEmpty())
        if (createComponent().isValid("CUT_HAIR")) {
            view!!.setCutHairChecked(createComponent().getValue("CUT_HAIR").equals("Y", ignoreCase = true))
        }
    }

    /**
     * With the fixed flag values, the clean-shaven box is unchecked and the turban box checked.
     * The stored CUT_HAIR, TRIM_BEARD and CLEAN_SHAVEN answers are applied when valid, and the
     * stored WEAR_TURBAN value, possibly null, is shown as the turban label. The CLEAN_SHAVEN
     * answer goes to setBeardChecked, while setCleanShavenChecked takes isRequired().
     */
    private fun applyMaleSections() {
        view!!.setCleanShavenChecked(isRequired())
        view!!.setTurbanChecked(isAllowEmpty())
        if (createComponent().isValid("CUT_HAIR")) {
            view!!.setCutHairChecked(createComponent().getValue("CUT_HAIR").equals("Y", ignoreCase = true))
        }
        if (createComponent().isValid("TRIM_BEARD")) {
            view!!.setTrimBeardChecked(createComponent().getValue("TRIM_BEARD").equals("Y", ignoreCase = true))
        }
        if (createComponent().isValid("CLEAN_SHAVEN")) {
            view!!.setBeardChecked(createComponent().getValue("CLEAN_SHAVEN").equals("Y", ignoreCase = true))
        }
        view!!.showWearTurban(createComponent().getValue("WEAR_TURBAN"))
    }

    // Any hair detail answered without an Amritdhari answer defaults Amritdhari to "N".
    private fun setDefaultAmritdhari() {
        // An AMRITDHARI value that already passes isValid, whether Y or N, is left unchanged.
        if (!createComponent().isValid("AMRITDHARI")) {
            val amritdhari = FieldValue()
            amritdhari.itemValue = "N"
            amritdhari.itemLabel = toYesNo("N")
            createComponent().setFieldValue("AMRITDHARI", amritdhari)
        }
    }

    /**
     * Follows the same three-way flow as the other section presenters. Here isAllowEmpty() is
     * true, so the save button gets true right after the submit call.
     */
    override fun refresh() {
        if (registrationUtils.isEnabled()) {
            if (createComponent().isModified) {
                if (canSave()) {
                    submitData(createComponent().toValueMap(), "")
                    view!!.setSaveEnabled(isAllowEmpty())
                }
            } else {
                view!!.showEditValues(false, null)
                Logger2.log("Saved")
            }
        } else {
            view!!.showMessage(resourceResolver.getString(R.string.internetIsNotWorking))
        }
    }

    /**
     * Only a non-negative index with a non-null item counts; anything else does nothing. For the
     * turban picker, the item is stored, its index is kept with putOption and its label is shown.
     * Any other request code still marks the form modified without storing anything. The method
     * always returns false.
     */
    override fun onItemSelected(requestCode: Int, selectedIndex: Int, item: FieldValue?): Boolean {
        if (selectedIndex >= 0 && item != null) {
            // 56 is the wear-turban picker
            if (requestCode == 56) {
                createComponent().setFieldValue("WEAR_TURBAN", item)
                createComponent().putOption("WEAR_TURBAN", selectedIndex)
                view!!.showWearTurban(item.itemLabel)
                createComponent().isModified = true
            } else {
                createComponent().isModified = true
            }
        }
        return false
    }

    /**
     * With a valid AMRITDHARI, applyAmritdhari sets the view, and flag!! throws if getValue
     * returns null for a key that passed isValid. Without one, both the turban and clean-shaven
     * boxes are unchecked, because isRequired() is false.
     */
    override fun loadSection(editProfileSection: ProfileState) {
        super.loadSection(editProfileSection)
        if (createComponent().isValid("AMRITDHARI")) {
            val flag = createComponent().getValue("AMRITDHARI")
            applyAmritdhari(flag!!)
        } else {
            view!!.setTurbanChecked(isRequired())
            view!!.setCleanShavenChecked(isRequired())
        }
    }

    /**
     * A case-insensitive "Y" checks Amritdhari and unchecks the turban and clean-shaven boxes. Any
     * other flag unchecks Amritdhari and branches on gender: only a case-insensitive "M" from the
     * session counts as male, and a null gender takes the non-male path.
     */
    private fun applyAmritdhari(flag: String) {
        if (flag.equals("Y", ignoreCase = true)) {
            view!!.setAmritdhariChecked(true)
            view!!.setTurbanChecked(false)
            view!!.setCleanShavenChecked(false)
        } else {
            view!!.setAmritdhariChecked(false)
            if ("M".equals(sharedPreferences.getGender(), ignoreCase = true)) {
                applyMaleSections()
            } else {
                applyNonTurbanSections()
            }
        }
    }

    /**
     * After the base reset, the three hair-detail fields are reset with true, the same value
     * isMultiSelect() supplies in setAmritdhari.
     */
    public override fun onReset() {
        super.onReset()
        createComponent().resetField("CUT_HAIR", true)
        createComponent().resetField("CLEAN_SHAVEN", true)
        createComponent().resetField("TRIM_BEARD", true)
    }

    /**
     * Queries getWearTurban through AsyncDBUtils; the list reaches the view only through the
     * listener, and the method itself returns Unit. On success, StaticData entries are mapped to
     * FieldValues with nulls dropped, and the preselected index comes from indexOfValue for
     * WEAR_TURBAN. A null mapping passes null items on.
     */
    override fun loadWearTurbanOptions(): Unit? {
        AsyncDBUtils.execute(
            Callable { staticDataRepository.getWearTurban() },
            object : OnDbOperationCompletionListener<List<StaticData>> {
                override fun onDbOperationSuccess(operationId: String, list: List<StaticData>) {
                    val items = StaticData.mapToFieldValues(list)?.filterNotNull()
                    view!!.showWearTurbanOptions(items, indexOfValue(items, "WEAR_TURBAN"))
                }

                override fun onDbOperationFailed(operationId: String, error: Throwable?) {
                    // failures are ignored
                }
            }
        )
        return Unit
    }

    /**
     * Stores the answer first, then adjusts the view. For "Y" in any case, it hides the turban,
     * beard and Amritdhari detail areas, clears the turban label and resets WEAR_TURBAN and
     * CUT_HAIR; for men it also resets TRIM_BEARD and CLEAN_SHAVEN and resets WEAR_TURBAN a second
     * time. Any other value takes the same gender branch as applyAmritdhari but does not call
     * setAmritdhariChecked.
     */
    override fun setAmritdhari(value: String?) {
        val fieldValue = FieldValue()
        fieldValue.itemValue = value
        fieldValue.itemLabel = toYesNo(value!!)
        createComponent().setFieldValue("AMRITDHARI", fieldValue)
        if ("Y".equals(value, ignoreCase = true)) {
            view!!.setTurbanChecked(false)
            view!!.setCleanShavenChecked(false)
            view!!.showWearTurban("")
            view!!.hideTurbanSection()
            view!!.hideBeardSection()
            view!!.hideAmritdhariDetails()
            createComponent().resetField("WEAR_TURBAN", true)
            createComponent().resetField("CUT_HAIR", isMultiSelect())
            if ("M".equals(sharedPreferences.getGender(), ignoreCase = true)) {
                createComponent().resetField("TRIM_BEARD", isMultiSelect())
                createComponent().resetField("CLEAN_SHAVEN", isMultiSelect())
                createComponent().resetField("WEAR_TURBAN", isMultiSelect())
            }
        } else {
            if ("M".equals(sharedPreferences.getGender(), ignoreCase = true)) {
                applyMaleSections()
            } else {
                applyNonTurbanSections()
            }
        }
    }

    /**
     * Stores CLEAN_SHAVEN, then fills a default AMRITDHARI if none is valid. value!! throws on
     * null.
     */
    override fun setCleanShaven(value: String?) {
        val fieldValue = FieldValue()
        fieldValue.itemValue = value
        fieldValue.itemLabel = toYesNo(value!!)
        createComponent().setFieldValue("CLEAN_SHAVEN", fieldValue)
        setDefaultAmritdhari()
    }

    /**
     * Stores CUT_HAIR, then applies the same Amritdhari default.
     */
    override fun setCutHair(value: String?) {
        val fieldValue = FieldValue()
        fieldValue.itemValue = value
        fieldValue.itemLabel = toYesNo(value!!)
        createComponent().setFieldValue("CUT_HAIR", fieldValue)
        setDefaultAmritdhari()
    }

    /**
     * Stores TRIM_BEARD, then applies the same Amritdhari default.
     */
    override fun setTrimBeard(value: String?) {
        val fieldValue = FieldValue()
        fieldValue.itemValue = value
        fieldValue.itemLabel = toYesNo(value!!)
        createComponent().setFieldValue("TRIM_BEARD", fieldValue)
        setDefaultAmritdhari()
    }

    protected fun submitData(hashMap: Map<String?, String?>, successMessage: String?) {
        retrofitApiManager.saveProfileTemplate(hashMap, this, successMessage)
    }

    /**
     * errorType indexes the error_type array directly and must be in range. The save button then
     * gets isRequired(), which is false here.
     */
    override fun onError(errorType: Int) {
        view!!.showMessage(resourceResolver.getStringArray(R.array.error_type)[errorType])
        view!!.setSaveEnabled(isRequired())
    }

    override fun isMultiSelect(): Boolean =
        cleanShavenEnabled

    override fun isRequired(): Boolean =
        amritdhariSelected

    override fun isAllowEmpty(): Boolean =
        cutHairEnabled

    fun canSave(): Boolean {
        return true
    }

    /**
     * This order differs from the other presenters. Only the base reset runs before changes are
     * reset, so the edit values shown afterwards keep the CUT_HAIR, CLEAN_SHAVEN and TRIM_BEARD
     * answers.
     */
    override fun onSuccess(data: TemplateCommonMetaData?) {
        // isRequired() is false, so setSaveEnabled(false) runs before the reset and the refreshed
        // edit values.
        view!!.setSaveEnabled(isRequired())
        super.onReset()
        createComponent().clearChanged()
        view!!.showEditValues(true, createComponent().profileItems)
    }

    /**
     * Returns false with onEditComplete sent while changes are unsaved. Otherwise it closes edit
     * mode and returns true.
     */
    override fun validate(): Boolean {
        if (createComponent().isModified) {
            view!!.onEditComplete()
            return false
        } else {
            view!!.showEditValues(false, null)
            return true
        }
    }

    /**
     * Multi-selection results are ignored, and the method always returns false.
     */
    override fun onMultiSelection(requestCode: Int, selected: Array<Int>?, items: List<FieldValue>?): Boolean {
        return false
    }
}
