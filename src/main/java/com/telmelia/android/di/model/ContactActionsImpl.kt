/*
 * Sends each contact action as a request to ContactEngineService, wraps the Retrofit call in a
 * JsCall and enqueues it with a small callback class that turns the response into the matching
 * ContactActions callback. Accept, postEoi and decline pass their map through
 * AppUtils2.removeNullValuesStrict first, tag the call with the constructor's tag and hand the
 * body back as TemplateButtonsActions. Ignore and restore send params as given, tag the call by
 * profileIndex modulo 5, and count a TemplateIgnoreProfile as success only when its
 * responseStatusCode is "0". The service is looked up once per instance, from the default Retrofit
 * of the JS singleton.
 */
package com.telmelia.android.di.model

import com.telmelia.android.activities.JS
import com.telmelia.android.models.TemplateIgnoreProfile
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ContactEngineService
import com.telmelia.android.utils.AppUtils2
import retrofit2.Call
import retrofit2.Response

/**
 * retrofitCallTag tags only the accept, postEoi and decline calls; ignore and restore get tags
 * derived from profileIndex.
 */
class ContactActionsImpl(private val retrofitCallTag: String) : ContactActions {
    private val context = JS.getInstance()
    private val contactService = JsServiceFactory.getInstance()
        .getService(ContactEngineService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)

    /**
     * rawMap is handed to AppUtils2.removeNullValuesStrict before the request is built, and the
     * result comes back through AcceptCallback.
     */
    override fun accept(payload: Any?, rawMap: Map<String, String>, encSource: String?, callback: ContactActions.ContactAcceptCallback?) {
        AppUtils2.removeNullValuesStrict(rawMap)
        val jsCall = JsCall(contactService.getContactAccept(rawMap), context)
        jsCall.setTag(retrofitCallTag)
        jsCall.enqueue(AcceptCallback(callback, payload, encSource))
    }

    override fun ignoreProfile(profileIndex: Int, params: Map<String, String>, callback: ContactActions.ContactIgnoreCallback?) {
        val jsCall = JsCall(contactService.getContactIgnoreProfilePD(params), context)
        // Ignore uses call id 5 and restore uses 6. Both call getContactIgnoreProfilePD, so only
        // the call id and the callback class differ.
        jsCall.setCallId(5)
        // The tag is profileIndex modulo 5, so indexes 2 and 7 share the tag "2". A negative index
        // gives a negative tag, for example -3 gives "-3".
        jsCall.setTag((profileIndex % 5).toString())
        jsCall.enqueue(IgnoreCallback(callback, profileIndex))
    }

    override fun restoreProfile(profileIndex: Int, params: Map<String, String>, callback: ContactActions.ContactIgnoreCallback?) {
        val jsCall = JsCall(contactService.getContactIgnoreProfilePD(params), context)
        jsCall.setCallId(6)
        jsCall.setTag((profileIndex % 5).toString())
        jsCall.enqueue(UnignoreCallback(callback, profileIndex))
    }

    /**
     * Same steps as accept, but against getContactPostEOI, with the result going to
     * PostEoiCallback.
     */
    override fun postEoi(payload: Any?, rawMap: Map<String, String>, encSource: String?, callback: ContactActions.ContactPostEoiCallback?) {
        AppUtils2.removeNullValuesStrict(rawMap)
        val jsCall = JsCall(contactService.getContactPostEOI(rawMap), context)
        jsCall.setTag(retrofitCallTag)
        jsCall.enqueue(PostEoiCallback(callback, payload, encSource))
    }

    /**
     * Same steps as accept, but against getContactDecline, with the result going to
     * DeclineCallback.
     */
    override fun decline(payload: Any?, rawMap: Map<String, String>, encSource: String?, callback: ContactActions.ContactDeclineCallback?) {
        AppUtils2.removeNullValuesStrict(rawMap)
        val jsCall = JsCall(contactService.getContactDecline(rawMap), context)
        jsCall.setTag(retrofitCallTag)
        jsCall.enqueue(DeclineCallback(callback, payload, encSource))
    }

