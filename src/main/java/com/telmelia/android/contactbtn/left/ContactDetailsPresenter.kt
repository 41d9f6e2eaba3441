/*
 * Checks network and login state before asking the contact data source for details, then turns the
 * asynchronous success or error callback into view updates. loadContactDetails runs first: it
 * shows progress and stores the checksum that a later parse-failure report includes. Both
 * callbacks do nothing unless the view is attached. They hide progress and send unexpected
 * responses or failures to the crash reporter, and generic messages carry an error_code suffix.
 */
package com.telmelia.android.contactbtn.left

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.contact.ContactDataSource
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.myjs.MyJsErrorMapper

class ContactDetailsPresenter(
    private val bottomsheetManager: ContactDataSource,
    private val networkManager: TokenProvider,
    resourceResolver: StringResolver,
    private val preferencesManager: UserSessionStore
) : BaseContactDetailsPresenter(), ContactDataSource.ContactDetailsListener {

    private var errorTypes = resourceResolver.getStringArray(R.array.error_type)

    private val genericErrorMessage =
        JS.instance.getString(R.string.something_went_wrong_try_again)

    /**
     * Profile checksum of the last request that reached the data source; it is read only when a
     * parse failure is reported.
     */
    private var pendingUrl: String? = ""

    override fun loadContactDetails(paramHelper: ContactParams, param: String) {
        // Order matters: an offline device gets errorTypes[4] even when logged out, and only a
        // logged-in online user triggers a fetch.
        if (!networkManager.isEnabled()) {
            view?.showError(errorTypes[4])
        } else if (!preferencesManager.isLoggedIn()) {
            val url = paramHelper.getProfileChecksum()
            view?.showRedirect(url)
        } else {
            // Kept for the failure report if the response cannot be parsed
            pendingUrl = paramHelper.getProfileChecksum()
            // Progress is shown before the fetch so that either callback's hideProgress closes it.
            view?.showProgress()
            bottomsheetManager.fetchContactDetails(paramHelper, param, this)
        }
    }

    override fun onContactDetailsSuccess(response: TemplateButtonsActions) {
        if (isViewAttached) {
            view?.hideProgress()
            // A null status code is compared as an empty string, so only an exact "0" counts as
            // success.
            if ("0".contentEquals(response.responseStatusCode ?: "")) {
                // Sections take priority over errMsgLabel, which takes priority over the
                // error_code 1001 report; a missing actionDetails goes to handleInvalidResponse.
                response.actionDetails?.let { templateActionDetails ->
                    templateActionDetails.contactSections?.let {
                        view?.showContactSections(response)
                    } ?: templateActionDetails.errMsgLabel?.let {
                        view?.showError(it)
                    } ?: run {
                        view?.showError("$genericErrorMessage error_code:1001")
                        reportResponse(response)
                    }
                } ?: handleInvalidResponse(response)
                // finish runs after every outcome of a "0" status, including the error branches,
                // but not for other status codes.
                view?.finish()
            } else {
                // Any other status shows the server's responseMessage as is and logs the whole
                // response.
                view?.showError(response.responseMessage)
                reportResponse(response)
            }
        }
    }

    private fun handleInvalidResponse(response: TemplateButtonsActions) {
        view?.showError("$genericErrorMessage error_code:1002")
        reportResponse(response)
    }

    private fun reportResponse(response: TemplateButtonsActions) {
        JS.instance.factory.crashReporter.logException(Exception(Gson().toJson(response)))
    }

    override fun onContactDetailsError(error: Throwable?) {
        if (isViewAttached) {
            view?.hideProgress()
            // A null error shows the generic message with error_code 1003; otherwise
            // MyJsErrorMapper picks the error_type index, and the suffix separates parse failures
            // (1005) from other failures (1004).
            error?.let {
                val stringArray =
                    JS.instance.resources.getStringArray(R.array.error_type)
                if (error is MalformedJsonException || error is JsonParseException) {

                    // Parse failures log pendingUrl instead of the exception message.
                    JS.instance.factory.crashReporter
                        .logException(Exception("Contact Detail html Failure $pendingUrl"))
                    view?.showError(
                        stringArray[MyJsErrorMapper.instance
                            .getErrorCode(error)] + " error_code:1005"
                    )
                } else {
                    JS.instance.factory.crashReporter
                        .logException(Exception("Contact Detail Failure" + error.message))
                    view?.showError(
                        stringArray[MyJsErrorMapper.instance
                            .getErrorCode(error)] + " error_code:1004"
                    )
                }
            } ?: run {
                JS.instance.factory.crashReporter
                    .logException(Exception("Contact Detail Failure response"))
                view?.showError(
                    JS.instance
                        .getString(R.string.something_went_wrong_try_again) + " error_code:1003"
                )
            }
        }
    }
}
