/*
 * Drives the horoscope section of profile editing. It shows the stored rashi, nakshatra and
 * manglik values and the horoscope-match state, writes picker choices into the edit component, and
 * sends changes through the data store. Option lists are read from the static data repository in a
 * background call and shown with the index of the current value. The presenter passes itself as
 * the callback for saves and for the horoscope request, and handles the replies in onSuccess,
 * onUpdated and onError. The horoscopeCreated flag is set only by a successful onUpdated, and it
 * decides whether refreshView shows the edited values or an empty state.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.R
import com.telmelia.android.api.FieldValidator
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.StaticDataRepository
import com.telmelia.android.api.StringResolver
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.edit.core.EditProfileService2.TemplateCallback
import com.telmelia.android.edit.core.EditProfileService2.TemplateUpdateCallback
import com.telmelia.android.edit.core.EditProfileRepository as RetrofitEditProfileApiManager
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.factory.db.StaticData
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.models.EditProfileSaveVOParcel
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import java.util.concurrent.Callable

class HoroscopeEditPresenter(
    retrofitEditProfileApiManager: RetrofitEditProfileApiManager,
    resourceResolver: StringResolver,
    editRegistrationUtils: FieldValidator,
    telmeliaDBRepository: LookupRepository,
    staticDataRepository: StaticDataRepository
) : BaseHoroscopeEditPresenter(),
    TemplateCallback, TemplateUpdateCallback {
    /**
     * Starts false and becomes true only in onUpdated's success path; refreshView reads it to
     * decide whether profile items are passed to the view.
     */
    private var horoscopeCreated: Boolean = false
    /**
     * Holds the repository given as retrofitEditProfileApiManager, used here only through the
     * EditProfileService2 type for saving and for the horoscope request.
     */
    private val dataStore: EditProfileService2
    private val resources: StringResolver
    private val registrationUtils: FieldValidator
    private var dbRepository: LookupRepository
    private var staticDataRepository: StaticDataRepository

    init {
        this.dataStore = retrofitEditProfileApiManager
        this.resources = resourceResolver
        this.registrationUtils = editRegistrationUtils
        this.dbRepository = telmeliaDBRepository
        this.staticDataRepository = staticDataRepository
    }

    /**
     * When isEnabled is false, only the not-working-internet message is shown. Otherwise pending
     * changes are sent as a value map with an empty extra, and with no changes the view is redrawn
     * from the horoscopeCreated state.
     */
    override fun refresh() {
        if (registrationUtils.isEnabled()) {
            if (createComponent().hasChanges) {
                // canSubmit always returns true, so any pending change is submitted.
                if (canSubmit()) {
                    submitData(createComponent().toValueMap(), "")
                    view!!.setSaveEnabled(isAllowEmpty())
                }

            } else {
                refreshView()
            }
        } else {
            view!!.showMessage(resources.getString(R.string.internetIsNotWorking))
        }
    }

    /**
     * The field ids 54, 55 and 41 map to RASHI, NAKSHATRA and MANGLIK. Each branch stores the
     * chosen value and its option index, then shows the resulting display label. A negative index
     * or a null value changes nothing, and the method returns false in every case.
     */
    override fun onItemSelected(field: Int, index: Int, value: FieldValue?): Boolean {
        if (index >= 0 && value != null) {
            when (field) {
                54 -> {
                    createComponent().setFieldValue("RASHI", value)
                    createComponent().putOption("RASHI", index)
                    view!!.showRashi(createComponent().getDisplayValue("RASHI"))
                }
                55 -> {
                    createComponent().setFieldValue("NAKSHATRA", value)
                    createComponent().putOption("NAKSHATRA", index)
                    view!!.showNakshatra(createComponent().getDisplayValue("NAKSHATRA"))
                }
                41 -> {
                    createComponent().setFieldValue("MANGLIK", value)
                    createComponent().putOption("MANGLIK", index)
                    view!!.showManglik(createComponent().getDisplayValue("MANGLIK"))
                }
            }
        }
        return false
    }

    override fun loadSection(editProfileSection: ProfileState) {
        super.loadSection(editProfileSection)

        // The match toggle is shown only when a HOROSCOPE_MATCH item exists; it is on only for the
        // value "Y" in any letter case, so "y" is on and "N" or null is off.
        if ((createComponent().getItem("HOROSCOPE_MATCH") != null)) {
            view!!.showHoroscopeMatch(
                    "Y".equals(createComponent().getValue("HOROSCOPE_MATCH"), ignoreCase = true)
            )
        }

        val fieldMeta = createComponent().profileItems
        val horoscopeButtonLabel =
                fieldMeta?.get("HOROSCOPE_MATCH")?.horoButtonLabel?.trim()
        view!!.showHoroscopeMatchText(horoscopeButtonLabel)
        // Both checks are case-sensitive, so the update state is shown only when the trimmed label
        // contains "Update" or "UPDATE" exactly; a label such as "update" leaves the button in its
        // default state.
        val contains = createComponent().profileItems?.get("HOROSCOPE_MATCH")?.horoButtonLabel?.contains("Update", false)
        when {
            contains == true -> view!!.showUpdateHoroscope()
            createComponent().profileItems?.get("HOROSCOPE_MATCH")?.horoButtonLabel?.contains("UPDATE", false) == true ->
                view!!.showUpdateHoroscope()
        }

        // These three are shown after super.loadSection so that they use the values that call has
        // just loaded.
        view!!.showRashi(createComponent().getDisplayValue("RASHI"))
        view!!.showNakshatra(createComponent().getDisplayValue("NAKSHATRA"))
        view!!.showManglik(createComponent().getDisplayValue("MANGLIK"))
    }

    /**
     * The repository read runs through AsyncDBUtils and the view is updated from the success
     * listener. Null entries from mapToFieldValues are dropped before the current RASHI value is
     * looked up. A failed read leaves the view unchanged, and the method always returns Unit,
     * never null.
     */
    override fun loadRashiOptions(): Unit? {
        AsyncDBUtils.execute(Callable<List<StaticData>?> { getStaticDataRepository().getRashi() },
                object : OnDbOperationCompletionListener<List<StaticData>?> {
                    override fun onDbOperationSuccess(
                            operationId: String,
                            result: List<StaticData>?
                    ) {
                        val fieldValues = StaticData.mapToFieldValues(result)?.filterNotNull()
                        view!!.showRashiOptions(fieldValues, indexOfValue(fieldValues, "RASHI"))
                    }

                    override fun onDbOperationFailed(
                            operationId: String,
                            error: Throwable?
                    ) {
                        // failures are ignored
                    }
                })
        return Unit
    }

    /**
     * Works like loadRashiOptions but reads the nakshatra list and looks up the current NAKSHATRA
     * value.
     */
    override fun loadNakshatraOptions(): Unit? {
        AsyncDBUtils.execute(Callable<List<StaticData>?> { getStaticDataRepository().getNakshatra() },
                object : OnDbOperationCompletionListener<List<StaticData>?> {
                    override fun onDbOperationSuccess(
                            operationId: String,
                            result: List<StaticData>?
                    ) {
                        val fieldValues = StaticData.mapToFieldValues(result)?.filterNotNull()
                        view!!.showNakshatraOptions(fieldValues, indexOfValue(fieldValues, "NAKSHATRA"))
                    }

                    override fun onDbOperationFailed(
                            operationId: String,
                            error: Throwable?
                    ) {
                        // failures are ignored
                    }
                })
        return Unit
    }

    /**
     * Works like loadRashiOptions but reads the manglik list and looks up the current MANGLIK
     * value.
     */
    override fun loadManglikOptions(): Unit? {
        AsyncDBUtils.execute(Callable<List<StaticData>?> { getStaticDataRepository().getManglik() },
                object : OnDbOperationCompletionListener<List<StaticData>?> {
                    override fun onDbOperationSuccess(
                            operationId: String,
                            result: List<StaticData>?
                    ) {
                        val fieldValues = StaticData.mapToFieldValues(result)?.filterNotNull()
                        view!!.showManglikOptions(fieldValues, indexOfValue(fieldValues, "MANGLIK"))
                    }

                    override fun onDbOperationFailed(
                            operationId: String,
                            error: Throwable?
                    ) {
                        // failures are ignored
                    }
                })
        return Unit
    }

    /**
     * If isValidSelection accepts the HOROSCOPE_MATCH item, the create-horoscope screen opens;
     * otherwise the create_horoscope_toast message is shown instead.
     */
    override fun onHoroscopeButtonClicked() {
        val contains: Boolean? = registrationUtils.isValidSelection(createComponent().getItem(
                "HOROSCOPE_MATCH"))
        if (contains!!) {
            view!!.showCreateHoroscope()
        } else {
            view!!.showMessage(resources.getString(R.string.create_horoscope_toast))
        }
    }

    /**
     * The save button state is set from isAllowEmpty before the request goes out. deleteHoroscope
     * is called with an empty parameter map and this presenter as its callback.
     */
    override fun submitHoroscope() {
        if (registrationUtils.isEnabled()) {
            view!!.setSaveEnabled(isAllowEmpty())
            dataStore.deleteHoroscope(HashMap<String?, String?>(), this)
        } else {
            view!!.showMessage(resources.getString(R.string.internetIsNotWorking))
        }
    }

    /**
     * Stores the raw value together with a label from toYesNo, but does not update the view.
     * selectedValue must be non-null or the !! throws.
     */
    override fun onHoroscopeMatchSelected(selectedValue: String?) {
        val unKnown = FieldValue()
        unKnown.itemValue = selectedValue
        unKnown.itemLabel = toYesNo(selectedValue!!)
        createComponent().setFieldValue("HOROSCOPE_MATCH", unKnown)
    }


    /**
     * Gives the option loaders' background Callables access to the static data repository.
     */
    fun getStaticDataRepository(): StaticDataRepository {
        return staticDataRepository
    }

    /**
     * Multi-selection does not apply to this section, so the input is ignored and false is
     * returned.
     */
    override fun onMultiSelection(
            field: Int,
            selections: Array<Int>?,
            data: List<FieldValue>?
    ): Boolean {
        return false
    }

    fun canSubmit(): Boolean {
        return true
    }

    /**
     * Forwards the map and extra to saveProfileTemplate, with this presenter as the callback that
     * receives the result.
     */
    protected fun submitData(hashMap: Map<String?, String?>, extra: String) {
        dataStore.saveProfileTemplate(hashMap, this, extra)
    }

    /**
     * A status code of "1" with a non-null errorList counts as failure. In that case only the
     * first message is shown ("" for an empty list) and nothing else changes. For example,
     * ["A","B"] shows "A". Status "1" with a null errorList, or any other status, takes the
     * success path. With status "1", data must be an EditProfileSaveVOParcel or the cast throws.
     */
    override fun onUpdated(data: TemplateCommonMetaData?) {
        if ("1".equals(data!!.responseStatusCode, ignoreCase = true)) {
            val parcel = data as EditProfileSaveVOParcel
            val errorList: MutableList<String>? = parcel.errorList
            val buffer = StringBuilder()
            if (errorList != null) {
                for (msg in errorList) {
                    buffer.append(msg)
                    break
                }
                view!!.showMessage(buffer.toString())
                return
            }
        }
        // If no error then hosocope created
        createComponent().profileItems
                ?.get("HOROSCOPE_MATCH")
                ?.horoButtonLabel = resources.getString(R.string.create_horoscope)
        // Clearing the changes and setting horoscopeCreated together make later refresh and
        // validate calls show the saved values instead of resubmitting.
        createComponent().clearChanged()
        horoscopeCreated = true
        view!!.showCreatedState()
        view!!.setSaveEnabled(false)
        view!!.showHoroscopeMatchText(resources.getString(R.string.create_horoscope))
    }

    override fun onError(errorCode: Int) {
        // errorCode is used directly as an index into the error_type array, so it must be within
        // that array's bounds.
        view!!.showMessage(resources.getStringArray(R.array.error_type)[errorCode])
        view!!.setSaveEnabled(isRequired())
    }

    override fun onSuccess(data: TemplateCommonMetaData?) {
        // Same error handling as onUpdated. Only the first message is shown, and the edit
        // stays uncommitted.
        if ("1".equals(data!!.responseStatusCode, ignoreCase = true)) {
            val parcel = data as EditProfileSaveVOParcel
            val errorList: List<String>? = parcel.errorList
            val buffer = StringBuilder()
            if (errorList != null) {
                for (msg in errorList) {
                    buffer.append(msg)
                    break
                }
                view!!.showMessage(buffer.toString())
                return
            }
        }

        // In the success path, the save button state comes from isRequired, the changes are marked
        // committed, and the current profile items are shown.
        view!!.setSaveEnabled(isRequired())
        createComponent().clearChanged()
        view!!.showEditValues(true, createComponent().profileItems)
    }

    /**
     * With pending changes, onEditComplete is called and false is returned so the edit is not
     * treated as finished. Otherwise the view is redrawn and true is returned.
     */
    override fun validate(): Boolean {
        if (createComponent().hasChanges) {
            view!!.onEditComplete()
            return false
        }
        refreshView()
        return true
    }

    private fun refreshView() {
        if (horoscopeCreated) {
            view!!.showEditValues(true, createComponent().profileItems)
        } else {
            view!!.showEditValues(false, null)
        }
    }
}
