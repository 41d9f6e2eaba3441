/*
 * Declares four verification operations and the callback interfaces they report through.
 * fetchTemplate delivers template metadata, submitVerification delivers a ProfileVerificationVO
 * and submitDocuments delivers a ProfileVerificationLimitVO, each with a paired onError.
 * fetchStatus instead reports through onVerified or onDismissed.
 */
package com.telmelia.android.cal

import com.telmelia.android.cal.profileverification.model.ProfileVerificationLimitVO
import com.telmelia.android.cal.profileverification.model.ProfileVerificationVO
import com.telmelia.android.models.TemplateCommonMetaData

interface ProfileVerificationListener {
    interface ScreenActionListener {
        fun onVerified()
        fun onDismissed()
    }

    interface TemplateResponseListener {
        fun onSuccess(data: TemplateCommonMetaData?)
        fun onError(t: Throwable)
    }

    interface VerificationResultListener {
        fun onSuccess(vo: ProfileVerificationVO?)
        fun onError(e: Throwable)
    }

    interface VerificationLimitListener {
        fun onLimitLoaded(vo: ProfileVerificationLimitVO?)
        fun onError(e: Throwable)
    }

    /**
     * Both the URL and the listener are nullable here and in fetchStatus, so callers may pass
     * neither.
     */
    fun fetchTemplate(
        templateUrl: String?,
        listener: TemplateResponseListener?
    )

    fun submitVerification(
        params: MutableMap<String, String?>,
        listener: VerificationResultListener
    )

    fun submitDocuments(
        params: Map<String, String?>,
        listener: VerificationLimitListener
    )

    fun fetchStatus(trackingUrl: String?, listener: ScreenActionListener?)


}
