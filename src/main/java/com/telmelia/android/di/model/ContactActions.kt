/*
 * Declares contact actions on a profile: accept, decline and postEoi, plus ignoring and restoring
 * a profile. Accept, postEoi and decline take an opaque payload and encSource, and their callbacks
 * receive both again together with the result. Ignore and restore are keyed by profileIndex and
 * report failures through ErrorCallback.
 */
package com.telmelia.android.di.model

import com.telmelia.android.models.TemplateIgnoreProfile
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions

interface ContactActions {
    fun accept(
        payload: Any?,
        rawMap: Map<String, String>,
        encSource: String?,
        callback: ContactAcceptCallback?
    )

    /**
     * ignoreProfile and restoreProfile share ContactIgnoreCallback. The implementation answers an
     * ignore with onIgnored and a restore with onRestored.
     */
    fun ignoreProfile(
        profileIndex: Int,
        params: Map<String, String>,
        callback: ContactIgnoreCallback?
    )

    fun restoreProfile(
        profileIndex: Int,
        params: Map<String, String>,
        callback: ContactIgnoreCallback?
    )

    fun postEoi(
        payload: Any?,
        rawMap: Map<String, String>,
        encSource: String?,
        callback: ContactPostEoiCallback?
    )

    fun decline(
        payload: Any?,
        rawMap: Map<String, String>,
        encSource: String?,
        callback: ContactDeclineCallback?
    )

    /**
     * The three result callbacks have the same shape. error is the exception from the call, and
     * body can be null when the response has no body.
     */
    interface ContactAcceptCallback {
        fun onSuccess(payload: Any?, body: TemplateButtonsActions?, encSource: String?)
        fun onFailure(payload: Any?, encSource: String?, error: Throwable?)
    }

    interface ContactIgnoreCallback : ErrorCallback {
        fun onIgnored(profileIndex: Int, body: TemplateIgnoreProfile?)
        fun onRestored(profileIndex: Int, body: TemplateIgnoreProfile?)
    }

    interface ContactPostEoiCallback {
        fun onSuccess(payload: Any?, body: TemplateButtonsActions?, encSource: String?)
        fun onFailure(payload: Any?, encSource: String?, error: Throwable?)
    }

    interface ContactDeclineCallback {
        fun onSuccess(payload: Any?, body: TemplateButtonsActions?, encSource: String?)
        fun onFailure(payload: Any?, encSource: String?, error: Throwable?)
    }
}
