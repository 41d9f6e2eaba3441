/*
 * Sends suitable-time requests through CALService wrapped in JsCall and adapts the callbacks to
 * the presenter's interfaces. fetchSuitableTime keeps its call in currentCall so that cancel can
 * stop it. The tracking hit from saveTime is not kept, so cancel cannot reach it.
 */
package com.telmelia.android.cal.remote

import com.telmelia.android.activities.JS
import com.telmelia.android.cal.ProfileVerificationListener.ScreenActionListener
import com.telmelia.android.cal.model.SuitableTimeToCallModel
import com.telmelia.android.cal.voiceVideoCal.view.SuitableTimeToCallRepository
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.RepositoryCallback
import com.telmelia.android.network.services.CALService
import retrofit2.Call
import retrofit2.Response

class SuitableTimeRepository(private val callService: CALService) : SuitableTimeToCallRepository {

    private var currentCall: JsCall<SuitableTimeToCallModel>? = null
    override fun saveTime(itrackuUrl: String?, screenActionListener: ScreenActionListener?) {
        JsCall(callService.trackHit(itrackuUrl!!), JS.getInstance()).enqueue(TrackHitCallback(screenActionListener))
    }

    override fun fetchSuitableTime(repositoryCallback: RepositoryCallback<SuitableTimeToCallModel>?, list: Map<String, String?>) {
        // Each fetch replaces currentCall, so cancel reaches only the latest one.
        currentCall = JsCall(callService.saveSuitableTimeToCall("1", list))
        currentCall!!.enqueue(SaveSuitableTimeCallback(repositoryCallback))
    }

    override fun cancel() {
        // Only a call that has been executed is cancelled, and before any fetch nothing happens.
        if (currentCall != null && currentCall!!.isExecuted()) {
            currentCall!!.cancel()
        }
    }


    private class SaveSuitableTimeCallback internal constructor(private val callback: RepositoryCallback<SuitableTimeToCallModel>?) : JsCallback {

        override fun onFailure(call: Call<*>?, throwable: Throwable?, errorCode: Int, response: String?) {
            callback?.onFailure(throwable!!)
        }

        override fun onResponse(call: Call<*>?, response: retrofit2.Response<*>?, responseCode: Int, modifiedTime: String?) {
            // Only a successful response with a callback is passed on, with the response code as
            // the second argument; an unsuccessful response calls neither onSuccess nor onFailure.
            if (response != null && null != callback && (response as Response<SuitableTimeToCallModel>).isSuccessful) {
                callback.onSuccess(response.body(), responseCode)
            }
        }
    }

    private class TrackHitCallback internal constructor(private val listener: ScreenActionListener?) : JsCallback {

        override fun onFailure(call: Call<*>?, throwable: Throwable?, errorCode: Int, response: String?) {
            listener?.onDismissed()
        }

        override fun onResponse(call: Call<*>?, response: retrofit2.Response<*>?, responseCode: Int, modifiedTime: String?) {
            // Any response counts as verified, successful or not; only onFailure leads to
            // onDismissed.
            listener?.onVerified()
        }
    }
}
