/*
 * Retrofit GET endpoint whose full URL is passed on each call; it returns the call logs model.
 */
package com.telmelia.android.chat.calllogs.manager

import io.reactivex.Single as u_2
import com.telmelia.android.chat.model.CallLogsModel
import retrofit2.http.GET
import retrofit2.http.Url

interface CallLogsService {

    @GET
    fun getCallLogs(@Url url: String?): u_2<CallLogsModel>

}
