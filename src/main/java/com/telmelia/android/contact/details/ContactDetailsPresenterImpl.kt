/*
 * Sends a contact to the user by SMS and reports the outcome to the view. sendSmsRequest checks
 * networkManager.isEnabled(), shows progress, records the profile checksum and hands the params to
 * the data source, with this object as listener. The data source answers through
 * onSendContactSuccess or onSendContactError. Both hide progress and then either toast and finish,
 * or show an error. Both do nothing once the view is detached.
 */
package com.telmelia.android.contact.details

import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.contact.ContactDataSource
import com.telmelia.android.buttonaction.ContactParams as ParamsHelperClass
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.myjs.MyJsErrorMapper

class ContactDetailsPresenterImpl(private val bottomsheetManager: ContactDataSource, private val networkManager:TokenProvider,private val resourceResolver:StringResolver,private val preferencesManager : UserSessionStore) : ContactDetailsPresenter(),
    ContactDataSource.SendContactListener {
    /**
     * User-facing error messages, indexed by error code. Index 4 is shown when networkManager
     * reports disabled.
     */
    private var errorTypes : Array<String> = resourceResolver.getStringArray(R.array.error_type)
    /**
     * Used only to tag parse-failure reports in onSendContactError.
     */
    private var checksum: String = ""

    override fun onSendContactError(t: Throwable?) {
        if (isViewAttached) {
            view?.hideProgress()
            if (t != null) {
                val stringArray = JS.instance.resources.getStringArray(R.array.error_type)
                // Parse failures are logged with the checksum and other failures with the
                // throwable message. Either way the user sees the error_type entry at
                // MyJsErrorMapper's code.
                if (t is MalformedJsonException || t is JsonParseException) {
                    JS.instance.factory.crashReporter.logException(Exception("Contact Sms html Failure $checksum"))
                } else{
                    JS.instance.factory.crashReporter.logException(Exception("Contact Sms Failure${t.message}"))
                }
                view?.showError(
                    stringArray[MyJsErrorMapper.instance
                        .getErrorCode(t)]
                )
            } else {
                view?.showError(JS.instance.getString(R.string.something_went_wrong_try_again))
            }
        }
    }

    override fun onSendContactSuccess(response: TemplateButtonsActions) {
        if (isViewAttached) {
            view?.hideProgress()
            // Only a status of exactly "0" counts as sent. A null status becomes "" and shows
            // responseMessage or the fallback text.
            if ("0".contentEquals(response.responseStatusCode ?: "")) {
                view?.showToast(resourceResolver.getString(R.string.sms_sent))
                view?.finish()
            } else
                view?.showError(response.responseMessage ?: "Something went Wrong")
        }
    }

    override fun sendSmsRequest(paramHelper: ParamsHelperClass) {
        // When disabled, no progress is shown and no request is made.
        if (!networkManager.isEnabled()) {
            view?.showError(errorTypes[4])
        } else {
            view?.showProgress()
            checksum = paramHelper.getProfileChecksum() ?: ""
            bottomsheetManager.sendContactToMobile(paramHelper,this)
        }
    }

}
