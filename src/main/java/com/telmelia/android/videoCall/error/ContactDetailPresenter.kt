/*
 * Runs a contact-details fetch and shows its outcome. A view-contact click passes network and
 * login checks, then the data source fetches details and reports back through this presenter's
 * listener callbacks. Success and error callbacks hide progress, then either show the contact
 * action or a toast tagged with a numeric error code. Failures are also logged to the crash
 * reporter. An error model handed in through onErrorModelLoaded supplies the gAID that close and
 * clickable-text clicks turn into analytics event names.
 */
package com.telmelia.android.videoCall.error

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.contact.ContactDataSource as BottomSheetManager
import com.telmelia.android.buttonaction.ContactParams
import com.telmelia.android.chat.model.ContactErrorModel
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.api.EventTracker as AnalyticsManager
import com.telmelia.android.api.TokenProvider as NetworkManager
import com.telmelia.android.api.UserSessionStore as PreferencesManager
import com.telmelia.android.api.StringResolver as ResourceResolver

class ContactDetailPresenter(
    private val bottomSheetManager: BottomSheetManager,
    private val networkManager: NetworkManager,
    resourceResolver: ResourceResolver,
    private val preferencesManager: PreferencesManager,
    private val analyticsManager: AnalyticsManager
) : ContactErrorPresenter(), BottomSheetManager.ContactDetailsListener {

    /**
     * Profile checksum of the last accepted click; reused in the success params and the
     * JSON-failure log, and null until the first fetch.
     */
    private var checkSum: String? = null
    /**
     * Set only by onErrorModelLoaded; while null, close and clickable-text clicks send no
     * analytics.
     */
    private var contactError: ContactErrorModel? = null

    /**
     * Indexed directly with entry 4 when the network is off, so the array must hold at least five
     * items.
     */
    private val errorTypes = resourceResolver.getStringArray(R.array.error_type)
    /**
     * Resolved once at construction; the fallback toast text and the prefix for codes 1001 and
     * 1002.
     */
    private val defaultErrorMessage: String =
        JS.instance.getString(R.string.something_went_wrong_try_again)

    companion object {
        private const val DECLINE_TAG = "BS_CallDecline"
        private const val UNABLE_TAG = "BS_Unable"
        private const val COULDNT_CONNECT = "BS_CouldntConnect"
        private const val NOT_ANSWERED = "BS_NotAnswered"
    }

    /**
     * Analytics label: the stored login gender, or a fixed fallback when there is no login info or
     * gender.
     */
    private fun getUserGender(): String {
        return preferencesManager.getUserLoginInfo()?.gender ?: "Uregistered"
    }

    private fun getGenderCode(): String {
        return if (preferencesManager.isFemaleUser()) "F" else "M"
    }

    /**
     * Mutates the response before it is shown: contactLefts text containing "upgrade" in any case,
     * e.g. "Upgrade Now", sets bottomSheetType to "upgrade"; a null contactLefts leaves it as is.
     */
    private fun applyUpgradeType(actions: TemplateButtonsActions) {
        if (actions.actionDetails?.contactSections?.contactLefts != null && actions.actionDetails?.contactSections!!.contactLefts!!
                .contains("upgrade", ignoreCase = true)
        ) {
            actions.actionDetails?.contactSections?.bottomSheetType =
                "upgrade"
        }
    }

    /**
     * Serializes the whole response with Gson into the exception message, so the crash report
     * carries the payload.
     */
    private fun reportException(actions: TemplateButtonsActions) {
        JS.instance.factory
            .crashReporter
            .logException(
                Exception(
                    Gson().toJson(
                        actions
                    )
                )
            )
    }

    /**
     * Maps a gAID to a view-details event by substring, checking in order. A tag containing both
     * BS_Unable and BS_CallDecline gives BS_Unable_ViewDet, and an unmatched tag gives
     * BS_NotConnected_ViewDet.
     */
    private fun getViewDetailsTag(source: String): String {
        return if (source.contains(UNABLE_TAG)) {
            "BS_Unable_ViewDet"
        } else if (source.contains(DECLINE_TAG)) {
            "BS_CallDecline_ViewDet"
        } else if (source.contains(NOT_ANSWERED)){
            "BS_NotAnswered_ViewDet"
        }else if (source.contains(COULDNT_CONNECT)){
            "BS_CouldntConnect_ViewDet"
        } else {
            "BS_NotConnected_ViewDet"
        }
    }

    /**
     * Same ordered matching as getViewDetailsTag with the _Cross suffix; e.g. "BS_NotAnswered_1"
     * gives "BS_NotAnswered_Cross".
     */
    private fun getCrossTag(source: String): String {
        return if (source.contains(UNABLE_TAG)) {
            "BS_Unable_Cross"
        } else if (source.contains(DECLINE_TAG)) {
            "BS_CallDecline_Cross"
        } else if (source.contains(NOT_ANSWERED)){
            "BS_NotAnswered_Cross"
        }else if (source.contains(COULDNT_CONNECT)){
            "BS_CouldntConnect_Cross"
        } else {
            "BS_NotConnected_Cross"
        }
    }

    /**
     * Code 1002 path; the report is logged even when no view is attached.
     */
    private fun showCommonError(actions: TemplateButtonsActions) {
        getView()?.run {
            showInfoToast("$defaultErrorMessage error_code:1002")
        }
        reportException(actions)
    }

    /**
     * Codes split the failure: 1005 for JSON parse errors, 1004 for other throwables and 1003 for
     * a null throwable. The text for 1004 and 1005 is the error_type entry chosen by the mapper.
     */
    override fun onContactDetailsError(t: Throwable?) {
        // A detached view skips everything, including the crash log.
        if (!isViewAttached) return
        getView()?.run { hideProgress() }

        if (t != null) {
            val errorResources =
                JS.instance.resources.getStringArray(R.array.error_type)
            // Parse failures log the stored checkSum instead of the throwable message.
            if (t is MalformedJsonException || t is JsonParseException) {
                JS.instance.factory.crashReporter
                    .logException(Exception("Contact Detail html Failure $checkSum"))
                getView()?.run {
                    showInfoToast(
                        "${errorResources[MyJsErrorMapper.instance.getErrorCode(t)]} error_code:1005"
                    )
                }
            } else {
                JS.instance.factory.crashReporter
                    .logException(Exception("Contact Detail Failure${t.message}"))

                getView()?.run {
                    showInfoToast(
                        "${errorResources[MyJsErrorMapper.instance.getErrorCode(t)]} error_code:1004"
                    )
                }
            }
        } else {
            JS.instance.factory.crashReporter
                .logException(Exception("Contact Detail Failure response"))
            getView()?.run {
                showInfoToast("${JS.instance.getString(R.string.something_went_wrong_try_again)} error_code:1003")
            }
        }
    }

    /**
     * Checks run in order: no network shows error_type entry 4, and no login shows the login
     * prompt. Only after both pass is checkSum stored and the fetch started, so a rejected click
     * keeps the previous checksum.
     */
    override fun onViewContactClicked(profileCheckSum: String, param: String) {
        if (!networkManager.isEnabled()) {
            getView()?.run {
                showErrorToast(errorTypes[4])
            }
            return
        }

        if (!preferencesManager.isLoggedIn()) {
            getView()?.run {
                showLoginPrompt(profileCheckSum)
            }
            return
        }
        this.checkSum = profileCheckSum
        getView()?.run {
            showProgress()
        }
        // Passing this as the listener routes the result to onContactDetailsSuccess or
        // onContactDetailsError, and both hide the progress shown above.
        bottomSheetManager.fetchContactDetails(
            ContactParams(
                null,
                this.checkSum,
                null,
                this@ContactDetailPresenter.getGenderCode()
            ),
            param,
            this
        )
    }

    /**
     * Returns without tracking when no error model or gAID has been loaded.
     */
    override fun onCloseClicked() {
        val errorTag = contactError?.gAID ?: return
        analyticsManager.trackEvent(getCrossTag(errorTag), "Voice-Video Call", this.getUserGender(), null)
    }

    override fun onClickableTextClicked() {
        val errorTag = contactError?.gAID ?: return
        analyticsManager.trackEvent(
            getViewDetailsTag(errorTag),
            "Voice-Video Call",
            this.getUserGender(),
            null
        )
    }

    override fun onErrorModelLoaded(cdrInfo: ContactErrorModel) {
        contactError = cdrInfo
    }

    /**
     * With status "0": contactSections shows the contact action; otherwise errMsgLabel is toasted,
     * or code 1001 is shown and reported; null actionDetails gives code 1002. Any other status
     * toasts responseMessage or the default text and reports.
     */
    override fun onContactDetailsSuccess(response: TemplateButtonsActions) {
        if (!isViewAttached) return
        getView()?.run {
            hideProgress()
        }

        if ("0".equals(response.responseStatusCode, ignoreCase = true)) {
            val responseDetails = response.actionDetails
            // Without a view to show the result, this falls through to the common error
            if (responseDetails != null) {
                if (responseDetails.contactSections != null) {

                    // Runs before showContactAction so the view sees the adjusted bottomSheetType.
                    applyUpgradeType(response)

                    getView()?.run {
                        showContactAction(
                            ContactParams(
                                null,
                                checkSum,
                                null,
                                getGenderCode(),
                                true
                            ),
                            response
                        )
                        // Leaves the whole method, skipping the common error; reached only when a
                        // view exists.
                        return
                    }

                } else {
                    if (responseDetails.errMsgLabel != null) {
                        getView()?.run {
                            showInfoToast(responseDetails.errMsgLabel!!)
                            return
                        }
                    } else {
                        getView()?.run {
                            showInfoToast("$defaultErrorMessage error_code:1001")
                        }
                        reportException(response)
                        return
                    }
                }
            }
            showCommonError(response)
        } else {
            getView()?.run {
                showInfoToast(response.responseMessage ?: defaultErrorMessage)
            }
            reportException(response)
        }
    }
}
