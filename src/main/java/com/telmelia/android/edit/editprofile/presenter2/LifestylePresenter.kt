/*
 * Presenter for the lifestyle section of profile editing, keeping edits in the shared component
 * from createComponent() and pushing display text to the attached view. Single-choice pickers
 * (diet, drink, smoke) store a chosen value and its index, multi-choice hobby pickers store value
 * lists and index arrays, and free-text or yes/no inputs are wrapped as FieldValue objects. Option
 * lists are loaded off the main thread through AsyncDBUtils, from StaticDataRepository or from
 * LookupRepository by category code, then handed to the view with the current selection
 * preselected. Saving sends the component's value map through EditProfileService2 with this
 * presenter as callback, so onSuccess or onError finishes the save.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.R
import com.telmelia.android.api.FieldValidator
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.edit.core.EditProfileRepository
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.Hobby
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.utils.Logger2
import java.util.concurrent.Callable

class LifestylePresenter(retrofitEditProfileApiManager: EditProfileRepository, resourceResolver: StringResolver, private val editRegistrationUtils: FieldValidator, var telmeliaDBRepository: LookupRepository, private val staticDataRepository: StaticDataRepository) :
        SpouseCareerBasePresenter(), EditProfileService2.TemplateCallback {

    /**
     * The repository argument is held under the service type so that saveProfileTemplate can be
     * called on it; submitFields is the only place it is used.
     */
    private val apiManager: EditProfileService2 = retrofitEditProfileApiManager
    private val resourceResolver: StringResolver = resourceResolver

    // Category codes passed to getHobby
    var languageCode = "L"

    var hobbyCode = "H"

    var interestCode = "I"


    /**
     * Save entry point. Nothing is sent unless the validator reports enabled, which otherwise
     * shows the connectivity message. With pending changes the value map is submitted with an
     * empty section name and the result arrives later through onSuccess or onError. Without
     * changes the view just leaves edit mode.
     */
    override fun refresh() {
        if (editRegistrationUtils.isEnabled()) {
            if (createComponent().hasChanges) {
                if (canSave()) {
                    submitFields(createComponent().toValueMap(), "")
                    // Runs right after the request is queued, before any response, so the save
                    // button state comes from isAllowEmpty until onSuccess or onError sets it
                    // again from isRequired.
                    view!!.setSaveEnabled(isAllowEmpty())
                }
            } else {
                view!!.showEditValues(false, null)
                Logger2.log("Saved")
            }
        } else
            view!!.showMessage(resourceResolver.getString(R.string.internetIsNotWorking))
    }

    /**
     * Records a single-choice pick. The value goes in through setFieldValue and its position
     * through putOption, so the picker can later reopen at the same row. The view is then
     * refreshed from getDisplayValue. A negative index, a null item or a field id without a case
     * changes nothing. The result is false in every case.
     */
    override fun onItemSelected(fieldId: Int, selectedIndex: Int, selectedItem: FieldValue?): Boolean {
        if (selectedIndex >= 0 && selectedItem != null)
            when (fieldId) {
                // The numeric field ids map to component keys: 14 is DIET, 49 is DRINK and 15 is
                // SMOKE. Each key is paired with its own view method, and loadSection uses the
                // same pairing.
                14 -> {
                    createComponent().setFieldValue("DIET", selectedItem)
                    createComponent().putOption("DIET", selectedIndex)
                    view!!.showSpouseLabel(createComponent().getDisplayValue("DIET"))
                }
                49 -> {
                    createComponent().setFieldValue("DRINK", selectedItem)
                    createComponent().putOption("DRINK", selectedIndex)
                    view!!.showSpouseWarning(createComponent().getDisplayValue("DRINK"))
                }
                15 -> {
                    createComponent().setFieldValue("SMOKE", selectedItem)
                    createComponent().putOption("SMOKE", selectedIndex)
                    view!!.showSpouseHint(createComponent().getDisplayValue("SMOKE"))
                }
            }
        return false
    }

    /**
     * Records a multi-choice pick in the same way, with setFieldValues and putOptionArray. Only a
     * null fieldValues stops it. A null selectedIndices is passed on as it is. Unmatched ids are
     * ignored, and the result is always false.
     */
    override fun onMultiSelection(fieldId: Int, selectedIndices: Array<Int>?, fieldValues: List<FieldValue>?): Boolean {
        if ((selectedIndices == null || selectedIndices.size >= 0) && fieldValues != null)
            when (fieldId) {
                // Ids map to keys: 45 interest, 11 hobby, 16 language, 18 music, 20 sports, 21
                // cuisine, 22 dress and 59 book. Each display method matches the one loadSection
                // uses for the same key.
                45 -> {
                    createComponent().setFieldValues("HOBBIES_INTEREST", fieldValues)
                    createComponent().putOptionArray("HOBBIES_INTEREST", selectedIndices)
                    view!!.showSpouseCompany(createComponent().getDisplayValue("HOBBIES_INTEREST"))
                }
                11 -> {
                    createComponent().setFieldValues("HOBBIES_HOBBY", fieldValues)
                    createComponent().putOptionArray("HOBBIES_HOBBY", selectedIndices)
                    view!!.showSpouseJobInfo(createComponent().getDisplayValue("HOBBIES_HOBBY"))
                }
                16 -> {
                    createComponent().setFieldValues("HOBBIES_LANGUAGE", fieldValues)
                    createComponent().putOptionArray("HOBBIES_LANGUAGE", selectedIndices)
                    view!!.showSpouseEmployer(createComponent().getDisplayValue("HOBBIES_LANGUAGE"))
                }
                18 -> {
                    createComponent().setFieldValues("HOBBIES_MUSIC", fieldValues)
                    createComponent().putOptionArray("HOBBIES_MUSIC", selectedIndices)
                    view!!.showSpouseTitle(createComponent().getDisplayValue("HOBBIES_MUSIC"))
                }
                20 -> {
                    createComponent().setFieldValues("HOBBIES_SPORTS", fieldValues)
                    createComponent().putOptionArray("HOBBIES_SPORTS", selectedIndices)
                    view!!.showSpouseError(createComponent().getDisplayValue("HOBBIES_SPORTS"))
                }
                21 -> {
                    createComponent().setFieldValues("HOBBIES_CUISINE", fieldValues)
                    createComponent().putOptionArray("HOBBIES_CUISINE", selectedIndices)
                    view!!.showSpouseOccupation(createComponent().getDisplayValue("HOBBIES_CUISINE"))
                }
                22 -> {
                    createComponent().setFieldValues("HOBBIES_DRESS", fieldValues)
                    createComponent().putOptionArray("HOBBIES_DRESS", selectedIndices)
                    view!!.showSpouseValue(createComponent().getDisplayValue("HOBBIES_DRESS"))
                }
                59 -> {
                    createComponent().setFieldValues("HOBBIES_BOOK", fieldValues)
                    createComponent().putOptionArray("HOBBIES_BOOK", selectedIndices)
                    view!!.showSpouseNotice(createComponent().getDisplayValue("HOBBIES_BOOK"))
                }
            }
        return false
    }

    /**
     * super.loadSection must run first, since it fills the component that every getDisplayValue
     * and getValue call below reads from.
     */
    override fun loadSection(editProfileSection: ProfileState) {
        super.loadSection(editProfileSection)
        view!!.showSpouseLabel(createComponent().getDisplayValue("DIET"))
        view!!.showSpouseWarning(createComponent().getDisplayValue("DRINK"))
        view!!.showSpouseHint(createComponent().getDisplayValue("SMOKE"))
        // Yes/no flags are pushed only when the item exists, and they count as true only for the
        // stored value "Y" in any case. For example, "y" gives true and "N" gives false. A missing
        // item leaves the view's current state as it is.
        if ((createComponent().getItem("OPEN_TO_PET") != null))
            view!!.setSpouseProgress(createComponent().getValue("OPEN_TO_PET").equals("Y", ignoreCase = true))
        if ((createComponent().getItem("OWN_HOUSE") != null))
            view!!.setSpouseFieldEnabled(createComponent().getValue("OWN_HOUSE").equals("Y", ignoreCase = true))
        if ((createComponent().getItem("HAVE_CAR") != null))
            view!!.setSpouseSaveEnabled(createComponent().getValue("HAVE_CAR").equals("Y", ignoreCase = true))
        view!!.showSpouseEmployer(createComponent().getDisplayValue("HOBBIES_LANGUAGE"))
        // The favourite-food text is shown together with a flag from hasValue on FAV_BOOK, not on
        // FAV_FOOD.
        view!!.setSpouseCompanyVisible(createComponent().getDisplayValue("FAV_FOOD"), hasValue("FAV_BOOK"))
        view!!.showSpouseJobInfo(createComponent().getDisplayValue("HOBBIES_HOBBY"))
        view!!.showSpouseCompany(createComponent().getDisplayValue("HOBBIES_INTEREST"))
        view!!.showSpouseTitle(createComponent().getDisplayValue("HOBBIES_MUSIC"))
        view!!.showSpouseValue(createComponent().getDisplayValue("HOBBIES_DRESS"))
        view!!.showSpouseNotice(createComponent().getDisplayValue("HOBBIES_BOOK"))
        view!!.showSpouseError(createComponent().getDisplayValue("HOBBIES_SPORTS"))
        view!!.showSpouseOccupation(createComponent().getDisplayValue("HOBBIES_CUISINE"))
        view!!.setSpouseVisible(createComponent().getDisplayValue("FAV_MOVIE"), false)
        view!!.setSpouseFlag(createComponent().getDisplayValue("FAV_TVSHOW"), false)
        view!!.setSpouseEnabled(createComponent().getDisplayValue("FAV_VAC_DEST"), false)
        view!!.setSpouseOccupationVisible(createComponent().getDisplayValue("FAV_BOOK"), false)
    }

    /**
     * After the base reset, each free-text favourite field is reset through resetField only when
     * isFieldChanged reports it changed, so untouched fields are not rewritten.
     */
    override fun onReset() {
        super.onReset()
        if (isFieldChanged("FAV_FOOD"))
            createComponent().resetField("FAV_FOOD", false)
        if (isFieldChanged("FAV_VAC_DEST"))
            createComponent().resetField("FAV_VAC_DEST", false)
        if (isFieldChanged("FAV_TVSHOW"))
            createComponent().resetField("FAV_TVSHOW", false)
        if (isFieldChanged("FAV_BOOK"))
            createComponent().resetField("FAV_BOOK", false)
        if (isFieldChanged("FAV_MOVIE"))
            createComponent().resetField("FAV_MOVIE", false)
    }

    /**
     * Loads the diet list from static data on a background call. On success it maps the rows to
     * FieldValues, drops nulls and preselects the row matching the stored DIET value through
     * indexOfValue. Failures are silently dropped, so the picker is then never filled.
     */
    override fun loadSpouseEmployedIn() {
        AsyncDBUtils.execute(object : Callable<List<StaticData>> {
            override fun call(): List<StaticData> {
                return staticDataRepository.getDiet()
            }

        }, object : OnDbOperationCompletionListener<List<StaticData>> {
            override fun onDbOperationSuccess(operationId: String, value: List<StaticData>) {
                val fieldValues = StaticData.mapToFieldValues(value)?.filterNotNull()
                view!!.showSpouseRangeOptions(fieldValues, indexOfValue(fieldValues, "DIET"))
            }

            override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {
            }
        })
    }

    /**
     * Loads dress options. Preselection uses getSelectedIndices for HOBBIES_DRESS. When mapping
     * gives null, both the list and the indices passed to the view are null.
     */
    override fun loadSpouseOccupation() {
        AsyncDBUtils.execute(object : Callable<List<StaticData>?> {
            override fun call(): List<StaticData>? {
                return staticDataRepository.getDress()
            }

        }, object : OnDbOperationCompletionListener<List<StaticData>?> {
            override fun onDbOperationSuccess(operationId: String, value: List<StaticData>?) {
                val fieldValues = StaticData.mapToFieldValues(value)?.filterNotNull()
                view!!.showSpouseAreaOptions(fieldValues, if (fieldValues != null) getSelectedIndices(fieldValues, "HOBBIES_DRESS", false) else null)
            }

            override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {
            }
        })
    }

    /**
     * Uses the same getSmokeDrink source as loadSpouseRange, but preselects by the stored DRINK
     * value instead of SMOKE.
     */
    override fun loadSpouseCompany() {
        AsyncDBUtils.execute(object : Callable<List<StaticData>> {
            override fun call(): List<StaticData> {
                return staticDataRepository.getSmokeDrink()
            }

        }, object : OnDbOperationCompletionListener<List<StaticData>> {
            override fun onDbOperationSuccess(operationId: String, value: List<StaticData>) {
                val fieldValues = StaticData.mapToFieldValues(value)?.filterNotNull()
                view!!.showSpouseIncomeOptions(fieldValues, indexOfValue(fieldValues, "DRINK"))
            }

            override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {
            }
        })
    }

    /**
     * Loads reading options and preselects the entries already saved under HOBBIES_BOOK. A null
     * mapping result gives null indices.
     */
    override fun loadSpouseIndustry() {
        AsyncDBUtils.execute(object : Callable<List<StaticData>?> {
            override fun call(): List<StaticData>? {
                return staticDataRepository.getRead()
            }

        }, object : OnDbOperationCompletionListener<List<StaticData>?> {
            override fun onDbOperationSuccess(operationId: String, value: List<StaticData>?) {
                val fieldValues = StaticData.mapToFieldValues(value)?.filterNotNull()
                view!!.showSpouseStateOptions(fieldValues, if (fieldValues != null) getSelectedIndices(fieldValues, "HOBBIES_BOOK", false) else null)
            }

            override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {
            }
        })
    }

    /**
     * Loads cuisine options, with preselection from HOBBIES_CUISINE computed the same way as for
     * dress.
     */
    override fun loadSpouseArea() {
        AsyncDBUtils.execute(object : Callable<List<StaticData>?> {
            override fun call(): List<StaticData>? {
                return staticDataRepository.getCuisine()
            }

        }, object : OnDbOperationCompletionListener<List<StaticData>?> {
            override fun onDbOperationSuccess(operationId: String, value: List<StaticData>?) {
                val fieldValues = StaticData.mapToFieldValues(value)?.filterNotNull()
                view!!.showSpouseDesignationOptions(fieldValues, if (fieldValues != null) getSelectedIndices(fieldValues, "HOBBIES_CUISINE", false) else null)
            }

            override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {
            }
        })
    }

    /**
     * Loads music options, with preselection from HOBBIES_MUSIC computed the same way as for
     * dress.
     */
    override fun loadSpouseCity() {
        AsyncDBUtils.execute(object : Callable<List<StaticData>?> {
            override fun call(): List<StaticData>? {
                return staticDataRepository.getMusic()
            }

        }, object : OnDbOperationCompletionListener<List<StaticData>?> {
            override fun onDbOperationSuccess(operationId: String, value: List<StaticData>?) {
                val fieldValues = StaticData.mapToFieldValues(value)?.filterNotNull()
                view!!.showSpouseSectorOptions(fieldValues, if (fieldValues != null) getSelectedIndices(fieldValues, "HOBBIES_MUSIC", false) else null)
            }

            override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {
            }
        })
    }

    /**
     * Loads sport options, with preselection from HOBBIES_SPORTS computed the same way as for
     * dress.
     */
    override fun loadSpouseSport() {
        AsyncDBUtils.execute(object : Callable<List<StaticData>?> {
            override fun call(): List<StaticData>? {
                return staticDataRepository.getSport()
            }

        }, object : OnDbOperationCompletionListener<List<StaticData>?> {
            override fun onDbOperationSuccess(operationId: String, value: List<StaticData>?) {
                val fieldValues = StaticData.mapToFieldValues(value)?.filterNotNull()
                view!!.showSpouseIndustryOptions(fieldValues, if (fieldValues != null) getSelectedIndices(fieldValues, "HOBBIES_SPORTS", false) else null)
            }

            override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {
            }
        })
    }

    /**
     * Loads hobby entries from the lookup repository using hobbyCode as the category. The listener
     * skips the view update when no view is attached.
     */
    override fun loadSpouseSector() {
        AsyncDBUtils.execute(object : Callable<List<Hobby>?> {
            override fun call(): List<Hobby>? {
                return telmeliaDBRepository.getHobby(hobbyCode)
            }

        }, object : OnDbOperationCompletionListener<List<Hobby>?> {
            override fun onDbOperationSuccess(operationId: String, value: List<Hobby>?) {
                if (view != null) {
                    val fieldValues = Hobby.mapToFieldValues(value)
                    // The mapped list is asserted non-null here, so a null result from
                    // Hobby.mapToFieldValues throws instead of being skipped.
                    view!!.showSpouseSubOptions(fieldValues!!, getSelectedIndices(fieldValues, "HOBBIES_HOBBY", false))
                }
            }

            override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {
            }
        })
    }

    /**
     * Same flow as loadSpouseSector, but with interestCode as the category and HOBBIES_INTEREST
     * for preselection.
     */
    override fun loadSpouseDesignation() {
        AsyncDBUtils.execute(object : Callable<List<Hobby>?> {
            override fun call(): List<Hobby>? {
                return telmeliaDBRepository.getHobby(interestCode)
            }

        }, object : OnDbOperationCompletionListener<List<Hobby>?> {
            override fun onDbOperationSuccess(operationId: String, value: List<Hobby>?) {
                if (view != null) {
                    val fieldValues = Hobby.mapToFieldValues(value)
                    view!!.showSpouseCityOptions(fieldValues!!, getSelectedIndices(fieldValues, "HOBBIES_INTEREST", false))
                }
            }

            override fun onDbOperationFailed(operationId: String, throwable: Throwable?) {
            }
        })
    }

    /**
     * Same flow with languageCode as the category and HOBBIES_LANGUAGE for preselection.
     */
    override fun loadSpouseIncome() {
        AsyncDBUtils.execute(object : Callable<List<Hobby>?> {
            override fun call(): List<Hobby>? {
                return telmeliaDBRepository.getHobby(languageCode)
            }

        }, object : OnDbOperationCompletionListener<List<Hobby>?> {
            // Unlike the hobby and interest loaders, this callback has no view null check. view!!
            // throws if no view is attached.
            override fun onDbOperationSuccess(operationId: String, data: List<Hobby>?) {
                val fieldValues = Hobby.mapToFieldValues(data)
                view!!.showSpouseMultiOptions(fieldValues!!, getSelectedIndices(fieldValues, "HOBBIES_LANGUAGE", false))
            }

            override fun onDbOperationFailed(operationId: String, exception: Throwable?) {
            }
        })
    }

    /**
     * Uses the smoke/drink list again, this time preselecting the stored SMOKE value.
     */
    override fun loadSpouseRange() {
        AsyncDBUtils.execute(object : Callable<List<StaticData>> {
            override fun call(): List<StaticData> {
                return staticDataRepository.getSmokeDrink()
            }

        }, object : OnDbOperationCompletionListener<List<StaticData>> {
            override fun onDbOperationSuccess(operationId: String, data: List<StaticData>) {
                val fieldValues = StaticData.mapToFieldValues(data)?.filterNotNull()
                view!!.showSpouseOptions(fieldValues, indexOfValue(fieldValues, "SMOKE"))
            }

            override fun onDbOperationFailed(operationId: String, exception: Throwable?) {

            }
        })
    }

    /**
     * Free-text inputs are stored as a FieldValue whose value and label are the same raw string,
     * here under FAV_BOOK.
     */
    override fun onSpouseJobInfo(next: String?) {
        val selected = FieldValue()
        selected.itemValue = next
        selected.itemLabel = next
        createComponent().setFieldValue("FAV_BOOK", selected)
    }

    override fun onSpouseCompany(next: String?) {
        val selected = FieldValue()
        selected.itemValue = next
        selected.itemLabel = next
        createComponent().setFieldValue("FAV_FOOD", selected)
    }

    /**
     * Yes/no inputs keep the raw string as the value but use toYesNo(next) for the label. The
     * non-null assertion means a null input throws before anything is stored in HAVE_CAR.
     */
    override fun onSpouseOccupation(next: String?) {
        val selected = FieldValue()
        selected.itemValue = next
        selected.itemLabel = toYesNo(next!!)
        createComponent().setFieldValue("HAVE_CAR", selected)
    }

    override fun onSpouseIndustry(next: String?) {
        val selected = FieldValue()
        selected.itemValue = next
        selected.itemLabel = next
        createComponent().setFieldValue("FAV_MOVIE", selected)
    }

    /**
     * Same yes/no wrapping for OPEN_TO_PET. The stored value is what loadSection later compares
     * with "Y".
     */
    override fun onSpouseDesignation(next: String?) {
        val selected = FieldValue()
        selected.itemValue = next
        selected.itemLabel = toYesNo(next!!)
        createComponent().setFieldValue("OPEN_TO_PET", selected)
    }

    /**
     * Same yes/no wrapping for OWN_HOUSE.
     */
    override fun onSpouseArea(next: String?) {
        val selected = FieldValue()
        selected.itemValue = next
        selected.itemLabel = toYesNo(next!!)
        createComponent().setFieldValue("OWN_HOUSE", selected)
    }

    override fun onSpouseCity(next: String?) {
        val selected = FieldValue()
        selected.itemValue = next
        selected.itemLabel = next
        createComponent().setFieldValue("FAV_TVSHOW", selected)
    }

    override fun onSpouseSector(next: String?) {
        val selected = FieldValue()
        selected.itemValue = next
        selected.itemLabel = next
        createComponent().setFieldValue("FAV_VAC_DEST", selected)
    }

    /**
     * Gate checked by refresh before submitting. It returns true unconditionally, so any pending
     * change is sent.
     */
    fun canSave(): Boolean {
        return true
    }

    /**
     * Save failure callback. errorType is used directly as an index into the error_type string
     * array, so it must be within that array's bounds. The save button is then reset from
     * isRequired.
     */
    override fun onError(errorType: Int) {
        view!!.showMessage(resourceResolver.getStringArray(com.telmelia.android.R.array.error_type)[errorType])
        view!!.setSaveEnabled(isRequired())
    }

    /**
     * Returns false and calls onEditComplete while unsaved changes exist. Only an unchanged
     * component leaves edit mode and returns true.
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
     * Passes this presenter as the TemplateCallback, which links the request to onSuccess and
     * onError below.
     */
    protected fun submitFields(hashMap: Map<String?, String?>, SectionName: String?) {
        apiManager.saveProfileTemplate(hashMap, this, SectionName)
    }

    /**
     * Save success callback. onReset runs before clearChanged because it relies on isFieldChanged,
     * and clearing the flags first would make every check false. The view then leaves edit mode
     * showing the component's profileItems.
     */
    override fun onSuccess(data: TemplateCommonMetaData?) {
        view!!.setSaveEnabled(isRequired())
        onReset()
        createComponent().clearChanged()
        view!!.showEditValues(true, createComponent().profileItems)
    }
}
