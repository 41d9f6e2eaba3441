/*
 * Handles calls whose successful bodies may carry user info. A successful response schedules a
 * background database task that converts the body to UserInfo and, when the user is logged in and
 * UserInfoUtil reports a change, has UserInfoUtil handle that change. A companion flag suppresses
 * further checks while this runs. The JsCallback receives the response independently of that task,
 * and unsuccessful responses skip the base class's 507 and 409 handling.
 */
package com.telmelia.android.network

import android.content.Context
import com.telmelia.android.activities.JS
import com.telmelia.android.db.async.AsyncDBUtils
import com.telmelia.android.db.async.OnDbOperationCompletionListener
import com.telmelia.android.factory.db.UserInfo
import com.telmelia.android.network.interceptors.UserInfoUtil
import java.util.concurrent.Callable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class JsCallFirebase<T> : TrackingJsCall<T> {
    override fun enqueue(callback: JsCallback?) {
        originalCall!!.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                onEnqueueFailure(callback, call, t)
                logNonFatalEvent(call, t)
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                onEnqueueResponse(callback, call, response)
            }
        })
        // The call is registered after queuing, and the overrides below remove it when a response
        // or failure arrives.
        callManager.add(this)
    }

    constructor(
        originalCall: Call<T>?,
        context: Context?,
        trackingType: String?
    ) : super(originalCall, context, trackingType)

    private fun getResponse(body: Any?): UserInfo? {
        return UserInfo.from(body)
    }

    val isUserLoggedIn: Boolean
        get() {
            val factory = JS.getInstance().factory
            return factory.userSessionStore.isLoggedIn()
        }

    /**
     * This mirrors the base failure path: unregister the call, notify the callback unless the call
     * was cancelled, then report the failure.
     */
    override fun onEnqueueFailure(callback: JsCallback?, call: Call<T>, t: Throwable) {
        callManager.remove(this)
        if (callback != null) {
            if (!originalCall!!.isCanceled) callback.onFailure(call, t, callId, tag)
        }
        super.reportApiFailure(t, call)
    }


    override fun onEnqueueResponse(callback: JsCallback?, call: Call<T>, response: Response<T>?) {
        if (!response!!.isSuccessful) {
            // Every unsuccessful code, 507 and 409 included, becomes a plain
            // RequestUnsuccesfulException and is reported through reportErrorResponse.
            onEnqueueFailure(callback, call, RequestUnsuccesfulException())
            super.reportErrorResponse(call, response)
            return
        } else {
            // While a user-info change is being handled, or a logout is in progress, the
            // user-info check is skipped and the response is delivered as usual.
            if (!isFirebaseLoggingInProgress && !JS.getInstance().factory
                    .userSessionStore.isLogoutInProgress()) AsyncDBUtils.execute(Callable<Unit> {
                try {
                    if (isUserLoggedIn) {
                        if (response.body() != null) {
                            val userInfo: UserInfo? = getResponse(response.body())
                            if (userInfo != null) {
                                val util = UserInfoUtil()
                                if (util.isUserInfoChanged(userInfo)) {
                                    // The flag lives in the companion object, so while it is set,
                                    // the user-info check is skipped for every JsCallFirebase instance.
                                    isFirebaseLoggingInProgress = true
                                    util.handleUserInfoChangeDetail(userInfo)
                                }
                                // The flag is cleared whether or not a change was found, and the
                                // completion listener below clears it again after success or
                                // failure.
                                isFirebaseLoggingInProgress = false
                            }
                        }
                    }
                } catch (ignore: java.lang.Exception) {
                    ignore.printStackTrace()
                }
            },
                object : OnDbOperationCompletionListener<Unit> {
                    override fun onDbOperationFailed(operationId: String, e: Throwable?) {
                        isFirebaseLoggingInProgress = false
                    }

                    override fun onDbOperationSuccess(operationId: String, result: Unit) {
                        isFirebaseLoggingInProgress = false
                    }
                })

            // This runs right after the task is scheduled, so the callback can fire before the
            // user-info check finishes.
            callManager.remove(this)
            if (callback != null) {
                if (!originalCall!!.isCanceled) {
                    // Unlike in the base class, the body is processed only when a callback is
                    // present, the call isn't cancelled and the header check passes; otherwise the
                    // body is dropped once the call is unregistered.
                    if (super.checkAuthentication(response)) {
                        super.processResponse(
                            response.body(),
                            call.request().url.toString()
                        )
                        callback.onResponse(call, response, callId, tag)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * The flag is shared by all instances and is set and cleared from the background task and
         * its completion listener.
         */
        private var isFirebaseLoggingInProgress: Boolean = false
    }
}
