/*
 * Collects voice and video call preferences (privacy plus start and end times) into one pending
 * parameter map and sends that map through the repository. loadCalData seeds the map from a
 * CalResponseVO, and submitTimeSlots overwrites entries as the user edits. submit strips default
 * video times and posts the map. onSuccess and onFailure turn the reply into alerts or a close,
 * and a status of "0" also fires a hit on button1URL whose outcome comes back through onVerified
 * or onDismissed.
 */
package com.telmelia.android.cal.presenter

import com.telmelia.android.R
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.cal.ProfileVerificationListener.ScreenActionListener
import com.telmelia.android.cal.model.SuitableTimeToCallModel
import com.telmelia.android.cal.voiceVideoCal.view.SuitableTimeToCallPresenter
import com.telmelia.android.cal.voiceVideoCal.view.SuitableTimeToCallRepository
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.grid.visibility.VisibilityOptions
import com.telmelia.android.models.CalResponseVO
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.RepositoryCallback
import com.telmelia.android.utils.Logger2 as LogUtil
import java.util.Locale

class SuitableTimePresenter(resourceResolver: StringResolver, private val repository: SuitableTimeToCallRepository?, private val networkManager: TokenProvider) : SuitableTimeToCallPresenter(), RepositoryCallback<SuitableTimeToCallModel>, ScreenActionListener {


    companion object {
        private const val VOICE_CALL_PRIVACY = "voice_call_privacy"
        private const val VOICE_CALL_START_TIME = "voice_call_start_time"
        private const val VOICE_CALL_END_TIME = "voice_call_end_time"
        private const val VIDEO_CALL_PRIVACY = "video_call_privacy"
        private const val VIDEO_CALL_START_TIME = "video_call_start_time"
        private const val VIDEO_CALL_END_TIME = "video_call_end_time"
    }

    private var calResponse: CalResponseVO? = null
    /**
     * Keyed by the VOICE_ and VIDEO_ constants; a key is absent until it is set, and later writes
     * replace earlier ones, so the last submitted slot for a kind wins.
     */
    private val pendingParams = HashMap<String, String?>()
    /**
     * Resolved once at construction; submit reads index 4 when there is no network, and onFailure
     * reads the index from the mapped error code.
     */
    private val errorTypes = resourceResolver.getStringArray(R.array.error_type)

    /**
     * Uppercases with the default locale, so "10:30 am" is stored as "10:30 AM", and a null value
     * is stored as null.
     */
    private fun putParam(key: String, value: String?) {
        pendingParams[key] = value?.uppercase(Locale.getDefault())
    }

    /**
     * Only non-empty fields are copied, so an empty field leaves any existing entry untouched; at
     * its one call in loadCalData, vo and calResponse are the same object.
     */
    private fun fillParams(vo: CalResponseVO?) {
        // voice call
        // privacy falls back to the first voice call option
        if (!CommonUtils.isEmptyText(vo!!.voiceCallPrivacy)) {
            val privacy = if (!CommonUtils.isEmptyText(calResponse!!.voiceCallPrivacy)) calResponse!!.voiceCallPrivacy else VisibilityOptions.voiceCallOptions[0][0]
            putParam(VOICE_CALL_PRIVACY, privacy)
        }

        if (!CommonUtils.isEmptyText(vo.timeToCallStart)) {
            putParam(VOICE_CALL_START_TIME, vo.timeToCallStart)
        }

        if (!CommonUtils.isEmptyText(vo.timeToCallEnd)) {
            putParam(VOICE_CALL_END_TIME, vo.timeToCallEnd)
        }
        // video call
        // privacy falls back to the first video call option
        if (!CommonUtils.isEmptyText(vo.videoCallPrivacy)) {
            val privacy = if (!CommonUtils.isEmptyText(calResponse!!.videoCallPrivacy)) calResponse!!.videoCallPrivacy else VisibilityOptions.videoCallOptions[0][0]
            putParam(VIDEO_CALL_PRIVACY, privacy)
        }
        if (!CommonUtils.isEmptyText(vo.timeToVideoCallStart)) {
            putParam(VIDEO_CALL_START_TIME, vo.timeToVideoCallStart)
        }
        if (!CommonUtils.isEmptyText(vo.timeToVideoCallEnd)) {
            putParam(VIDEO_CALL_END_TIME, vo.timeToVideoCallEnd)
        }
    }


    override fun loadCalData(calResponseVO: CalResponseVO?) {
        calResponse = calResponseVO
        if (view != null) {
            fillParams(calResponse)
            view!!.bindCallData()
        }
    }

