/*
 * Drives an edit screen for date of birth and marital status. It loads saved values into the view,
 * opens a date picker and a marital status list, and checks each picked date with an age rule.
 * When status "D" is chosen, it collects a decree file and sends it with the edit, and otherwise
 * it submits a plain critical profile save. Edits live in the parent's editState, and the chosen
 * file path lives in photoUrl. Server results return through onSuccess and onError, and permission
 * results return through the three onAudio callbacks.
 */
package com.telmelia.android.edit.editprofile.presenter2

import android.text.TextUtils
import com.telmelia.android.R
import com.telmelia.android.api.FieldValidator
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
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.permission.audio.AudioPermissionCallback
import com.telmelia.android.permission.audio.AudioPermissionHelper
import com.telmelia.android.utils.MediaFileUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.Callable

class DateStatusPresenter(
    apiManager: RetrofitEditProfileApiManager,
    private val storagePermissionDispatcher: AudioPermissionHelper<MvpView>,
    val sharedPreferencesManager: UserSessionStore,
    private val staticDataRepository: StaticDataRepository,
    private val resourceResolver: StringResolver,
    private val editRegistrationUtils: FieldValidator
) : PickerPresenter(), EditProfileService2.TemplateCallback, AudioPermissionCallback {

    /**
     * Path of the accepted decree file, empty until setPickerValue accepts one;
     * isDivorceDecreeMissing checks it and addFieldParams uploads it.
     */
    private var photoUrl: String = ""
    /**
     * Kept under the EditProfileService2 type, which supplies the two submit calls used by
     * addFieldParams.
     */
    private val apiManager: EditProfileService2 = apiManager

    /**
     * Stores the picked value and its option index under MSTATUS, then shows its label; the decree
     * row is shown and required only when the new status is "D" and the saved one is not, so saved
     * "N" with picked "D" shows it, while saved "D" with picked "D" leaves visibility to
     * hasChanges.
     */
    override fun onItemSelected(position: Int, platform: Int, value: FieldValue?): Boolean {
        value?.let { editState.setFieldValue("MSTATUS", it) }
        editState.putOption("MSTATUS", platform)
        view.setMaritalStatus(editState.getDisplayValue("MSTATUS"))
        if ("D".equals(value!!.itemValue, true) &&
            !"D".equals(sharedPreferencesManager.getSavedMaritalStatus(), true)) {
            view.setDivorceDecreeVisible(isEditable)
            view.setDivorceDecreeRequired(isEditable)
        } else {
            view.setDivorceDecreeVisible(hasChanges)
        }
        return false
    }

    /**
     * This screen has no multi selection, so the call is ignored.
     */
    override fun onMultiSelected(position: Int, platforms: Array<Int>?, values: List<FieldValue>?): Boolean {
        return false
    }

    override fun loadSection(state: ProfileState) {
        super.loadSection(state)
        // the saved values that saveEdits and the options compare with (EditProfileVO.getMappedData's setters)
        sharedPreferencesManager.setDateOfBirth(editState.getValue("DTOFBIRTH"))
        sharedPreferencesManager.setMaritalStatus(editState.getValue("MSTATUS"))
        view.setDateOfBirth(editState.getDisplayValue("DTOFBIRTH"))
        view.setMaritalStatus(editState.getDisplayValue("MSTATUS"))
        // All four decree flags follow isYes("MSTATUS") from the loaded state.
        view.setDivorceDecreeRequired(editState.isYes("MSTATUS"))
        view.setDecreeUploadEnabled(editState.isYes("MSTATUS"))
        view.setDecreeUploadVisible(editState.isYes("MSTATUS"))
        view.setDecreeRequiredFlag(editState.isYes("MSTATUS"))
    }

    /**
     * When the utility reports enabled, it asks the view for storage permission; otherwise it
     * shows view state 4.
     */
    override fun refreshPicker() {
        if (editRegistrationUtils.isEnabled()) {
            view.requestStoragePermission()
        } else {
            view.showViewState(4)
        }
    }

    /**
     * Parses the stored value as "dd MMM yyyy" in English, so "05 Mar 1990" opens the picker on
     * that day; an empty or unparsable value leaves the calendar at the current time.
     */
    override fun showPicker() {
        val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        val date = editState.getValue("DTOFBIRTH")
        val calendar = Calendar.getInstance()
        try {
            calendar.time = dateFormat.parse(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        view.showDatePicker(calendar)
    }

    override fun hidePicker() {
        // Loads the marital status list off the main thread, maps it using the current status and
        // the user's gender, drops nulls and preselects the MSTATUS option; a failed load changes
        // nothing.
        AsyncDBUtils.execute(Callable{ staticDataRepository.getMaritalStatus() }, object : OnDbOperationCompletionListener<List<StaticData>?> {
            override fun onDbOperationSuccess(tag: String, results: List<StaticData>?) {
                (view as? DateStatusView)?.apply {
                    val mstatus = sharedPreferencesManager.getCurrentMaritalStatus()
                    val loginInfo = sharedPreferencesManager.getUserLoginInfo()!!
                    val tempData = StaticData.mapToFieldValuesMaritalStatus(results.orEmpty(), mstatus, loginInfo.gender).filterNotNull()
                    setMaritalStatusOptions(tempData, this@DateStatusPresenter.findOptionIndex(tempData, "MSTATUS"))
                }
            }

            override fun onDbOperationFailed(tag: String, e: Throwable?) {

            }
        })
    }

    /**
     * Starts the permission request with this presenter as callback; the outcome returns through
     * setPickerSelection.
     */
    override fun resetPicker() {
        (view as? DateStatusView)?.apply {
            storagePermissionDispatcher.requestPermissions(this, this@DateStatusPresenter)
        }
    }

    /**
     * Sends every edited value, plus the OTP token when one is stored, with an empty mobile; the
     * server reply arrives at onSuccess or onError.
     */
    override fun confirmPicker() {
        editState.toValueMap().let {
            addFieldParams(addOtpToken(it), "")
        }
        view.setSaveEnabled(isEditable)
    }

    /**
     * A file is accepted only if it is JPG or PDF and within 5 MB; the label drops everything up
     * to the first "/", so "docs/decree.pdf" shows "decree.pdf".
     */
    override fun setPickerValue(photoUrl: String?) {
        if (!TextUtils.isEmpty(photoUrl)) {
            if (MediaFileUtils.isJpgOrPdfFile(photoUrl) && MediaFileUtils.isFileWithin5Mb(photoUrl)) {
                view.setPhotoName(photoUrl?.substring(photoUrl.indexOf("/")+1))
                this.photoUrl = photoUrl!!
                view.setPhotoValid(isEditable)
            } else {
                // Rejected files get an error that tells a wrong type apart from a file that is
                // too large.
                if (!MediaFileUtils.isJpgOrPdfFile(photoUrl)) {
                    view.setPhotoName("")
                    view.setPhotoValid(hasChanges)
                    view.showError(resourceResolver.getString(R.string.myalbumEM_invalidExtension))
                } else {
                    view.setPhotoName("")
                    view.setPhotoValid(hasChanges)
                    view.showError(resourceResolver.getString(R.string.myalbumEM_largePhoto))
                }
            }
        } else {
            view.setPhotoName("")
            view.setPhotoValid(hasChanges)
            view.showError(resourceResolver.getString(R.string.myalbumEM_invalidExtension))
        }
    }

    /**
     * The month is Calendar's zero-based month, so (2, 2, 1990) stores the value "02 Mar 1990"
     * with the label "2nd Mar 1990"; the label's month name uses the default locale.
     */
    override fun setPickerDate(day: Int, month: Int, year: Int) {
        val df = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
        val expDate = Calendar.getInstance()
        expDate.set(Calendar.YEAR, year)
        expDate.set(Calendar.MONTH, month)
        expDate.set(Calendar.DAY_OF_MONTH, day)
        val result = df.format(expDate.time)
        // The day is read back after setting, because the lenient Calendar rolls an overflowing
        // day, such as 31 in April, into the next month.
        val day1 = expDate.get(Calendar.DAY_OF_MONTH)
        val code = getOrdinalSuffix(day1)
        val df2 = SimpleDateFormat("d'"+code+"' MMM yyyy")
        val result2 = df2.format(expDate.time)
        val selected = FieldValue(result, result2)
        // A rejected date keeps the old value; isValidDateOfBirth has already shown the reason.
        if (isValidDateOfBirth(expDate)) {
            editState.setFieldValue("DTOFBIRTH", selected)
            view.setDateOfBirth(selected.itemLabel)
        }
    }

    /**
     * Days 11 to 13 are checked before the last digit, so 11 gives "th" while 21, 22 and 23 give
     * "st", "nd" and "rd".
     */
    private fun getOrdinalSuffix(day: Int): String {
        return if (day >= 11 && day <= 13) {
            "th"
        } else when (day % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }

    override fun setPickerSelection(requestCode: Int, results: IntArray?) {
        (view as? DateStatusView)?.apply {
            // Only request code 1 is forwarded; the dispatcher then calls one of the onAudio
            // callbacks below.
            if (requestCode == 1) {
                storagePermissionDispatcher.onRequestPermissionsResult(this, this@DateStatusPresenter, requestCode, results)
            }
        }
    }

    /**
     * These three callbacks pass the permission outcome straight to the view.
     */
    override fun onAudioRationale() {
        view.onAudioRationale()
    }

    override fun onAudioPermissionDenied() {
        view.onAudioPermissionDenied()
    }

    override fun onAudioPermissionGranted() {
        view.onAudioPermissionGranted()
    }

    /**
     * Unsaved changes end the edit on the view and return false; otherwise the options close with
     * no data and it returns true.
     */
    override fun validateInput(): Boolean {
        if (editState.hasChanges) {
            view.onEditComplete()
            return false
        }
        view.showOptions(false, null)
        return true
    }

    /**
     * Nothing is submitted here; it only picks which warning to show once all checks pass.
     */
    override fun saveEdits() {
        if (editRegistrationUtils.isEnabled()) {
            if (editState.hasChanges) {
                // Reading each check shows its own error, so an invalid date or a missing decree
                // stops here with a message.
                if (isDateOfBirthValid) {
                    val diff = editRegistrationUtils.getAgeDifference(sharedPreferencesManager.getStoredDateOfBirth(), editState.getValue("DTOFBIRTH"))
                    if (!isDivorceDecreeMissing) {
                        // An age shift of more than 2 in either direction, such as -3, or a status
                        // change into or out of "N" gets the stronger warning.
                        if (Math.abs(diff) > 2 || isMaritalStatusChangeSensitive(editState.getValue("MSTATUS"))) {
                            view.showCriticalChangeWarning(resourceResolver.getString(R.string.critical_field_change_msg))
                        } else {
                            view.showCriticalChangeWarning(resourceResolver.getString(R.string.critical_field_change_msg_2))
                        }
                    }
                }
            } else {
                view.showOptions(false,null)
            }
        } else {
            view.showError(resourceResolver.getString(R.string.internetIsNotWorking))
        }
    }

    /**
     * Status "D" uploads the decree file along with the params; any other status saves the params
     * alone, and both report back to this presenter.
     */
    protected fun addFieldParams(params: MutableMap<String?, String?>, mobile:String) {
		if (isDivorced) {
			apiManager.uploadMstatusProof(params, photoUrl, mobile, this);
		} else {
			apiManager.saveCriticalProfile(params, this,mobile);
		}
	}

	/**
	 * Codes 1 to 3 each show a message; code 0 passes silently, and any other code fails with no
	 * message.
	 */
	private fun isValidDateOfBirth(mCalendar: Calendar): Boolean {
        val ageStatus = editRegistrationUtils.checkLegalAge(sharedPreferencesManager.getGender(), mCalendar)
        when (ageStatus) {
            3 -> {
                view.showError("Please provide valid date of birth")
            }
            2 -> {
                view.showError("Profile should be at least 18 yrs old to register")
            }
            1 -> {
                view.showError("Profile should be at least 21 yrs old to register")
            }
        }
        // Any non-zero status rejects the date
        return ageStatus == 0
    }

    // True when exactly one of the new and the saved marital status is "N"
    fun isMaritalStatusChangeSensitive(maritalStatus: String?): Boolean {
        // For example, new "N" with saved "M" gives true, and new "D" with saved "M" gives false.
        var maritalStatusChanged = false
        if ("N".equals(maritalStatus, true)
            && "N".equals(sharedPreferencesManager.getSavedMaritalStatus(), true)) {
            maritalStatusChanged = false
        } else if ("N".equals(maritalStatus, true)
            || "N".equals(sharedPreferencesManager.getSavedMaritalStatus(), true)) {
            maritalStatusChanged = true
        }
        return maritalStatusChanged
    }

    /**
     * Only status "D" needs a decree; reading this property shows the upload warning each time the
     * file is absent, of the wrong type or too large.
     */
    val isDivorceDecreeMissing: Boolean
        get() {
            if ("D".equals(editState.getValue("MSTATUS"), true)) {
                return if (!TextUtils.isEmpty(photoUrl)) {
                    if (MediaFileUtils.isJpgOrPdfFile(photoUrl) && MediaFileUtils.isFileWithin5Mb(
                            photoUrl
                        )
                    ) {
                        false
                    } else {
                        view.showError(resourceResolver.getString(R.string.upload_divorce_decree_warning))
                        true
                    }
                } else {
                    view.showError(resourceResolver.getString(R.string.upload_divorce_decree_warning))
                    true
                }
            }
            return false
        }

    /**
     * Case-insensitive, so "d" also selects the decree upload path in addFieldParams.
     */
    val isDivorced: Boolean
        get() = "D".equals(editState.getValue("MSTATUS"), true)
    /**
     * Ignores replies that arrive after the view detaches; otherwise it clears change flags, sets
     * edit to "N" on both profile items and shows the updated items.
     */
    override fun onSuccess(responseModel: TemplateCommonMetaData?) {
        if (!isViewAttached()) return
        editState.clearChanged()
        view.setSaveEnabled(hasChanges)
        val maritalStatus = editState.profileItems?.get("MSTATUS")
        val dob = editState.profileItems?.get("DTOFBIRTH")
        maritalStatus!!.edit = "N"
        dob!!.edit = "N"
        editState.clearChanged()
        view.showOptions(true, editState.profileItems)
    }

    /**
     * Re-parses the stored value; a parse failure returns false without any age message.
     */
    val isDateOfBirthValid: Boolean
        get() {
            val dateFormat = SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
            return try {
                val date = dateFormat.parse(editState.getValue("DTOFBIRTH"))
                val mCalendar = Calendar.getInstance()
                mCalendar.time = date
                isValidDateOfBirth(mCalendar)
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }

    override fun onError(type: Int) {
        if (isViewAttached()) {
            // The type must be a valid index into the error_type array.
            view.showError(resourceResolver.getStringArray(R.array.error_type)[type])
            view.setSaveEnabled(hasChanges)
        }
    }


    /**
     * Changes the given map in place and returns it; an empty or absent token adds nothing.
     */
    private fun addOtpToken(editParams: MutableMap<String?, String?>): MutableMap<String?, String?> {
        if (!TextUtils.isEmpty(sharedPreferencesManager.getOtpVerifyToken())) {
            editParams["OTPVerifyToken"] = sharedPreferencesManager.getOtpVerifyToken()!!
        }
        return editParams
    }


}
