/*
 * Sends the profile verification request and reports the result to a VerificationListener. The CAL
 * service is resolved once, when the requester is built. Each call to requestVerification wraps a
 * new service call, tags it and enqueues it. The private callback then turns the network outcome
 * into onSuccess or onError.
 */
package com.telmelia.android.verification

import com.telmelia.android.activities.JS
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.models.newmodel.BaseResponseModel
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.CALService
import retrofit2.Call
import retrofit2.Response

class VerificationRequester(
    private var TAG: String,
) {
    private val service: CALService =
        JsServiceFactory.instance.getService(
            CALService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofitV2
        )

    fun requestVerification(listener: VerificationListener) {
        val call = JsCall(service.checkProfileVerification())
        // Every call made by this requester carries the same tag given at construction.
        call.setTag(TAG)
        call.enqueue(VerificationCallback(listener))
    }


    private class VerificationCallback(
        private val listener: VerificationListener,
    ) : JsCallback {

        override fun onFailure(
            call: Call<*>?,
            e: Throwable?,
            errorCode: Int,
            errorMessage: String?,
        ) {
            listener.onError(e)
        }

        /**
         * The payload type is erased at runtime, so only the outer BaseResponseModel type is
         * checked.
         */
        @Suppress("UNCHECKED_CAST")
        override fun onResponse(
            call: Call<*>?,
            jsResponse: Response<*>?,
            statusCode: Int,
            message: String?,
        ) {
            // A missing response or a null body fails the check below and is reported as an error.
            with(jsResponse?.body()) {
                if (this is BaseResponseModel<*>) {
                    listener.onSuccess(this as BaseResponseModel<CalResponseVO.ProfileVerificationCal>)
                }else{
                    // The error comes with a null throwable, so a listener must not count on
                    // onError receiving an exception.
                    listener.onError(null)
                }

            }

        }


    }
}
