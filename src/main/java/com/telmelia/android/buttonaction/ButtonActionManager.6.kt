package com.telmelia.android.buttonaction

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.contactbuttons.ButtonsActionCallback
import com.telmelia.android.contactbuttons.EoiMessageCallback
import com.telmelia.android.login.LoginActivity
import com.telmelia.android.models.JsCallPushNotificationModel
import com.telmelia.android.models.contactbtnmanager.TemplateButtonDetails
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ContactEngineService
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.searchresult.inbox.PositionHolder
import com.telmelia.android.searchresult.videoprofilelisting.VideoListingActivity
import com.telmelia.android.similarprofile.SimilarProfilesActivity
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.RequestUtils
import com.telmelia.android.videoCall.CallInfo
import com.telmelia.android.videoCall.enums.CallDirection
import com.telmelia.android.videoCall.CallType
import com.telmelia.android.videoCall.initiator.CallInitiateActivity
import com.telmelia.android.permissions.SnackbarHelper
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

class ButtonActionManager {



    /**
     * Dialog callback that passes the clicked button's template index to the search result screen.
     */
    private class ActivityClickHandler(activity: Activity?, private val clickedButton: View) : ContactDialogManager.ActionCallback {
        /**
         * A weak reference lets the dialog callback outlive the activity without keeping it in
         * memory; once it is collected, dismissal does nothing.
         */
        private val activityRef: WeakReference<Activity?> = WeakReference(activity)

        override fun onDismissed() {
            val activity: Activity? = activityRef.get()
            if (activity == null) return
            if (activity is SearchResultActivity) {
                activity.applyListingSort(ButtonActionHelper.resolveTemplateIndex(clickedButton), null)
            }
        }
    }

