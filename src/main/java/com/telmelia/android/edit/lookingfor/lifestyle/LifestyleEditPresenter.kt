/*
 * Edits the lifestyle preferences (diet, drinking, smoking, body type, challenged status and its
 * nature) of a looking-for profile section and saves them through the edit profile repository.
 * User choices arrive through onMultiSelection or the suggestion callbacks, are written into the
 * edit store that createComponent() returns, and are echoed back to the view as display text.
 * refresh sends the store's changed values as a map, with this presenter as the callback, so
 * onSuccess or onError handles the reply. Option lists are loaded from static data off the main
 * path through AsyncDBUtils, and each list is shown with the stored selection marked.
 */
package com.telmelia.android.edit.lookingfor.lifestyle

import com.telmelia.android.R
import com.telmelia.android.api.FieldValidator
import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.edit.common.dppsuggestion.DppSuggestionModel
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import java.util.concurrent.Callable

/**
 * Edit presenter for the lifestyle preferences of the looking-for section. It keeps pending values
 * in the edit store (createComponent()) and mirrors each change onto the view.
 */
class LifestyleEditPresenter(
    private val retrofitEditProfileApiManager: EditProfileRepository,
    private val resourceResolver: StringResolver,
    private val editRegistrationUtils: FieldValidator,
    private val staticDataRepository: StaticDataRepository
) : LookingForLifestylePresenter(), EditProfileService2.TemplateCallback {


    /**
     * Passes this presenter as the template callback, so the server reply returns to onSuccess or
     * onError here; the message argument is forwarded unchanged, and refresh sends an empty one.
     */
    protected open fun sendRequest(hashMap: Map<out String?, String?>, message: String?) {
        retrofitEditProfileApiManager.saveDppProfile(hashMap, this, message)
    }

    /**
     * Change flags are cleared first, so a later refresh or validate sees no pending changes and
     * leaves edit mode instead of resending.
     */
    override fun onSuccess(data: TemplateCommonMetaData?) {
        createComponent().clearChanged()
        view?.setSaveEnabled(isRequired())
        view?.showEditValues(true, createComponent().profileItems)
    }

    /**
     * The error code is used directly as the index into the error_type string array; change flags
     * are kept, so Save is re-enabled only if the store still holds unsent changes.
     */
    override fun onError(errorCode: Int) {
        view?.setSaveEnabled(createComponent().hasChanges)
        view?.showMessage(resourceResolver.getStringArray(R.array.error_type)[errorCode])
    }

    /**
     * Checks run in order: availability from the field validator, then pending changes, then the
     * shouldRetry hook; with no changes it closes edit mode instead of sending.
     */
    override fun refresh() {
        if (editRegistrationUtils.isEnabled()) {
            if (createComponent().hasChanges) {
                if (shouldRetry()) {
                    sendRequest(createComponent().toValueMap(), "")
                    view?.setSaveEnabled(isAllowEmpty())
                }
            } else {
                view?.showEditValues(false, null)
            }
        } else {
            view?.showMessage(resourceResolver.getString(R.string.internetIsNotWorking))
        }
    }

    /**
     * Hook for subclasses; when it returns false, refresh sends nothing even with pending changes.
     */
    open fun shouldRetry() = true

    /**
     * Returns false on every path, including after a field was updated; a null values list ends
     * the call before any field is touched.
     */
    override fun onMultiSelection(id: Int, indices: Array<Int>?, values: List<FieldValue>?): Boolean {
        if (indices != null && indices.size < 0 || values == null) {
            return false
        }

        // ids of the lifestyle fields of the section
        when (id) {
            // The numeric ids pick the field: 19 diet, 20 drink, 21 smoke, 23 body type, 24
            // challenged, 25 challenged nature; any other id is ignored.
            19 -> applyDiet(indices, values)
            20 -> applyDrink(indices, values)
            21 -> applySmoke(indices, values)
            23 -> applyBodyType(indices, values)
            24 -> {
                applyChallenged(indices, values)
                // Runs the visibility check a second time, after applyChallenged has already
                // cleared the nature option.
                refreshNChallenged()
            }
            25 -> applyNChallenged(indices, values)
            else -> {
            }
        }

        return false
    }

    /**
     * Returns true only when nothing is pending; with pending changes it hands over to the view's
     * onEditComplete and reports false.
     */
    override fun validate(): Boolean {

        if (createComponent().hasChanges) {
            view?.onEditComplete()
            return false
        } else {
            view?.showEditValues(false, null)
            return true
        }
    }

    /**
     * Runs after super.loadSection, so the reads below see what it binds. The nature refresh comes
     * last so visibility matches the bound challenged value.
     */
    override fun loadSection(editProfileSection: ProfileState) {
        super.loadSection(editProfileSection)
        view?.setDietHabitValue(createComponent().getDisplayText("P_DIET"))
        view?.setDrinkingHabitValue(createComponent().getDisplayText("P_DRINK"))
        updateFieldView("DRINK", "P_DRINK")
        view?.setSmokingHabitValue(createComponent().getDisplayText("P_SMOKE"))
        updateFieldView("SMOKE", "P_SMOKE")
        view?.hideMessage(createComponent().getDisplayText("P_BTYPE"))
        view?.setChallengedValue(createComponent().getDisplayText("P_CHALLENGED"))
        view?.setChallengedNatureValue(createComponent().getDisplayText("P_NCHALLENGED"))
        refreshNChallenged()
    }

    /**
     * Diet and body type store the selected indices as their option array, while drink, smoke,
     * challenged and nature store the selected values instead.
     */
    open fun applyDiet(selectedIndices: Array<Int>?, values: List<FieldValue?>?) {
        createComponent().setFieldValues("P_DIET", values)
        createComponent().putOptionArray("P_DIET", selectedIndices)
        view?.setDietHabitValue(createComponent().getDisplayText("P_DIET"))
    }

    open fun applySmoke(selectedIndices: Array<Int>?, values: List<FieldValue?>?) {
        createComponent().setFieldValues("P_SMOKE", values)
        // Values that map to null are dropped, so the stored option array can be shorter than the
        // selection list.
        createComponent().putValueOptions("P_SMOKE", toValueArray(values).filterNotNull().toTypedArray())
        refreshSmoke()
    }

    open fun applyDrink(selectedIndices: Array<Int>?, values: List<FieldValue?>?) {
        createComponent().setFieldValues("P_DRINK", values)
        createComponent().putValueOptions("P_DRINK", toValueArray(values).filterNotNull().toTypedArray())
        refreshDrink()
    }

    open fun applyBodyType(indices: Array<Int>?, fieldValues: List<FieldValue?>?) {
        createComponent().setFieldValues("P_BTYPE", fieldValues)
        createComponent().putOptionArray("P_BTYPE", indices)
        view?.hideMessage(createComponent().getDisplayText("P_BTYPE"))
    }

    /**
     * The nature option is cleared after the visibility refresh, so any change to the challenged
     * choice drops the previous nature choice even when the nature field stays visible.
     */
    open fun applyChallenged(indices: Array<Int>?, fieldValues: List<FieldValue?>?) {
        createComponent().setFieldValues("P_CHALLENGED", fieldValues)
        createComponent().putValueOptions("P_CHALLENGED", toValueArray(fieldValues).filterNotNull().toTypedArray())
        view?.setChallengedValue(createComponent().getDisplayText("P_CHALLENGED"))
        refreshNChallenged()
        createComponent().clearOption("P_NCHALLENGED")
    }

    open fun applyNChallenged(indices: Array<Int>?, fieldValues: List<FieldValue?>?) {
        createComponent().setFieldValues("P_NCHALLENGED", fieldValues)
        createComponent().putValueOptions("P_NCHALLENGED", toValueArray(fieldValues).filterNotNull().toTypedArray())
        view?.setChallengedNatureValue(createComponent().getDisplayText("P_NCHALLENGED"))
    }

    private fun refreshDrink() {
        view?.setDrinkingHabitValue(createComponent().getDisplayText("P_DRINK"))
        updateFieldView("DRINK", "P_DRINK")
    }

    private fun refreshSmoke() {
        view?.setSmokingHabitValue(createComponent().getDisplayText("P_SMOKE"))
        updateFieldView("SMOKE", "P_SMOKE")
    }

    /**
     * Sends the raw stored value, not the display text, to the view's suggestion area under the
     * short key "DRINK" or "SMOKE".
     */
    private fun updateFieldView(fieldId: String, value: String) {
        val fieldValue: String? = createComponent().getValue(value)
        view?.addSuggestionValue(fieldId, fieldValue)
    }

    // The nature field is shown only when the challenged selection holds "1" (and is not "-1") or "2"
    private fun refreshNChallenged() {
        val challenged = createComponent().getValue("P_CHALLENGED")
        if ("-1" == challenged || challenged == null ||
            !challenged.contains("1")
        ) {
            val challenged1 = createComponent().getValue("P_CHALLENGED")
            if (challenged1 == null || !challenged1.contains("2")) {
                view?.hideChallengedNature()
                view?.setChallengedNatureValue("")
                // Hiding also resets the stored nature value, so a hidden nature field never keeps
                // a stale choice.
                createComponent().resetField("P_NCHALLENGED", true)
                return
            }
        }

        view?.setChallengedNatureValue(createComponent().getDisplayText("P_NCHALLENGED"))
        view?.showChallengedNature()
        // Scrolls only when the field is shown, because it then appears below the challenged
        // field.
        view?.scrollToBottom()
    }

    /**
     * Single selections are not handled here; every call returns false and changes nothing.
     */
    override fun onItemSelected(sectionId: Int, position: Int, value: FieldValue?): Boolean {
        return false
    }
    /**
     * Drink and smoke options come from the same static data query. Unlike loadSmokeOptions, the
     * list is shown even when mapping gives null, with null indices.
     */
    override fun loadDrinkOptions() {
        AsyncDBUtils.execute(Callable { staticDataRepository.getSmokeDrink() },
            object : OnDbOperationCompletionListener<List<StaticData>> {
                override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
                    val drinks: List<FieldValue>? = StaticData.mapToFieldValues(result)
                    view?.showDrinkingHabits(drinks, if (drinks != null) getSelectedIndices(drinks, "P_DRINK", true) else null)
                }

                // A failed query is ignored, so the view simply gets no drink list.
                override fun onDbOperationFailed(operationId: String, e: Throwable?) {
                }
            })
    }

    override fun loadSmokeOptions() {
        AsyncDBUtils.execute(Callable { staticDataRepository.getSmokeDrink() },
            object : OnDbOperationCompletionListener<List<StaticData>> {
                override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
                    val smokes: List<FieldValue>? = StaticData.mapToFieldValues(result)
                    if (smokes != null) {
                        val indices = getSelectedIndices(smokes, "P_SMOKE", true)
                        // Smoke and diet lists are shown only when both the options and the
                        // selected indices are non-null; otherwise the view is not updated.
                        if (indices != null) {
                            view?.showSmokingHabits(smokes, indices)
                        }
                    }
                }

                override fun onDbOperationFailed(operationId: String, e: Throwable?) {
                }
            })
    }

    override fun loadDietOptions() {
        AsyncDBUtils.execute(Callable { staticDataRepository.getDiet() },
            object : OnDbOperationCompletionListener<List<StaticData>> {
                override fun onDbOperationSuccess(operationId: String, result: List<StaticData>) {
                    val diets: List<FieldValue>? = StaticData.mapToFieldValues(result)
                    if (diets != null) {
                        val indices: Array<Int>? = getSelectedIndices(diets, "P_DIET", true)
                        if (indices != null) {
                            view?.showDietaryOptions(diets, indices)
                        }
                    }
                }

                override fun onDbOperationFailed(operationId: String, e: Throwable?) {
                }
            })
    }

    override fun loadNatureHandicappedOptions() {
        AsyncDBUtils.execute(Callable { staticDataRepository.getNatureHandicapped() },
            object : OnDbOperationCompletionListener<List<StaticData>?> {
                // The result may be null here, and mapping it may give null, in which case the
                // view gets null options and null indices.
                override fun onDbOperationSuccess(operationId: String, result: List<StaticData>?) {
                    val natureOptions: List<FieldValue>? = StaticData.mapToFieldValues(result)
                    view?.showNatureHandicapOptions(natureOptions, if (natureOptions != null) getSelectedIndices(natureOptions, "P_NCHALLENGED", true) else null)
                }

                override fun onDbOperationFailed(operationId: String, e: Throwable?) {
                }
            })
    }

    override fun loadHandicappedOptions() {
        AsyncDBUtils.execute(Callable { staticDataRepository.getHandicapped() },
            object : OnDbOperationCompletionListener<List<StaticData>?> {
                override fun onDbOperationSuccess(operationId: String, result: List<StaticData>?) {
                    val challenged: List<FieldValue>? = StaticData.mapToFieldValues(result)
                    view?.showChallengedOptions(challenged, if (challenged != null) getSelectedIndices(challenged, "P_CHALLENGED", true) else null)
                }

                override fun onDbOperationFailed(operationId: String, e: Throwable?) {
                }
            })
    }

    /**
     * A suggestion is appended to the drink values instead of replacing them, and its value is
     * added as one more option; with a null model only the display is refreshed.
     */
    override fun onDrinkSuggestionSelected(model: DppSuggestionModel?) {
        if (model != null) {
            val value = FieldValue.createField(model)
            createComponent().appendValue("P_DRINK", value)
            createComponent().putValueOption("P_DRINK", getItemValueOrEmpty(value))
        }
        refreshDrink()
    }

    /**
     * Works like onDrinkSuggestionSelected but on the smoke field, and refreshSmoke runs even when
     * the model is null.
     */
    override fun onSmokeSuggestionSelected(model: DppSuggestionModel?) {
        if (model != null) {
            val value = FieldValue.createField(model)
            createComponent().appendValue("P_SMOKE", value)
            createComponent().putValueOption("P_SMOKE", getItemValueOrEmpty(value))
        }
        refreshSmoke()
    }
}
