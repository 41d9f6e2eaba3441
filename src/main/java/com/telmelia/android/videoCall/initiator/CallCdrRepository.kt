package com.telmelia.android.videoCall.initiator

import com.telmelia.android.chat.model.CallCDRResponse
import com.telmelia.android.network.RepositoryCallback
import com.telmelia.android.videoCall.CallConstantsHolder.CallType

/**
 * Network access for the call-initiation flow.
 */
interface CallCdrRepository {

    /**
     * Cancels the requests that have already been executed.
     */
    fun cancel()

    /**
     * Posts [requestParams] as a JSON push-notification request whose call id
     * is the value of [callType]; the response is relayed to [callback].
     */
    fun fetchCallCdr(
        requestParams: Map<String, String>,
        callType: CallType?,
        callback: RepositoryCallback<CallCDRResponse>?,
    )
}
