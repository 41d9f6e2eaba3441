/*
 * Turns verification requests into view updates: verifyDocument submits form data through the CAL
 * listener and maps the outcome to success, failure, no-data or error screens, while the Callback
 * methods take results that the search-results bridge reports after startVerificationFlow. Status
 * fetches use a no-op callback, so their outcome never reaches the view. Error messages are picked
 * by position from the error_type array loaded at construction.
 */
package com.telmelia.android.cal.profileverification

import com.telmelia.android.R
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.cal.ProfileVerificationListener
import com.telmelia.android.cal.profileverification.model.ProfileVerificationVO
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.searchresult.VerificationDialog as ActivityBridge

/**
 * Drives the verification screen and also receives CAL results from the search results bridge
 * through onVerificationResult and onVerificationError.
 */
class ProfileVerificationPresenterImpl(
    mCalApiManager: ProfileVerificationListener,
    mAnalyticsManager: EventTracker,
    mNetworkManager: TokenProvider,
    resourceResolver: StringResolver,
    preferencesManager: UserSessionStore,
    searchResultsHandler: ActivityBridge?
) : ProfileVerificationPresenter(), ActivityBridge.Callback {
    private val calApiManager: ProfileVerificationListener = mCalApiManager
    private val analyticsManager: EventTracker = mAnalyticsManager
    private val networkManager: TokenProvider = mNetworkManager
    private val preferencesManager: UserSessionStore = preferencesManager
    private var pendingSubject: String? = ""
    /**
     * Loaded once from R.array.error_type; entries are chosen by fixed position (4 with the
     * network disabled, 6 for the default error) or by the MyJsErrorMapper code.
     */
    private val errorTypes: Array<String>
    private val searchResultsHandler: ActivityBridge?

    init {
        this.errorTypes = resourceResolver.getStringArray(R.array.error_type)
        this.searchResultsHandler = searchResultsHandler
    }

    /**
     * Runs the view steps in a fixed order: clear the previous state, bind the response, record
     * Verify_Profile_View, then reveal content and intro. Does nothing when no view is attached.
     */
    override fun onVerificationResult(response: CalResponseVO) {
        if (this.view != null) {
            this.view!!.resetView()
            this.view!!.setCalResponse(response)
            this.view!!.trackView("Verify_Profile_View")
            this.view!!.showContent()
            this.view!!.showIntro()
        }
    }

    override fun onVerificationError() {
        if (this.view != null) {
            this.view!!.showNoData()
        }
    }

    override fun getPendingSubject(): String? {
        return pendingSubject
    }

    /**
     * Passes this presenter as the bridge callback, so the reply arrives in onVerificationResult
     * or onVerificationError.
     */
    override fun startVerificationFlow(subject: String?) {
        searchResultsHandler!!.verifyProfile("Verification", subject, this)
    }

    /**
     * The fetch reports to an empty callback, so the view switches to the no-data state right
     * away, whatever the fetch outcome.
     */
    override fun refreshVerification(groomId: String?) {
        fetchVerificationStatus(groomId)
        if (this.view != null) {
            this.view!!.showNoData()
        }
    }

    override fun releaseSearchResults() {
        if (searchResultsHandler != null) {
            searchResultsHandler.dismiss()
        }
    }

    override fun showDefaultError() {
        if (this.isViewAttached) {
            this.view!!.showError(errorTypes[6])
        }
    }

    override fun setPendingSubject(subject: String?) {
        this.pendingSubject = subject
    }

    override fun trackEvent(eventName: String?, pageType: String?) {
        val gender = this.preferencesManager.getGender()
        analyticsManager.trackEvent(pageType, eventName, gender, null)
    }

    /**
     * Silently skipped when groomId is null or empty or networkManager.isEnabled() is false.
     */
    override fun fetchVerificationStatus(groomId: String?) {
        if (CommonUtils.isNotNullOrEmpty(groomId) && networkManager.isEnabled()) {
            calApiManager.fetchStatus(groomId, ProfileVerificationEmptyCallback())
        }
    }

    /**
     * Appends pageType to screen, falling back to CAL when pageType is null or empty: ("Verify_",
     * null) gives "Verify_CAL", ("Verify_", "Home") gives "Verify_Home".
     */
    override fun trackScreen(screen: String, pageType: String?) {
        val screenName = StringBuilder(screen)
        screenName.append(if (CommonUtils.isNullOrEmpty(pageType)) "CAL" else pageType)
        analyticsManager.trackScreen(screenName.toString())
    }

    /**
     * Gender matches case-insensitively, so "m" also yields the Groom's labels; any other value,
     * including null, leaves both fields untouched.
     */
    override fun updateGenderLabels(fullName: String?) {
        val gender: String? = preferencesManager.getGender()
        if ("M".equals(gender, ignoreCase = true)) {
            this.view!!.showNameField("Groom's", fullName)
            this.view!!.showHolderField("Groom's", fullName)
        } else if ("F".equals(gender, ignoreCase = true)) {
            this.view!!.showNameField("Bride's", fullName)
            this.view!!.showHolderField("Bride's", fullName)
        }
    }

    /**
     * With the network disabled, shows error index 4 and returns before any progress is shown or a
     * request is made.
     */
    override fun verifyDocument(formData: MutableMap<String, String?>) {
        if (!networkManager.isEnabled()) {
            this.view!!.showError(errorTypes[4])
            return
        }
        this.view!!.showProgress()
        calApiManager.submitVerification(formData, object : ProfileVerificationListener.VerificationResultListener {
            override fun onSuccess(result: ProfileVerificationVO?) {
                val view: ProfileVerificationView? = this@ProfileVerificationPresenterImpl.view
                if (this@ProfileVerificationPresenterImpl.isViewAttached && view != null) {
                    view.hideProgress()
                    // A null result hides the progress but, unlike the other branches, does not
                    // call hideLoader.
                    if (result == null) {
                        view.showNoData()
                    } else if ("0" == result.responseStatusCode
                        && result.verificationData != null
                        && result.verificationData!!.isVerified
                    ) {
                        this@ProfileVerificationPresenterImpl.preferencesManager.setUserActionState(result.userActionState)
                        view.showVerificationSuccess(
                            result.header,
                            result.responseMessage
                        )
                        view.hideLoader()
                    } else {
                        view.showVerificationFailure(
                            result.header,
                            result.responseMessage
                        )
                        view.hideLoader()
                    }
                }
            }

            override fun onError(e: Throwable) {
                if (this@ProfileVerificationPresenterImpl.isViewAttached) {
                    this@ProfileVerificationPresenterImpl.view!!.hideProgress()
                    // The mapper's code is used directly as a position in errorTypes.
                    val errorCode: Int = MyJsErrorMapper.instance.getErrorCode(e)
                    this@ProfileVerificationPresenterImpl.view!!.showError(this@ProfileVerificationPresenterImpl.errorTypes[errorCode])
                }
            }
        })
    }

    /**
     * No-op listener handed to fetchStatus, so both screen actions are ignored.
     */
    class ProfileVerificationEmptyCallback : ProfileVerificationListener.ScreenActionListener {
        override fun onVerified() {
            // Empty implementation
        }

        override fun onDismissed() {
            // Empty implementation
        }
    }
}
