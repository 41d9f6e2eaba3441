/*
 * Declares the registration and profile operations as asynchronous requests that report through
 * callbacks instead of return values. Each request takes its parameters as a string map, and every
 * callback interface extends ErrorCallback, so a listener gets either its own success method or
 * onError with a code and throwable. Callbacks are nullable, so a caller may send a request
 * without listening for the result.
 */
package com.telmelia.android.registration.commons.api

import com.telmelia.android.login.model.AutoIDVO
import com.telmelia.android.models.EditProfileSaveVO
import com.telmelia.android.models.IncompleteProfileDataTemplate
import com.telmelia.android.models.RegisterProfileResponseTemplate
import com.telmelia.android.models.TemplateCommonMetaData
import java.util.HashMap

interface RegistrationApi {

    fun reset()

    fun fetchIncompleteProfile(params: Map<String, String>, callback: IncompleteProfileCallback?)

    fun fetchTemplateMetaData(params: Map<String, String>?, callback: TemplateCallback?)

    fun fetchAutoId(params: HashMap<String, String>?, callback: AutoIdCallback?)

    /**
     * This request has no callback parameter, so the caller receives no result or error from it.
     */
    fun trackRegistration(params: Map<String, String>)

    fun registerProfile(params: Map<String, String>, templateParams: Map<String, String>, callback: RegisterProfileCallback?)

    /**
     * This and the other MutableMap operations allow an implementation to change the map it is
     * given.
     */
    fun saveEditProfile(params: MutableMap<String, String>, callback: UpdateCallback?)

    fun saveProfile(params: MutableMap<String, String>, callback: SaveCallback?)

    fun submitProfile(params: Map<String, String>, callback: SubmitCallback?)

    fun deleteProfile(params: MutableMap<String, String>, callback: DeleteCallback?)

    fun editProfile(params: Map<String, String>, callback: EditProfileCallback?)

    fun updateProfile(params: MutableMap<String, String>, callback: ProfileUpdateCallback?)

    /**
     * This is the shared failure path for every callback below; error may be null even when a code
     * is given.
     */
    interface ErrorCallback {
        fun onError(code: Int, error: Throwable?)
    }
    interface IncompleteProfileCallback : ErrorCallback {
        fun onIncompleteProfileLoaded(template: IncompleteProfileDataTemplate?)
    }

    interface TemplateCallback : ErrorCallback {
        fun onTemplateLoaded(template: TemplateCommonMetaData?)
    }

    /**
     * Unlike the others, this callback has two non-error outcomes: an id is loaded, or none is
     * available.
     */
    interface AutoIdCallback : ErrorCallback {
        fun onAutoIdLoaded(autoIdVo: AutoIDVO?)
        fun onAutoIdUnavailable()
    }

    interface RegisterProfileCallback : ErrorCallback {
        fun onRegisterProfileSuccess(profile: RegisterProfileResponseTemplate)
    }

    interface UpdateCallback : ErrorCallback {
        fun onUpdated(profile: EditProfileSaveVO?)
    }

    interface SaveCallback : ErrorCallback {
        fun onSaved(profile: EditProfileSaveVO?)
    }

    interface SubmitCallback : ErrorCallback {
        fun onSubmitSuccess(submitResponse: EditProfileSaveVO?)
    }

    interface DeleteCallback : ErrorCallback {
        fun onDeleted(profile: EditProfileSaveVO?)
    }

    interface EditProfileCallback : ErrorCallback {
        fun onEditProfileSuccess(editProfileResponse: EditProfileSaveVO?)
    }

    interface ProfileUpdateCallback : ErrorCallback {
        fun onProfileUpdated(editProfileResponse: EditProfileSaveVO?)
    }

    /**
     * The companion is empty, so RegistrationApi.Companion exists as a named object that
     * extensions can target.
     */
    companion object
}
