/*
 * Defines the verification data source: two asynchronous requests, each answering through its own
 * listener, plus the call IDs and the tag that the requests carry.
 */
package com.telmelia.android.phoneverification

import com.telmelia.android.models.CheckedPhoneVerified
import com.telmelia.android.models.newmodel.TemplateCommonMetaData
import java.util.HashMap

interface VerificationContract {
    interface HitApiListener{
        fun onVerificationSuccess(data: TemplateCommonMetaData?)
        fun onVerificationFailed()
    }
    interface CallVerifiedListener{
        fun onCallVerificationSuccess(verified: CheckedPhoneVerified?)
        fun onCallVerificationFailed()
    }
    fun requestVerification(params: HashMap<String, String>?, listener: HitApiListener?)
    fun checkCallVerified( listener: CallVerifiedListener?)

    companion object {
        // The same tag is set on both request types. Each type also gets its own call ID.
        const val callTag = "call_verification"
        const val hitCallId = 3907
        const val verifiedCallId = 39070
        // ISD codes for which the call verification flow is supported
        val allowedIsds = arrayListOf("91", "091")
    }
}