    override fun submitTimeSlots(date: String?, privacy: String?, calValueType: Int, startTime: String?, endTime: String?, timeZone: String?) {
        // Any kind other than 6 or 7 changes nothing.
        when (calValueType) {
            6 -> {
                //voice
                if (!CommonUtils.isEmptyText(privacy)) {
                    putParam(VOICE_CALL_PRIVACY, privacy)
                }
                if (!CommonUtils.isEmptyText(startTime)) {
                    putParam(VOICE_CALL_START_TIME, normalizeMidnight(startTime))
                }
                if (!CommonUtils.isEmptyText(endTime)) {
                    putParam(VOICE_CALL_END_TIME, normalizeMidnight(endTime))
                }
            }

            7 -> {
                //video
                if (!CommonUtils.isEmptyText(privacy)) {
                    putParam(VIDEO_CALL_PRIVACY, privacy)
                }
                if (!CommonUtils.isEmptyText(startTime)) {
                    putParam(VIDEO_CALL_START_TIME, normalizeMidnight(startTime))
                }
                if (!CommonUtils.isEmptyText(endTime)) {
                    putParam(VIDEO_CALL_END_TIME, normalizeMidnight(endTime))
                }
            }
        }
    }

    /**
     * Maps "00:00 AM", in any letter case, to "12:00 AM" and returns every other value unchanged,
     * null included.
     */
    private fun normalizeMidnight(s: String?): String? {
        return if (s.equals("00:00 AM", ignoreCase = true)) {
            "12:00 AM"
        } else s
    }

    override fun submit() {
        if (view != null) {
            // With no network the alert is shown and nothing is removed or sent.
            if (!networkManager.isEnabled()) {
                view!!.showAlert(errorTypes[4], null)
                return
            }
            removeDefaultVideoTimes()
            // The view is asked to go back before the request is enqueued, and the result arrives
            // later through onSuccess or onFailure.
            view!!.onBackRequested()
            repository!!.fetchSuitableTime(this@SuitableTimePresenter, pendingParams)
        }
    }

    /**
     * When the video privacy equals the first video option (compared ignoring case, since stored
     * values are uppercased), the video start and end times are dropped from the request.
     */
    private fun removeDefaultVideoTimes() {
        val key = VIDEO_CALL_PRIVACY
        val privacy = pendingParams[key]
        if (privacy != null && privacy.equals(VisibilityOptions.videoCallOptions[0][0], ignoreCase = true)) {
            pendingParams.remove(VIDEO_CALL_START_TIME)
            pendingParams.remove(VIDEO_CALL_END_TIME)
        }
    }

    override fun onSuccess(model: SuitableTimeToCallModel?, o: Any?) {
        if (view != null) {
            // Runs first on every outcome, including the close for an empty model.
            view!!.onProfileSaved()
            if (CommonUtils.isEmptyValue(model)) {
                view!!.closeScreen()
                return
            }
            if (model != null) {
                // Status "0" hits button1URL and closes, "1" shows the server message and keeps
                // the screen open, and any other code does nothing more.
                if ("0".equals(model.responseStatusCode, ignoreCase = true)) {
                    openCancelUrl(calResponse!!.button1URL)
                    view!!.closeScreen()
                } else if ("1".equals(model.responseStatusCode, ignoreCase = true)) {
                    view!!.showAlert(model.responseMessage, null)
                }
            }
        }
    }

    override fun onFailure(throwable: Throwable) {
        if (view != null) {
            view!!.onProfileSaved()
            // The mapper's code picks the message out of errorTypes.
            view!!.showAlert(errorTypes[MyJsErrorMapper.instance.getErrorCode(throwable)], null)
        }
    }

    override fun detachView(setNull: Boolean) {
        // Cancels the in-flight save before the base detach.
        repository?.cancel()
        super.detachView(setNull)
    }

    /**
     * Called back by the tracking hit started in openCancelUrl; both outcomes only log.
     */
    override fun onVerified() {
        LogUtil.log("Suitable time to call Hit success")
    }

    override fun onDismissed() {
        LogUtil.log("Suitable time to call Hit error")
    }

    override fun openCancelUrl(url: String?) {
        // The hit is skipped when offline or when the URL is empty, and then neither onVerified
        // nor onDismissed runs.
        if (networkManager.isEnabled() && !CommonUtils.isEmptyText(url)) {
            repository!!.saveTime(url, this)
        }

    }
}
