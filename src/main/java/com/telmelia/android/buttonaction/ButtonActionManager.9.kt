package com.telmelia.android.buttonaction

import android.app.Activity
import android.graphics.BlurMaskFilter
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.call.DialerHelper
import com.telmelia.android.login.LoginNavigator
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.contactbtnmanager.TemplateActionDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.profiledetail.model.ProfileInfo
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.searchresult.events.ToggleEvent
import com.telmelia.android.searchresult.inbox.InboxListingActivity
import com.telmelia.android.searchresult.inbox.PositionHolder
import com.telmelia.android.searchresult.videoprofilelisting.VideoListingActivity
import com.telmelia.android.utils.KeyboardHelper
import com.telmelia.android.utils.Logger2
import java.lang.ref.WeakReference

class ButtonActionManager {

    /**
     * Holds the activity weakly so a pending dialog callback does not keep a finished activity
     * alive. On dismissal it re-sorts only a SearchResultActivity, using the template index of the
     * clicked button.
     */
    private class ActivityClickHandler(activity: Activity?, private val clickedButton: View) : ContactDialogManager.ActionCallback {
        private val activityRef = WeakReference(activity)

        override fun onDismissed() {
            // The activity may already have been collected; then dismissal does nothing.
            if (activityRef.get() == null) {
                return
            }
            if (activityRef.get() is SearchResultActivity) {
                val searchResultActivity = activityRef.get() as SearchResultActivity?
                searchResultActivity!!.applyListingSort(resolveTemplateIndex(clickedButton), null)
            }
        }
    }

