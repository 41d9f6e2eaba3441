/*
 * Supplies call logs as a Single by calling the Retrofit service with the call logs URL from the
 * current URL config; the request runs on the IO scheduler and the result is delivered on the main
 * thread.
 */
package com.telmelia.android.chat.calllogs.manager

import io.reactivex.Single as u_2
import com.telmelia.android.chat.calllogs.view.CallLogsProvider
import com.telmelia.android.chat.model.CallLogsModel
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.scheduling.SchedulerProvider

class CallLogsRepository(
    private val schedulerProvider: SchedulerProvider,
    private val callLogsService: CallLogsService

) : CallLogsProvider {

    override fun fetchCallLogs(): u_2<CallLogsModel> {
        return callLogsService.getCallLogs(UrlConfigHolder.getUrlConfig().getCallLogsUrl())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
    }
}
