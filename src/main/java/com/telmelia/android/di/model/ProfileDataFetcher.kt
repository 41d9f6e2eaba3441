/*
 * Declares four profile lookups keyed by viewType, each with its own callback type. fetchMetaData
 * and fetchTemplate report failures through ErrorCallback. fetchProfile reports errors through
 * onProfileError with a message. viewProfile reports a numeric code with optional
 * VerificationData.
 */
package com.telmelia.android.di.model

import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.VerificationData
import com.telmelia.android.profiledetail.model.ProfileData

interface ProfileDataFetcher {
    fun fetchProfile(viewType: Int, json: String?, profileId: String?, callback: ProfileDataCallback?)
    fun fetchMetaData(viewType: Int, params: Map<String, String>?, callback: MetaDataCallback?)
    fun fetchTemplate(viewType: Int, templateId: String?, callback: ProfileDoneCallback?)
    fun viewProfile(viewType: Int, params: Map<String, String>, callback: VerificationCallback?)

    interface ProfileDataCallback {
        fun onProfileData(viewType: Int, profileData: ProfileData?)
        fun onProfileError(viewType: Int, error: Throwable?, message: String?)
    }

    interface MetaDataCallback : ErrorCallback {
        fun onMetaData(viewType: Int, metaData: TemplateCommonMetaData?)
    }

    interface ProfileDoneCallback : ErrorCallback {
        fun onProfileDone(viewType: Int)
    }

    /**
     * The result carries no viewType, so the arguments alone do not tell which request it answers.
     */
    interface VerificationCallback {
        fun onVerificationResult(code: Int, data: VerificationData?)
    }
}
