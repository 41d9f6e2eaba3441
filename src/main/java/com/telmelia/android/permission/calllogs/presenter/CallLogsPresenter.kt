/*
 * Drives the call logs screen. It loads logs through CallLogsProvider after a short delay, starts
 * a call or opens a profile from a chosen log, and shows a permission card when call permissions
 * are missing. loadCallLogs prepares the view and calls requestCallLogs, whose result reaches
 * showCallLogs or onLoadError; detachView cancels a pending load and disposes the subscription.
 * Errors go through showError, which maps error codes to the error_type string array.
 */
package com.telmelia.android.permission.calllogs.presenter

import android.Manifest
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.chat.calllogs.view.CallLogsPresenter as BaseCallLogsPresenter
import com.telmelia.android.chat.calllogs.view.CallLogsProvider
import com.telmelia.android.chat.calllogs.view.CallLogsView
import com.telmelia.android.chat.model.CallLogItemModel
import com.telmelia.android.chat.model.CallLogsModel
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.models.JsCallPushNotificationModel
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.interceptors.NoConnectivityException
import com.telmelia.android.cache.PageData
import com.telmelia.android.permissions.PermissionUtils
import com.telmelia.android.profiledetail.model.PogDataHolder
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.flag.BooleanFlag
import com.telmelia.android.videoCall.CallConstantsHolder
import com.telmelia.android.videoCall.CallInfo
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Presenter for the call logs screen.
 */
