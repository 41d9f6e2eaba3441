/*
 * Drives the medical details section of profile editing, moving values between a shared field
 * component from createComponent() and the view. loadSection copies stored values onto the view.
 * Picker callbacks write each choice back as a value plus its option index. The option loaders
 * query StaticDataRepository off the caller's thread and hand the view a list with the current
 * choice marked. refresh sends changed values through apiManager.saveProfileTemplate with this
 * presenter as the TemplateCallback, so onSuccess or onError finishes each save. HANDICAPPED
 * controls NATURE_HANDICAP: it is shown only while HANDICAPPED is "1" or "2" and is reset
 * otherwise.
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
import com.telmelia.android.edit.core.EditProfileRepository as EditProfileApiManager
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.utils.Logger2 as LogUtils
import java.util.concurrent.Callable

class MedicalInfoPresenter(
    private val apiManager: EditProfileApiManager,
    private val dbRepository: LookupRepository,
    private val staticDataRepository: StaticDataRepository,
    private val resourceResolver: StringResolver,
    private val registrationUtils: FieldValidator,
    private val preferencesManager: UserSessionStore
) : DateStatusBasePresenter(), EditProfileService2.TemplateCallback {

    /**
     * These flags keep their initial values because nothing in this class assigns them.
     * isRequired, isAllowEmpty and isMultiSelect return them directly.
     */
    private var valueChanged = false
    private var skipAllowed = true
    private var natureHandicapEnabled = true

    /**
     * The checks run in order. Offline shows a message. No pending changes leaves edit mode
     * without a request. Otherwise the full value map is saved with an empty section name. The
     * save is asynchronous and its outcome arrives in onSuccess or onError.
     */
    override fun refresh() {
        if (!registrationUtils.isEnabled()) {
            getView()!!.showMessage(resourceResolver.getString(R.string.internetIsNotWorking))
        } else if (!createComponent().hasChanges) {
            getView()!!.showEditValues(false, null)
            LogUtils.log("Saved")
        } else if (shouldSaveOnSubmit()) {
            saveData(createComponent().toValueMap(), "")
            // Save is re-enabled from isAllowEmpty (true here) right after the request is sent,
            // before any reply.
            getView()!!.setSaveEnabled(isAllowEmpty())
        }
    }

    /**
     * A negative index or a null value is rejected. Every branch also returns false, so the caller
     * never gets true back.
     */
    override fun onItemSelected(fieldId: Int, index: Int, value: FieldValue?): Boolean {
        if (index < 0 || value == null) return false

        // fieldId identifies the picker that reported the selection
        when (fieldId) {
            // Each branch stores the chosen FieldValue and its list index under one key, then
            // shows its label. An unknown fieldId matches no branch and changes nothing.
            42 -> {
                createComponent().setFieldValue("NATURE_HANDICAP", value)
                createComponent().putOption("NATURE_HANDICAP", index)
                getView()!!.showPhotoError(value.itemLabel)
                // Choosing a nature also flags the parent HANDICAPPED field as changed, so the two
                // are treated together.
                createComponent().setChanged("HANDICAPPED", true)
            }
            14 -> {
                createComponent().setFieldValue("BTYPE", value)
                createComponent().putOption("BTYPE", index)
                getView()!!.showSubtitle(value.itemLabel)
            }
            17 -> {
                createComponent().setFieldValue("BLOOG_GROUP", value)
                createComponent().putOption("BLOOG_GROUP", index)
                getView()!!.showHeight(value.itemLabel)
            }
            16 -> {
                createComponent().setFieldValue("THALASSEMIA", value)
                createComponent().putOption("THALASSEMIA", index)
                getView()!!.showDateError(value.itemLabel)
            }
            69 -> {
                createComponent().setFieldValue("RELATION", value)
                createComponent().putOption("RELATION", index)
                getView()!!.showTitle(value.itemLabel)
            }
            15 -> {
                createComponent().setFieldValue("HANDICAPPED", value)
                createComponent().putOption("HANDICAPPED", index)
                getView()!!.showHint(value.itemLabel)
                // The display is updated first, then the dependent field is cleared. For example,
                // value "1" keeps NATURE_HANDICAP, while any value other than "1" or "2" resets
                // it.
                updateNatureHandicap()
                saveNatureHandicap()
            }
            61 -> {
                createComponent().setFieldValue("HAVECHILD", value)
                createComponent().putOption("HAVECHILD", index)
                getView()!!.showHaveChildren(value.itemLabel)
            }
        }
        return false
    }

    override fun loadSection(editProfileSection: ProfileState) {
        // The base class loads the section first, so the reads below see this section's data.
        super.loadSection(editProfileSection)
        getView()!!.showFieldState(
            createComponent().getValue("YOURINFO"),
            createComponent().isYes("YOURINFO"),
            createComponent().isCodeThree("YOURINFO")
        )

        val weight = createComponent().getValue("WEIGHT")
        // Integer.valueOf throws on a null or non-numeric weight. The catch then only prints, and
        // the decree name on the view stays as it was. "65" shows "65", and "0" shows an empty
        // text.
        try {
            if (Integer.valueOf(weight) > 0) {
                getView()!!.showDecreeName(createComponent().getValue("WEIGHT"))
            } else {
                getView()!!.showDecreeName("")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        getView()!!.showSubtitle(createComponent().getDisplayValue("BTYPE"))
        getView()!!.showHeight(createComponent().getDisplayValue("BLOOG_GROUP"))
        getView()!!.showDateError(createComponent().getDisplayValue("THALASSEMIA"))

        // The HIV checkbox is set only when an HIV item exists. "y" and "Y" both count as checked.
        if ((createComponent().getItem("HIV") != null)) {
            getView()!!.setHivChecked(createComponent().getValue("HIV").equals("Y", ignoreCase = true))
        }

        getView()!!.showTitle(createComponent().getDisplayValue("RELATION"))
        // A null MSTATUS does not equal "N", so have-children is shown. It is hidden only for "N"
        // in any case.
        if (!"N".equals(createComponent().getValue("MSTATUS"), ignoreCase = true)) {
            getView()!!.showHaveChildren(createComponent().getDisplayValue("HAVECHILD"))
        }
        getView()!!.showHint(createComponent().getDisplayValue("HANDICAPPED"))
        updateNatureHandicap()
    }

    override fun isMultiSelect(): Boolean = natureHandicapEnabled

    override fun isAllowEmpty(): Boolean = skipAllowed

    /**
     * Each of the five option loaders follows this pattern: query on AsyncDBUtils, map the rows to
     * FieldValues, drop nulls, then call the view with the index of the current value. A failed
     * query is ignored, so no options reach the view.
     */
    override fun selectStatusIndex(index: Int) {
        AsyncDBUtils.execute(Callable { staticDataRepository.getHandicapped() },
            object : OnDbOperationCompletionListener<List<StaticData>?> {
                override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
                override fun onDbOperationSuccess(operationId: String, result: List<StaticData>?) {
                    // If mapToFieldValues returns null, options stays null and is passed to the
                    // view as null.
                    val options = StaticData.mapToFieldValues(result)?.filterNotNull()
                    getView()!!.showReligionOptions(options, indexOfValue(options, "HANDICAPPED"))
                }
            })
    }

    override fun getCurrentState() {
        AsyncDBUtils.execute(Callable { staticDataRepository.getHaveChildren() },
            object : OnDbOperationCompletionListener<List<StaticData>?> {
                override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
                override fun onDbOperationSuccess(operationId: String, result: List<StaticData>?) {
                    val options = StaticData.mapToFieldValues(result)?.filterNotNull()
                    getView()!!.showIncomeOptions(options, indexOfValue(options, "HAVECHILD"))
                }
            })
    }

    override fun setStatusCode(index: Int) {
        AsyncDBUtils.execute(Callable { staticDataRepository.getNatureHandicapped() },
            object : OnDbOperationCompletionListener<List<StaticData>?> {
                override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
                override fun onDbOperationSuccess(operationId: String, result: List<StaticData>?) {
                    val options = StaticData.mapToFieldValues(result)?.filterNotNull()
                    getView()!!.showEducationOptions(options, indexOfValue(options, "NATURE_HANDICAP"))
                }
            })
    }

    override fun setDayValue(index: Int) {
        AsyncDBUtils.execute(Callable { staticDataRepository.getRelation() },
            object : OnDbOperationCompletionListener<List<StaticData>?> {
                override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
                override fun onDbOperationSuccess(operationId: String, result: List<StaticData>?) {
                    val options = StaticData.mapToFieldValues(result)?.filterNotNull()
                    getView()!!.showOccupationOptions(options, indexOfValue(options, "RELATION"))
                }
            })
    }

    override fun setMonthValue(index: Int) {
        AsyncDBUtils.execute(Callable { staticDataRepository.getThalassemia() },
            object : OnDbOperationCompletionListener<List<StaticData>?> {
                override fun onDbOperationFailed(operationId: String, error: Throwable?) {}
                override fun onDbOperationSuccess(operationId: String, result: List<StaticData>?) {
                    val options = StaticData.mapToFieldValues(result)?.filterNotNull()
                    getView()!!.showCityOptions(options, indexOfValue(options, "THALASSEMIA"))
                }
            })
    }

    override fun setDecreeName(decreeName: String?) {
        // Only the typed text is stored, with no display label.
        val fieldValue = FieldValue().apply { itemValue = decreeName }
        createComponent().setFieldValue("YOURINFO", fieldValue)
    }

    override fun setHivStatus(value: String) {
        val fieldValue = FieldValue().apply {
            itemValue = value
            // The label comes from the yes or no resource. Only "Y", ignoring case, maps to yes.
            itemLabel = resourceResolver.getString(
                if (value.equals("Y", ignoreCase = true)) R.string.yes else R.string.no
            )
        }
        createComponent().setFieldValue("HIV", fieldValue)
    }

    override fun setErrorMessage(string: String) {
        val fieldValue = FieldValue().apply {
            itemValue = string
            // The label adds the unit, so "65" is stored with label "65 Kg".
            itemLabel = "$string Kg"
        }
        createComponent().setFieldValue("WEIGHT", fieldValue)
    }

    /**
     * The !! means a null NATURE_HANDICAP display value throws here. The nature_handicap resource
     * text is removed from the label before it is shown.
     */
    private fun updateNatureHandicap() {
        if (isHandicapped()) {
            getView()!!.hideProgress()
            val label = createComponent().getDisplayValue("NATURE_HANDICAP")!!.replace(resourceResolver.getString(R.string.nature_handicap), "", ignoreCase = false)
            getView()!!.showPhotoError(label)
            // An empty item is created when none exists, so the label assignment below has an item
            // to update.
            if (!(createComponent().getItem("NATURE_HANDICAP") != null)) {
                val fieldValue = FieldValue()
                createComponent().setFieldValue("NATURE_HANDICAP", fieldValue)
            }
            createComponent().profileItems?.get("NATURE_HANDICAP")?.label = resourceResolver.getString(R.string.nature_handicap)
        } else {
            getView()!!.showSaveButton()
        }
    }

    private fun saveNatureHandicap() {
        if (!isHandicapped()) {
            // The field is reset in multi-select mode because isMultiSelect returns
            // natureHandicapEnabled, which is true.
            createComponent().resetField("NATURE_HANDICAP", isMultiSelect())
        }
    }

    override fun isRequired(): Boolean = valueChanged
    fun shouldSaveOnSubmit(): Boolean = true

    /**
     * Only "1" or "2" count as handicapped. Null or any other value does not.
     */
    private fun isHandicapped(): Boolean {
        return "1".equals(createComponent().getValue("HANDICAPPED"), ignoreCase = true)
                || "2".equals(createComponent().getValue("HANDICAPPED"), ignoreCase = true)
    }

    /**
     * Changes are cleared before the view gets profileItems, so the redisplayed values count as
     * saved.
     */
    override fun onSuccess(data: TemplateCommonMetaData?) {
        getView()!!.setSaveEnabled(isRequired())
        createComponent().clearChanged()
        getView()!!.showEditValues(true, createComponent().profileItems)
    }

    override fun onError(error: Int) {
        // The error code is used directly as an index into error_type, so a code outside the
        // array's range throws.
        getView()!!.showMessage(resourceResolver.getStringArray(R.array.error_type)[error])
        getView()!!.setSaveEnabled(isRequired())
    }

    /** Sends the changed values through the API manager. */
    protected fun saveData(data: Map<String?, String?>, section: String?) {
        apiManager.saveProfileTemplate(data, this, section)
    }

    override fun onMultiSelection(fieldId: Int, indices: Array<Int>?, list: List<FieldValue>?): Boolean {
        // Multi-selection results are ignored.
        return false
    }

    override fun validate(): Boolean {
        // With pending changes the view is told editing is complete and validation returns false.
        // Otherwise the view leaves edit mode and validation returns true.
        return if (createComponent().hasChanges) {
            getView()!!.onEditComplete()
            false
        } else {
            getView()!!.showEditValues(false, null)
            true
        }
    }
}
