/*
 * Declares the edit-profile server operations, each taking its request parameters as a string map
 * and answering through a nested callback instead of a return value. The save, upload and delete
 * calls answer with a TemplateCommonMetaData, on TemplateCallback or, for deleteHoroscope,
 * TemplateUpdateCallback. The suggestion, verification and profile fetches each have a callback of
 * their own. Errors arrive as an Int code, except on CalendarCallback, which reports failure
 * without details, and on ResultCallback2, which passes a Throwable.
 */
package com.telmelia.android.edit.core

import com.telmelia.android.edit.myprofile.model.MyProfileData
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.VerificationData
import com.telmelia.android.models.newmodel.TemplateCommonMetaData

/**
 * The edit-profile calls EditProfileRepository carries out (its overrides), with the callbacks they
 * answer on.
 */
interface EditProfileService2 {
    fun saveProfileTemplate(hashMap: Map<out String?, String?>, listener: TemplateCallback?, tag: String?)
    fun saveProfile(map: Map<String?, String?>?, listener: TemplateCallback?)
    fun saveDppParcel(params: Map<String?, String?>, listener: TemplateCallback?)
    fun saveDppProfile(hashMap: Map<out String?, String?>, listener: TemplateCallback?, tag: String?)
    fun fetchDppSuggestions(paramsKeyMap: Map<String?, String?>?, listener: CalendarCallback?)
    fun fetchVerificationData(map: Map<String?, String?>?, listener: VerificationCallback?)
    /**
     * The only operation whose callback is non-null and whose request is plain string arguments
     * rather than a map.
     */
    fun fetchProfileData(stype: String?, trackingTag: String?, responseListener: ResultCallback2, linkType: String?)
    /**
     * The only operation that takes a file path as well as its parameter map.
     */
    fun uploadMstatusProof(paramsMap: Map<String?, String?>, filePath: String?, trackingTag: String?, listener: TemplateCallback?)
    fun saveCriticalProfile(paramsKey: Map<String?, String?>, listener: TemplateCallback?, tag: String?)
    fun deleteHoroscope(map: Map<String?, String?>?, horoscopeCallback: TemplateUpdateCallback?)

    interface TemplateCallback {
        fun onError(error: Int)
        fun onSuccess(data: TemplateCommonMetaData?)
    }

    interface TemplateUpdateCallback {
        fun onError(error: Int)
        fun onUpdated(data: TemplateCommonMetaData?)
    }

    interface CalendarCallback {
        fun onSuccess(response: CalResponseVO?)
        fun onFailure()
    }

    interface VerificationCallback {
        fun onSuccess(data: VerificationData?)
        fun onError(error: Int)
    }

    interface ResultCallback2 {
        fun onSuccess(data: MyProfileData?)
        fun onFailure(error: Throwable?)
    }
}
