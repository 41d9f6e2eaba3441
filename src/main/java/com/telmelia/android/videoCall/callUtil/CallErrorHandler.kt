/*
 * Contract for reacting to call errors. Only handleError must be implemented; handleAction and
 * handleStatus default to doing nothing.
 */
package com.telmelia.android.videoCall.callUtil

import com.telmelia.android.videoCall.CallConstantsHolder
import com.telmelia.android.videoCall.CallInfo

interface CallErrorHandler {
    fun handleError(status: CallConstantsHolder.CallStatus?, callInfo: CallInfo?)
    fun handleAction(action: CallConstantsHolder.CallAction?, info: CallInfo?) {}
    fun handleStatus(type: CallConstantsHolder.CallType?, info: CallInfo?) {}
}