    /**
     * Keeps payload and encSource so the caller's callback receives them back. A failure passes on
     * only the exception, not statusCode or networkException.
     */
    private class AcceptCallback(
        private val callback: ContactActions.ContactAcceptCallback?,
        private val payload: Any?,
        private val encSource: String?
    ) : JsCallback {
        override fun onFailure(call: Call<*>?, jsException: Throwable?, statusCode: Int, networkException: String?) {
            callback?.onFailure(payload, encSource, jsException)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, statusCode: Int, responseUrl: String?) {
            // A null response or an empty body reaches onSuccess as a null body, not as a failure.
            callback?.onSuccess(payload, response?.body() as TemplateButtonsActions?, encSource)
        }
    }

    /**
     * Success needs a non-null body whose responseStatusCode equals "0", ignoring case. Anything
     * else goes to onError with the statusCode JsCall supplied and no exception.
     */
    private class IgnoreCallback(
        private val callback: ContactActions.ContactIgnoreCallback?,
        private val profileIndex: Int
    ) : JsCallback {
        override fun onFailure(call: Call<*>?, jsException: Throwable?, statusCode: Int, networkException: String?) {
            callback?.onError(profileIndex, jsException, statusCode)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, statusCode: Int, responseUrl: String?) {
            // With no callback, the response is not inspected at all.
            if (callback != null) {
                val body = response?.body() as TemplateIgnoreProfile?
                if (body != null && "0".equals(body.responseStatusCode, ignoreCase = true)) {
                    callback.onIgnored(profileIndex, body)
                } else {
                    callback.onError(profileIndex, null, statusCode)
                }
            }
        }
    }

    /**
     * Uses the same success test as IgnoreCallback, but every error, whether from the call or from
     * a rejected body, is reported with status -1 instead of the call's statusCode.
     */
    private class UnignoreCallback(
        private val callback: ContactActions.ContactIgnoreCallback?,
        private val profileIndex: Int
    ) : JsCallback {
        override fun onFailure(call: Call<*>?, jsException: Throwable?, statusCode: Int, networkException: String?) {
            callback?.onError(profileIndex, jsException, -1)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, statusCode: Int, responseUrl: String?) {
            // Unlike IgnoreCallback, the body is read even when callback is null.
            val body = response?.body() as TemplateIgnoreProfile?
            if (body != null && "0".equals(body.responseStatusCode, ignoreCase = true)) {
                callback?.onRestored(profileIndex, body)
            } else {
                callback?.onError(profileIndex, null, -1)
            }
        }
    }

    /**
     * Works like AcceptCallback, feeding ContactPostEoiCallback.
     */
    private class PostEoiCallback(
        private val callback: ContactActions.ContactPostEoiCallback?,
        private val payload: Any?,
        private val encSource: String?
    ) : JsCallback {
        override fun onFailure(call: Call<*>?, jsException: Throwable?, statusCode: Int, networkException: String?) {
            callback?.onFailure(payload, encSource, jsException)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, statusCode: Int, responseUrl: String?) {
            callback?.onSuccess(payload, response?.body() as TemplateButtonsActions?, encSource)
        }
    }

    /**
     * Works like AcceptCallback, feeding ContactDeclineCallback.
     */
    private class DeclineCallback(
        private val callback: ContactActions.ContactDeclineCallback?,
        private val payload: Any?,
        private val encSource: String?
    ) : JsCallback {
        override fun onFailure(call: Call<*>?, jsException: Throwable?, statusCode: Int, networkException: String?) {
            callback?.onFailure(payload, encSource, jsException)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, statusCode: Int, responseUrl: String?) {
            callback?.onSuccess(payload, response?.body() as TemplateButtonsActions?, encSource)
        }
    }
}
