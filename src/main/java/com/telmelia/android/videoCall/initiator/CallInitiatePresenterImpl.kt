/*
 * Starts an outgoing audio or video call for the attached CallInitiateView. initiateCall stores
 * the call info and mode, stops early when a call is already running, and then either asks for
 * missing permissions or fetches call detail data through the repository, with this presenter as
 * the callback. onSuccess turns that response into an error dialog or sheet, or into a new
 * CallInfo that is passed to navigateToCall. onFailure maps the exception to an error string. The
 * fields callInfo, mode and channelName are shared across these steps, so initiateCall must run
 * before the permission and repository callbacks, which read them.
 */
package com.telmelia.android.videoCall.initiator

import android.Manifest
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.chat.model.CallCDRResponse
import com.telmelia.android.chat.model.CallCDRResponse.CallCDRInfo
import com.telmelia.android.models.JsCallPushNotificationModel
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.RepositoryCallback
import com.telmelia.android.permissions.PermissionHelper
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoCall.CallConstantsHolder.CallBehaviour
import com.telmelia.android.videoCall.CallConstantsHolder.CallType
import com.telmelia.android.videoCall.CallInfo
import com.telmelia.android.videoCall.service.CallService

class CallInitiatePresenterImpl(
    private val mPreferencesManager: UserSessionStore,
    private val mAnalyticsManager: EventTracker,
    private val mAndroidUtils: AppHelper,
    private val resourceResolver: StringResolver,
    private val callCdrRepository: CallCdrRepository?
) : CallInitiatePresenter(), RepositoryCallback<CallCDRResponse> {
    private var callInfo: CallInfo? = null
    /**
     * Holds MY_JS_BUTTON_MODE (1), BUTTON_MODE (2) or any other value. Only values that are
     * neither 1 nor 2 fire the "Outg" analytics events below.
     */
    private var mode = 0
    /**
     * Set by initiateCallRequest and copied into the push model by startCallFromCdr, so the
     * repository result must come from that same request.
     */
    private var channelName: String? = ""

    /**
     * Closes the view when there is no call info. Otherwise it builds channelName from both
     * profile ids, or null if either id is missing, and fetches call data with "Dial" search
     * parameters. The call type passed along comes back as onSuccess's callType.
     */
    private fun initiateCallRequest() {
        val view = view ?: return
        if (callInfo == null) {
            view.finish()
            return
        }
        view.onBackRequested()
        val pgProfileId = callInfo!!.pgProfileId
        val pogProfileId = callInfo!!.pogProfileId
        channelName = if (null != pgProfileId && null != pogProfileId) {
            AppUtils2.buildUniqueId(pgProfileId, pogProfileId)
        } else {
            null
        }
        callCdrRepository!!.fetchCallCdr(
            AppUtils2.buildSearchParams(
                callInfo!!.pgProfileId,
                callInfo!!.pogProfileId,
                "Dial",
                callInfo!!.callType.sValue,
                channelName,
                callInfo!!.from
            ),
            callInfo!!.callType,
            this
        )
    }

    /**
     * @return names of the permissions still missing, or null when no view is attached
     */
    private fun collectMissingPermissions(): List<String>? {
        // Returns null without a view, which both callers treat like an empty list and then
        // finish.
        val view = view
        if (view == null) {
            return null
        }
        val required: MutableList<String> = ArrayList()
        if (!view.hasRecordAudioPermission()) {
            required.add(Manifest.permission.RECORD_AUDIO)
        }
        if (!view.hasPhoneStatePermission()) {
            required.add(Manifest.permission.READ_PHONE_STATE)
        }
        // The camera is only needed for video calls
        if (callInfo != null && callInfo?.callType !== CallType.VIDEO) return required
        if (!view.hasCameraPermission()) {
            required.add(Manifest.permission.CAMERA)
        }
        return required
    }

    private val isOutgoingMode: Boolean
        get() = mode == BUTTON_MODE

    private val isMyJsMode: Boolean
        get() = mode == MY_JS_BUTTON_MODE

    /**
     * AUDIO checks the phone permissions, and every other type checks the call permissions.
     * Without a view this returns false.
     */
    private fun hasPermissionsFor(type: CallType): Boolean {
        val view = view
        return view?.let {
            if (type == CallType.AUDIO) {
                it.hasPhonePermissions()
            } else {
                it.hasCallPermissions()
            }
        } ?: false
    }

    /**
     * The counterpart's details come from the server record, while the caller's profile id and
     * user name come from the session store.
     */
    private fun startCallFromCdr(cdrInfo: CallCDRInfo, callType: Any?) {
        val pushCallModel = JsCallPushNotificationModel()
        var pogDetails = ""
        // Age 28 with occupation "Engineer" gives "28 Years, Engineer". With no age it gives ",
        // Engineer", and with neither it gives an empty string.
        if (cdrInfo.age != null) pogDetails += "${cdrInfo.age} Years"
        if (cdrInfo.occupation != null) pogDetails += ", ${cdrInfo.occupation}"
        pushCallModel.pogOtherDetails = pogDetails
        pushCallModel.nameOfUser = if (cdrInfo.displayName != null) cdrInfo.displayName else ""
        pushCallModel.pogProfileID = if (cdrInfo.pogProfileId != null) cdrInfo.pogProfileId else ""
        pushCallModel.pgProfileID = mPreferencesManager.getProfileID()
        pushCallModel.username = mPreferencesManager.getUserName()
        pushCallModel.profileChecksum = cdrInfo.pogChecksum ?: ""
        pushCallModel.photoUrl = cdrInfo.imageUrl ?: ""
        pushCallModel.photoLarge = cdrInfo.imageLargeUrl
        pushCallModel.channelName = channelName
        pushCallModel.channelKey = cdrInfo.ChannelKey
        pushCallModel.callLoginToken = cdrInfo.callLoginToken
        pushCallModel.bottomSheet = cdrInfo.bottomSheet
        // The cast relies on callType being the CallType that initiateCallRequest passed to the
        // repository.
        val callInfo = CallInfo(CallBehaviour.OUTGOING, callType as CallType, pushCallModel)
        callInfo.callId = cdrInfo.callID
        // Keeps the origin and the initiating screen of the request on the new outgoing call info.
        if (this.callInfo != null) {
            callInfo.from = this.callInfo!!.from
            callInfo.callInitiateView = this.callInfo!!.callInitiateView
        }
        callInfo.parentCallId = cdrInfo.parentCallId
        JS.instance.getCallLogger().startCallLog(callInfo)
        view!!.navigateToCall(callInfo)
    }

    /**
     * Requires callInfo to be set, which initiateCall does before calling this.
     */
    private fun proceedWithCall() {
        if (hasPermissionsFor(callInfo!!.callType)) {
            initiateCallRequest()
        } else {
            requestPermissionsFor(callInfo!!.callType)
        }
    }

    private fun requestPermissionsFor(type: CallType) {
        view?.let {
            if (type == CallType.AUDIO) {
                it.requestPhonePermissions()
            } else {
                it.requestCallPermissions()
            }
        }
    }

    /**
     * Shows the server's bottom sheet when one is present, or otherwise an alert with the server
     * error text and the given permission string.
     */
    private fun handleCdrError(
        cdrInfo: CallCDRInfo,
        callType: Any?,
        permission: String
    ) {
        if (cdrInfo.bottomSheet != null && view != null) {
            view?.showBottomSheetError(cdrInfo)
        } else if (view != null) view?.showAlert(
            cdrInfo.error,
            permission
        )
    }

    /**
     * Called when no call can proceed yet. It finishes the view if nothing is missing. The title
     * depends on whether a call is pending, and the subtitle is built from the missing names and
     * the rationale flag.
     */
    private fun showPermissionSheet() {
        view?.let { view ->
            if (isMyJsMode) {
                trackEvent("CallPrmissionMyJS_Show", "CallPermission")
            } else if (!isOutgoingMode) {
                trackEvent("CallPrmissionOutg_Show", "CallPermission")
            }
            val permissions = collectMissingPermissions()
            if (permissions == null || permissions.size == 0) {
                view.finish()
                return
            }
            val permissionArray = permissions.toTypedArray()
            val rationale = view.shouldShowPermissionRationale(permissionArray)
            val buttonText = resourceResolver.getString(R.string.change_permissions)

            val title = if (callInfo != null) {
                resourceResolver.getString(R.string.call_permission_bottom_sheet_title)
            } else {
                resourceResolver.getString(R.string.messenger_permission_card_title)
            }

            view.showPermissionBottomSheet(
                title,
                PermissionHelper.PermissionUtils.buildPermissionSubtitle(
                    permissions,
                    rationale,
                    resourceResolver
                ),
                buttonText
            )
        }
    }

    /**
     * The view is checked first, so without one neither mode nor callInfo is stored.
     */
    override fun initiateCall(
        callInfo: CallInfo?,
        mode: Int
    ) {
        val view = view ?: return
        // Stored before any branch so that the analytics calls in changePermissions and
        // showPermissionSheet read the new mode.
        this.mode = mode

        if (callInfo != null) {
            this.callInfo = callInfo
            // A call is already in progress
            if (CallService.isPhoneBusy(JS.instance.baseContext) || CallService.isServiceRunning(JS.instance.baseContext)) {
                val currentProfileId: String? = CallService.getCurrentProfileId()
                if (currentProfileId != null && currentProfileId == this.callInfo!!.pogProfileId) {
                    view.showCurrentCallActive()
                } else {
                    view.showOtherCallActive()
                }
                view.finish()
                return
            }
            proceedWithCall()
        } else if (!hasPermissionsFor(CallType.VIDEO)) {
            // No call to start: continue the permission flow for this mode
            if (isOutgoingMode) {
                // Mode 2 skips the sheet and goes straight to the request, and mode 1 shows the
                // sheet first. With any other mode the view is left open.
                changePermissions()
            } else if (isMyJsMode) {
                showPermissionSheet()
            }
        } else {
            // No call info and video permissions already held leaves nothing to do.
            view.finish()
        }
    }

    override fun changePermissions() {
        view?.let { view ->
            val permissions = collectMissingPermissions()
            if (permissions == null || permissions.size == 0) {
                view.finish()
                return
            }
            if (isMyJsMode) {
                trackEvent("CallPrmissionMyJS_Change", "CallPermission")
            } else if (!isOutgoingMode) {
                trackEvent("CallPrmissionOutg_Change", "CallPermission")
            }
            val permissionArray = permissions.toTypedArray()
            // When the view reports that a rationale is due, the app settings screen opens and
            // this screen closes. Otherwise the system request runs and its answer returns through
            // onPermissionsResult.
            if (view.shouldShowPermissionRationale(permissionArray)) {
                trackEvent("CallPrmission_PHSetting", "CallPermission")
                view.openAppSettings()
                view.finish()
            } else {
                view.requestRequiredPermissions(permissionArray)
            }
        }
    }

    override fun cancelPermissionDialog() {
        view?.let { view ->
            if (isMyJsMode) {
                trackEvent("CallPrmissionMyJS_Cross", "CallPermission")
            } else if (!isOutgoingMode) {
                trackEvent("CallPrmissionOutg_Cross", "CallPermission")
            }
            view.finish()
        }
    }

    override fun onPermissionsResult(
        permissions: Array<String>,
        grantResuts: IntArray
    ) {
        // The permissions are recorded as asked before the outcome is checked. Whether to go on is
        // decided by calling hasPermissionsFor again.
        PermissionHelper.PermissionUtils.updatePermissionPrefs(permissions, true)
        val view: CallInitiateView? = view
        if (view != null && callInfo != null) {
            if (hasPermissionsFor(callInfo!!.callType)) {
                initiateCallRequest()
            } else {
                // When some permissions are still denied, the sheet is shown again instead of
                // closing.
                showPermissionSheet()
            }
        } else {
            view?.finish()
        }
    }

    override fun notifyLocalHangup() {
        callInfo ?: return
        val pogInfo = callInfo!!.pogInfo
        val view = view
        if (null != pogInfo && null != view) {
            // The match is case-insensitive, so "ChatThread" also suppresses the message.
            if (!"chatThread".equals(callInfo!!.callInitiateView, true)) {
                val message = resourceResolver.getString(R.string.local_hangup_mssg)
                view.showLocalHangup(pogInfo, message)
            }
        }
    }

    /**
     * onProfileSaved runs before the response is checked. A response with notificationStatus true
     * starts the call. A false status is routed by errorCode: "suitableTime" shows the server
     * sheet or the suitable-time dialog, "contactAction" logs an upgrade event and shows the
     * contact action, and any other code goes to handleCdrError.
     */
    override fun onSuccess(
        data: CallCDRResponse?,
        callType: Any?
    ) {
        if (!CommonUtils.isEmptyValue(view)) {
            view!!.onProfileSaved()
            if (!CommonUtils.isEmptyValue(data) && !CommonUtils.isEmptyValue(data!!.items)) {
                if (!CommonUtils.isEmptyValue(data.items!!
                        .pushJsCallNotificationModel)
                ) {
                    val cdrInfo: CallCDRInfo = data.items!!.pushJsCallNotificationModel!!
                    if (!cdrInfo.notificationStatus) {
                        if ("suitableTime".equals(cdrInfo.errorCode, ignoreCase = true)) {
                            if (cdrInfo.bottomSheet != null && view != null) {
                                handleCdrError(cdrInfo, callType, "SEND_SMS")
                            } else {
                                view!!.showSuitableTimeDialog(cdrInfo, (callType as CallType?)!!)
                            }
                        } else if ("contactAction".equals(cdrInfo.errorCode, ignoreCase = true)) {
                            trackEvent("Upgrade", "Voice-Video Call")
                            view!!.showContactAction(cdrInfo.actiondetails, mPreferencesManager.getMemberName())
                        } else {
                            handleCdrError(cdrInfo, callType, "SEND_SMS")
                        }
                    } else {
                        startCallFromCdr(cdrInfo, callType)
                    }
                    // Returning here stops any handled response from also showing the generic
                    // alert below.
                    return
                }
            }
            // Reached when the data, its items or the notification model are empty.
            view!!.showAlert(resourceResolver.getString(R.string.something_went_wrong), null)
        }
    }

    override fun onFailure(e: Throwable) {
        view?.let {
            it.onProfileSaved()
            // The mapped code is used as an index into the error_type string array.
            val exception = MyJsErrorMapper.instance.getErrorCode(e)
            it.showAlert(
                JS.instance.factory.stringResolver
                    .getStringArray(R.array.error_type)[exception], null
            )
        }
    }

    /**
     * Gender falls back to the literal "Uregistered" when no login info is stored. Nothing is sent
     * when the event or screen name is null.
     */
    fun trackEvent(event: String?, screenName: String?) {
        val loginData = mPreferencesManager.getUserLoginInfo()
        var gender = if (loginData == null) "Uregistered" else loginData.gender
        if (event != null && screenName != null) {
            mAnalyticsManager.trackEvent(event, screenName, gender, null)
        }
    }

    override fun detachView(retainInstance: Boolean) {
        // Cancels any pending call data fetch before the base presenter detaches the view.
        callCdrRepository?.cancel()
        super.detachView(retainInstance)
    }

    companion object {
        private const val BUTTON_MODE = 2
        private const val MY_JS_BUTTON_MODE = 1
    }
}
