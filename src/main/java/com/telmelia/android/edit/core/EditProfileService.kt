/*
 * Asynchronous contract for loading, saving, verifying and deleting profile data. Each call takes
 * string parameters and reports through one of the nested callback interfaces instead of returning
 * a value. Template calls answer with TemplateCommonMetaData or an int error code, while
 * saveSection answers with MyProfileData or a Throwable.
 */
package com.telmelia.android.edit.core

import com.telmelia.android.edit.myprofile.model.MyProfileData
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.VerificationData
import com.telmelia.android.models.newmodel.TemplateCommonMetaData

interface EditProfileService : NameVisibility {

    fun fetchProfile(params: Map<String, String>, callback: TemplateCallback)

    fun updateTemplate(params: Map<String, String>, callback: TemplateUpdateCallback)

    fun saveValue(params: Map<String, String>, callback: TemplateCallback, source:String)

    fun updateDetails(params: Map<String, String>, callback: TemplateCallback, source: String)

    /**
     * Params may be null for verifyPhone, deleteSection and loadCalendar, unlike the other calls.
     */
    fun verifyPhone(params: Map<String, String>?, callback: VerificationCallback)

    fun deleteSection(params: Map<String, String>?, callback: TemplateCallback)

    fun loadCalendar(params: Map<String, String>?, callback: CalendarCallback)

    interface VerificationCallback {
        fun onSuccess(value: VerificationData?)
        fun onError(reason: Int)
    }

    interface CalendarCallback {
        fun onSuccess(response: CalResponseVO)
        fun onFailure()
    }

    interface ProfileResultCallback {
        fun onSuccess(response: MyProfileData)
        fun onFailure(throwable: Throwable)
    }

    interface TemplateCallback {
        fun onError(error: Int)
        fun onSuccess(data: TemplateCommonMetaData)
    }

    /**
     * Receivers passed to updateTemplate also get onTemplateLoaded, in addition to the success and
     * error methods.
     */
    interface TemplateUpdateCallback : TemplateCallback {
        fun onTemplateLoaded(data: TemplateCommonMetaData)
    }

    companion object

    fun submitFieldValue(
        params: Map<String, String>,
        userObjectKey: String,
        fieldKey: String,
        callback: TemplateCallback
    )

    fun submitWithMessage(params: Map<String, String>, callback: TemplateCallback, source:String)

    fun saveSection(mUserObjectKey: String, sectionKey: String, callback: ProfileResultCallback, sectionKey1: String)
}
