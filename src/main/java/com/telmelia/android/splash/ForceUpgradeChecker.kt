/*
 * Asks the server whether a forced upgrade applies and reports the outcome to an optional result
 * listener. checkForceUpgrade resolves the service from the shared factory and default Retrofit
 * instance, tags the call and enqueues it. The private callback turns a failure into
 * onForceUpgradeError and any response into onForceUpgradeResponse, with the body cast to the
 * response template.
 */
package com.telmelia.android.splash

import com.telmelia.android.activities.JS
import com.telmelia.android.models.ForceUpgradeResponseTemplate
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.SplashService
import retrofit2.Call
import retrofit2.Response

class ForceUpgradeChecker : ForceUpgradeListener {

    override fun checkForceUpgrade(listener: ForceUpgradeListener.ForceUpgradeResultListener?) {
        val splashService = JsServiceFactory.instance.getService(
            SplashService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit
        )
        val call = JsCall(splashService.checkForceUpgrade())
        call.tag = "SPLASH_RETROFIT_CALL"
        call.enqueue(ForceUpgradeCallback(listener))
    }

    private class ForceUpgradeCallback(
        private val listener: ForceUpgradeListener.ForceUpgradeResultListener?
    ) : JsCallback {
        override fun onFailure(call: Call<*>?, t: Throwable?, counter: Int, tag: String?) {
            listener?.onForceUpgradeError()
        }

        override fun onResponse(call: Call<*>?, result: Response<*>?, statusCode: Int, tag: String?) {
            if (listener != null) {
                // statusCode is not checked, so an error response still reaches
                // onForceUpgradeResponse, with a null body where Retrofit supplies none.
                val response = result?.body() as ForceUpgradeResponseTemplate?
                listener.onForceUpgradeResponse(response)
            }
        }
    }
}