class CallLogsPresenter(
    private val callLogsView: CallLogsProvider?,
    private val mResourceResolver: StringResolver,
    private val mSharedPreference: UserSessionStore,
    private val mNetworkManager: TokenProvider,
    private val mAnalyticsManager: EventTracker
) : BaseCallLogsPresenter() {

    /**
     * Holds the subscription from the latest fetch so detachView can dispose it; each new fetch
     * overwrites it.
     */
    private var disposable: Disposable? = null
    private val handler = Handler()

    /**
     * Applied by highlightClickableText to the clickable part of the empty-list text. A click
     * opens privacy settings when the network is enabled and otherwise reports a connectivity
     * error; the span is drawn in the accent colour without an underline.
     */
    private val clickSpan: ClickableSpan = object : ClickableSpan() {
        override fun onClick(textView: View) {
            if (mNetworkManager.isEnabled()) {
                attachedView?.openPrivacySettings()
            } else {
                showError(NoConnectivityException())
            }
        }

        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.color = mResourceResolver.getColor(R.color.colorAccent)
            textPaint.isUnderlineText = false
        }
    }

    // ─── Clickable text highlight ───
    private fun highlightClickableText(fullText: String, searchText: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder(fullText)
        // The search text is trimmed and lower-cased and then looked up in the trimmed,
        // lower-cased full text, so the match ignores case. For example, 'Privacy Settings' inside
        // 'Open privacy settings' starts at 5.
        val clickableText = searchText.trim { it <= ' ' }.toLowerCase()
        val start = fullText.trim { it <= ' ' }.toLowerCase().indexOf(clickableText)
        builder.setSpan(clickSpan, start, start + clickableText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * Returns null when no view is attached. Otherwise it returns the permissions not yet granted,
     * in the order audio, phone state, camera; an empty list means all three are granted.
     */
    private fun getMissingPermissions(): List<String>? {
        val view = attachedView ?: return null
        val list = mutableListOf<String>()
        if (!view.isAudioPermissionGranted()) {
            list.add(Manifest.permission.RECORD_AUDIO)
        }
        if (!view.isPhoneStatePermissionGranted()) {
            list.add(Manifest.permission.READ_PHONE_STATE)
        }
        if (!view.isCameraPermissionGranted()) {
            list.add(Manifest.permission.CAMERA)
        }
        return list
    }

    private fun showError(error: Throwable) {
        // A connectivity error only posts a BooleanFlag holding the current network state and
        // shows no alert.
        if (error is NoConnectivityException) {
            BooleanFlag.create(mNetworkManager.isEnabled()).post()
        } else {
            val errorStrs = mResourceResolver.getStringArray(R.array.error_type)
            val errorType = errorStrs.size
            // Error codes below the array size pick a localized message. With four entries, code 2
            // shows errorStrs[2], while code 4 falls back to the exception message.
            if (errorType > MyJsErrorMapper.instance.getErrorCode(error)) {
                attachedView?.showAlert(errorStrs[MyJsErrorMapper.instance.getErrorCode(error)], null)
            } else {
                attachedView?.showAlert(error.message, null)
            }
        }
    }

    private fun onLoadError(error: Throwable) {
        if (!isViewAttached) {
            return
        }
        attachedView?.onProfileSaved()
        showError(error)
    }

    private fun showCallLogs(model: CallLogsModel?) {
        val view = attachedView ?: return
        // onProfileSaved runs before any branch, as it also does in onLoadError.
        view.onProfileSaved()
        // A response with null data and a valid header hides the error view, and so does a null
        // model or a null or empty list; only a non-empty list is passed to showCallLogs.
        when {
            model != null && model.data == null && AppUtils2.isResponseValid(model.headerModel) -> view.hideError()
            model == null || model.data == null || model.data!!.isEmpty() -> view.hideError()
            else -> view.showCallLogs(model.data!!)
        }
    }

    private fun getEmptyText(): SpannableStringBuilder {
        return highlightClickableText(
            mResourceResolver.getString(R.string.call_logs_empty),
            mResourceResolver.getString(R.string.call_logs_empty_clickable)
        )
    }

    private fun trackCallEvent(event: String) {
        val userLoginInfo = mSharedPreference.getUserLoginInfo()
        val gender = if (userLoginInfo == null) "Uregistered" else userLoginInfo.gender!!
        mAnalyticsManager.trackEvent(
            event,
            "Voice-Video Call",
            gender,
            null
        )
    }

    // ─── Load & select ───
    override fun loadCallLogs() {
        val view = attachedView ?: return
        view.setupRecyclerView()
        view.setErrorText(getEmptyText())
        requestCallLogs()
    }

    // ─── Start a call for the selected log ───
    override fun onCallLogSelected(callLog: CallLogItemModel) {
        if (!isViewAttached) {
            return
        }
        // When offline, a selection shows the connectivity error and starts no call. A type that
        // is neither video nor audio is tracked by neither event.
        if (!mNetworkManager.isEnabled()) {
            showError(NoConnectivityException())
            return
        }
        if (CallConstantsHolder.CallType.VIDEO.sValue.equals(callLog.type, ignoreCase = true)) {
            trackCallEvent("Vid_CallLog")
        } else if (CallConstantsHolder.CallType.AUDIO.sValue.equals(callLog.type, ignoreCase = true)) {
            trackCallEvent("Voice_CallLog")
        }
        val myprofileId = mSharedPreference.getProfileID()
        val jsCallPushNotificationModel = JsCallPushNotificationModel()
        // When the stored profile ID equals the sender, pgProfileID is the sender and pogProfileID
        // the receiver; otherwise they are swapped. With own ID 7, sender 7 and receiver 9 give pg
        // 7 and pog 9, and sender 9 with receiver 7 gives the same.
        if (myprofileId == callLog.sender) {
            jsCallPushNotificationModel.pgProfileID = callLog.sender
            jsCallPushNotificationModel.pogProfileID = callLog.receiver
        } else {
            jsCallPushNotificationModel.pgProfileID = callLog.receiver
            jsCallPushNotificationModel.pogProfileID = callLog.sender
        }
        // The !! requires the log's type to map to a CallType; an unmapped type throws here.
        val callInfo = CallInfo(CallConstantsHolder.CallBehaviour.OUTGOING, CallConstantsHolder.CallType.fromValue(callLog.type)!!, jsCallPushNotificationModel)
        callInfo.from = "callLog"
        callInfo.callInitiateView = "callLog"
        // A failure inside the crash reporter is printed and does not stop the call from starting.
        try {
            JS.instance.factory.crashReporter.logException(Exception("Calling from Call Logs"))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        attachedView?.initiateCall(callInfo)
    }

    override fun onCallLogRemoved(callLogItemModel: CallLogItemModel?) {
        // A null item or a detached view does nothing. Otherwise the profile page opens, and
        // pogData is set to one holder for the checksum only when the checksum is non-null.
        if (isViewAttached && callLogItemModel != null) {
            trackCallEvent("PD_CallLogs")
            val pageData = PageData()
            callLogItemModel.profileChecksum?.let { pageData.pogData = arrayListOf(PogDataHolder(it, "")) }
            attachedView?.openProfile(pageData)
        }
    }

    // ─── Permission card ───
    override fun onViewResumed() {
        val view = attachedView ?: return
        // shouldShowCallPermissionMessage also stores timestamps, the hidden flag and a show
        // event, so it runs on every resume with a view attached. A false result shows the
        // permission-denied state instead.
        if (shouldShowCallPermissionMessage()) {
            val missingPermissions = getMissingPermissions() ?: return
            // No card appears when nothing is missing, even though the message was judged due.
            if (missingPermissions.size == 0) {
                return
            }
            // Only the missing permissions go to checkPermissions, and its result shapes the
            // subtitle built by PermissionUtils.
            val permissionsDenied = view.checkPermissions(missingPermissions.toTypedArray())
            view.showPermissionCard(
                mResourceResolver.getString(R.string.messenger_permission_card_title),
                PermissionUtils.buildPermissionSubtitle(missingPermissions, permissionsDenied, mResourceResolver)
            )
        } else {
            view.showPermissionDenied()
        }
    }

    override fun attachView(view: CallLogsView) {
        super.attachView(view)
    }

    fun requestCallLogs() {
        // onBackRequested is called at once, and the fetch starts 300 ms later through the
        // handler; nothing is fetched when callLogsView is null.
        attachedView?.onBackRequested()
        handler.postDelayed(
            {
                callLogsView?.fetchCallLogs()?.subscribe(object : SingleObserver<CallLogsModel> {

                    override fun onSuccess(callLogsModel: CallLogsModel) {
                        this@CallLogsPresenter.showCallLogs(callLogsModel)
                    }

                    override fun onError(e: Throwable) {
                        this@CallLogsPresenter.onLoadError(e)
                    }

                    override fun onSubscribe(d: Disposable) {
                        disposable = d
                    }
                })
            },
            300L
        )
    }

    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
        // Removing all handler callbacks cancels a fetch that is still waiting out its delay.
        // Disposing stops delivery of a result from a fetch already running.
        handler.removeCallbacksAndMessages(null)
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
            disposable = null
        }
    }
}
