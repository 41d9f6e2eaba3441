/*
 * Wraps one CallInfo in a read-only property so it can be passed as a single object.
 */
package com.telmelia.android.videoCall.error

import com.telmelia.android.videoCall.CallInfo

class CallInfoHolder(val callInfo: CallInfo)