    companion object {

        @JvmStatic
        fun showSnackbar(view: View?, errorMessage: String?, duration: Int, maxLine: Int) {
            if (errorMessage == null) {
                return
            }
            val snackbar = Snackbar.make(view!!, errorMessage, duration)
            val sbView = snackbar.view
            val textView = sbView.findViewById<View>(R.id.snackbar_text) as TextView
            textView.maxLines = maxLine
            snackbar.show()
        }

        @JvmStatic
        fun updateEoiMessageButton(actionMessageView: View, isValidationChange: Boolean) {
            val editText = actionMessageView.findViewById<EditText>(R.id.editTextEOIMsg)
            val msg = editText.text.toString()

            // Trims every char up to and including space, the same rule as Java's String.trim. A
            // message of only whitespace leaves the send button disabled.
            val trimmedText = msg.trim { it <= ' ' }
            val isButtonEnabled = trimmedText.isNotEmpty()
            val view = actionMessageView.findViewById<View>(R.id.buttonEOIMsg)
            view.isClickable = isButtonEnabled
            view.isEnabled = isButtonEnabled
            // The cursor moves to the end only when the button is enabled and the call comes from
            // a validation change.
            if (isButtonEnabled == true && isValidationChange) {
                editText.setSelection(msg.length)
            }
        }

        @JvmStatic
        fun showButtonActions(activity: Activity?, searchResultActivity: ContactInterface?,
                              buttons: TemplateButtonsActions?, callback: Runnable?,
                              textLines: Int, positionHolder: PositionHolder?) {
            // A null template or null action details falls back to the plain action message with
            // the callback, instead of refreshing the view.
            if (buttons?.actionDetails == null) {
                Logger2.logDebug("CompListenerButtonsActions", "NOTHING TO SHOW ON SCREEN")
                ContactDialogManager.forActivity(activity)!!.showActionMessage(callback)
            } else {
                ContactDialogManager.forActivity(activity)!!.refreshActionView(
                        inflateActionView(activity, null, searchResultActivity, buttons?.actionDetails,
                                callback, textLines, positionHolder))
            }
        }

        @JvmStatic
        protected fun applyBlur(tv: TextView, style: BlurMaskFilter.Blur?) {
            // setting blur
            val radius = tv.textSize - 5
            val filter = BlurMaskFilter(radius, style)
            // Mask filters are not drawn by the hardware-accelerated pipeline, so the view is
            // moved to a software layer before the filter is set.
            tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            tv.paint.maskFilter = filter
        }

        @JvmStatic
        fun buildActionView(activity: Activity?, searchResultActivity: ContactInterface?, details: TemplateActionDetails?, textLines: Int): View? {
            return buildContactView(activity, null, searchResultActivity, details, null, textLines)
        }

        /**
         * Same as buildActionView, but also passes the inbox's PositionHolder.
         */
        @JvmStatic
        fun buildInboxActionView(activity: Activity?, searchResultActivity: ContactInterface?,
                                 details: TemplateActionDetails?, textLines: Int, positionHolder: PositionHolder?): View {
            return inflateActionView(activity, null, searchResultActivity, details, null, textLines, positionHolder)
        }

        @JvmStatic
        fun getGenderPair(): Array<String> {
            val sessionManager = JS.instance.factory.userSessionStore
            val loginInfo = sessionManager.getUserLoginInfo()
            var gender = loginInfo?.gender
            val searchPreferences = sessionManager.getSearchPreferences()
            var matchProfileGender = searchPreferences?.gender
            if (gender != null) {
                matchProfileGender = if (gender.equals("m", ignoreCase = true)) {
                    "f"
                } else {
                    "m"
                }
            } else {
                if (matchProfileGender != null) {
                    gender = if (matchProfileGender.equals("m", ignoreCase = true)) {
                        "f"
                    } else {
                        "m"
                    }
                } else {
                    matchProfileGender = "f"
                    gender = "m"
                }
            }
            return arrayOf(gender, matchProfileGender)
        }

        @JvmStatic
        fun findParentWithId(child: View, parentId: Int): ViewGroup? {
            val parentView = child.parent
            return if (parentView is ViewGroup) {
                if (parentView.id == parentId) {
                    parentView
                } else {
                    findParentWithId(parentView, parentId)
                }
            } else {
                null
            }
        }

        /**
         * Dispatches a click on a contact/template button according to the action stored in its tags.
         */
        @JvmStatic
        fun handleClickOnButtonDetailsViews(activity: Activity?, searchResultActivity: ContactInterface?,
                                            clickListener: ButtonClickListener, group: ViewGroup?,
                                            clickedButton: View, isValidationChange: Boolean,
                                            details: TemplateButtonDetails?, textLines: Int,
                                            positionHolder: PositionHolder?) {
            KeyboardHelper.getInstance()!!.hideKeyboard(clickedButton)
            val action = clickedButton.getTag(R.id.id_action) as String?
            val value = clickedButton.getTag(R.id.id_value) as String?
            val postTask = clickedButton.getTag(R.id.id_post_task) as Runnable?
            val closeTag = clickedButton.getTag(R.id.is_contact_view_action_close)
            val isCloseAction: Boolean
            val position: Int
            // A close tag must come with an Int pos_search_result tag. Otherwise position stays -1
            // and is never used.
            if (closeTag != null) {
                isCloseAction = closeTag as Boolean
                position = clickedButton.getTag(R.id.pos_search_result) as Int
            } else {
                isCloseAction = false
                position = -1
            }
            // Toggle tracking failures are only printed so they never block the click action.
            try {
                if (!isCloseAction && searchResultActivity != null && searchResultActivity is ListingContactInterface) {
                    ToggleEvent(searchResultActivity.getProfileId(), searchResultActivity.getSource(),
                            searchResultActivity.getListingType()).post()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Logger2.logMessage("ButtonActionManager", "handleClickOnButtonDetailsViews() ACTION :> $action")
            val loginInfo = JS.instance.factory.userSessionStore.getUserLoginInfo()
            // This fallback string is the gender label sent to analytics for users who are not
            // logged in.
            val gender = loginInfo?.gender ?: "Uregistered"
            val eventName = ActionTracking.getEventName(action)
            if (eventName != null && activity != null) {
                JS.instance.factory.eventTracker.trackEvent(
                        ActionTracking.getScreenPrefix(activity, gender) + getContactViewSuffix(group, action),
                        eventName, gender, null)
            }
            // searchResultActivity must be non-null from here on. The selected view is recorded
            // before any action runs.
            searchResultActivity!!.setSelectedPosAndView(clickedButton)
            // A null action tag marks a disabled button, and the click is only logged.
            if (action == null) {
                Logger2.logMessage("ButtonActionManager",
                        "handleClickOnButtonDetailsViews() ACTION == NULL :> BTN IS DISABLED.")
            } else if (action.equals("CALL", ignoreCase = true)) {
                DialerHelper().dial(activity, "*", value)
                // Invalid contact values are hidden on the grandparent, which must be a ViewGroup.
                if (clickedButton.parent != null && clickedButton.parent.parent != null) {
                    hideInvalidContactValues(clickedButton.parent.parent as ViewGroup)
                }
                scheduleDelayedAction(activity, searchResultActivity, clickedButton, gender)
            } else if (action.equals("MAIL", ignoreCase = true)) {
                MailHelper.composeMail(activity, "*", null, null, value)
            } else if (action.equals("CLOSE_FLOATING_SCR", ignoreCase = true)) {
                ContactDialogManager.forActivity(activity)!!.showActionMessage(postTask)
                val crossFromInterest = clickedButton.getTag(R.id.cross_from_interest) as String?
                if (!CommonUtils.isEmpty(crossFromInterest) && crossFromInterest.equals("true", ignoreCase = true)) {
                    JS.instance.factory.eventTracker.trackEvent(ActionTracking.getScreenPrefix(activity!!, gender),
                            "MsgAfterIntrst_L_Cross", gender, null)
                    details!!.showEditBox = false
                    clickListener.buttonDetails!!.showEditBox = false
                    val layoutActionButton = group!!.findViewById<View>(R.id.id_layout_btn)
                    val layoutSendMsg = group.findViewById<View>(R.id.rl_send_message_now)
                    layoutSendMsg.visibility = View.GONE
                    layoutActionButton.visibility = View.VISIBLE
                    positionHolder!!.setSelectedPosition(-1)
                    positionHolder.setSelectedSubPosition(-1)
                    createButtonWithDefaults(activity, searchResultActivity, group, clickedButton,
                            clickListener.buttonDetails, clickListener.buttonDetails, false, 1, positionHolder)
                }
            } else if (action.equals("LOGIN", ignoreCase = true)) {
                val source = if (searchResultActivity is ListingContactInterface) searchResultActivity.getSource() else null
                LoginNavigator.openLogin(activity, true, source)
            } else if (action.equals("INITIATE", ignoreCase = true) || action.equals("CONTACTDETAIL", ignoreCase = true)
                    || action.equals("SHORTLIST", ignoreCase = true) || action.equals("SEND_MESSAGE", ignoreCase = true)
                    || action.equals("REMINDER", ignoreCase = true) || action.equals("CANCEL_INTEREST", ignoreCase = true)
                    || action.equals("ACCEPT", ignoreCase = true) || action.equals("DECLINE", ignoreCase = true)
                    || action.equals("PHONEVERIFICATION", ignoreCase = true) || action.equals("SMS_DETAILS", ignoreCase = true)
                    || action.equals("IGNORE", ignoreCase = true) || action.equals("UNDO_IGNORE", ignoreCase = true)) {
                handleAction(activity, searchResultActivity, clickListener, group, clickedButton, isValidationChange,
                        details, textLines, positionHolder)
            } else if (action.equals("ALBUM", ignoreCase = true) || action.equals("WRITE_MESSAGE", ignoreCase = true)
                    || action.equals("MEMBERSHIP", ignoreCase = true) || action.equals("CHAT", ignoreCase = true)
                    || "WRITENOW".equals(action, ignoreCase = true)) {
                if (activity is VideoListingActivity && action.equals("CHAT", ignoreCase = true)) {
                    trackVideoProfile("VPL_Message_Click")
                }
                if (activity != null && group != null) {
                    startAction(activity, searchResultActivity, clickedButton, group)
                }
            } else if (activity!!.getString(R.string.report_invalid_multiline).equals(action, ignoreCase = true)
                    || activity.getString(R.string.report_invalid_multilineLandLine).equals(action, ignoreCase = true)
                    || activity.getString(R.string.report_invalid_multilineAlt).equals(action, ignoreCase = true)) {
                // Report-invalid buttons must carry a String user_name tag.
                openReportInvalid(activity, clickedButton.getTag(R.id.user_name) as String, action, value,
                        searchResultActivity)
            } else if (action == "COMM_TYPE_VOICECALL") {
                handleAction(activity, searchResultActivity, clickListener, group, clickedButton, isValidationChange,
                        details, textLines, positionHolder)
            } else if (action == "COMM_TYPE_CHAT") {
                // The profile data type decides which chat opener runs. Other types open no chat,
                // but the dialog is still dismissed.
                if (searchResultActivity.getProfileData() is TemplateProfile) {
                    openChatWithProfile(activity, searchResultActivity.getProfileData() as TemplateProfile)
                } else if (searchResultActivity.getProfileData() is ProfileInfo) {
                    openChatWithProfileInfo(activity, searchResultActivity.getProfileData() as ProfileInfo)
                }
                val dialogRef = ContactDialogManager.forActivity(activity)!!.dialogReference
                if (dialogRef.get() != null) {
                    dialogRef.get()!!.dismiss()
                }
            } else {
                Logger2.logMessage("ButtonActionManager",
                        "handleClickOnButtonDetailsViews() OOPS...DIDN'T MATCH ANY ACTION WITH NAME : $action")
                // Unknown actions show entry 7 of error_type, so that array needs at least 8
                // entries.
                showSnackbar(activity.window.decorView.findViewById<View>(android.R.id.content),
                        activity.resources.getStringArray(R.array.error_type)[7], Snackbar.LENGTH_LONG, 3)
            }
            // For close actions the listing is re-sorted after the action has been dispatched,
            // using the position stored on the button.
            if (isCloseAction) {
                if (activity is SearchResultActivity) {
                    activity.applyListingSort(position, null)
                } else if (activity is InboxListingActivity) {
                    activity.applyListingSort(position, null)
                }
            }
        }
    }
}
