/*
 * Wraps a Retrofit Call so that each request is registered in one shared JsCallManager while in
 * flight, its body's header is validated, and valid bodies are passed to a ResponseProcessor. For
 * asynchronous use, enqueue(JsCallback) routes the Retrofit callbacks into onEnqueueFailure and
 * onEnqueueResponse. These remove the call from the manager, pass the result to the JsCallback
 * with this call's callId and tag unless the call was cancelled, and send network events to the
 * crash reporter. Subclasses override the two hooks and reuse processResponse, reportApiFailure
 * and reportErrorResponse.
 */
package com.telmelia.android.network

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.telmelia.android.activities.JS
import com.telmelia.android.models.NewVideoAlbumResponse
import com.telmelia.android.models.ServiceResponse
import com.telmelia.android.models.TemplateCommonMetaData
import com.telmelia.android.models.TemplateErrorBody
import com.telmelia.android.models.newmodel.BaseResponseModel
import com.telmelia.android.network.interceptors.NoConnectivityException
import com.telmelia.android.prdowntime.DisasterRecoveryWebviewActivity
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoprofile.tagselection.models.VPGetTagResponseModel
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.HashMap
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class JsCall<T> : Call<T> {
    constructor(originalCall: Call<T>?) {
        this.originalCall = originalCall
        responseProcessor = CommonResponseProcessor()
    }

    /**
     * Both context-based constructors choose a CommonResponseProcessor, and only the third lets
     * the caller supply one; a null processor turns processResponse into a no-op.
     */
    constructor(originalCall: Call<T>?, context: Context?) {
        this.originalCall = originalCall
        responseProcessor = CommonResponseProcessor(context)
    }

    constructor(
        originalCall: Call<T>?,
        responseProcessor: ResponseProcessor<T>?
    ) {
        this.originalCall = originalCall
        this.responseProcessor = responseProcessor
    }

    /**
     * Every delegating member dereferences this with !!, so a wrapper built with a null call
     * throws on first use.
     */
    var originalCall: Call<T>? = null
    private var responseProcessor: ResponseProcessor<T>? = null
    /**
     * The setter is renamed because its default JVM name would clash with the explicit setCallId
     * below, which has the same signature.
     */
    @set:JvmName("assignCallId")
    var callId = 0
    @set:JvmName("assignTag")
    var tag: String? = ""

    /** Callers set the id and tag in either form; both reach the same field. */
    fun setCallId(callId: Int) {
        this.callId = callId
    }

    fun setTag(tag: String?) {
        this.tag = tag
    }

    override fun request(): Request {
        return originalCall!!.request()
    }

    @Throws(IOException::class)
    override fun execute(): Response<T> {
        val response: Response<T>
        try {
            callManager.add(this)
            response = originalCall!!.execute()
            // There is no success check here: an error response has a null body, which passes
            // checkAuthentication, so processResponse then receives null.
            if (checkAuthentication(response)) {
                processResponse(response.body(), originalCall!!.request().url.toString())
            }
            callManager.remove(this)
        } catch (exc: IOException) {
            callManager.remove(this)
            exc.printStackTrace()
            throw exc
        }
        return response
    }

    open fun enqueue(callback: JsCallback?) {
        originalCall!!.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                onEnqueueFailure(callback, call, t)
                logNonFatalEvent(call, t)
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                onEnqueueResponse(callback, call, response)
            }
        })
        // The call is registered after the request is queued, and onEnqueueFailure or
        // onEnqueueResponse undoes the registration.
        callManager.add(this)
    }

    protected open fun onEnqueueFailure(
        callback: JsCallback?,
        call: Call<T>,
        t: Throwable
    ) {
        callManager.remove(this)
        if (callback != null) {
            // A cancelled call still has its failure reported below, but the JsCallback isn't
            // told.
            if (!originalCall!!.isCanceled) callback.onFailure(call, t, callId, tag)
        }
        reportApiFailure(t, call)
    }

    protected open fun onEnqueueResponse(
        callback: JsCallback?,
        call: Call<T>,
        response: Response<T>?
    ) {
        if (!response!!.isSuccessful) {
            // A 507 cancels every tracked request and opens the disaster-recovery screen; the
            // return skips both the callback and the error report.
            if (response.code() == RESPONSE_CODE) {
                val jsCallManager =
                    JS.getInstance().networkConfigHelper
                jsCallManager.cancelAll()
                DisasterRecoveryWebviewActivity.launch(JS.getInstance())
                return
            } else if (response.code() == RESPONSE_CODE_SEARCH_ID_EXPIRED) {
                // A 409 becomes RequestUnsuccesfulIDExpireException only when the error body
                // parses and its responseStatusCode is "10", ignoring case. An unreadable body or
                // any other status code yields the plain RequestUnsuccesfulException.
                val body = getErrorBody(response.errorBody())
                if (body != null && "10".equals(
                        body.responseStatusCode,
                        ignoreCase = true
                    )
                ) {
                    onEnqueueFailure(
                        callback,
                        call,
                        RequestUnsuccesfulIDExpireException(body.responseMessage)
                    )
                } else {
                    onEnqueueFailure(callback, call, RequestUnsuccesfulException())
                }
            } else {
                onEnqueueFailure(callback, call, RequestUnsuccesfulException())
            }
            // Those exceptions carry no cause, so reportApiFailure drops them, and this is the
            // call that reports an unsuccessful response.
            reportErrorResponse(call, response)
        } else {
            // If the header check fails, nothing more happens: the body isn't processed, the call
            // stays registered and the callback isn't invoked.
            if (checkAuthentication(response)) {
                processResponse(response.body(), call.request().url.toString())
                callManager.remove(this)
                if (callback != null) {
                    if (!originalCall!!.isCanceled) callback.onResponse(
                        call,
                        response,
                        callId,
                        tag
                    )
                }
            }
        }
    }

    /**
     * Although it is declared after its use, property initializers run before any secondary
     * constructor body, so it already holds 507 when a response arrives.
     */
    private val RESPONSE_CODE = 507

    protected fun reportApiFailure(throwable: Throwable, call: Call<T>) {
        // Only the cause is inspected, not the throwable itself. A failure with no cause, such as
        // a bare RequestUnsuccesfulException, returns here, and so does any connectivity-type
        // cause.
        val cause = throwable.cause
        if (cause == null ||
            cause is SocketTimeoutException ||
            cause is UnknownHostException ||
            cause is NoConnectivityException ||
            cause is ConnectException ||
            cause is RequestUnsuccesfulException
        ) return

        val map: MutableMap<String, String> = HashMap()
        map["apiPath"] = call.request().url.encodedPath
        map["apiQuery"] = call.request().url.query.orEmpty()
        map["apiProtocol"] = call.request().url.scheme
        map["hostname"] = call.request().url.host
        map["apiFailureCause"] = throwable.message.orEmpty()

        // ConnectException is a subclass of SocketException but was excluded above, so
        // socket_exception covers only the remaining socket errors.
        if (cause is MalformedJsonException ||
            cause is JsonParseException
        ) {
            JS.getInstance().factory.crashReporter
                .sendEvent("network_event", "json_parsing_eof", map)
        } else if (cause is SocketException) {
            JS.getInstance().factory.crashReporter
                .sendEvent("network_event", "socket_exception", map)
        } else {
            JS.getInstance().factory.crashReporter
                .sendEvent("network_event", "api_failure", map)
        }
    }

    fun logNonFatalEvent(call: Call<T>?, t: Throwable) {
        // report SocketTimeoutException as non fatal exception
        if (t is SocketTimeoutException) {
            val url = if (call != null) call.request().url.toString() else ""
            val exception = Exception(
                "SocketTimeoutException - URL: " + url +
                    " Message: " + t.message + " Cause: " + t.cause
            )
            JS.getInstance().factory.crashReporter.logException(exception)
        }
    }

    fun checkAuthentication(response: Response<T>?): Boolean {
        // The body is matched against the header-carrying types in order, and any other type,
        // including a null body, counts as valid. A null response throws.
        val body = response!!.body()
        if (body is BaseResponseModel<*>) {
            return AppUtils2.isResponseValid(body.headerModel)
        } else if (body is ServiceResponse<*>) {
            return AppUtils2.isResponseValid(body.responseHeader)
        } else if (body is TemplateCommonMetaData) {
            return AppUtils2.isResponseValid(body.headerModel)
        } else if (body is com.telmelia.android.models.newmodel.TemplateCommonMetaData) {
            return AppUtils2.isResponseValid(body.headerModel)
        } else if (body is NewVideoAlbumResponse) {
            return AppUtils2.isResponseValid(body.headerResponse)
        } else if (body is VPGetTagResponseModel) {
            return AppUtils2.isResponseValid(body.header)
        }
        return true
    }

    protected fun processResponse(newBody: T?, requestedUrl: String?) {
        responseProcessor?.processResponse(newBody, requestedUrl)
    }

    private fun getErrorBody(body: ResponseBody?): TemplateErrorBody? {
        return try {
            // string() consumes the body, and any failure (a null body, an I/O error or malformed
            // JSON) yields null.
            Gson().fromJson(
                body!!.string(),
                TemplateErrorBody::class.java
            )
        } catch (e: java.lang.Exception) {
            null
        }
    }


    protected fun reportErrorResponse(call: Call<T>, response: Response<T>?) {
        val map: MutableMap<String, String> = HashMap()
        val request = call.request()
        map["apiPath"] = request.url.encodedPath
        map["apiQuery"] = request.url.query.orEmpty()
        map["apiProtocol"] = request.url.scheme
        map["hostname"] = request.url.host
        var reportClass = "response_code_" + response!!.code()
        // OkHttp answers a cache-only request it cannot satisfy with a synthetic 504 carrying this
        // message, so such events are tagged: "response_code_504" becomes
        // "ignored_0_response_code_504".
        if (response.code() == 504 && "Unsatisfiable Request (only-if-cached)" == response.message()) {
            reportClass = "ignored_0_$reportClass"
        }
        JS.getInstance().factory.crashReporter
            .sendEvent("network_event", reportClass, map)
    }

    override fun isExecuted(): Boolean {
        return originalCall!!.isExecuted
    }

    override fun cancel() {
        originalCall!!.cancel()
        callManager.remove(this)
    }

    override fun isCanceled(): Boolean {
        return originalCall!!.isCanceled
    }

    override fun clone(): Call<T> {
        // The clone is the bare Retrofit call, which isn't wrapped, tracked or processed.
        return originalCall!!.clone()
    }

    override fun enqueue(callback: Callback<T>) {
        // Only enqueue(JsCallback) is supported, because it needs the JsCallback to report callId
        // and tag.
        throw RuntimeException("use only enqueue with JsCallback")
    }

    /**
     * The wrapper imposes no timeout of its own.
     */
    override fun timeout(): Timeout = Timeout.NONE

    protected fun addCallToCallManager(jsCall: JsCall<*>) {
        callManager.add(jsCall)
    }

    protected fun removeCallFromCallManager(call: JsCall<*>) {
        callManager.remove(call)
    }

    class RequestUnsuccesfulException :
        Exception()

    class RequestUnsuccesfulIDExpireException(val responseMessage: String?) :
        Exception()


    companion object {
        var RESPONSE_CODE_SEARCH_ID_EXPIRED = 409
        @JvmField
        var RESPONSE_CODE_SEARCH_ID_EXPIRED_RESPONSE_STATUS_CODE = "10"
        @JvmField
        var RESPONSE_CODE_MANDATORY_PROFILES = 12
        @JvmField
        var RESPONSE_CODE_SUSPECTED_PROFILES = 13
        @JvmStatic
        @get:JvmName("sharedCallManager")
        val callManager = JsCallManager()
    }
}
