/*
 * Wraps the four CALService requests behind the ProfileVerificationListener contract. Each method
 * asks the service for a Retrofit call and wraps it in a JsCall bound to the shared JS instance.
 * It then enqueues the call with a callback class that turns the outcome into the matching
 * listener method. fetchStatus enqueues its call without the constructor tag; the other three
 * attach it.
 */
package com.telmelia.android.cal

import com.telmelia.android.activities.JS
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.CALService

class CalRepository(private val retrofitCallTag: String) : ProfileVerificationListener {
    /**
     * Resolved once at construction from the default Retrofit of the JS singleton, so every
     * request made by one repository goes through the same service instance.
     */
    private val calService: CALService =
        JsServiceFactory.getInstance().getService(
            CALService::class.java,
            JS.getInstance().networkConfigHelper.defaultRetrofit
        )


    override fun fetchTemplate(text: String?, listener: ProfileVerificationListener.TemplateResponseListener?) {
        // text must not be null: the !! throws before any request is built or the listener is
        // told.
        val call = calService.saveDppSuggestion(text!!)
        val jsCall = JsCall(call, JS.getInstance())
        jsCall.setTag(retrofitCallTag)
        jsCall.enqueue(DppSuggestionJsCallback(listener))
    }

    override fun fetchStatus(body: String?, lister: ProfileVerificationListener.ScreenActionListener?) {
        // Same null rule as fetchTemplate; this call is enqueued with no tag set.
        val call = calService.trackHit(body!!)
        val jsCall = JsCall(call, JS.getInstance())
        jsCall.enqueue(TrackHitJsCallback(lister))
    }

    override fun submitDocuments(body: Map<String, String?>, listener: ProfileVerificationListener.VerificationLimitListener) {
        val call = calService.checkProfileVerificationLimit(body)
        val jsCall = JsCall(call, JS.getInstance())
        jsCall.setTag(retrofitCallTag)
        jsCall.enqueue(ProfileVerificationLimitJsCallback(listener))
    }

    override fun submitVerification(body: MutableMap<String, String?>, listener: ProfileVerificationListener.VerificationResultListener) {
        val call = calService.verifyProfile(body)
        val jsCall = JsCall(call, JS.getInstance())
        jsCall.setTag(retrofitCallTag)
        jsCall.enqueue(ProfileVerificationJsCallback(listener))
    }
}
