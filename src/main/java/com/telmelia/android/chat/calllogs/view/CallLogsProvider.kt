/*
 * Source of call logs as a single asynchronous result; CallLogsRepository implements it.
 */
package com.telmelia.android.chat.calllogs.view

import io.reactivex.Single as u_2
import com.telmelia.android.chat.model.CallLogsModel

interface CallLogsProvider {
    fun fetchCallLogs(): u_2<CallLogsModel>
}
