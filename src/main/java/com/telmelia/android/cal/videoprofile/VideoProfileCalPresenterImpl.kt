/*
 * Presenter that keeps the CalResponseVO given to loadCalIntent, loads the error strings, and asks
 * the view to render. Yes sends button1URL through fetchStatus, shows the tags from the tag store,
 * then closes. Close sends button2URL, then closes. A URL is sent only when the token provider
 * reports enabled and the URL has text. When the provider is disabled, the error string at index 4
 * is shown instead. loadCalIntent must run before either action because mErrorTypes is lateinit.
 */
package com.telmelia.android.cal.videoprofile

import com.telmelia.android.R
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.api.VideoProfileTagStore
import com.telmelia.android.cal.CalRepository
import com.telmelia.android.cal.ProfileVerificationListener
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.CalResponseVO

class VideoProfileCalPresenterImpl(private val retrofitCalApiManager: CalRepository, private val analyticsManager: EventTracker, private val networkManager: TokenProvider, private val resourceResolver: StringResolver, private val preferencesManager: UserSessionStore, private val videoPrefrenceManager: VideoProfileTagStore) : VideoProfileCalPresenter() {

    private var calIntent: CalResponseVO? = null
    private lateinit var mErrorTypes: Array<String>
    private fun hitConfirmUrl() {
        if (networkManager.isEnabled()) {
            if (CommonUtils.hasText(calIntent?.button1URL)) {
                retrofitCalApiManager.fetchStatus(calIntent?.button1URL, ConfirmCalCallback())
            }

        } else {
            // Uses the fifth entry of R.array.error_type.
            getView()?.showError(mErrorTypes[4])
        }
    }

    override fun onCloseRequested() {
        hitDismissUrl()
        getView()?.closeScreen()
    }

    /**
     * The tags screen and close follow whether or not the confirm request was sent.
     */
    override fun onYesClicked() {
        hitConfirmUrl()
        getView()?.showVideoTags(videoPrefrenceManager.getTags())
        getView()?.closeScreen()

    }

    override fun loadCalIntent(calIntent: CalResponseVO) {
        this.calIntent = calIntent
        // Loaded here, so both URL methods depend on this call having happened first.
        mErrorTypes = resourceResolver.getStringArray(R.array.error_type)
        getView()?.showCalIntent(calIntent)
        getView()?.showTitleAndSummary(calIntent)
    }

    fun hitDismissUrl() {
        if (networkManager.isEnabled()) {
            if (CommonUtils.hasText(calIntent?.button2URL)) {
                retrofitCalApiManager.fetchStatus(calIntent?.button2URL, DismissCalCallback())
            }
        } else {
            getView()?.showError(mErrorTypes[4])
        }
    }

    /**
     * Both callbacks have empty bodies, so the result of either request is ignored.
     */
    class DismissCalCallback : ProfileVerificationListener.ScreenActionListener {

        override fun onVerified() {

        }

        override fun onDismissed() {

        }
    }

    class ConfirmCalCallback : ProfileVerificationListener.ScreenActionListener {

        override fun onVerified() {

        }

        override fun onDismissed() {

        }
    }

}
