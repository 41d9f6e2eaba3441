/*
 * Declares the screen operations for date of birth, marital status and the divorce decree, with
 * the picker, option list, upload flags and critical change warning. The presenter reaches some of
 * them through a cast to this type, and the view inherits the permission callbacks.
 */
package com.telmelia.android.edit.editprofile.presenter2

import com.telmelia.android.editprofile.base.EditProfileView
import com.telmelia.android.mdsample.FieldValue
import com.telmelia.android.permission.audio.AudioPermissionCallback
import java.util.Calendar

interface DateStatusView : EditProfileView, AudioPermissionCallback {
	fun showViewState(viewState: Int)
	fun requestStoragePermission()
	fun setDivorceDecreeRequired(required: Boolean)
	fun setDecreeUploadEnabled(enabled: Boolean)
	fun setDateOfBirth(dob: String?)
	fun setMaritalStatus(maritalStatus: String?)
	fun showDatePicker(calendar: Calendar?)
	/**
	 * The index marks the preselected option found for the current MSTATUS value.
	 */
	fun setMaritalStatusOptions(options: List<FieldValue>, index: Int)
	fun setPhotoName(photoName: String?)
	fun setPhotoValid(valid: Boolean)
	fun setDecreeUploadVisible(visible: Boolean)
	fun setDecreeRequiredFlag(flag: Boolean)
	fun setDivorceDecreeVisible(visible: Boolean)
	fun showCriticalChangeWarning(message: String?)
}