    companion object ButtonActionHelper {
        /**
         * Sends the request that belongs to the action tag of the clicked contact button.
         */
        private fun handleAction(
            activity: Activity?,
            contactParams: ContactInterface?,
            listener: ButtonActionResponseListener?,
            parentView: ViewGroup?,
            view: View,
            fromContactLayer: Boolean,
            templateButtonDetails: TemplateButtonDetails?,
            position: Int,
            filterIds: PositionHolder?
        ) {
            val userSessionRepository = JS.instance.factory.userSessionStore
            if (activity == null) return
            if (!userSessionRepository.isLoggedIn()) {
                // A checksum is passed only when the params are a ContactParams, so login can
                // return to that profile.
                val checksum = if (contactParams is ContactParams) (contactParams).profileChecksum else null
                LoginActivity.start(activity, true, checksum)
                return
            }
            if (!AppUtils.isNetworkAvailable(activity)) {
                // Without a clicked view the snackbar is anchored to the window's content view;
                // the text is entry 4 of the error_type array.
                if (clickedView != null) {
                    SnackbarHelper.showShortSnackbar(clickedView, activity.resources.getStringArray(R.array.error_type)[4])
                } else {
                    val window = activity.window
                    SnackbarHelper.showShortSnackbar(window.decorView.findViewById<View>(android.R.id.content), activity.resources.getStringArray(R.array.error_type)[4])
                }
                return
            }
            val id: String? = view.getTag(R.id.id_action) as String?
            val value: String? = view.getTag(R.id.id_value) as String?
            val packageInfo: String? = view.getTag(R.id.id_params) as String?

            if (id == null || !(("SEND_MESSAGE").equals(id, true)
                            || ("SMS_DETAILS").equals(id, true)
                            || ("COMM_TYPE_VOICECALL").equals(id, true)
                            || ("COMM_TYPE_CHAT").equals(id, true))) {
                val dialogManager = ContactDialogManager.obtain(activity)!!
                dialogManager.showDialog()

                // Only CONTACTDETAIL attaches a dismiss callback, so the search result screen
                // re-applies its sort with this button's template index when the dialog closes.
                if (("CONTACTDETAIL").equals(id, true)) {
                    val dm = ContactDialogManager.obtain(activity)!!
                    dm.setActionCallback(ActivityClickHandler(activity, view))
                }
            }

            val requestParams = HashMap<String, String?>()
            // Throws if contactParams is null; the action id lets putParams add action-specific
            // fields before the package params are merged in.
            contactParams!!.putParams(requestParams, id)
            ContactParams.putParams(packageInfo, requestParams)
            // Nulls are removed only after both sources have been merged, so either source may
            // leave a value unset.
            RequestUtils.removeNullValuesStrict(requestParams)

            val service = JsServiceFactory.getInstance().getService<ContactEngineService>(ContactEngineService::class.java, JS.instance.networkConfigHelper.defaultRetrofit)
            // Shared by most branches; INITIATE builds its own callback and SEND_MESSAGE uses
            // EoiMessageCallback.
            val callback = ButtonsActionCallback(activity, contactParams, listener, parentView, view, null, fromContactLayer, position, filterIds)

            // The video is paused before any request is sent for every action taken on the video
            // listing.
            val isVideoListing = activity is VideoListingActivity
            if (isVideoListing) {
                (activity as VideoListingActivity).pauseFragment()
            }

            if (("PHONEVERIFICATION").equals(id, true)) {
                JsCall(service.getContactPhoneDisplay(requestParams), activity).enqueue(callback)
            } else if (("INITIATE").equals(id, true)) {
                if (isVideoListing) {
                    // Sending an interest resets the stored video listing state to EmptyState.
                    JS.instance.factory.videoListingStateStore().setState(EmptyState())
                    ButtonActionHelper.trackVideoProfile("VPL_SendInterest_Click")
                }
                val dppSource = JS.instance.factory.dppCountProvider
                if (dppSource.isDppAvailable()) {
                    requestParams["getcontextualdpp"] = "1"
                }
                val initiateCall = JsCall(service.getContactPostEOI(requestParams), activity)
                val initiateCallback = ButtonsActionCallback(activity, contactParams, listener, parentView, view, null, fromContactLayer, position, filterIds)
                // Any call already registered under this profile checksum is passed to cancel, and
                // this call then takes the checksum as its tag, so repeated interest taps on one
                // profile leave only the newest request.
                if (requestParams.containsKey("profilechecksum")) {
                    val pfr = requestParams["profilechecksum"] as String?
                    JsCall.callManager.cancel(pfr)
                    initiateCall.tag = pfr
                }
                initiateCall.enqueue(initiateCallback)
            } else if (("CONTACTDETAIL").equals(id, true)) {
                if (isVideoListing) {
                    ButtonActionHelper.trackVideoProfile("VPL_Message_Click")
                }
                JsCall(service.getContactDetail(requestParams), activity).enqueue(callback)
            } else if (("SHORTLIST").equals(id, true)) {
                if (isVideoListing) {
                    ButtonActionHelper.trackVideoProfile("VPL_Shortlist_Click")
                }
                JsCall(service.getContactAddBookmark(requestParams), activity).enqueue(callback)
            } else if (("CANCEL_INTEREST").equals(id, true)) {
                JsCall(service.getContactCancel(requestParams), activity).enqueue(callback)
            } else if (("REMINDER").equals(id, true)) {
                JsCall(service.getContactReminder(requestParams), activity).enqueue(callback)
            } else if (("DECLINE").equals(id, true)) {
                JsCall(service.getContactDecline(requestParams), activity).enqueue(callback)
            } else if (("ACCEPT").equals(id, true)) {
                val dppSource = JS.instance.factory.dppCountProvider
                if (dppSource.isDppAvailable()) {
                    requestParams["getcontextualdpp"] = "1"
                }
                JsCall(service.getContactAccept(requestParams), activity).enqueue(callback)
            } else if (("IGNORE").equals(id, true)) {
                JsCall(service.getContactIgnoreProfile(requestParams), activity).enqueue(callback)
            } else if (("UNDO_IGNORE").equals(id, true)) {
                JsCall(service.getContactIgnoreProfile(requestParams), activity).enqueue(callback)
            } else if (("SMS_DETAILS").equals(id, true)) {
                JsProgressDialog.showDialog(activity, null)
                JsCall(service.getSendContactToMobile(requestParams), activity).enqueue(callback)
            } else if (("SEND_MESSAGE").equals(id, true)) {
                // The keyboard is hidden before the message is read so the sent-message view is
                // not covered.
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow((findEditText(view))?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                var eoiInputView = (view.parent as ViewGroup).findViewById<View>(R.id.editTextEOIMsg) as EditText
                val message = eoiInputView.text.toString()
                // Only a fully empty string is rejected here; a message of only spaces passes and
                // trims to an empty draft.
                if (message.isEmpty()) {
                    val window1 = activity.window
                    showSnackbar(window1.decorView.findViewById<View>(android.R.id.content), "Write a message", -1, 3)
                    return
                }

                // Strip leading and trailing characters up to and including the space character
                var inMsgStart = 0
                var inMsgEnd = message.length - 1
                var startFound = false
                while (inMsgStart <= inMsgEnd) {
                    val charValue: Char = message[if (!startFound) inMsgStart else inMsgEnd]
                    if (!startFound) {
                        if (charValue <= ' ') {
                            inMsgStart++
                        } else {
                            startFound = true
                        }
                    } else {
                        if (charValue <= ' ') {
                            inMsgEnd--
                        } else {
                            break
                        }
                    }
                }

                // Example: for "  hi \n" the loop leaves start 2 and end 3, so the draft is "hi";
                // for all-space input start passes end and the draft is empty.
                val draftId = message.subSequence(inMsgStart, inMsgEnd + 1).toString()
                // The trimmed text is percent-encoded before it goes into the request.
                requestParams["draft"] = Uri.encode(draftId)

                var sentMsgDummyView: View? = null
                // Only at position 0 is a sent-message bubble added to the scroll layout before
                // the response; elsewhere the callback gets a null view.
                if (position == 0) {
                    val parent = view.parent.parent as ViewGroup
                    val tvDefaultMsg = parent.findViewById<View>(R.id.tvDefaultMsg)
                    tvDefaultMsg.visibility = View.VISIBLE
                    val tvWritePersonalizeMsg = parent.findViewById<View>(R.id.tv_write_personalize_message_text)
                    tvWritePersonalizeMsg.visibility = View.GONE
                    val layoutError = (parent.parent as ViewGroup).findViewById<View>(R.id.layoutError)
                    layoutError.visibility = View.INVISIBLE
                    val layoutEOIMsgBtn = parent.findViewById<View>(R.id.layoutEOIMsgBtn)
                    layoutEOIMsgBtn.visibility = View.INVISIBLE
                    // Uses the device's default locale and time zone; two spaces separate date and
                    // time.
                    val dateFormat = SimpleDateFormat("dd MMM yyyy  hh:mm aaa")
                    val timeStamp = dateFormat.format(Date())
                    sentMsgDummyView = inflateSentMessage(activity, draftId, timeStamp, view.getTag(R.id.id_url))
                    val layoutScrollViewEOIMsg = parent.findViewById<View>(R.id.layoutScrollViewEOIMsg) as ViewGroup
                    layoutScrollViewEOIMsg.addView(sentMsgDummyView)
                }

                // Runs again because the draft entry was added after the first cleanup.
                RequestUtils.removeNullValuesStrict(requestParams)
                val messageCallback = EoiMessageCallback(
                        activity,
                        listener,
                        parentView,
                        sentMsgDummyView,
                        templateButtonDetails,
                        view,
                        contactParams,
                        position,
                        filterIds)
                JsCall(service.getContactMessageHandle(requestParams), activity).enqueue(messageCallback)
            } else if (("COMM_TYPE_VOICECALL").equals(id, true)) {
                trackVoiceVideoCall("Voi_Icon_Click")
                val call = JsCallPushNotificationModel()
                call.pgProfileID = userSessionRepository.getProfileID()
                // The peer profile id is taken from the token after the marker in the package
                // params.
                call.pogProfileID = RequestUtils.extractTokenAfterMarker(packageInfo)
                // A logging failure is caught so it cannot stop the call screen from opening.
                try {
                    JS.instance.factory.crashReporter.logException("Calling from contact layer")
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                CallInitiateActivity.start(activity, CallInfo(CallDirection.OUTGOING, CallType.AUDIO, call), -1)
            }
        }



        fun createButton(
            callingActivity: Activity?,
            contactParams: ContactInterface?,
            parentView: ViewGroup?,
            clickedBtnView: View,
            searchResponseButtonDetails: TemplateButtonDetails?,
            listingButtonDetails: TemplateButtonDetails?,
            position: Int,
            filterIds: PositionHolder?
        ): View {
            // True only for SimilarProfilesActivity; it is passed on as visiblePosition.
            val isVisaListingPage = callingActivity is SimilarProfilesActivity
            return createButtonWithDefaults(
                    callingActivity,
                    contactParams,
                    parentView,
                    clickedBtnView,
                    searchResponseButtonDetails,
                    listingButtonDetails,
                    isVisaListingPage,
                    position,
                    filterIds)
        }

        fun createButtonWithDefaults(callingActivity: Activity?, contactParams: ContactInterface?, parentView: ViewGroup?, clickedBtnView: View, searchResponseButtonDetails: TemplateButtonDetails?, listingButtonDetails: TemplateButtonDetails?, visiblePosition: Boolean, position: Int, filterIds: PositionHolder?): View {
            // Callers of this method always get true for the flag after visiblePosition.
            return setButtonDetailsInViews2(callingActivity,
                    contactParams,
                    parentView,
                    clickedBtnView,
                    searchResponseButtonDetails,
                    listingButtonDetails,
                    visiblePosition,
                    true,
                    position,
                    filterIds)
        }
    }
}
