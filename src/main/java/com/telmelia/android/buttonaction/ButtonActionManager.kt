/*
 * Binds server-sent contact button templates onto listing cards and a floating contact overlay,
 * then turns taps on them into screens, calls, mail, chat or contact-engine requests. Binders
 * store each button's action, value and params as view tags and attach ButtonClickListener to the
 * children. Its onClick finds the layoutAPIBtn ancestor and calls handleClickOnButtonDetailsViews,
 * which reads the tags back and sends request actions through handleAction. onButtonClicked turns
 * the server's answer into a snackbar, a bottom sheet or an overlay. The companion fields
 * isFromDpp, clickedView and source are shared process-wide, so the call that sets them must come
 * before the taps that read them.
 */
package com.telmelia.android.buttonaction

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.activities.ChatWindow
import com.telmelia.android.activities.ImageGalleryActivity
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.MPWelcomeWebViewActivity
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.login.LoginActivity
import com.telmelia.android.login.launcher.LoginLauncher
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.contactbtnmanager.TemplateButtonDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonsActions
import com.telmelia.android.phoneverification.PhoneVerificationActivity
import com.telmelia.android.profiledetail.model.ProfileInfo
import com.telmelia.android.reportinvalid.activites.ReportInvalidActivity
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.searchresult.inbox.PositionHolder
import com.telmelia.android.utils.Logger2
import com.telmelia.android.utils.Utility
import java.lang.ref.WeakReference
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import com.telmelia.android.models.contactbtnmanager.CommunicationButtonDetails
import com.telmelia.android.models.contactbtnmanager.TemplateButtonViewDetails
import com.telmelia.android.utils.ViewUtils
import android.graphics.BlurMaskFilter
import android.graphics.MaskFilter
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache.ImageLoader
import com.telmelia.android.models.contactbtnmanager.TemplateActionDetails
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.utils.Logger2 as LogUtils
import com.telmelia.android.chat.adapter.tabs.ChatTabsAdapter
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.chat.chatwindow.view.VCardMessage
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.model.RealTimeChatUserInfo
import com.telmelia.android.chat.utilities.ChatCategory
import com.telmelia.android.chat.utilities.ChatContactUtils
import com.telmelia.android.feedbackcall.FeedbackAfterCallActivity
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.searchresult.inbox.InboxListingActivity
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoCall.CallConstantsHolder
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import com.telmelia.android.contactbuttons.ButtonsActionCallback
import com.telmelia.android.contactbuttons.EoiMessageCallback
import com.telmelia.android.models.JsCallPushNotificationModel
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ContactEngineService
import com.telmelia.android.searchresult.videoprofilelisting.VideoListingActivity
import com.telmelia.android.similarprofile.SimilarProfilesActivity
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AppUtils2 as RequestUtils
import com.telmelia.android.videoCall.CallInfo
import com.telmelia.android.videoCall.CallConstantsHolder.CallBehaviour as CallDirection
import com.telmelia.android.videoCall.CallConstantsHolder.CallType
import com.telmelia.android.videoCall.initiator.CallInitiateActivity
import com.telmelia.android.permissions.SnackbarHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import android.graphics.Color
import com.google.android.material.snackbar.Snackbar
import androidx.fragment.app.FragmentActivity
import com.telmelia.android.contact.ContactBottomSheets
import com.telmelia.android.call.DialerHelper
import com.telmelia.android.searchresult.events.ToggleEvent
import com.telmelia.android.utils.KeyboardHelper

/**
 * Has no instance members. Callers reach everything through the companion object, and the two
 * nested classes at the end carry click and dialog-dismiss callbacks back into it.
 */
class ButtonActionManager {

    /**
     * Named ButtonActionHelper, which is why handleAction can call
     * ButtonActionHelper.trackVideoProfile. Its fields are static for the whole process, so a
     * value set for one screen stays until another caller overwrites it.
     */
    companion object ButtonActionHelper {

        /**
         * Read by openChatWithProfile, which tags the chat with ChatCategory.DPP when this is
         * true, and by runButtonAction, which forwards it to the feedback screen. It is written
         * through setFromDpp (which setButtonDetailsForced uses) and by
         * setButtonDetailsInViewsWithFlag, so it keeps the flag of whichever of these ran last.
         */
        private var isFromDpp = false
        /**
         * The two overlay builders set this to the overlay's root_view, and CLOSE_FLOATING_SCR
         * clears it. handleAction anchors its offline snackbar here while the view is attached to
         * a window, and resets the field to null once it finds the view detached.
         */
        private var clickedView: View? = null
        /**
         * Written from onButtonClicked's source argument and read only by startAction's MEMBERSHIP
         * branch. A value of 1 selects the chat contact-layer flowSource; any other value selects
         * the view-contact-layer one.
         */
        private var source = 0

        /**
         * Callers pass null when the overlay closes, so a later offline snackbar falls back to the
         * window's content view.
         */
        fun setClickedView(view: View?) {
            clickedView = view
        }

        /**
         * Public entry point for the DPP flag; setButtonDetailsForced calls it before binding.
         */
        fun setFromDpp(enabled: Boolean) {
            isFromDpp = enabled
        }

        private fun setSource(value: Int) {
            source = value
        }

        /**
         * key goes in the first trackEvent argument, under the fixed "Voice-Video Call" label.
         * With no login info, the gender slot gets a fixed placeholder string. With login info,
         * the gender must be non-null or the !! throws.
         */
        private fun trackVoiceVideoCall(key: String) {
            val userLoginInfo = JS.instance.factory.userSessionStore.getUserLoginInfo()
            val gender = if (userLoginInfo == null) "Uregistered" else userLoginInfo.gender!!
            JS.instance.factory.eventTracker.trackEvent(
                key,
                "Voice-Video Call",
                gender, null)
        }

        /**
         * Same shape as trackVoiceVideoCall, but under the "Video_Profile" label. handleAction and
         * handleClickOnButtonDetailsViews call it only when the host activity is a
         * VideoListingActivity.
         */
        private fun trackVideoProfile(key: String) {
            val userLoginInfo = JS.instance.factory.userSessionStore.getUserLoginInfo()
            val gender = if (userLoginInfo == null) "Uregistered" else userLoginInfo.gender!!
            JS.instance.factory.eventTracker.trackEvent(
                key,
                "Video_Profile",
                gender, null)
        }

        // True when the action details carry only the EOI limit warning.
        private fun hasNoActionDetails(actions: TemplateButtonsActions): Boolean {
            // onButtonClicked treats true exactly like a null actionDetails and only shows the
            // action message. Only the fields named here must be null. Others, such as
            // lastSentMessage, communicationButtonList, contactSections or isOtpRequired, are not
            // checked, so their presence does not turn the result false. A null eoiLimitWarning
            // always gives false.
            return actions.actionDetails != null
                && actions.actionDetails!!.eoiLimitWarning != null
                && actions.actionDetails!!.contact1 == null
                && actions.actionDetails!!.contact2 == null
                && actions.actionDetails!!.contact3 == null
                && actions.actionDetails!!.contact4 == null
                && actions.actionDetails!!.contactDetailMsg == null
                && actions.actionDetails!!.discountedprice == null
                && actions.actionDetails!!.errMsgIconId == null
                && actions.actionDetails!!.errMsgLabel == null
                && actions.actionDetails!!.footerButton == null
                && actions.actionDetails!!.getPaidMembershipOfferLowestPrice == null
                && actions.actionDetails!!.headerLabel == null
                && actions.actionDetails!!.headerThumbnailURL == null
                && actions.actionDetails!!.membershipoffercurrency == null
                && actions.actionDetails!!.paidMembershipAdvantageMessage == null
                && actions.actionDetails!!.paidMembershipAdvantageTitle == null
                && actions.actionDetails!!.paidMembershipOffer == null
                && actions.actionDetails!!.paidMembershipTitle == null
                && actions.actionDetails!!.relationshipManagerContact == null
                && actions.actionDetails!!.selfThumbnailURL == null
                && actions.actionDetails!!.strikedprice == null
                && actions.actionDetails!!.textHiddenCOntact1 == null
                && actions.actionDetails!!.textHiddenCOntact2 == null
                && actions.actionDetails!!.textHiddenCOntact3 == null
                && actions.actionDetails!!.textHiddenCOntact4 == null
                && actions.actionDetails!!.writeMsgButton == null
        }

        /**
         * Case-insensitive; null or any other action gives false. onButtonClicked uses it to post
         * contextual DPP data when the answer is empty, and to keep the answer in
         * ContactDialogManager.
         */
        private fun isInitiateOrAccept(eoiStatus: String?): Boolean {
            return "INITIATE".equals(eoiStatus, ignoreCase = true)
                || "ACCEPT".equals(eoiStatus, ignoreCase = true)
        }

        /**
         * Inserts a "did you connect" feedback row directly under the row that holds the clicked
         * view, inside the root view's layoutContactDetails. Its yes and no buttons are wired only
         * when that layout carries a non-empty self_number tag. activity must be non-null whenever
         * layoutContactDetails is found, because inflation goes through activity!!.
         */
        fun runSimpleAction(
            activity: Activity?,
            params: ContactInterface?,
            view: View,
            gender: String?
        ) {
            // Stays null unless the tag is a String. The overlay builders store
            // actionDetails.selfNumber under that tag.
            var selfNumber: String? = null
            var layoutFeedback: View? = null
            if (view.rootView != null) {
                val layConstact =
                    view.rootView.findViewById<ViewGroup?>(R.id.layoutContactDetails)
                if (layConstact != null) {
                    if (layConstact.getTag(R.id.self_number) != null
                        && layConstact.getTag(R.id.self_number) is String
                    ) {
                        selfNumber = layConstact.getTag(R.id.self_number) as String
                    }

                    // Removing any earlier prompt first stops repeated calls from stacking rows,
                    // so at most one layoutContactFeedback child remains.
                    val oldView = layConstact.findViewById<View?>(R.id.layoutContactFeedback)
                    if (oldView != null) {
                        layConstact.removeView(oldView)
                    }
                    // Example: if the clicked view's parent is child 2 of layoutContactDetails,
                    // the prompt goes in at index 3. If the parent is not a direct child,
                    // indexOfChild returns -1 and the prompt goes in at index 0, the top.
                    val insertAtIndex = layConstact.indexOfChild(view.parent as View) + 1
                    layoutFeedback = LayoutInflater
                        .from(activity!!.baseContext)
                        .inflate(
                            R.layout.feedback_after_call_item,
                            layConstact, false)
                    if (layoutFeedback != null) {
                        // The word comes from the gender argument: "F" in any case gives "him",
                        // and anything else, null included, gives "her". The word fills the
                        // did_you_connect format string.
                        val screenName =
                            if ("F".equals(gender, ignoreCase = true)) "him" else "her"
                        layoutFeedback
                            .findViewById<TextView>(R.id.tvLabelfeedback)!!
                            .text =
                            String.format(
                                activity.getString(R.string.did_you_connect),
                                screenName)
                    }

                    // The prompt is added whether or not a self number was found. Without one, it
                    // gets no click listeners below.
                    layConstact.addView(layoutFeedback, insertAtIndex)
                }
            }

            // Both listeners get the same activity, params, clicked view, number and gender, so
            // the yes and no paths start from the same context.
            if (layoutFeedback != null && !TextUtils.isEmpty(selfNumber)) {
                Logger2.log("dsdsds 0")
                layoutFeedback.visibility = View.VISIBLE
                layoutFeedback.findViewById<View>(R.id.btn_feed_yes)!!.setOnClickListener(
                    FeedbackConnectYesListener(
                        activity, params, view, selfNumber, gender))
                layoutFeedback.findViewById<View>(R.id.btn_feed_no)!!.setOnClickListener(
                    FeedbackConnectNoListener(
                        activity, params, view, selfNumber, gender))
            }
        }

        /**
         * Handles screen-opening actions read from the clicked view's id_action tag: a login
         * check, opening a chat, or an Intent to a screen that receives the contact's extras.
         * layViewContact is the layoutAPIBtn group; it is read for the profile object stored under
         * tag_contact_engine_chat.
         */
        private fun startAction(
            activity: Activity,
            params: ContactInterface,
            view: View,
            layViewContact: ViewGroup
        ) {
            val sectionName = view.getTag(R.id.id_action) as String?
            val session = JS.instance.factory.userSessionStore

            // ALBUM and CHAT pass this check while logged out; every other section goes to the
            // intermediate login screen. A logged-out CHAT then reaches the login-info check
            // below.
            if (!session.isLoggedIn()
                && !"ALBUM".equals(sectionName, ignoreCase = true)
                && !"CHAT".equals(sectionName, ignoreCase = true)
            ) {
                LoginLauncher.launchIntermediate(activity, true)
                return
            }

            var intentAction: Intent? = null
            if ("WRITE_MESSAGE".equals(sectionName, ignoreCase = true)
                || "CHAT".equals(sectionName, ignoreCase = true)
            ) {
                // Kept null so the elvis fallbacks below send no checksum when the tagged profile
                // has none.
                var checksum: String? = null
                // If login info is missing and the tag holds neither a TemplateProfile nor a
                // ProfileInfo, no login starts and the flow continues into the chat checks.
                if (JS.instance.factory.userSessionStore.getUserLoginInfo() == null) {
                    if (layViewContact.getTag(R.id.tag_contact_engine_chat) is TemplateProfile) {
                        val profile = layViewContact.getTag(
                            R.id.tag_contact_engine_chat) as TemplateProfile?
                        LoginActivity.startLogin(
                            activity, true, profile?.profileChecksum ?: checksum)
                        return
                    } else if (layViewContact.getTag(
                            R.id.tag_contact_engine_chat) is ProfileInfo
                    ) {
                        val profileInfo = layViewContact
                            .getTag(R.id.tag_contact_engine_chat) as ProfileInfo?
                        LoginActivity.startLogin(
                            activity, true,
                            profileInfo?.pageInfo?.profilechecksum ?: checksum)
                        return
                    }
                }

                // Both chat switches must be on. When they are, the method always returns inside
                // this block: it opens the real-time chat for a tagged TemplateProfile or
                // ProfileInfo, and otherwise does nothing.
                if (session.isChatEnabled() && session.isChatServiceEnabled()) {
                    JS.instance.factory.trackingLogger.logEvent(
                        1,
                        "ButtonActionManager", JS.instance.factory.userSessionStore.getUserId())
                    if (layViewContact.getTag(
                            R.id.tag_contact_engine_chat) is TemplateProfile
                    ) {
                        val profile = layViewContact.getTag(
                            R.id.tag_contact_engine_chat) as TemplateProfile
                        openChatWithProfile(activity, profile)
                        return
                    } else if (layViewContact.getTag(
                            R.id.tag_contact_engine_chat) is ProfileInfo
                    ) {
                        val profileInfo = layViewContact
                            .getTag(R.id.tag_contact_engine_chat) as ProfileInfo
                        openChatWithProfileInfo(activity, profileInfo)
                        return
                    }
                    return
                } else {
                    if ("CHAT".equals(sectionName, ignoreCase = true)) {
                        // -1 is Snackbar.LENGTH_SHORT, and 3 limits the text to three lines.
                        // WRITE_MESSAGE is not stopped here; it falls back to the ChatWindow
                        // screen below.
                        showSnackbar(
                            activity.window.decorView
                                .findViewById(android.R.id.content),
                            "This action is temporarily disabled. "
                                + "You can send your message with an interest/reminder",
                            -1, 3)
                        return
                    }
                    intentAction = Intent(activity, ChatWindow::class.java)
                }
            } else if ("ALBUM".equals(sectionName, ignoreCase = true)) {
                intentAction = Intent(activity, ImageGalleryActivity::class.java)
            } else if ("PHONEVERIFICATION".equals(sectionName, ignoreCase = true)) {
                intentAction = Intent(activity, PhoneVerificationActivity::class.java)
            } else if ("MEMBERSHIP".equals(sectionName, ignoreCase = true)) {
                // flowSource depends on the companion source field that onButtonClicked last
                // stored.
                intentAction =
                    Intent(activity, MPWelcomeWebViewActivity::class.java)
                        .putExtra(
                            "flowSource",
                            if (source == 1) "Chat_ContactLayer_JSA"
                            else "ViewContactLayer_JSA")
            } else if ("WRITENOW".equals(sectionName, ignoreCase = true)) {
                JS.instance.factory.eventTracker.trackEvent(
                    "Skip About Me", "CONTACT_DETAILS_WRITE - WRITE NOW", null, null)
                intentAction = MyProfileActivity.createIntent(
                    activity, 0, 3, 3)
            } else {
                // Any other section, null included, returns without opening a screen.
                return
            }

            // putExtras gets the section name so the contact can add extras for that section.
            // intentAction is non-null here, because every branch that falls through assigns it.
            params.putExtras(intentAction, sectionName)
            Logger2.info(
                "ButtonActionManager",
                intentAction!!.getStringExtra("KEY_PROFILE_CHECK_SUM"))
            activity.startActivity(intentAction)
        }

        /**
         * handleClickOnButtonDetailsViews calls this for the three report-invalid actions. It
         * passes the user_name tag as username, the matched action string as where, and the
         * id_value tag as photoUrl. The overlay builders fill those tags with headerLabel and
         * getHeaderThumbnailUrl, so photoUrl is "" when the header has no thumbnail. activity must
         * be non-null.
         */
        private fun openReportInvalid(
            activity: Activity?,
            username: String,
            where: String?,
            photoUrl: String?,
            params: ContactInterface?
        ) {
            val intent = Intent(activity, ReportInvalidActivity::class.java)
            Logger2.debug("invalid ", username)
            // Profile extras and the checksum are added only for ContactParams; other
            // params types send just the username and contact type.
            if (params != null && params is ContactParams) {
                params.putExtras(intent, "ALBUM")
                intent.putExtra("profilechecksum", params.getProfileChecksum())
            }
            intent.putExtra("username", username)
            intent.putExtra("contact_type", where)
            // ReportInvalidActivity requires the extra; an empty URL (no photo) shows the placeholder.
            intent.putExtra("PROFILE_PIC", photoUrl.orEmpty())
            activity!!.startActivity(intent)
        }



        /**
         * Binds one template button onto a child of id_layout_btn: label, style by action, top
         * icon and tags. Only TextView children are touched; other views keep their state. A null
         * action leaves the current typeface and colour. WRITE_MESSAGE is bold white; any other
         * action is normal weight in white_8c.
         */
        private fun applyTextTemplate(
            tvButton: View?,
            buttonDetails: TemplateButtonViewDetails?,
            id: Int
        ) {
            if (tvButton == null) return

            try {
                (tvButton as? TextView)?.let {
                    // A null entry in the button list throws here, and the outer catch hides the
                    // view.
                    it.text = buttonDetails!!.label
                    val action = buttonDetails.action
                    if (action != null) {
                        when (action) {
                            "WRITE_MESSAGE" -> {
                                it.setTypeface(it.typeface, Typeface.BOLD)
                                it.setTextColor(it.resources.getColor(R.color.white))
                            }
                            else -> {
                                it.setTypeface(it.typeface, Typeface.NORMAL)
                                it.setTextColor(it.resources.getColor(R.color.white_8c))
                            }
                        }
                    }
                    try {
                        // iconId is a numeric string mapped through ResourceMapping; for example,
                        // "12" becomes getIconDrawable(12). A null or non-numeric id throws, and
                        // the inner catch clears all compound drawables rather than hiding the
                        // button.
                        it.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            ResourceMapping.getIconDrawable(buttonDetails.iconId!!.toInt()),
                            0,
                            0
                        )
                    } catch (e: Exception) {
                        it.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                    // The click path reads the action from R.id.id_action on the clicked view. For
                    // template buttons, setFieldsAsTags is the only tagging step in this method,
                    // so the click handler sees whatever this call stores.
                    buttonDetails.setFieldsAsTags(it)
                    tvButton.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                tvButton.visibility = View.GONE
            }
        }

        /**
         * Slot binder used by setButtonDetails for tvBtn1 to tvBtn3. TextViews get the label, with
         * INITIATE in bold white and other actions dimmed. A null action instead schedules
         * AnimateTextClearRunnable 200 ms later with btnPair, which only slot 1 supplies (its
         * vBtn1). ImageViews get an icon: SHORTLIST whose params contain "true" is set 200 ms
         * later by SetIconImageRunnable, CHAT always uses ic_chat_vl, and others map iconId.
         */
        private fun applyTemplateToView(
            tvButton: View?,
            buttonDetails: TemplateButtonViewDetails?,
            id : Int,
            btnPair: View?,
        ) {
            if (tvButton == null) {
                return
            }
            // The view is shown before binding. In the ImageView branch an icon failure is
            // swallowed and the view stays visible; only a failure in the tagging step hides it.
            tvButton.visibility = View.VISIBLE
            if (tvButton is TextView) {
                try {
                    tvButton.text = buttonDetails!!.label
                    val action = buttonDetails.action
                    if (action != null) {
                        when (action) {
                            "INITIATE" -> {
                                tvButton.setTypeface(tvButton.typeface, Typeface.BOLD)
                                tvButton.setTextColor(tvButton.resources.getColor(R.color.white))
                            }
                            else -> {
                                tvButton.setTypeface(tvButton.typeface, Typeface.NORMAL)
                                tvButton.setTextColor(tvButton.resources.getColor(R.color.white_8c))
                            }
                        }
                    } else {
                        // The runnable is posted on the main looper and holds strong references to
                        // the views. It runs after the delay whatever has happened to the row in
                        // the meantime.
                        Handler(Looper.getMainLooper()).postDelayed(
                            AnimateTextClearRunnable(
                                btnPair,
                                tvButton,
                                buttonDetails
                            ),
                            200L
                        )
                    }
                    buttonDetails.setFieldsAsTags(tvButton)
                    tvButton.visibility = View.VISIBLE
                } catch (e: Exception) {
                    tvButton.visibility = View.GONE
                }
            } else if (tvButton is ImageView) {
                try {
                    if ("SHORTLIST" == buttonDetails!!.action) {
                        val params = buttonDetails.params!!
                        // A substring test, so any params text that contains "true" takes the
                        // delayed path.
                        if (params.contains("true")) {
                            Handler(Looper.getMainLooper()).postDelayed(
                                SetIconImageRunnable(
                                    tvButton,
                                    buttonDetails
                                ),
                                200L
                            )
                        } else {
                            tvButton.setImageResource(ResourceMapping.getIconDrawable(buttonDetails.iconId!!.toInt()))
                        }
                    } else if ("CHAT" == buttonDetails.action) {
                        tvButton.setImageResource(R.drawable.ic_chat_vl)
                    } else {
                        tvButton.setImageResource(ResourceMapping.getIconDrawable(buttonDetails.iconId!!.toInt()))
                    }
                } catch (e: Exception) {
                }
                try {
                    buttonDetails!!.setFieldsAsTags(tvButton)
                    tvButton.visibility = View.VISIBLE
                } catch (e: Exception) {
                    tvButton.visibility = View.GONE
                }
            }
        }

        /**
         * Binder for the selected-contact-list mode: label and tags only, with no style or icon
         * changes. The button is enabled exactly when it has an action, which matches
         * handleClickOnButtonDetailsViews treating a null action as disabled. Non-TextView
         * children are left as they were.
         */
        private fun bindTextWithEnabledState(
            tvButton: View?,
            buttonDetails: TemplateButtonViewDetails?
        ) {
            if (tvButton == null) {
                return
            }
            if (tvButton is TextView) {
                try {
                    tvButton.text = buttonDetails!!.label
                    tvButton.isEnabled = buttonDetails.action != null
                    buttonDetails.setFieldsAsTags(tvButton)
                    tvButton.visibility = View.VISIBLE
                } catch (e: Exception) {
                    tvButton.visibility = View.GONE
                }
            }
        }

        /**
         * Adds one weight-1 TextView per communication mode, so N enabled buttons split the
         * container width equally. A disabled entry is still added but set to GONE. id_params gets
         * the contact's profile checksum, which handleAction reads back as packageInfo. For
         * COMM_TYPE_VOICECALL, that checksum becomes the called profile's id through
         * extractTokenAfterMarker.
         */
        private fun addCommunicationButton(
            context: Context,
            contact: ContactInterface?,
            container: ViewGroup,
            communicationDetails: CommunicationButtonDetails,
            buttonListener: ButtonClickListener
        ) {
            val button = TextView(context)
            button.layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)
            button.isClickable = true
            button.isFocusable = true
            button.gravity = Gravity.CENTER
            if (communicationDetails.isEnable) {
                button.visibility = View.VISIBLE
            } else {
                button.visibility = View.GONE
            }
            button.setTextColor(context.resources.getColor(R.color.colorAccent))
            button.text = communicationDetails.label
            // The icon is looked up by iconid and placed on top. The label uses colorAccent
            // whatever the enabled state.
            button.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                ResourceMapping.getIconDrawableById(communicationDetails.iconid),
                0,
                0,
                )
            button.setTag(R.id.id_action, communicationDetails.action)
            button.setTag(R.id.id_params, contact?.getProfileChecksum())
            // Needs its own listener because the builders run setClickListenerOnChildren before
            // these buttons exist. The caller passes a new ButtonClickListener for the same
            // contact and index.
            ViewUtils.setClickListener(button, buttonListener)
            container.addView(button)
        }

        /**
         * Schedules FeedbackShownRunnable 5 seconds after a CALL click;
         * handleClickOnButtonDetailsViews passes the user's gender as buttonAnimText. The
         * no-argument Handler uses the calling thread's looper, which is the main thread for click
         * callbacks.
         */
        private fun scheduleDelayedAction(
            activity: Activity?,
            contactData: ContactInterface?,
            btnAnim: View?,
            buttonAnimText: String?
        )
        {
            val activityRef = WeakReference(activity)
            // Only schedule while the button is still attached two levels deep
            if (btnAnim == null || btnAnim.parent == null || btnAnim.parent.parent == null) {
                return
            }
            // The runnable gets both the weak reference and the activity itself. 5000L is the
            // delay in milliseconds.
            Handler().postDelayed(
                FeedbackShownRunnable(
                    activityRef,
                    activity,
                    contactData,
                    btnAnim,
                    buttonAnimText
                ),
                5000L
            )
        }


        @Volatile
        private var mDummyCaptureView: View? = null

        /**
         * Blurs masked contact values (those containing '*') with a 3-pixel radius. The view moves
         * to a software layer first, because BlurMaskFilter is not drawn on hardware-accelerated
         * layers on many API levels.
         */
        fun applyBlur(tvValue: TextView, blurNormal: BlurMaskFilter.Blur) {
            tvValue.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            val blurMaskFilter = BlurMaskFilter(3f, blurNormal)
            val mMask: MaskFilter = blurMaskFilter
            tvValue.paint.setMaskFilter(mMask)
        }

        /**
         * Builds the offer price line; callers pass strikedprice as discountStr and
         * discountedprice as discountedPrice. Example: "4000" and "2999" give the formatted 2999,
         * three spaces, then the formatted 4000. If one of them is empty, only the other is
         * formatted; if both are null, the result is "".
         */
        private fun buildOfferText(
            context: Context,
            discountStr: String?,
            discountedPrice: String?,
            currencyCode: String?
        ): String {
            if (TextUtils.isEmpty(discountStr)) {
                return if (discountedPrice == null) {
                    ""
                } else {
                    Utility.currencyValueWithSpan(context, discountedPrice, currencyCode)
                }
            }
            if (TextUtils.isEmpty(discountedPrice)) {
                return if (discountStr == null) {
                    ""
                } else Utility.currencyValueWithSpan(context, discountStr, currencyCode)
            }
            val discountSpanned = Utility.currencyValueWithSpan(context, discountStr, currencyCode)
            val discountedSpanned = Utility.currencyValueWithSpan(context, discountedPrice, currencyCode)
            // If Utility returns null for the discounted price, that part and its three-space gap
            // are dropped. If it returns null for the striked price, only that part is dropped.
            return ((if (discountedSpanned == null) "" else "$discountedSpanned   ")
                    + (if (discountSpanned == null) "" else discountSpanned))
        }

        /**
         * Without a striked price, the offer text is rendered as HTML unchanged. With one, an
         * empty offerText leaves the view's old text; otherwise the text goes through
         * currencyValueWithSpan a second time before HTML rendering.
         */
        fun applyStrikeAndBold(
            textView: TextView,
            offerText: String?,
            currencyCode: String?,
            hasStrikedPrice: Boolean
        ) {
            textView.text = if (!hasStrikedPrice) {
                Html.fromHtml(offerText)
            } else if (TextUtils.isEmpty(offerText)) {
                // This return inside the if-expression leaves the whole method, so textView.text
                // is not assigned.
                return
            } else {
                val s = Utility.currencyValueWithSpan(textView.context, offerText, currencyCode)
                Html.fromHtml(s)
            }
        }

        /**
         * Returns "" rather than null, so the value can be stored as the report-invalid id_value
         * and later passed on as the photo URL.
         */
        private fun getHeaderThumbnailUrl(actionDetails: TemplateActionDetails): String {
            if (actionDetails.headerThumbnailURL == null || actionDetails.headerThumbnailURL!!.url == null) {
                return ""
            }
            return actionDetails.headerThumbnailURL!!.url!!
        }

        // Build simple info layout to be injected as a full overlay.
        private fun buildContactView(
            activity: Activity, anchor: View?, contactInterface: ContactInterface,
            actionDetails: TemplateActionDetails, postTasks: Runnable? = null, listingPosition: Int = -1
        ): View {
            // Builds the overlay for buildActionView with the same layout and rules as
            // inflateActionView. The differences: its listeners get listingPosition as their index
            // and no PositionHolder, and images load through ImageLoader. A rule change in one
            // builder needs the same change in the other, or the two overlays will differ. The
            // layout is inflated with a null root, so the XML root's layout params are dropped;
            // that is why explicit params are set before returning.
            val floatingView = LayoutInflater.from(activity).inflate(R.layout.layout_button_action_contact_screen, null)
            // Makes the overlay root the offline-snackbar anchor that handleAction uses.
            ButtonActionManager.setClickedView(floatingView.findViewById(R.id.root_view))
            // Every child that exists now gets a listener. Communication buttons added later get
            // theirs in addCommunicationButton.
            ViewUtils.setClickListenerOnChildren(floatingView as ViewGroup, ButtonClickListener(activity, contactInterface, null, false, listingPosition), true)
            val ivClose = floatingView.findViewById<TextView>(R.id.ivClose)!!
            ivClose.setTag(R.id.id_action, "CLOSE_FLOATING_SCR")
            // On CLOSE_FLOATING_SCR, handleClickOnButtonDetailsViews passes this Runnable to
            // showActionMessage. The header close icon gets no post task, so closing through it
            // passes null.
            ivClose.setTag(R.id.id_post_task, postTasks)

            // Tag the header close icon
            val ivHeaderClose = floatingView.findViewById<ImageView>(R.id.iv_close_icon)!!
            ivHeaderClose.setTag(R.id.id_action, "CLOSE_FLOATING_SCR")

            // Set header

            floatingView.findViewById<TextView>(R.id.tvHeader)!!.text = actionDetails.headerLabel
            if (actionDetails.headerThumbnailURL != null) {
                // The placeholder shows while the header image loads, or in place of it when there
                // is no URL.
                val placeHolder: Drawable? =
                    JS.getInstance().factory.glideDrawableCache.getDrawable(5)
                if (actionDetails.headerThumbnailURL!!.url != null) {
                    var view = floatingView.findViewById<ImageView>(R.id.ivThumbnail)!!

                    // With a write-message button, the header image goes into iv_pog_thumbnail
                    // instead. The URL tag goes with the image, so runButtonAction, which reads
                    // thumbnail_url_tags from ivThumbnail, finds no URL in that mode.
                    if (actionDetails.writeMsgButton != null) {
                        view = floatingView.findViewById<ImageView>(R.id.iv_pog_thumbnail)!!
                    }
                    view.setTag(R.id.thumbnail_url_tags, actionDetails.headerThumbnailURL!!.url)
                    ImageLoader.loadUrlWithPlaceholder(actionDetails.headerThumbnailURL!!.url, view, placeHolder)
                } else {
                    floatingView.findViewById<ImageView>(R.id.ivThumbnail)!!.setImageDrawable(placeHolder)
                    floatingView.findViewById<ImageView>(R.id.iv_pog_thumbnail)!!.setImageDrawable(placeHolder)
                }
            } else {
                // With no thumbnail object, only ivThumbnail is hidden; iv_pog_thumbnail keeps its
                // layout default.
                floatingView.findViewById<View>(R.id.ivThumbnail)!!.visibility = View.GONE
            }

            if (actionDetails.footerButton == null) {
                floatingView.findViewById<View>(R.id.buttonSRPContact)!!.visibility = View.GONE
            } else {
                val textviewDiscount = floatingView.findViewById<TextView>(R.id.textviewDiscount)!!
                val fb: TemplateButtonViewDetails? = actionDetails.footerButton
                if (!TextUtils.isEmpty(fb?.text)) {
                    textviewDiscount.setText(fb?.text)
                }
                val buttonSRPContact = floatingView.findViewById<TextView>(R.id.buttonSRPContact)!!
                // The paid membership label replaces the footer label only when a paid membership
                // title also exists. In that case the discount text is hidden.
                if (actionDetails.footerButton!!.paidMemeberShipLabel != null && actionDetails.paidMembershipTitle != null) {
                    buttonSRPContact.text = actionDetails.footerButton!!.paidMemeberShipLabel
                    textviewDiscount.visibility = View.GONE
                } else {
                    buttonSRPContact.text = actionDetails.footerButton!!.label
                    textviewDiscount.visibility = View.VISIBLE
                }
                // A tap on the footer sends these three tags on to handleClickOnButtonDetailsViews
                // and handleAction.
                buttonSRPContact.setTag(R.id.id_value, actionDetails.footerButton!!.value)
                buttonSRPContact.setTag(R.id.id_action, actionDetails.footerButton!!.action)
                buttonSRPContact.setTag(R.id.id_params, actionDetails.footerButton!!.params)
            }
            if (actionDetails.errMsgLabel != null) {
                floatingView.findViewById<View>(R.id.layoutError)!!.visibility = View.VISIBLE
                floatingView.findViewById<TextView>(R.id.tvErrorMessage)!!.text =
                    android.text.Html.fromHtml(actionDetails.errMsgLabel)
                // INVISIBLE rather than GONE keeps the header's space, so the layout does not
                // shift when the error shows.
                floatingView.findViewById<TextView>(R.id.tv_header_contact)!!.visibility = View.INVISIBLE
            } else {
                floatingView.findViewById<View>(R.id.layoutError)!!.visibility = View.GONE
            }

            //view EOI message
            if (actionDetails.writeMsgButton != null) {
                // Write-message mode replaces the contact body. rootLayout and the error block are
                // hidden even when errMsgLabel is set; the error text fills the
                // personalize-message line instead.
                floatingView.findViewById<View>(R.id.rlHeader)!!.visibility = View.VISIBLE
                floatingView.findViewById<View>(R.id.layoutEOIMsg)!!.visibility = View.VISIBLE
                floatingView.findViewById<View>(R.id.rootLayout)!!.visibility = View.GONE
                floatingView.findViewById<View>(R.id.layoutError)!!.visibility = View.GONE

                if (actionDetails.errMsgLabel != null) {
                    floatingView.findViewById<TextView>(R.id.tv_write_personalize_message_text)!!.text =
                        actionDetails.errMsgLabel
                }
                floatingView.findViewById<TextView>(R.id.tv_pog_id)!!.setText(actionDetails.headerLabel)
                val msgSendButton = floatingView.findViewById<View>(R.id.buttonEOIMsg)!!
                msgSendButton.setTag(R.id.id_params, actionDetails.writeMsgButton!!.params)
                // A missing action defaults to SEND_MESSAGE, which handleClickOnButtonDetailsViews
                // routes to handleAction's message branch.
                msgSendButton.setTag(
                    R.id.id_action,
                    if (actionDetails.writeMsgButton?.action == null) "SEND_MESSAGE" else actionDetails.writeMsgButton?.action
                )
                msgSendButton.setTag(R.id.id_value, actionDetails.writeMsgButton?.value)
                floatingView.findViewById<View>(R.id.buttonEOIMsg)!!
                    .setTag(R.id.id_url, actionDetails.selfThumbnailURL)
                floatingView.findViewById<EditText>(R.id.editTextEOIMsg)!!.setOnClickListener(
                    HidePersonalizeTextClickListener(
                        floatingView
                    )
                )
                floatingView.findViewById<EditText>(R.id.editTextEOIMsg)!!
                    .addTextChangedListener(PersonalizeTextWatcher(floatingView))

                // Restores the previous message into the box. Passing true to
                // updateEoiMessageButton enables the send button if the text is not blank and
                // moves the cursor to the end.
                if (actionDetails.lastSentMessage != null) {
                    floatingView.findViewById<EditText>(R.id.editTextEOIMsg)!!
                        .setText(actionDetails.lastSentMessage)
                    updateEoiMessageButton(floatingView, true)
                }
            } else {
                floatingView.findViewById<View>(R.id.layoutEOIMsg)!!.visibility = View.GONE
            }

            //add comm mode buttons
            if (!CommonUtils.isEmpty(actionDetails.communicationButtonList)) {
                // Null entries are skipped. Each voice-call entry records its own Voi_Icon_Show
                // event, so two such entries record it twice.
                for (commBtn in actionDetails.communicationButtonList!!) {
                    if (commBtn != null) {
                        if("COMM_TYPE_VOICECALL".equals(commBtn.action, ignoreCase = true)) {
                            trackVoiceVideoCall("Voi_Icon_Show")
                        }

                        addCommunicationButton(
                            floatingView.context,
                            contactInterface,
                            floatingView.findViewById<View>(R.id.call_view_container) as ViewGroup,
                            commBtn,
                            ButtonClickListener(activity, contactInterface, null, false, listingPosition)
                        )
                    }
                }
                // The container shows only when the list is non-empty; disabled buttons inside it
                // stay GONE.
                floatingView.findViewById<View>(R.id.call_view_container)!!.visibility = View.VISIBLE
            } else {
                floatingView.findViewById<View>(R.id.call_view_container)!!.visibility = View.GONE
            }

            // A paid membership title takes precedence over the contact rows: the contact details
            // block is hidden and none of the rows below are bound. Advantage lines need the
            // advantage title, and each line and its bullet image show only when its text is
            // non-empty.
            if (!TextUtils.isEmpty(actionDetails.paidMembershipTitle)) {
                Logger2.log("ButtonActionManager", "!TextUtils.isEmpty(actionDetails.paidMembershipTitle)")
                floatingView.findViewById<View>(R.id.ll_paid_membership_view)!!.visibility = View.VISIBLE
                floatingView.findViewById<View>(R.id.layoutContactDetails)!!.visibility = View.GONE
                floatingView.findViewById<TextView>(R.id.paid_membership_title_tv)!!.text =
                    actionDetails.paidMembershipTitle
                if (actionDetails.paidMembershipAdvantageTitle != null) {
                    floatingView.findViewById<TextView>(R.id.paid_membership_advantage_title_tv)!!.text =
                        actionDetails.paidMembershipAdvantageTitle
                    if (actionDetails.paidMembershipAdvantageMessage != null) {
                        if (!TextUtils.isEmpty(actionDetails.paidMembershipAdvantageMessage!!.paidMembershipAdvantageText1)) {
                            val tv1 =
                                floatingView.findViewById<TextView>(R.id.paid_membership_advantage1_tv)!!
                            tv1.text =
                                actionDetails.paidMembershipAdvantageMessage!!
                                    .paidMembershipAdvantageText1
                            floatingView.findViewById<ImageView>(R.id.img1)!!.visibility = View.VISIBLE
                            tv1.visibility = View.VISIBLE
                        }
                        if (!TextUtils.isEmpty(actionDetails.paidMembershipAdvantageMessage!!.paidMembershipAdvantageText2)) {
                            val tv2 =
                                floatingView.findViewById<TextView>(R.id.paid_membership_advantage2_tv)!!
                            tv2.text =
                                actionDetails.paidMembershipAdvantageMessage!!
                                    .paidMembershipAdvantageText2
                            floatingView.findViewById<View>(R.id.img2)!!.visibility = View.VISIBLE
                            tv2.visibility = View.VISIBLE
                        }
                        if (!TextUtils.isEmpty(actionDetails.paidMembershipAdvantageMessage!!.paidMembershipAdvantageText3)) {
                            val tv3 =
                                floatingView.findViewById<TextView>(R.id.paid_membership_advantage3_tv)!!
                            tv3.text =
                                actionDetails.paidMembershipAdvantageMessage!!
                                    .paidMembershipAdvantageText3
                            floatingView.findViewById<View>(R.id.img3)!!.visibility = View.VISIBLE
                            tv3.visibility = View.VISIBLE
                        }
                    }
                }
                if (actionDetails.paidMembershipOffer != null) {
                    val offerTitle = floatingView.findViewById<TextView>(R.id.paid_membership_offer_title_tv)!!
                    offerTitle.text = actionDetails.paidMembershipOffer!!.membershipOfferMsg1
                    val offerDiscount =
                        floatingView.findViewById<TextView>(R.id.paid_membership_offer_off_tv)!!
                    offerDiscount.text = actionDetails.paidMembershipOffer!!.membershipOfferMsg2
                    // hasStrikedPrice is true when strikedprice is non-empty; it decides whether
                    // applyStrikeAndBold formats the text again.
                    applyStrikeAndBold(
                        floatingView.findViewById<TextView>(R.id.paid_membership_offer_lowest_price_tv)!!,
                        buildOfferText(
                            floatingView.context,
                            actionDetails.strikedprice,
                            actionDetails.discountedprice,
                            actionDetails.membershipoffercurrency
                        ),
                        actionDetails.membershipoffercurrency,
                        !TextUtils.isEmpty(actionDetails.strikedprice)
                    )
                    // A cash-back offer replaces the offer_off line with the cl_offer block. Its
                    // image loads only when contactImagesVariant is set.
                    if (actionDetails.paidMembershipOffer!!.cashBackOffer != null) {
                        floatingView.findViewById<TextView>(R.id.paid_membership_offer_off_tv)!!.visibility =
                            View.GONE
                        val clOffer = floatingView.findViewById<ConstraintLayout>(R.id.cl_offer)!!
                        clOffer.visibility = View.VISIBLE
                        clOffer.findViewById<TextView>(R.id.tv_offer_line1)!!.text =
                            actionDetails.paidMembershipOffer!!.cashBackOffer!!.offerTopMssg1
                        clOffer.findViewById<TextView>(R.id.tv_offer_line2)!!.text =
                            actionDetails.paidMembershipOffer!!.cashBackOffer!!.middle_msg
                        if (actionDetails.paidMembershipOffer!!.cashBackOffer != null && actionDetails.paidMembershipOffer!!.cashBackOffer!!.images != null) {
                            if (actionDetails.paidMembershipOffer!!.cashBackOffer!!.images!!.contactImagesVariant != null) {
                                ImageLoader.loadUrl(
                                    AppUtils.getOfferImageUrl(
                                        actionDetails.paidMembershipOffer!!.cashBackOffer!!.images!!
                                            .contactImagesVariant
                                    ),
                                    clOffer.findViewById<ImageView>(R.id.iv_offer)!!
                                )
                            }
                        }
                    }
                } else if (actionDetails.getPaidMembershipOfferLowestPrice != null) {
                    // Used only when there is no offer object.
                    val gpmolp =
                        floatingView.findViewById<TextView>(R.id.paid_membership_offer_lowest_price_tv)!!
                    gpmolp.text = actionDetails.getPaidMembershipOfferLowestPrice
                }
            } else if ((actionDetails.contact1 == null && actionDetails.contact2 == null
                        && actionDetails.contact3 == null
                        && actionDetails.relationshipManagerContact == null
                        && actionDetails.contact4 == null
                        && actionDetails.textHiddenCOntact1 == null
                        && actionDetails.textHiddenCOntact2 == null
                        && actionDetails.textHiddenCOntact3 == null) || actionDetails.errMsgLabel != null)
            {
                // The contact rows are skipped when none of the eight listed fields is set, or
                // when any error label exists. textHiddenCOntact4 is not in the list, so on its
                // own it does not keep the block visible.
                Logger2.log("ButtonActionManager", "Else")
                floatingView.findViewById<View>(R.id.layoutContactDetails)!!.visibility = View.GONE
                floatingView.findViewById<View>(R.id.ivDivider4)!!.visibility = View.GONE
            } else {
                Logger2.log(
                    "ButtonActionManager",
                    "(actionDetails.contact1 != null || actionDetails.contact2 != null\n" +
                            "                || actionDetails.contact3 != null || actionDetails.relationshipManagerContact != null\n" +
                            "                || actionDetails.contact4 != null || actionDetails.textHiddenCOntact1 != null\n" +
                            "                || actionDetails.textHiddenCOntact2 != null\n" +
                            "                || actionDetails.textHiddenCOntact3 != null) && (actionDetails.errMsgLabel == null)"
                )
                floatingView.findViewById<View>(R.id.layoutContactDetails)!!.visibility = View.VISIBLE
                // runSimpleAction reads this tag to decide whether the after-call feedback row
                // gets its yes/no listeners.
                floatingView.findViewById<View>(R.id.layoutContactDetails)!!
                    .setTag(R.id.self_number, actionDetails.selfNumber)

                //add message view
                if (actionDetails.contactDetailMsg != null) {
                    floatingView.findViewById<TextView>(R.id.tvMsgContact)!!.text =
                        android.text.Html.fromHtml(actionDetails.contactDetailMsg)
                } else {
                    floatingView.findViewById<View>(R.id.tvMsgContact)!!.visibility = View.GONE
                }

                // SMS details button for ISD 91 without a footer button
                if (actionDetails.footerButton == null && CommonUtils.isValid(actionDetails.selfIsd) &&
                    actionDetails.selfIsd.equals("91", ignoreCase = true)
                ) {
                    // footerButton is null on this path, so buttonSRPContact was hidden above. It
                    // is reused here with the SMS_DETAILS action, which handleAction sends while
                    // showing a progress dialog.
                    val textView = floatingView.findViewById<TextView>(R.id.buttonSRPContact)!!
                    textView.text = activity.getString(R.string.sms_details)
                    textView.visibility = View.VISIBLE
                    textView.setTag(R.id.id_action, "SMS_DETAILS")
                }
                // Row 1 sets the pattern. A value containing '*' is treated as masked: it is
                // blurred and gets no report link. Any other value is selectable and shows the
                // report link. value!! means a contact with a null value throws.
                if (actionDetails.contact1 != null) {
                    val label1 = floatingView.findViewById<TextView>(R.id.tvLabel1)!!
                    label1.text = actionDetails.contact1!!.label
                    val value1 = floatingView.findViewById<TextView>(R.id.tvValue1)!!
                    value1.setTextIsSelectable(true)
                    value1.text = actionDetails.contact1!!.value
                    if (!actionDetails.contact1!!.value!!.contains("*"))
                    {
                        floatingView.findViewById<View>(R.id.tvReportInvalidValue1)!!.visibility = View.VISIBLE
                    } else {
                        applyBlur(
                            floatingView.findViewById<TextView>(R.id.tvValue1)!!,
                            BlurMaskFilter.Blur.NORMAL
                        )
                    }
                    // The report action is a localized string. handleClickOnButtonDetailsViews
                    // compares against the same three strings, and rows 1, 2 and 3 each use a
                    // different one, so the action also tells openReportInvalid which row was
                    // reported.
                    floatingView.findViewById<View>(R.id.tvReportInvalidValue1)!!
                        .setTag(R.id.id_action, floatingView.context.getString(R.string.report_invalid_multiline))
                    floatingView.findViewById<View>(R.id.tvReportInvalidValue1)!!
                        .setTag(R.id.id_value, getHeaderThumbnailUrl(actionDetails))
                    floatingView.findViewById<View>(R.id.tvReportInvalidValue1)!!
                        .setTag(R.id.user_name, actionDetails.headerLabel)
                    // Label and value are tagged with the localized call string and the number.
                    // The click handler dials only if that string equals CALL, ignoring case.
                    floatingView.findViewById<View>(R.id.tvLabel1)!!.setTag(R.id.id_action, floatingView.context.getString(R.string.call))
                    floatingView.findViewById<View>(R.id.tvValue1)!!.setTag(R.id.id_action, floatingView.context.getString(R.string.call))
                    floatingView.findViewById<View>(R.id.tvValue1)!!.setTag(R.id.id_value, actionDetails.contact1!!.value)
                    floatingView.findViewById<View>(R.id.tvLabel1)!!.setTag(R.id.id_value, actionDetails.contact1!!.value)
                    // The icon is set only for a contact with an action. Otherwise row 1 leaves
                    // the icon as the layout declares it, while rows 2 and 5 hide it.
                    if (actionDetails.contact1!!.action != null) {
                        val iconView1 = floatingView.findViewById<ImageView>(R.id.ivIcon1)!!
                        iconView1.setImageResource(ResourceMapping.getIconDrawableById(actionDetails.contact1!!.iconId!!))
                        // The icon takes its tags from setFieldsAsTags, not from the call string
                        // used on the label and value.
                        actionDetails.contact1!!.setFieldsAsTags(iconView1)
                    }
                } else if (!TextUtils.isEmpty(actionDetails.textHiddenCOntact1)) {
                    //show only text contact1
                    floatingView.findViewById<View>(R.id.ivIcon1)!!.visibility = View.INVISIBLE
                    // Hidden-contact text goes in the value slot with the icon hidden. It gets no
                    // action tag here, so a tap on it is ignored by ButtonClickListener.
                    floatingView.findViewById<TextView>(R.id.tvValue1)!!.text =
                        actionDetails.textHiddenCOntact1
                } else {
                    // With neither a contact nor hidden text, the whole row and its divider are
                    // removed.
                    floatingView.findViewById<View>(R.id.layoutContactDetail1)!!.visibility = View.GONE
                    floatingView.findViewById<View>(R.id.ivDivider1)!!.visibility = View.GONE
                }
                if (actionDetails.contact2 != null) {
                    val label2 = floatingView.findViewById<TextView>(R.id.tvLabel2)!!
                    label2.text = actionDetails.contact2!!.label
                    // Row 2 follows row 1's rules with the landline report string, and hides its
                    // icon when the contact has no action.
                    if (!actionDetails.contact2!!.value!!.contains("*")) {
                        floatingView.findViewById<TextView>(R.id.tvValue2)!!.setTextIsSelectable(true)
                    }
                    val value2 = floatingView.findViewById<TextView>(R.id.tvValue2)!!
                    value2.text = actionDetails.contact2!!.value
                    if (!actionDetails.contact2!!.value!!.contains("*"))
                    {
                        floatingView.findViewById<View>(R.id.tvReportInvalidValue2)!!.visibility = View.VISIBLE
                    } else {
                        applyBlur(
                            floatingView.findViewById<TextView>(R.id.tvValue2)!!,
                            BlurMaskFilter.Blur.NORMAL
                        )
                    }
                    floatingView.findViewById<View>(R.id.tvReportInvalidValue2)!!
                        .setTag(
                            R.id.id_action, floatingView.context.getString(
                                R.string.report_invalid_multilineLandLine
                            )
                        )
                    floatingView.findViewById<View>(R.id.tvReportInvalidValue2)!!
                        .setTag(R.id.id_value, getHeaderThumbnailUrl(actionDetails))
                    floatingView.findViewById<View>(R.id.tvReportInvalidValue2)!!
                        .setTag(R.id.user_name, actionDetails.headerLabel)
                    floatingView.findViewById<View>(R.id.tvLabel2)!!.setTag(R.id.id_action, floatingView.context.getString(R.string.call))
                    floatingView.findViewById<View>(R.id.tvLabel2)!!
                        .setTag(R.id.id_value, actionDetails.contact2!!.value)
                    floatingView.findViewById<View>(R.id.tvValue2)!!.setTag(R.id.id_action, floatingView.context.getString(R.string.call))
                    floatingView.findViewById<View>(R.id.tvValue2)!!
                        .setTag(R.id.id_value, actionDetails.contact2!!.value)
                    if (actionDetails.contact2!!.action == null) {
                        floatingView.findViewById<View>(R.id.ivIcon2)!!.visibility = View.INVISIBLE
                    } else {
                        val iconView2 = floatingView.findViewById<ImageView>(R.id.ivIcon2)!!
                        iconView2.setImageResource(ResourceMapping.getIconDrawableById(actionDetails.contact2!!.iconId!!))
                        actionDetails.contact2!!.setFieldsAsTags(iconView2)
                    }
                } else if (!TextUtils.isEmpty(actionDetails.textHiddenCOntact2)) {
                    //show only text contact2
                    floatingView.findViewById<View>(R.id.ivIcon2)!!.visibility = View.INVISIBLE
                    floatingView.findViewById<TextView>(R.id.tvValue2)!!.text =
                        actionDetails.textHiddenCOntact2
                } else {
                    floatingView.findViewById<View>(R.id.layoutContactDetail2)!!.visibility = View.GONE
                    floatingView.findViewById<View>(R.id.ivDivider2)!!.visibility = View.GONE
                }
                // Row 3 follows the same rules with the alt report string.
                if (actionDetails.contact3 != null) {
                    floatingView.findViewById<TextView>(R.id.tvLabel3)!!.text =
                        actionDetails.contact3!!.label
                    if (!actionDetails.contact3!!.value!!.contains("*")) {
                        floatingView.findViewById<TextView>(R.id.tvValue3)!!.setTextIsSelectable(true)
                    }
                    floatingView.findViewById<TextView>(R.id.tvValue3)!!.text =
                        actionDetails.contact3!!.value
                    if (!actionDetails.contact3!!.value!!.contains("*"))
                    {
                        floatingView.findViewById<View>(R.id.tvReportInvalidValue3)!!.visibility = View.VISIBLE
                    } else {
                        applyBlur(
                            floatingView.findViewById<TextView>(R.id.tvValue3)!!,
                            BlurMaskFilter.Blur.NORMAL
                        )
                    }
                    floatingView.findViewById<View>(R.id.tvReportInvalidValue3)!!
                        .setTag(
                            R.id.id_action, floatingView.context.getString(
                                R.string.report_invalid_multilineAlt
                            )
                        )
                    floatingView.findViewById<View>(R.id.tvReportInvalidValue3)!!
                        .setTag(R.id.id_value, getHeaderThumbnailUrl(actionDetails))
                    floatingView.findViewById<View>(R.id.tvReportInvalidValue3)!!
                        .setTag(R.id.user_name, actionDetails.headerLabel)
                    floatingView.findViewById<View>(R.id.tvLabel3)!!.setTag(R.id.id_action, floatingView.context.getString(R.string.call))
                    floatingView.findViewById<View>(R.id.tvLabel3)!!
                        .setTag(R.id.id_value, actionDetails.contact3!!.value)
                    floatingView.findViewById<View>(R.id.tvValue3)!!.setTag(R.id.id_action, floatingView.context.getString(R.string.call))
                    floatingView.findViewById<View>(R.id.tvValue3)!!
                        .setTag(R.id.id_value, actionDetails.contact3!!.value)
                    if (actionDetails.contact3!!.action != null) {
                        val iconView3 = floatingView.findViewById<ImageView>(R.id.ivIcon3)!!
                        iconView3.setImageResource(ResourceMapping.getIconDrawableById(actionDetails.contact3!!.iconId!!))
                        actionDetails.contact3!!.setFieldsAsTags(iconView3)
                    }
                } else if (!TextUtils.isEmpty(actionDetails.textHiddenCOntact3)) {
                    //show only text contact3
                    floatingView.findViewById<View>(R.id.ivIcon3)!!.visibility = View.INVISIBLE
                    floatingView.findViewById<TextView>(R.id.tvValue3)!!.text =
                        actionDetails.textHiddenCOntact3
                } else {
                    floatingView.findViewById<View>(R.id.layoutContactDetail3)!!.visibility = View.GONE
                    floatingView.findViewById<View>(R.id.ivDivider3)!!.visibility = View.GONE
                }
                // Row 4 differs: it has no report link and its value gets no tags. Only when an
                // action exists does its label get the contact's own action and value instead of
                // the call string.
                if (actionDetails.contact4 != null) {
                    floatingView.findViewById<TextView>(R.id.tvLabel4)!!.text =
                        actionDetails.contact4!!.label
                    if (!actionDetails.contact4!!.value!!.contains("*") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        floatingView.findViewById<TextView>(R.id.tvValue4)!!.setTextIsSelectable(true)
                    }
                    floatingView.findViewById<TextView>(R.id.tvValue4)!!.text =
                        actionDetails.contact4!!.value
                    if (actionDetails.contact4!!.value!!.contains("*")) //show color as blur
                    {
                        applyBlur(
                            floatingView.findViewById<TextView>(R.id.tvValue4)!!,
                            BlurMaskFilter.Blur.NORMAL
                        )
                    }
                    if (actionDetails.contact4!!.action != null) {
                        val iconView4 = floatingView.findViewById<ImageView>(R.id.ivIcon4)!!
                        iconView4.setImageResource(ResourceMapping.getIconDrawableById(actionDetails.contact4!!.iconId!!))
                        actionDetails.contact4!!.setFieldsAsTags(iconView4)
                        floatingView.findViewById<View>(R.id.tvLabel4)!!
                            .setTag(R.id.id_action, actionDetails.contact4!!.action)
                        floatingView.findViewById<View>(R.id.tvLabel4)!!
                            .setTag(R.id.id_value, actionDetails.contact4!!.value)
                    }
                } else {
                    floatingView.findViewById<View>(R.id.layoutContactDetail4)!!.visibility = View.GONE
                }
                // The relationship manager row is never blurred and has no report link. Its label
                // carries the call action and the number.
                if (actionDetails.relationshipManagerContact != null) {
                    floatingView.findViewById<TextView>(R.id.tvLabel5)!!.text =
                        actionDetails.relationshipManagerContact!!.label
                    if (!actionDetails.relationshipManagerContact!!.value!!.contains("*")) {
                        floatingView.findViewById<TextView>(R.id.tvValue5)!!.setTextIsSelectable(true)
                    }
                    floatingView.findViewById<TextView>(R.id.tvValue5)!!.text =
                        actionDetails.relationshipManagerContact!!.value
                    floatingView.findViewById<View>(R.id.tvLabel5)!!.setTag(R.id.id_action, floatingView.context.getString(R.string.call))
                    floatingView.findViewById<View>(R.id.tvLabel5)!!
                        .setTag(R.id.id_value, actionDetails.relationshipManagerContact!!.value)
                    if (actionDetails.relationshipManagerContact!!.action == null) {
                        floatingView.findViewById<View>(R.id.ivIcon5)!!.visibility = View.INVISIBLE
                    } else {
                        val iconView5 = floatingView.findViewById<ImageView>(R.id.ivIcon5)!!
                        iconView5.setImageResource(ResourceMapping.getIconDrawableById(actionDetails.relationshipManagerContact!!.iconId!!))
                        actionDetails.relationshipManagerContact!!.setFieldsAsTags(iconView5)
                    }
                } else {
                    floatingView.findViewById<View>(R.id.layoutContactDetail5)!!.visibility = View.GONE
                    floatingView.findViewById<View>(R.id.ivDivider5)!!.visibility = View.GONE
                }
            }

            // Center align the view
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            // CENTER_IN_PARENT takes effect only if the overlay is placed inside a RelativeLayout.
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            floatingView.layoutParams = params
            // handleClickOnButtonDetailsViews reads this Boolean on close. When the anchor's
            // action was CONTACTDETAIL, it re-sorts the search or inbox listing at the stored
            // position. With a null anchor, the tag is false and the position is -1.
            floatingView.findViewById<View>(R.id.ivClose)!!.setTag(R.id.is_contact_view_action_close, isContactDetailTag(anchor))
            floatingView.findViewById<View>(R.id.ivClose)!!.setTag(R.id.pos_search_result, getPositionTag(anchor))

            return floatingView
        }


        /**
         * Builds the overlay for onButtonClicked, showButtonActions and buildInboxActionView.
         * templateNumber becomes each ButtonClickListener's index, which reaches handleAction as
         * position; a value of 0 there makes SEND_MESSAGE insert a sent-message bubble. The rules
         * match buildContactView, except that listeners also carry positionHolder and images load
         * through GlideDrawableCache.
         */
        private fun inflateActionView(activity: Activity, view: View?, contactInterface: ContactInterface, actionDetails: TemplateActionDetails, postTask: Runnable?, templateNumber: Int, positionHolder: PositionHolder?): View 
        {
            // Also inflated with a null root, so the centring params set at the end are required.
            val buttonActionView = LayoutInflater.from(activity).inflate(R.layout.layout_button_action_contact_screen, null)
            ButtonActionManager.setClickedView(buttonActionView.findViewById(R.id.root_view))
            ViewUtils.setClickListenerOnChildren(buttonActionView as ViewGroup, ButtonClickListener(activity, contactInterface, null, false, templateNumber, positionHolder),true)
            buttonActionView.findViewById<TextView>(R.id.ivClose)!!.setTag(R.id.id_action, "CLOSE_FLOATING_SCR")
            // The post task runs when this close control is used; onButtonClicked passes its
            // actionFinishRunnable here.
            buttonActionView.findViewById<TextView>(R.id.ivClose)!!.setTag(R.id.id_post_task, postTask)
            buttonActionView.findViewById<ImageView>(R.id.iv_close_icon)!!.setTag(R.id.id_action, "CLOSE_FLOATING_SCR")
            val headerTextView = buttonActionView.findViewById<TextView>(R.id.tvHeader)!!
            headerTextView.setText(actionDetails.headerLabel)
            if(actionDetails.headerThumbnailURL != null)
            {
                var drawable = JS.instance.factory.glideDrawableCache.getDrawable(5);
                if(actionDetails.headerThumbnailURL!!.url != null)
                {
                    // In write-message mode the image and its URL tag move to iv_pog_thumbnail, as
                    // in buildContactView.
                    var thumbnailImageView: ImageView = buttonActionView.findViewById(R.id.ivThumbnail)!!;
                    if(actionDetails.writeMsgButton != null) {
                        thumbnailImageView = buttonActionView.findViewById(R.id.iv_pog_thumbnail)!!
                    }
                    thumbnailImageView.setTag(R.id.thumbnail_url_tags, actionDetails.headerThumbnailURL!!.url)
                    GlideDrawableCache.loadUrlWithPlaceholder(actionDetails.headerThumbnailURL!!.url, thumbnailImageView, drawable)
                }
                else
                {
                    buttonActionView.findViewById<ImageView>(R.id.ivThumbnail)!!.setImageDrawable(drawable);
                    buttonActionView.findViewById<ImageView>(R.id.iv_pog_thumbnail)!!.setImageDrawable(drawable);
                }
            }
            else
            {
                buttonActionView.findViewById<View>(R.id.ivThumbnail)!!.visibility = View.GONE
            }
            if(actionDetails.footerButton == null)
            {
                buttonActionView.findViewById<View>(R.id.buttonSRPContact)!!.visibility = View.GONE;
            }
            else
            {
                val instructionsTextView = buttonActionView.findViewById<TextView>(R.id.textviewDiscount)!!
                if(!TextUtils.isEmpty(actionDetails.footerButton!!.text))
                    instructionsTextView.text = actionDetails.footerButton!!.text
                val button = buttonActionView.findViewById<TextView>(R.id.buttonSRPContact)!!
                // Same footer rule as buildContactView: the paid label needs a paid membership
                // title as well.
                if(actionDetails.footerButton!!.paidMemeberShipLabel != null && actionDetails.paidMembershipTitle != null)
                {
                    button.text = actionDetails.footerButton!!.paidMemeberShipLabel
                    instructionsTextView.visibility = View.GONE
                }
                else
                {
                    button.text = actionDetails.footerButton!!.label
                    instructionsTextView.visibility = View.VISIBLE
                }
                button.setTag(R.id.id_value, actionDetails.footerButton!!.value)
                button.setTag(R.id.id_action, actionDetails.footerButton!!.action)
                button.setTag(R.id.id_params, actionDetails.footerButton!!.params)
            }
            // The error block replaces the contact header, which stays INVISIBLE so its space is
            // kept.
            if(actionDetails.errMsgLabel != null)
            {
                buttonActionView.findViewById<View>(R.id.layoutError)!!.setVisibility(View.VISIBLE);
                buttonActionView.findViewById<TextView>(R.id.tvErrorMessage)!!.setText(Html.fromHtml(actionDetails.errMsgLabel))
                buttonActionView.findViewById<TextView>(R.id.tv_header_contact)!!.visibility = View.INVISIBLE;
            }
            else
            {
                buttonActionView.findViewById<View>(R.id.layoutError)!!.setVisibility(View.GONE);
            }

            // Write-message mode hides the contact body and the error block; any error text moves
            // into the personalize line.
            if(actionDetails.writeMsgButton != null)
            {
                buttonActionView.findViewById<View>(R.id.rlHeader)!!.setVisibility(View.VISIBLE);
                buttonActionView.findViewById<View>(R.id.layoutEOIMsg)!!.visibility = View.VISIBLE;
                buttonActionView.findViewById<View>(R.id.rootLayout)!!.visibility = View.GONE
                buttonActionView.findViewById<View>(R.id.layoutError)!!.visibility = View.GONE
                if(actionDetails.errMsgLabel != null) {
                    buttonActionView.findViewById<TextView>(R.id.tv_write_personalize_message_text)!!.setText(actionDetails.errMsgLabel)
                }
                buttonActionView.findViewById<TextView>(R.id.tv_pog_id)!!.setText(actionDetails.headerLabel)
                buttonActionView.findViewById<View>(R.id.buttonEOIMsg)!!.setTag(R.id.id_params, actionDetails.writeMsgButton!!.params)
                // SEND_MESSAGE is the fallback action, so the send button always reaches
                // handleAction's message branch.
                buttonActionView.findViewById<View>(R.id.buttonEOIMsg)!!.setTag(R.id.id_action,  if(actionDetails.writeMsgButton!!.action == null ) "SEND_MESSAGE" else actionDetails.writeMsgButton!!.action)
                buttonActionView.findViewById<View>(R.id.buttonEOIMsg)!!.setTag(R.id.id_value,actionDetails.writeMsgButton!!.value)
                buttonActionView.findViewById<View>(R.id.buttonEOIMsg)!!.setTag(R.id.id_url,actionDetails.selfThumbnailURL)
                buttonActionView.findViewById<EditText>(R.id.editTextEOIMsg)!!.setOnClickListener(HidePersonalizeTextClickListener(buttonActionView));
                buttonActionView.findViewById<EditText>(R.id.editTextEOIMsg)!!.addTextChangedListener(PersonalizeTextWatcher(buttonActionView))

                // Restores the last sent message and enables the send button, as buildContactView
                // does.
                if (actionDetails.lastSentMessage != null){
                    buttonActionView.findViewById<EditText>(R.id.editTextEOIMsg)!!.setText(actionDetails.lastSentMessage)
                    ButtonActionManager.updateEoiMessageButton(buttonActionView, true)
                }

            }
            else
            {
                buttonActionView.findViewById<View>(R.id.layoutEOIMsg)!!.setVisibility(View.GONE)
            }
            // Communication buttons are added after the listeners were attached, so each gets its
            // own listener with the same index and holder.
            if(!CommonUtils.isNullOrEmpty(actionDetails.communicationButtonList)) {
                for (communicationButtonDetails in actionDetails.communicationButtonList!!) {
                    if(communicationButtonDetails != null) {
                        if("COMM_TYPE_VOICECALL".equals(communicationButtonDetails.action, true)) {
                            ButtonActionManager.trackVoiceVideoCall("Voi_Icon_Show")
                        }
                        ButtonActionManager.addCommunicationButton(buttonActionView.getContext(), contactInterface, buttonActionView.findViewById<View>(R.id.call_view_container) as ViewGroup, communicationButtonDetails, ButtonClickListener(activity, contactInterface, null, false,templateNumber,positionHolder))
                    }
                }
                buttonActionView.findViewById<View>(R.id.call_view_container)!!.visibility = View.VISIBLE
            }
            else
            {
                buttonActionView.findViewById<View>(R.id.call_view_container)!!.visibility = View.GONE
            }

            // Paid membership content wins over the contact rows here too.
            if(!TextUtils.isEmpty(actionDetails.paidMembershipTitle)) {
                LogUtils.log("ButtonActionManager","!TextUtils.isEmpty(actionDetails.paidMembershipTitle)")
                buttonActionView.findViewById<View>(R.id.ll_paid_membership_view)!!.visibility = View.VISIBLE
                buttonActionView.findViewById<View>(R.id.layoutContactDetails)!!.visibility = View.GONE
                buttonActionView.findViewById<TextView>(R.id.paid_membership_title_tv)!!.setText(actionDetails.paidMembershipTitle)

                if(actionDetails.paidMembershipAdvantageTitle != null) {
                    buttonActionView.findViewById<TextView>(R.id.paid_membership_advantage_title_tv)!!.setText(actionDetails.paidMembershipAdvantageTitle)

                    val paidMembershipAdvantageMessageObj = actionDetails.paidMembershipAdvantageMessage;
                    if(paidMembershipAdvantageMessageObj != null) {
                        if(!TextUtils.isEmpty(paidMembershipAdvantageMessageObj.paidMembershipAdvantageText1)) {
                            buttonActionView.findViewById<TextView>(R.id.paid_membership_advantage1_tv)!!.setText(actionDetails.paidMembershipAdvantageMessage!!.paidMembershipAdvantageText1)
                            buttonActionView.findViewById<ImageView>(R.id.img1)!!.setVisibility(View.VISIBLE);
                            buttonActionView.findViewById<TextView>(R.id.paid_membership_advantage1_tv)!!.setVisibility(View.VISIBLE);
                        }
                        if(!TextUtils.isEmpty(actionDetails.paidMembershipAdvantageMessage!!.paidMembershipAdvantageText2)) {
                            buttonActionView.findViewById<TextView>(R.id.paid_membership_advantage2_tv)!!.setText(actionDetails.paidMembershipAdvantageMessage!!.paidMembershipAdvantageText2)
                            buttonActionView.findViewById<View>(R.id.img2)!!.setVisibility(View.VISIBLE);
                            buttonActionView.findViewById<TextView>(R.id.paid_membership_advantage2_tv)!!.setVisibility(View.VISIBLE);
                        }
                        if(!TextUtils.isEmpty(actionDetails.paidMembershipAdvantageMessage!!.paidMembershipAdvantageText3)) {
                            buttonActionView.findViewById<TextView>(R.id.paid_membership_advantage3_tv)!!.setText(actionDetails.paidMembershipAdvantageMessage!!.paidMembershipAdvantageText3)
                            buttonActionView.findViewById<View>(R.id.img3)!!.setVisibility(View.VISIBLE);
                            buttonActionView.findViewById<TextView>(R.id.paid_membership_advantage3_tv)!!.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if(actionDetails.paidMembershipOffer != null) {
                    buttonActionView.findViewById<TextView>(R.id.paid_membership_offer_title_tv)!!.setText(actionDetails.paidMembershipOffer!!.membershipOfferMsg1)
                    buttonActionView.findViewById<TextView>(R.id.paid_membership_offer_off_tv)!!.setText(actionDetails.paidMembershipOffer!!.membershipOfferMsg2)
                    val offerPriceTextView = buttonActionView.findViewById<TextView>(R.id.paid_membership_offer_lowest_price_tv)!!
                    val offerText = ButtonActionManager.buildOfferText(buttonActionView.getContext(), actionDetails.strikedprice, actionDetails.discountedprice, actionDetails.membershipoffercurrency)
                    // The striked price decides whether the offer text is formatted a second time.
                    ButtonActionManager.applyStrikeAndBold(offerPriceTextView, offerText, actionDetails.membershipoffercurrency, !TextUtils.isEmpty(actionDetails.strikedprice))

                    if(actionDetails.paidMembershipOffer!!.cashBackOffer != null) {
                        buttonActionView.findViewById<TextView>(R.id.paid_membership_offer_off_tv)!!.visibility = View.GONE
                        val clCashBackOfferView = buttonActionView.findViewById<View>(R.id.cl_offer) as ConstraintLayout

                        clCashBackOfferView.visibility = View.VISIBLE
                        clCashBackOfferView.findViewById<TextView>(R.id.tv_offer_line1)!!.setText(actionDetails.paidMembershipOffer!!.cashBackOffer!!.offerTopMssg1)
                        clCashBackOfferView.findViewById<TextView>(R.id.tv_offer_line2)!!.setText(actionDetails.paidMembershipOffer!!.cashBackOffer!!.middle_msg)
                        if(actionDetails.paidMembershipOffer!!.cashBackOffer != null && actionDetails.paidMembershipOffer!!.cashBackOffer!!.images != null && actionDetails.paidMembershipOffer!!.cashBackOffer!!.images!!.contactImagesVariant != null) {
                            GlideDrawableCache.loadUrl(AppUtils.getOfferImageUrl(actionDetails.paidMembershipOffer!!.cashBackOffer!!.images!!.contactImagesVariant), clCashBackOfferView.findViewById<ImageView>(R.id.iv_offer)!!)
                        }
                    }
                }
                else if(actionDetails.getPaidMembershipOfferLowestPrice != null){
                    buttonActionView.findViewById<TextView>(R.id.paid_membership_offer_lowest_price_tv)!!.setText(actionDetails.getPaidMembershipOfferLowestPrice)
                }

            }
            else if(actionDetails.contact1 == null && actionDetails.contact2 == null
                && actionDetails.contact3 == null && actionDetails.relationshipManagerContact == null
                && actionDetails.contact4 == null && actionDetails.textHiddenCOntact1 == null
                && actionDetails.textHiddenCOntact2 == null && actionDetails.textHiddenCOntact3 == null
                || (actionDetails.errMsgLabel != null))
            {
                // Same eight-field test as buildContactView; an error label on its own is enough
                // to hide the rows.
                LogUtils.log("ButtonActionManager", "Else")
                buttonActionView.findViewById<View>(R.id.layoutContactDetails)!!.setVisibility(View.GONE);
                buttonActionView.findViewById<View>(R.id.ivDivider4)!!.setVisibility(View.GONE);
            }
            else
            {
                LogUtils.log("ButtonActionManager", "(actionDetails.contact1 != null || actionDetails.contact2 != null\n" +
                        "                || actionDetails.contact3 != null || actionDetails.relationshipManagerContact != null\n" +
                        "                || actionDetails.contact4 != null || actionDetails.textHiddenCOntact1 != null\n" +
                        "                || actionDetails.textHiddenCOntact2 != null\n" +
                        "                || actionDetails.textHiddenCOntact3 != null) && (actionDetails.errMsgLabel == null)")
                buttonActionView.findViewById<View>(R.id.layoutContactDetails)!!.setVisibility(View.VISIBLE);

                // Read by runSimpleAction when it adds the after-call feedback row.
                buttonActionView.findViewById<View>(R.id.layoutContactDetails)!!.setTag(R.id.self_number, actionDetails.selfNumber);
                if(actionDetails.contactDetailMsg != null)
                    buttonActionView.findViewById<TextView>(R.id.tvMsgContact)!!.setText(Html.fromHtml(actionDetails.contactDetailMsg));
                else
                    buttonActionView.findViewById<View>(R.id.tvMsgContact)!!.visibility = View.GONE;
                // SMS_DETAILS fallback for ISD 91 when there is no footer. activity is non-null
                // here, so activity?. always yields the string.
                if(actionDetails.footerButton == null && CommonUtils.isNotNullOrEmpty(actionDetails.selfIsd) && actionDetails.selfIsd.equals("91",true))
                {
                    val button = buttonActionView.findViewById<TextView>(R.id.buttonSRPContact)!!;
                    button.text = activity?.getString(R.string.sms_details);
                    buttonActionView.findViewById<TextView>(R.id.buttonSRPContact)!!.visibility = View.VISIBLE;
                    buttonActionView.findViewById<TextView>(R.id.buttonSRPContact)!!.setTag(R.id.id_action, "SMS_DETAILS")
                }
                if(actionDetails.contact1 != null)
                {
                    buttonActionView.findViewById<TextView>(R.id.tvLabel1)!!.setText(actionDetails.contact1!!.label)
                    // value!! throws for a contact with a null value. A masked value is neither
                    // selectable nor given a report link.
                    val value = actionDetails.contact1!!.value!!
                    if (!value.contains("*")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            buttonActionView.findViewById<TextView>(R.id.tvValue1)!!.setTextIsSelectable(true)
                        }
                    }

                    buttonActionView.findViewById<TextView>(R.id.tvValue1)!!.setText(actionDetails.contact1!!.value)
                    if(!actionDetails.contact1!!.value!!.contains("*"))
                        buttonActionView.findViewById<View>(R.id.tvReportInvalidValue1)!!.setVisibility(View.VISIBLE);
                    else
                        ButtonActionManager.applyBlur(buttonActionView.findViewById<TextView>(R.id.tvValue1)!!, BlurMaskFilter.Blur.NORMAL)
                    // Row 1's report string; rows 2 and 3 use their own strings so the handler can
                    // tell them apart.
                    buttonActionView.findViewById<View>(R.id.tvReportInvalidValue1)!!.setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.report_invalid_multiline))
                    buttonActionView.findViewById<View>(R.id.tvReportInvalidValue1)!!.setTag(R.id.id_value, ButtonActionManager.getHeaderThumbnailUrl(actionDetails))
                    buttonActionView.findViewById<View>(R.id.tvReportInvalidValue1)!!.setTag(R.id.user_name, actionDetails.headerLabel)
                    buttonActionView.findViewById<View>(R.id.tvLabel1)!!.setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.call));
                    buttonActionView.findViewById<View>(R.id.tvValue1)!!.setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.call))
                    buttonActionView.findViewById<View>(R.id.tvValue1)!!.setTag(R.id.id_value, actionDetails.contact1!!.value)
                    buttonActionView.findViewById<View>(R.id.tvLabel1)!!.setTag(R.id.id_value, actionDetails.contact1!!.value)
                    // Without an action, row 1's icon keeps its layout default rather than being
                    // hidden.
                    if(actionDetails.contact1!!.action !=null)
                    {
                        val imageView = buttonActionView.findViewById<ImageView>(R.id.ivIcon1)!!;
                        imageView.setImageResource(ResourceMapping.getIconDrawableById(actionDetails.contact1!!.iconId!!))
                        actionDetails.contact1!!.setFieldsAsTags(imageView)
                    }
                }
                else if(!TextUtils.isEmpty(actionDetails.textHiddenCOntact1))
                {
                    buttonActionView.findViewById<View>(R.id.ivIcon1)!!.visibility = View.INVISIBLE;
                    buttonActionView.findViewById<TextView>(R.id.tvValue1)!!.setText(actionDetails.textHiddenCOntact1);
                }
                else
                    {
                    buttonActionView.findViewById<View>(R.id.layoutContactDetail1)!!.setVisibility(View.GONE);
                    buttonActionView.findViewById<View>(R.id.ivDivider1)!!.setVisibility(View.GONE);
                }

                if(actionDetails.contact2 != null)
                {
                    buttonActionView.findViewById<TextView>(R.id.tvLabel2)!!.setText(actionDetails.contact2!!.label)
                    val value = actionDetails.contact2!!.value!!
                    if (!value.contains("*")) {
                        buttonActionView.findViewById<TextView>(R.id.tvValue2)!!.setTextIsSelectable(true)
                    }

                    buttonActionView.findViewById<TextView>(R.id.tvValue2)!!.setText(actionDetails.contact2!!.value)
                    if(!actionDetails.contact2!!.value!!.contains("*"))
                        buttonActionView.findViewById<View>(R.id.tvReportInvalidValue2)!!.setVisibility(View.VISIBLE);
                    else
                        ButtonActionManager.applyBlur(buttonActionView.findViewById<TextView>(R.id.tvValue2)!!, BlurMaskFilter.Blur.NORMAL)
                    buttonActionView.findViewById<View>(R.id.tvReportInvalidValue2)!!.setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.report_invalid_multilineLandLine))
                    buttonActionView.findViewById<View>(R.id.tvReportInvalidValue2)!!.setTag(R.id.id_value, ButtonActionManager.getHeaderThumbnailUrl(actionDetails))
                    buttonActionView.findViewById<View>(R.id.tvReportInvalidValue2)!!.setTag(R.id.user_name, actionDetails.headerLabel)
                    buttonActionView.findViewById<View>(R.id.tvLabel2)!!.setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.call));
                    buttonActionView.findViewById<View>(R.id.tvLabel2)!!.setTag(R.id.id_value, actionDetails.contact2!!.value)
                    buttonActionView.findViewById<View>(R.id.tvValue2)!!.setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.call))
                    buttonActionView.findViewById<View>(R.id.tvValue2)!!.setTag(R.id.id_value, actionDetails.contact2!!.value)
                    // Row 2 hides its icon when the contact has no action.
                    if(actionDetails.contact2!!.action == null)
                        buttonActionView.findViewById<View>(R.id.ivIcon2)!!.setVisibility(View.INVISIBLE);
                    else
                    {
                        val imageView = buttonActionView.findViewById<ImageView>(R.id.ivIcon2)!!;
                        imageView.setImageResource(ResourceMapping.getIconDrawableById(actionDetails.contact2!!.iconId!!))
                        actionDetails.contact2!!.setFieldsAsTags(imageView)
                    }
                }
                else if(!TextUtils.isEmpty(actionDetails.textHiddenCOntact2))
                {
                    buttonActionView.findViewById<View>(R.id.ivIcon2)!!.visibility = View.INVISIBLE;
                    buttonActionView.findViewById<TextView>(R.id.tvValue2)!!.setText(actionDetails.textHiddenCOntact2);
                }
                else
                    {
                    buttonActionView.findViewById<View>(R.id.layoutContactDetail2)!!.setVisibility(View.GONE);
                    buttonActionView.findViewById<View>(R.id.ivDivider2)!!.setVisibility(View.GONE);
                }

                // Row 3 follows row 1 with the alt report string.
                if(actionDetails.contact3 != null)
                {
                    buttonActionView.findViewById<TextView>(R.id.tvLabel3)!!.setText(actionDetails.contact3!!.label)
                    val value = actionDetails.contact3!!.value!!
                    if (!value.contains("*")) {
                        buttonActionView.findViewById<TextView>(R.id.tvValue3)!!.setTextIsSelectable(true)
                    }

                    buttonActionView.findViewById<TextView>(R.id.tvValue3)!!.setText(actionDetails.contact3!!.value)
                    if(!actionDetails.contact3!!.value!!.contains("*"))
                        buttonActionView.findViewById<View>(R.id.tvReportInvalidValue3)!!.setVisibility(View.VISIBLE);
                    else
                        ButtonActionManager.applyBlur(buttonActionView.findViewById<TextView>(R.id.tvValue3)!!, BlurMaskFilter.Blur.NORMAL)
                    buttonActionView.findViewById<View>(R.id.tvReportInvalidValue3)!!.setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.report_invalid_multilineAlt))
                    buttonActionView.findViewById<View>(R.id.tvReportInvalidValue3)!!.setTag(R.id.id_value, ButtonActionManager.getHeaderThumbnailUrl(actionDetails))
                    buttonActionView.findViewById<View>(R.id.tvReportInvalidValue3)!!.setTag(R.id.user_name, actionDetails.headerLabel)
                    buttonActionView.findViewById<View>(R.id.tvLabel3)!!.setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.call));
                    buttonActionView.findViewById<View>(R.id.tvLabel3)!!.setTag(R.id.id_value, actionDetails.contact3!!.value)
                    buttonActionView.findViewById<View>(R.id.tvValue3)!!.setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.call))
                    buttonActionView.findViewById<View>(R.id.tvValue3)!!.setTag(R.id.id_value, actionDetails.contact3!!.value)
                    if(actionDetails.contact3!!.action !=null)
                    {
                        val imageView = buttonActionView.findViewById<ImageView>(R.id.ivIcon3)!!;
                        imageView.setImageResource(ResourceMapping.getIconDrawableById(actionDetails.contact3!!.iconId!!))
                        actionDetails.contact3!!.setFieldsAsTags(imageView)
                    }
                }
                else if(!TextUtils.isEmpty(actionDetails.textHiddenCOntact3))
                {
                    buttonActionView.findViewById<View>(R.id.ivIcon3)!!.visibility = View.INVISIBLE;
                    buttonActionView.findViewById<TextView>(R.id.tvValue3)!!.setText(actionDetails.textHiddenCOntact3);
                }
                else
                    {
                    buttonActionView.findViewById<View>(R.id.layoutContactDetail3)!!.setVisibility(View.GONE);
                    buttonActionView.findViewById<View>(R.id.ivDivider3)!!.setVisibility(View.GONE);
                }

                // Row 4 has no report link, and its value view gets no action tag.
                if(actionDetails.contact4 != null)
                {
                    buttonActionView.findViewById<TextView>(R.id.tvLabel4)!!.setText(actionDetails.contact4!!.label)
                    val value = actionDetails.contact4!!.value!!
                    if (!value.contains("*")) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            buttonActionView.findViewById<TextView>(R.id.tvValue4)!!.setTextIsSelectable(true)
                        }
                    }
                    buttonActionView.findViewById<TextView>(R.id.tvValue4)!!.setText(actionDetails.contact4!!.value)
                    if(actionDetails.contact4!!.value!!.contains("*"))
                        ButtonActionManager.applyBlur(buttonActionView.findViewById(R.id.tvValue4)!!, BlurMaskFilter.Blur.NORMAL)
                    // Only with an action does the label get contact4's own action and value.
                    if(actionDetails.contact4!!.action !=null)
                    {
                        val imageView = buttonActionView.findViewById<ImageView>(R.id.ivIcon4)!!;
                        imageView.setImageResource(ResourceMapping.getIconDrawableById(actionDetails.contact4!!.iconId!!))
                        actionDetails.contact4!!.setFieldsAsTags(imageView)
                        buttonActionView.findViewById<View>(R.id.tvLabel4)!!.setTag(R.id.id_action, actionDetails.contact4!!.action)
                        buttonActionView.findViewById<View>(R.id.tvLabel4)!!.setTag(R.id.id_value, actionDetails.contact4!!.value)
                    }
                }
                else
                    buttonActionView.findViewById<View>(R.id.layoutContactDetail4)!!.setVisibility(View.GONE);

                // The relationship manager row is never blurred and has no report link.
                if(actionDetails.relationshipManagerContact != null)
                {
                    buttonActionView.findViewById<TextView>(R.id.tvLabel5)!!.setText(actionDetails.relationshipManagerContact!!.label)
                    val value = actionDetails.relationshipManagerContact!!.value!!
                    if (!value.contains("*")) {
                        buttonActionView.findViewById<TextView>(R.id.tvValue5)!!.setTextIsSelectable(true)
                    }
                    buttonActionView.findViewById<TextView>(R.id.tvValue5)!!.setText(actionDetails.relationshipManagerContact!!.value)
                    buttonActionView.findViewById<View>(R.id.tvLabel5)!!.setTag(R.id.id_action, buttonActionView.getContext().getString(R.string.call));
                    buttonActionView.findViewById<View>(R.id.tvLabel5)!!.setTag(R.id.id_value, actionDetails.relationshipManagerContact!!.value)
                    if(actionDetails.relationshipManagerContact!!.action == null)
                        buttonActionView.findViewById<View>(R.id.ivIcon5)!!.setVisibility(View.INVISIBLE);
                    else
                    {
                        val imageView = buttonActionView.findViewById<ImageView>(R.id.ivIcon5)!!;
                        imageView.setImageResource(ResourceMapping.getIconDrawableById(actionDetails.relationshipManagerContact!!.iconId!!))
                        actionDetails.relationshipManagerContact!!.setFieldsAsTags(imageView)
                    }
                }
                else
                {
                    buttonActionView.findViewById<View>(R.id.layoutContactDetail5)!!.setVisibility(View.GONE);
                    buttonActionView.findViewById<View>(R.id.ivDivider5)!!.setVisibility(View.GONE);
                }
            }
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT)

            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            buttonActionView.setLayoutParams(params)
            // Same close tags as buildContactView; the anchor decides whether closing re-sorts the
            // listing.
            buttonActionView.findViewById<View>(R.id.ivClose)!!.setTag(R.id.is_contact_view_action_close,ButtonActionManager.isContactDetailTag(view));
            buttonActionView.findViewById<View>(R.id.ivClose)!!.setTag(R.id.pos_search_result,ButtonActionManager.getPositionTag(view));
            return buttonActionView;
        }



        /**
         * Builds the sent-message bubble that handleAction adds before the server answers, with
         * its status icon forced visible.
         */
        private fun inflateSentMessage(
            mActivity: Activity?, messageText: String?, messageTime: String?, icon: Any?
        ): View {
            val inflateSetLay: View = LayoutInflater.from(mActivity)
                .inflate(R.layout.layout_realtime_chat_sent_message_new, null)
            val messageTxt: TextView = inflateSetLay.findViewById(R.id.txv_chat_message_sent)!!
            messageTxt.text = messageText
            val messageTimeTxt: TextView = inflateSetLay.findViewById(R.id.txv_chat_message_sent_time)!!
            messageTimeTxt.text = messageTime
            val iconLay: View = inflateSetLay.findViewById(R.id.chat_sent_message_status)!!
            iconLay.visibility = View.VISIBLE
            return inflateSetLay
        }

        /**
         * Returns the first EditText among the view's siblings, or null. A view with no parent
         * throws, because its parent is cast to ViewGroup.
         */
        private fun findEditText(view: View): EditText? {
            val parent = view.parent as ViewGroup
            val count = parent.childCount
            for (i in 0 until count) {
                if (parent.getChildAt(i) is EditText) {
                    return parent.getChildAt(i) as EditText
                }
            }
            return null
        }

        /**
         * Listing screens map to listingSource, the profile detail screen to pdSource, and
         * anything else to "". onButtonClicked passes the result to ContactBottomSheets.
         */
        private fun getCallSource(activity: Activity?): String {
            return if (activity is InboxListingActivity || activity is SearchResultActivity) {
                CallConstantsHolder.listingSource
            } else if (activity is ProfileDetailsActivity) {
                CallConstantsHolder.pdSource
            } else {
                ""
            }
        }


        /**
         * Reads the R.id.id_selected_pos tag from the parent of the id_layout_btn container
         * found under the view's grandparent.
         * Returns -1 when the tag is missing or on any failure.
         */
        private fun getPositionTag(view: View?): Int =
            try {
                (view?.parent?.parent as? View)
                    ?.findViewById<View>(R.id.id_layout_btn)
                    ?.parent?.let { it as View }
                    ?.getTag(R.id.id_selected_pos)
                    ?.let { it as Int }
                    ?: -1
            } catch (_: Exception) {
                -1
            }

        /**
         * Hides the report-invalid labels of the three contact detail rows; safe to pass null.
         */
        private fun hideInvalidContactValues(parent: ViewGroup?) {
            // handleClickOnButtonDetailsViews calls this after a CALL tap with the clicked view's
            // grandparent, so the report links disappear once the user dials. Rows 4 and 5 have no
            // report link to hide.
            parent?.findViewById<ViewGroup>(R.id.layoutContactDetail1)
                ?.findViewById<View>(R.id.tvReportInvalidValue1)?.visibility = View.GONE
            parent?.findViewById<ViewGroup>(R.id.layoutContactDetail2)
                ?.findViewById<View>(R.id.tvReportInvalidValue2)?.visibility = View.GONE
            parent?.findViewById<ViewGroup>(R.id.layoutContactDetail3)
                ?.findViewById<View>(R.id.tvReportInvalidValue3)?.visibility = View.GONE
        }

        /**
         * Returns true when the view's action tag is CONTACTDETAIL (case-insensitive).
         */
        private fun isContactDetailTag(view: View?): Boolean {
            // inflateActionView gets the clicked button from onButtonClicked. Every other builder
            // path passes null here and gets false.
            val tag = view?.getTag(R.id.id_action) as String?
            return !TextUtils.isEmpty(tag) && "CONTACTDETAIL".equals(tag, ignoreCase = true)
        }

        /**
         * For the INITIATE action, hides the sent-interest cue next to the button if it is
         * visible and returns " - Contact View"; otherwise returns an empty string.
         */
        private fun getContactViewSuffix(view: View?, action: String?): String {
            // handleClickOnButtonDetailsViews passes the layoutAPIBtn group, not the button, so
            // the cue is looked up through the group's parent. Example: INITIATE with the cue
            // visible hides it and yields category + " - Contact View". A second tap yields "",
            // because the cue is now GONE. Lookup failures are swallowed and yield "".
            var message = ""
            try {
                if ("INITIATE".equals(action, ignoreCase = true)) {
                    val sentInterestCloudTv = view?.parent?.let { (it as View).findViewById<View>(R.id.sent_interest_cloud_tv) }
                    if (view != null && sentInterestCloudTv != null) {
                        if ((view.parent as View).findViewById<View>(R.id.sent_interest_cloud_tv)!!.visibility == View.VISIBLE) {
                            (view.parent as View).findViewById<View>(R.id.sent_interest_cloud_tv)!!.visibility =
                                View.GONE
                            message = " - Contact View"
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
            return message
        }

        /**
         * Returns without opening anything for a null profile, a blank checksum, or a checksum
         * that decodes to a blank id. The display name is preferred over the user name, and the
         * chat is categorised DPP only while isFromDpp is set.
         */
        private fun openChatWithProfile(context: Context, profile: TemplateProfile?) {
            if (profile == null || CommonUtils.Helpers.isEmptyText(profile.profileChecksum)) return
            val category =
                if (isFromDpp) ChatCategory.DPP else null
            val profileId = CommonUtils.Helpers.decodeProfileId(profile.profileChecksum)
            if (CommonUtils.Helpers.isEmptyText(profileId)) return
            val userName = if (!CommonUtils.Helpers.isEmptyText(profile.displayName)) profile.displayName else profile.userName
            val builder = VCardMessage.Builder.builder()
            builder.setProfileId(profileId)
            builder.setProfileChecksum(profile.profileChecksum)
            builder.setVCard(
                VCardSummary.prepareVCard(
                    ChatContactUtils.parseChecksumPart(profile.profileChecksum!!),
                    profile.thumbnailUrl,
                    userName,
                    VCardSummary.getVcardSummaryText(profile.age, profile.height, profile.occupation, profile.caste, profile.mTongue, profile.income, profile.mStatus)
                )
            )
            builder.setMessageType(1.toByte())
            builder.setCategory(category)
            builder.setOnline(profile.isOnline)
            val vCardMessage = builder.build()
            RealTimeChatWindowActivity.start(context, vCardMessage)
        }

        /**
         * Has no guards: a null profileInfo, pageInfo, checksum, pic or basicInfo throws. Age
         * shows as "<age> Years"; for example, 29 becomes "29 Years". Unlike openChatWithProfile,
         * it sets no chat category.
         */
        private fun openChatWithProfileInfo(context: Context, profileInfo: ProfileInfo?) {
            val profileId =
                ChatContactUtils.parseChecksumPart(profileInfo!!.pageInfo!!.profilechecksum!!)
            val builder = VCardMessage.Builder.builder()
            builder.setProfileId(profileId)
            builder.setProfileChecksum(profileInfo.pageInfo!!.profilechecksum)
            builder.setVCard(
                VCardSummary.prepareVCard(
                    ChatContactUtils.parseChecksumPart(profileInfo.pageInfo!!.profilechecksum!!),
                    profileInfo.pic!!.thumbnailPic,
                    profileInfo.basicInfo!!.userName,
                    VCardSummary.getVcardSummaryText(
                        "${profileInfo.basicInfo!!.age} Years",
                        profileInfo.basicInfo!!.height,
                        profileInfo.basicInfo!!.occupation,
                        profileInfo.basicInfo!!.caste,
                        profileInfo.basicInfo!!.mtongue,
                        profileInfo.basicInfo!!.income,
                        profileInfo.basicInfo!!.mstatus
                    )
                )
            )
            builder.setMessageType(1.toByte())
            builder.setOnline(profileInfo.basicInfo!!.isOnline)
            val vCard = builder.build()
            RealTimeChatWindowActivity.start(context, vCard)
        }

        /**
         * Opens the post-call feedback screen for the profile stored on the API button,
         * or for a profile built from the given contact.
         */
        fun runButtonAction(
            mActivity: Activity?,
            originalPrimaryContact: ContactInterface?,
            clickedView: View,
            contactNumber: String?,
            dpOfferHeader: String?,
            fromInbox: Boolean
        ) {
            // clickedView here is the parameter, not the companion field. The image URL is the
            // thumbnail_url_tags tag on ivThumbnail in the clicked view's window. The overlay
            // builders set that tag only when a header URL exists and there is no write-message
            // button.
            val imageUrl =
                if (clickedView.rootView != null) (clickedView.rootView as ViewGroup).findViewById<View>(R.id.ivThumbnail)
                    ?.getTag(R.id.thumbnail_url_tags) as String? else null
            // The profile comes from the activity's layoutAPIBtn, not from the overlay. A
            // TemplateProfile goes straight to the feedback screen, a ProfileInfo is converted to
            // chat user info, and otherwise a minimal TemplateProfile is built from a
            // ContactParams. If none of these applies, nothing is launched.
            val profileAdapterObject =
                mActivity?.findViewById<View>(R.id.layoutAPIBtn)?.getTag(R.id.tag_contact_engine_chat)
            if (profileAdapterObject != null && profileAdapterObject is TemplateProfile) {
                FeedbackAfterCallActivity.launchFeedbackWithProfile(
                    mActivity!!, dpOfferHeader, imageUrl, contactNumber, profileAdapterObject,
                    isFromDpp, fromInbox
                )
            } else if (profileAdapterObject != null && profileAdapterObject is ProfileInfo) {
                val profileIdInfo = profileAdapterObject
                // The chat id and the digest both come from the token after the checksum marker; a
                // null pageInfo or basicInfo throws.
                val profileId =
                    AppUtils2.extractTokenAfterMarker(profileIdInfo.pageInfo!!.profilechecksum) + "@chat.matrimony.example"
                val profileDigest =
                    CommonUtils.Helpers.hashProfileId(AppUtils2.extractTokenAfterMarker(profileIdInfo.pageInfo!!.profilechecksum))
                // The user goes on the accepted chat tab, with the same summary text format that
                // openChatWithProfileInfo uses.
                val userInfo = RealTimeChatUserInfo.withJid(
                    profileId,
                    profileDigest,
                    VCardSummary.getVcardSummaryText(
                        "${profileIdInfo.basicInfo!!.age} Years",
                        profileIdInfo.basicInfo!!.height,
                        profileIdInfo.basicInfo!!.occupation,
                        profileIdInfo.basicInfo!!.caste,
                        profileIdInfo.basicInfo!!.mtongue,
                        profileIdInfo.basicInfo!!.income,
                        profileIdInfo.basicInfo!!.mstatus
                    ),
                    profileIdInfo.basicInfo!!.userName,
                    profileIdInfo.basicInfo!!.name,
                    profileIdInfo.pic!!.thumbnailPic,
                    profileIdInfo.basicInfo!!.isOnline,
                    ChatTabsAdapter.Tab.ACCEPTED.position
                )
                FeedbackAfterCallActivity.launchFeedback(
                    mActivity!!, dpOfferHeader, imageUrl, contactNumber, userInfo, fromInbox
                )
            } else if (originalPrimaryContact != null && originalPrimaryContact is ContactParams) {
                // Only the checksum, extraInfo (as nameOfUser) and the default text (as userName)
                // are filled; other profile fields keep their defaults.
                val profile = TemplateProfile()
                profile.profileChecksum = originalPrimaryContact.getProfileChecksum()
                profile.nameOfUser = originalPrimaryContact.extraInfo
                profile.userName = originalPrimaryContact.getDefaultText()
                FeedbackAfterCallActivity.launchFeedbackWithProfile(
                    mActivity!!, dpOfferHeader, imageUrl, contactNumber, profile,
                    isFromDpp, fromInbox
                )
            }
        }


        /**
         * Sends the request that belongs to the action tag of the clicked contact button.
         */
        private fun handleAction(
            activity: Activity?,
            contactParams: ContactInterface?,
            listener: ButtonClickListener,
            parentView: ViewGroup?,
            view: View,
            fromContactLayer: Boolean,
            templateButtonDetails: TemplateButtonDetails?,
            position: Int,
            filterIds: PositionHolder?
        ) {
            // The checks run in a fixed order. A null activity does nothing. A logged-out user is
            // sent to login, with the contact's checksum when it is a ContactParams. No network
            // shows a snackbar. Only after these are the tags read and a request sent.
            val userSessionRepository = JS.instance.factory.userSessionStore
            if (activity == null) return
            if (!userSessionRepository.isLoggedIn()) {
                val checksum = if (contactParams is ContactParams) (contactParams).getProfileChecksum() else null
                LoginActivity.startLogin(activity, true, checksum)
                return
            }
            if (!AppUtils.isNetworkAvailable(activity)) {
                // Without an attached clicked view the snackbar is anchored to the window's content
                // view; the text is entry 4 of the error_type array.
                if (clickedView?.isAttachedToWindow == true) {
                    SnackbarHelper.showShortSnackbar(clickedView, activity.resources.getStringArray(R.array.error_type)[4])
                } else {
                    // This assigns the companion field, not the view argument, so later offline
                    // snackbars go straight to the window content view.
                    clickedView = null
                    val window = activity.window
                    SnackbarHelper.showShortSnackbar(window.decorView.findViewById<View>(android.R.id.content)!!, activity.resources.getStringArray(R.array.error_type)[4])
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
                // Every action except SEND_MESSAGE, SMS_DETAILS, COMM_TYPE_VOICECALL and
                // COMM_TYPE_CHAT opens the contact dialog before the request, a null id included.
                // Those four give their own feedback or open their own screen. For CONTACTDETAIL,
                // the dialog gets ActivityClickHandler, so closing it re-sorts a search listing.
                val dialogManager = ContactDialogManager.obtain(activity)!!
                dialogManager.showDialog()

                if (("CONTACTDETAIL").equals(id, true)) {
                    val dm = ContactDialogManager.obtain(activity)!!
                    dm.setActionCallback(ActivityClickHandler(activity, view))
                }
            }

            val requestParams = HashMap<String, String>()
            // The map is cast to allow nulls so putParams can write null values keyed by the
            // action. addParams then adds the button's params string, and removeNullValuesStrict
            // drops the nulls before sending. contactParams must be non-null here.
            contactParams!!.putParams(requestParams as MutableMap<String, String?>, id)
            ContactParams.addParams(packageInfo, requestParams)
            RequestUtils.removeNullValuesStrict(requestParams)

            val service = JsServiceFactory.instance.getService<ContactEngineService>(ContactEngineService::class.java, JS.instance.networkConfigHelper.defaultRetrofit)
            // Shared by every branch that needs no callback of its own; INITIATE and SEND_MESSAGE
            // build their own.
            val callback = ButtonsActionCallback(activity, contactParams, listener, parentView, view, null, fromContactLayer, position, filterIds)

            // Video listing playback is paused before any request or screen change.
            val isVideoListing = activity is VideoListingActivity
            if (isVideoListing) {
                (activity as VideoListingActivity).pauseFragment()
            }

            if (("PHONEVERIFICATION").equals(id, true)) {
                JsCall(service.getContactPhoneDisplay(requestParams), activity).enqueue(callback)
            } else if (("INITIATE").equals(id, true)) {
                if (isVideoListing) {
                    JS.instance.factory.modelStore.postStickyEvent(EmptyState())
                    ButtonActionHelper.trackVideoProfile("VPL_SendInterest_Click")
                }
                val dppSource = JS.instance.factory.dppCountProvider
                if (dppSource.isDppAvailable()) {
                    // The contextual DPP flag is added for INITIATE and ACCEPT only, and only when
                    // DPP data is available.
                    requestParams["getcontextualdpp"] = "1"
                }
                val initiateCall = JsCall(service.getContactPostEOI(requestParams), activity)
                val initiateCallback = ButtonsActionCallback(activity, contactParams, listener, parentView, view, null, fromContactLayer, position, filterIds)
                // Before this call is tagged with the profile checksum, the call manager's cancel
                // runs with that same checksum, so a repeated INITIATE for one profile first
                // cancels whatever the manager holds under it.
                if (requestParams.containsKey("profilechecksum")) {
                    val pfr = requestParams["profilechecksum"]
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
                // IGNORE and UNDO_IGNORE use the same endpoint; only the request parameters
                // differ.
                JsCall(service.getContactIgnoreProfile(requestParams), activity).enqueue(callback)
            } else if (("UNDO_IGNORE").equals(id, true)) {
                JsCall(service.getContactIgnoreProfile(requestParams), activity).enqueue(callback)
            } else if (("SMS_DETAILS").equals(id, true)) {
                // SMS_DETAILS shows a progress dialog in place of the contact dialog skipped
                // above.
                JsProgressDialog.showDialog(activity, null)
                JsCall(service.getSendContactToMobile(requestParams), activity).enqueue(callback)
            } else if (("SEND_MESSAGE").equals(id, true)) {
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard is hidden using the window token of the send button's sibling
                // EditText. If there is none, a null token is passed.
                imm.hideSoftInputFromWindow((findEditText(view))?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                var eoiInputView = (view.parent as ViewGroup).findViewById<View>(R.id.editTextEOIMsg) as EditText
                val message = eoiInputView.text.toString()
                // Only a truly empty box is rejected here. Whitespace-only text passes and is
                // trimmed to an empty draft below, though updateEoiMessageButton normally keeps
                // the send button disabled for blank text.
                if (message.isEmpty()) {
                    val window1 = activity.window
                    showSnackbar(window1.decorView.findViewById<View>(android.R.id.content)!!, "Write a message", -1, 3)
                    return
                }

                // Strip leading and trailing characters up to and including the space character
                var inMsgStart = 0
                // Example: "  hi there \n" (12 chars) moves inMsgStart from 0 to 2, then inMsgEnd
                // from 11 to 9, giving "hi there". For "   ", no start is found, inMsgStart ends
                // at 3 past inMsgEnd 2, and the draft is "".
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

                val draftId = message.subSequence(inMsgStart, inMsgEnd + 1).toString()
                // Uri.encode percent-encodes the draft; for example, "hi there" becomes
                // "hi%20there".
                requestParams["draft"] = Uri.encode(draftId)

                var sentMsgDummyView: View? = null
                // position is the listener's index. A value of 0, which onButtonClicked supplies
                // when sourcePage is 0, adds a local sent bubble and hides the input and error
                // blocks before the request finishes. Views are reached relative to the button:
                // the grandparent for the message views, one level higher for layoutError.
                if (position == 0) {
                    val parent = view.parent.parent as ViewGroup
                    val tvDefaultMsg = parent.findViewById<View>(R.id.tvDefaultMsg)!!
                    tvDefaultMsg.visibility = View.VISIBLE
                    val tvWritePersonalizeMsg = parent.findViewById<View>(R.id.tv_write_personalize_message_text)!!
                    tvWritePersonalizeMsg.visibility = View.GONE
                    val layoutError = (parent.parent as ViewGroup).findViewById<View>(R.id.layoutError)!!
                    layoutError.visibility = View.INVISIBLE
                    val layoutEOIMsgBtn = parent.findViewById<View>(R.id.layoutEOIMsgBtn)!!
                    layoutEOIMsgBtn.visibility = View.INVISIBLE
                    // The pattern gives a two-digit day, short month and four-digit year, two
                    // spaces, then 12-hour time with an AM/PM marker, in the device's default
                    // locale.
                    val dateFormat = SimpleDateFormat("dd MMM yyyy  hh:mm aaa")
                    val timeStamp = dateFormat.format(Date())
                    sentMsgDummyView = inflateSentMessage(activity, draftId, timeStamp, view.getTag(R.id.id_url))
                    val layoutScrollViewEOIMsg = parent.findViewById<View>(R.id.layoutScrollViewEOIMsg) as ViewGroup
                    layoutScrollViewEOIMsg.addView(sentMsgDummyView)
                }

                RequestUtils.removeNullValuesStrict(requestParams)
                // EoiMessageCallback gets the bubble (null when position is not 0), the button
                // details and the holder.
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
                // Voice calls send no contact-engine request. The ids come from the session and
                // from the checksum that addCommunicationButton stored in id_params, and
                // CallInitiateActivity starts an outgoing audio call.
                trackVoiceVideoCall("Voi_Icon_Click")
                val call = JsCallPushNotificationModel()
                call.pgProfileID = userSessionRepository.getProfileID()
                call.pogProfileID = RequestUtils.extractTokenAfterMarker(packageInfo)
                try {
                    // A logging failure is printed and does not stop the call.
                    JS.instance.factory.crashReporter.logEvent("ButtonActionManager", "Calling from contact layer")
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
                CallInitiateActivity.start(activity, CallInfo(CallDirection.OUTGOING, CallType.AUDIO, call), -1)
            }
        }



        /**
         * Public entry point for listing cards. A SimilarProfilesActivity caller makes
         * isVisaListingPage true, which reaches setButtonDetailsInViews as
         * isFromSelectedContactBtnList and so binds through bindTextWithEnabledState instead of
         * applyTextTemplate.
         */
        fun createButton(
            callingActivity: Activity?,
            contactParams: ContactInterface?,
            parentView: ViewGroup?,
            clickedBtnView: View?,
            searchResponseButtonDetails: TemplateButtonDetails?,
            listingButtonDetails: TemplateButtonDetails?,
            position: Int,
            filterIds: PositionHolder?
        ): View? {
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

        fun createButtonWithDefaults(callingActivity: Activity?, contactParams: ContactInterface?, parentView: ViewGroup?, clickedBtnView: View?, searchResponseButtonDetails: TemplateButtonDetails?, listingButtonDetails: TemplateButtonDetails?, visiblePosition: Boolean, position: Int, filterIds: PositionHolder?): View? {
            // Always asks setButtonDetailsInViews to show the layout up front.
            return setButtonDetailsInViews(callingActivity,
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


        /**
         * Card binder. When a response's details (btnDetailsTempObj) are given, they are merged
         * into btnDetailsSrcObj, but the views are drawn from the response object itself. The
         * click listener keeps the merged source, so the next response merges into the same
         * object. pos 1 turns on the inline write-message box, and children of id_layout_btn are
         * bound by index to the button list.
         */
        fun setButtonDetailsInViews(
            activity: Activity?,
            horoscopeAdapterB: ContactInterface?,
            entity: ViewGroup?,
            view: View?,
            btnDetailsSrcObj: TemplateButtonDetails?,
            btnDetailsTempObj: TemplateButtonDetails?,
            isFromSelectedContactBtnList: Boolean,
            showBtnLayoutInitially: Boolean,
            pos: Int,
            myHolder: PositionHolder?
        ): View? {
            Logger2.info("ButtonActionManager", "setButtonDetailsInViews() START ")
            val displayBtnTempTimeStart = System.currentTimeMillis()
            // activity, the contact, the layout and the source details are required;
            // btnDetailsTempObj and view may be null.
            if (activity == null || horoscopeAdapterB == null || entity == null || btnDetailsSrcObj == null) {
                Logger2.warn(
                    "ButtonActionManager",
                    "Contact Buttons can't be set becausefollowing object is null..."
                )
                Logger2.warn("ButtonActionManager", "setButtonDetailsInView() ACTIVITY :> $activity")
                Logger2.warn("ButtonActionManager", "setButtonDetailsInView() CONTACT_INTERFACE :> $horoscopeAdapterB")
                Logger2.warn("ButtonActionManager", "setButtonDetailsInView() LAYOUT_API_BTN :> $entity")
                Logger2.warn("ButtonActionManager", "setButtonDetailsInView() BTN_DETAILS_SRC_OBJ :> $btnDetailsSrcObj")
                //Hide the button layout so stale buttons are not shown
                if (showBtnLayoutInitially) {
                    entity?.setVisibility(View.GONE)
                }
                return null
            }
            val btnDetailsToBeSet =
                btnDetailsTempObj ?: btnDetailsSrcObj
            //Show the button layout up front when requested
            if (showBtnLayoutInitially) {
                entity.setVisibility(View.VISIBLE)
            }
            // id_layout_btn must exist. It is made visible before the loop below decides which
            // children to hide.
            val btnLayoutForButtons = entity.findViewById<ViewGroup>(R.id.id_layout_btn)!!
            btnLayoutForButtons.setVisibility(View.VISIBLE)

            if (btnDetailsTempObj != null) {
                // The action of the clicked button picks which entry is replaced.
                val actionNameOfClickedButton =
                    view?.getTag(R.id.id_action) as String?
                if (actionNameOfClickedButton != null) {
                    if (btnDetailsSrcObj.buttons != null && btnDetailsTempObj.button != null) {
                        var j = 0
                        while (j < btnDetailsSrcObj.buttons!!.size) {
                            if (btnDetailsSrcObj.buttons!![j] == null) {
                                j++
                                continue
                            }
                            // "" + turns the action into text, so a null action compares as
                            // "null". Example: a tap tagged "initiate" matches an entry with
                            // action "INITIATE", and the response's single button takes its place.
                            // Only the first match is replaced.
                            if (actionNameOfClickedButton.equals(
                                    "" + btnDetailsSrcObj.buttons!![j].action,
                                    ignoreCase = true
                                )
                            ) {
                                btnDetailsSrcObj.buttons!![j] = btnDetailsTempObj.button!!
                                break
                            }
                            j++
                        }
                    }
                }
                // A full list in the response replaces the stored list outright, after the
                // single-button replacement above.
                if (btnDetailsTempObj.buttons != null) {
                    //Replace all the buttons with the ones returned in the response
                    btnDetailsSrcObj.buttons =
                        btnDetailsTempObj.buttons
                    //Carry over the info label along with the replaced buttons
                    btnDetailsSrcObj.infoBtnLabel = btnDetailsTempObj.infoBtnLabel
                }

                //Making objects equal If previous object requests to show editBox
                btnDetailsSrcObj.showEditBox = btnDetailsTempObj.showEditBox
            }
            // A response info message is also shown as a long snackbar, limited to three lines.
            if(btnDetailsToBeSet.InfoMsgLabel != null){

                val decorView = activity.getWindow().getDecorView()
                showSnackbar(decorView.findViewById<View>(android.R.id.content)!!, btnDetailsToBeSet.InfoMsgLabel, Snackbar.LENGTH_LONG, 3);

            }

            var editTextEOIMsg: EditText? = null
            //Changing rl_send_message_now
            if (pos == 1) {

                val btnRootLayout = entity.findViewById<ViewGroup>(R.id.id_layout_btn)!!
                val rl_send_message_now: View? =
                    entity.findViewById(R.id.rl_send_message_now)
                editTextEOIMsg = entity.findViewById<EditText>(R.id.editTextEOIMsg)!!
                // The edit box shows only when the details ask for it and the holder's
                // primaryIndex matches this card's position tag from getPositionTag. Example: with
                // primaryIndex 3, the card tagged 3 shows the box and hides its buttons, and the
                // card tagged 5 shows its buttons. Without a holder, neither view is toggled.
                if (myHolder != null) {
                    val holderPos = getPositionTag(entity)
                    if (btnDetailsToBeSet.showEditBox && myHolder.primaryIndex == holderPos) {
                        //show editext,hide message btn
                        rl_send_message_now!!.visibility = View.VISIBLE
                        btnRootLayout.visibility = View.GONE
                        //For Writing last_Sen_MSG to the editBox Of cardView Contact...
                        if (!CommonUtils.isEmpty(btnDetailsToBeSet.lastMsgEdit)) {
                            // lastMsgEdit is preferred over the last sent message.
                            editTextEOIMsg!!.setText(btnDetailsToBeSet.lastMsgEdit)
                            //Enable Button2
                            updateEoiMessageButton(entity, true)
                        } else if (btnDetailsToBeSet.actionDetails != null
                            && btnDetailsToBeSet.actionDetails?.lastSentMessage != null
                        ) {
                            var lastMsgSent =
                                btnDetailsToBeSet.actionDetails?.lastSentMessage
                            if (lastMsgSent != null) {
                                if (lastMsgSent.length >= Int.MAX_VALUE) {
                                    lastMsgSent = lastMsgSent.substring(0, Int.MAX_VALUE)
                                }
                            }
                            editTextEOIMsg!!.setText(lastMsgSent)
                            //Enable Button2
                            updateEoiMessageButton(entity, true)
                        }
                    } else if (rl_send_message_now != null) {
                        rl_send_message_now.visibility = View.GONE
                        btnRootLayout.visibility = View.VISIBLE
                    }
                }
                if (btnDetailsToBeSet.actionDetails != null) {

                    // Set Data to buttons
                    if (btnDetailsToBeSet.actionDetails?.writeMsgButton != null) {
                        // The send button gets the same tags as in the overlay, with SEND_MESSAGE
                        // as the default action.
                        val imv_cross = entity.findViewById<View>(R.id.imv_cross)!!
                        val buttonEOIMsg = entity.findViewById<View>(R.id.buttonEOIMsg)!!
                        buttonEOIMsg.setTag(
                            R.id.id_params,
                            btnDetailsToBeSet.actionDetails!!.writeMsgButton!!.params
                        )
                        buttonEOIMsg.setTag(
                            R.id.id_action,
                            btnDetailsToBeSet.actionDetails!!.writeMsgButton!!.action
                                ?: "SEND_MESSAGE"
                        )
                        buttonEOIMsg.setTag(
                            R.id.id_value,
                            btnDetailsToBeSet.actionDetails!!.writeMsgButton!!.value
                        )
                        buttonEOIMsg.setTag(
                            R.id.id_url,
                            btnDetailsToBeSet.actionDetails!!.selfThumbnailURL
                        )

                        // Tagged so a tap on the cross closes the edit box:
                        // handleClickOnButtonDetailsViews sets showEditBox to false and rebinds
                        // the card.
                        imv_cross.setTag(R.id.id_action, "CLOSE_FLOATING_SCR")
                        imv_cross.setTag(R.id.cross_from_interest, "true")
                        buttonEOIMsg.setTag(
                            R.id.id_params,
                            btnDetailsToBeSet.actionDetails!!.writeMsgButton!!.params
                        )
                        buttonEOIMsg.setTag(
                            R.id.id_action,
                            btnDetailsToBeSet.actionDetails!!.writeMsgButton!!.action
                                ?: "SEND_MESSAGE"
                        )
                        buttonEOIMsg.setTag(
                            R.id.id_value,
                            btnDetailsToBeSet.actionDetails!!.writeMsgButton!!.value
                        )
                        buttonEOIMsg.setTag(
                            R.id.id_url,
                            btnDetailsToBeSet.actionDetails!!.selfThumbnailURL
                        )
                    }
                }
            }
            // An info label without an action gets a grey background and black text.
            // handleClickOnButtonDetailsViews logs a tap on it as a disabled button.
            val btnInfoMsg = entity.findViewById<TextView>(R.id.tvInfoBtn)!!
            if (btnDetailsToBeSet.infoBtnLabel == null) {
                btnInfoMsg.visibility = View.GONE
            } else {
                btnInfoMsg.visibility = View.VISIBLE
                btnInfoMsg.text = btnDetailsToBeSet.infoBtnLabel
                btnInfoMsg.setTag(R.id.id_action, btnDetailsToBeSet.infoBtnAction)
                btnInfoMsg.setTag(R.id.id_value, btnDetailsToBeSet.infoBtnValue)
                if (btnDetailsToBeSet.infoBtnAction == null) {
                    btnInfoMsg.setBackgroundResource(R.color.greyD)
                    btnInfoMsg.setTextColor(Color.BLACK)
                } else {
                    btnInfoMsg.setBackgroundResource(R.color.appTheme)
                    btnInfoMsg.setTextColor(Color.WHITE)
                }
            }

            //Bind each child button of the button layout; a child that fails to bind is hidden
            if (btnDetailsToBeSet.buttons != null) {
                val parentOfChildButtons = entity.findViewById<ViewGroup>(R.id.id_layout_btn)!!
                val childCount = parentOfChildButtons?.childCount ?: 0
                // On pos 1, a first button with WRITE_MESSAGE replaces the info label with
                // send_personalized_msg on a translucent background.
                if (btnDetailsToBeSet.buttons!!.size > 0 && pos == 1 && btnDetailsToBeSet.buttons!![0].action != null && btnDetailsToBeSet.buttons!![0].action == "WRITE_MESSAGE") {
                    btnInfoMsg.visibility = View.VISIBLE
                    btnInfoMsg.text =
                        activity.getString(R.string.send_personalized_msg)
                    btnInfoMsg.setBackgroundResource(R.color.translucent_blackD)
                    btnInfoMsg.setTextColor(Color.WHITE)
                }
                // Child i takes button i. Example: with 3 children and 2 buttons, buttons!![2]
                // throws and the catch hides the third child.
                for (i in 0 until childCount) {
                    try {
                        if (!isFromSelectedContactBtnList) {
                            applyTextTemplate(parentOfChildButtons!!.getChildAt(i), btnDetailsToBeSet.buttons!![i], pos)
                        } else {
                            bindTextWithEnabledState(parentOfChildButtons!!.getChildAt(i), btnDetailsToBeSet.buttons!![i])
                        }
                    } catch (ignored: Exception) {
                        parentOfChildButtons!!.getChildAt(i).visibility =
                            View.GONE
                    }
                }
            }
            // The single response button is bound onto the clicked view itself.
            if (btnDetailsToBeSet.button != null) {
                if (!isFromSelectedContactBtnList) {
                    applyTextTemplate(view, btnDetailsToBeSet.button, pos)
                } else {
                    bindTextWithEnabledState(view, btnDetailsToBeSet.button)
                }
            }
            // With neither a list nor a single button, the whole button row is hidden.
            if (btnDetailsToBeSet.buttons == null
                && btnDetailsToBeSet.button == null
            ) {
                val final_btn_layout = entity.findViewById<ViewGroup>(R.id.id_layout_btn)!!
                final_btn_layout.visibility = View.GONE
            }
            // The listener carries btnDetailsSrcObj (the merged object) together with pos and the
            // holder.
            ViewUtils.setClickListenerOnChildren(
                entity,
                ButtonClickListener(
                    activity, horoscopeAdapterB, btnDetailsSrcObj,
                    isFromSelectedContactBtnList, pos, myHolder
                ),
                true
            )
            // The edit text exists only on the pos 1 path.
            if (editTextEOIMsg != null) {
                val msgEditTextTouchListener = EditTextTouchListener(editTextEOIMsg)
                editTextEOIMsg.setOnTouchListener(msgEditTextTouchListener)
                //Enable Disable Interaction For EOI Button
                editTextEOIMsg.addTextChangedListener(GroupTextWatcher(entity))
            }
            // Timing covers the whole bind, from the first log line to here.
            Logger2.info(
                "ButtonActionManager", "setButtonDetailsInViews() END " +
                        "with timeTaken : <" + (System.currentTimeMillis() - displayBtnTempTimeStart) + "ms>"
            )
            return entity
        }

        /**
         * Sets isFromDpp from flag, then delegates with every other argument unchanged.
         */
        fun setButtonDetailsInViewsWithFlag(
            activity: Activity?,
            horoscopeAdapterB: ContactInterface?,
            entity: ViewGroup?,
            view: View?,
            btnDetailsSrcObj: TemplateButtonDetails?,
            btnDetailsTempObj: TemplateButtonDetails?,
            isFromSelectedContactBtnList: Boolean,
            showBtnLayoutInitially: Boolean,
            flag: Boolean,
            pos: Int,
            myHolder: PositionHolder?
        ): View? {
            // The flag is stored before binding and stays set for later chat and feedback
            // launches.
            isFromDpp = flag
            return setButtonDetailsInViews(
                activity,
                horoscopeAdapterB,
                entity,
                view,
                btnDetailsSrcObj,
                btnDetailsTempObj,
                isFromSelectedContactBtnList,
                showBtnLayoutInitially,
                pos,
                myHolder
            )
        }



        /**
         * Three-slot binder: unlike setButtonDetailsInViews, it places buttons by action into
         * tvBtn1 to tvBtn3 rather than by index. The merge of newDetails into originalDetails
         * works the same way; the views are drawn from newDetails when given, and the listener
         * keeps originalDetails. When hideButtonView is true, the layout is made visible here and
         * hidden on the failure path.
         */
        fun setButtonDetails(activity: Activity?, contactInterface: ContactInterface?, layoutApiBtn: ViewGroup?, clickedButton: View?, originalDetails: TemplateButtonDetails?, newDetails: TemplateButtonDetails?, connectFreeUser: Boolean, hideButtonView: Boolean,
                                     parentMatchConstraint: Int): View? {

            Logger2.info("ButtonActionManager", "setButtonDetailsInViews() START ")

            val startTime = System.currentTimeMillis()

            // The same four objects are required as in setButtonDetailsInViews; the else branch at
            // the end logs which one is missing.
            if (activity != null && contactInterface != null && layoutApiBtn != null && originalDetails != null) {

                var btnDetails: TemplateButtonDetails? = null

                btnDetails = newDetails ?: originalDetails

                if (hideButtonView) {
                    layoutApiBtn!!.setVisibility(View.VISIBLE)
                }

                val view = layoutApiBtn!!.findViewById<ViewGroup>(R.id.id_layout_btn)!!
                view!!.visibility = View.VISIBLE

                // The merge step has the same effect as in setButtonDetailsInViews.
                if (newDetails != null) {

                    // Get Actual clicked button's action
                    var originalClickedBtnAction: String? = null
                    originalClickedBtnAction = clickedButton?.getTag(R.id.id_action) as String?

                    if (originalClickedBtnAction != null) {

                        if (originalDetails.buttons != null) {

                            if (newDetails.button != null) {
                                val length = originalDetails.buttons!!.size

                                for (i in 0 until length) {
                                    if (originalDetails.buttons!![i] != null) {
                                        // action.toString() turns a null action into "null". Only
                                        // the first case-insensitive match is replaced.
                                        if (originalClickedBtnAction.equals(originalDetails.buttons!![i].action.toString(), ignoreCase = true)) {
                                            originalDetails.buttons!![i] = newDetails.button!!
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }

                    if (newDetails.buttons != null) {
                        originalDetails.buttons = newDetails.buttons
                        originalDetails.infoBtnLabel = newDetails.infoBtnLabel
                    }

                    originalDetails.showEditBox = newDetails.showEditBox

                }

                if (btnDetails.InfoMsgLabel != null) {
                    val rootView = activity!!.window.decorView.findViewById<View>(android.R.id.content)!!
                    // Duration 0 is Snackbar.LENGTH_LONG.
                    showSnackbar(rootView, btnDetails.InfoMsgLabel, 0, 3)
                }

                val editTextEOIMsg: EditText?

                if (parentMatchConstraint == 1) {

                    // Only parentMatchConstraint 1 looks up the edit box, and rl_send_message_now
                    // must exist then. Unlike setButtonDetailsInViews, this binder does not toggle
                    // the box's visibility.
                    val viewSendMsgNowBtn = layoutApiBtn.findViewById<View>(R.id.rl_send_message_now)!!

                    // May be null, in which case no text listeners are attached below.
                    editTextEOIMsg = layoutApiBtn.findViewById(R.id.editTextEOIMsg)

                    if (btnDetails.actionDetails != null && btnDetails.actionDetails!!.writeMsgButton != null) {

                        val viewCrossMsg = layoutApiBtn.findViewById<View>(R.id.imv_cross)!!
                        val viewSendMsg = layoutApiBtn.findViewById<View>(R.id.buttonEOIMsg)!!
                        viewSendMsg.setTag(R.id.id_params, btnDetails.actionDetails!!.writeMsgButton!!.params)
                        viewSendMsg.setTag(R.id.id_action, if (btnDetails.actionDetails!!.writeMsgButton!!.action == null) "SEND_MESSAGE" else btnDetails.actionDetails!!.writeMsgButton!!.action)
                        viewSendMsg.setTag(R.id.id_value, btnDetails.actionDetails!!.writeMsgButton!!.value)
                        viewSendMsg.setTag(R.id.id_url, btnDetails.actionDetails!!.selfThumbnailURL)
                        // Tagged so a tap on the cross runs the close-from-interest path in
                        // handleClickOnButtonDetailsViews.
                        viewCrossMsg.setTag(R.id.id_action, "CLOSE_FLOATING_SCR")
                        viewCrossMsg.setTag(R.id.cross_from_interest, "true")

                        viewSendMsg.setTag(R.id.id_params, btnDetails.actionDetails!!.writeMsgButton!!.params)
                        viewSendMsg.setTag(R.id.id_action, if (btnDetails.actionDetails!!.writeMsgButton!!.action == null) "SEND_MESSAGE" else btnDetails.actionDetails!!.writeMsgButton!!.action)
                        viewSendMsg.setTag(R.id.id_value, btnDetails.actionDetails!!.writeMsgButton!!.value)
                        viewSendMsg.setTag(R.id.id_url, btnDetails.actionDetails!!.selfThumbnailURL)
                    }
                } else {
                    editTextEOIMsg = null
                }

                // Same info-label colouring rule as the index-based binder.
                val infoBtnView = layoutApiBtn.findViewById<TextView>(R.id.tvInfoBtn)!!
                if (btnDetails.infoBtnLabel == null) {
                    infoBtnView.visibility = View.GONE
                } else {
                    infoBtnView.visibility = View.VISIBLE
                    infoBtnView.text = btnDetails.infoBtnLabel
                    infoBtnView.setTag(R.id.id_action, btnDetails.infoBtnAction)
                    infoBtnView.setTag(R.id.id_value, btnDetails.infoBtnValue)
                    if (btnDetails.infoBtnAction == null) {

                        infoBtnView.setBackgroundResource(R.color.greyD)
                        infoBtnView.setTextColor(Color.BLACK)

                    } else {
                        infoBtnView.setBackgroundResource(R.color.appTheme)
                        infoBtnView.setTextColor(Color.WHITE)
                    }

                }

                if (btnDetails.buttons != null) {

                    val idLayoutBtnChildCount = view.childCount

                    if (btnDetails.buttons!!.size > 0 && parentMatchConstraint == 1) {

                        if (btnDetails.buttons!![0].action != null) {
                            if (btnDetails.buttons!![0].action =="WRITE_MESSAGE") {
                                infoBtnView.visibility = View.VISIBLE
                                infoBtnView.text = activity.getString(R.string.send_personalized_msg)
                                infoBtnView.setBackgroundResource(R.color.translucent_blackD)
                                infoBtnView.setTextColor(Color.WHITE)
                            }
                        }
                    }

                    // Every entry is checked, so a later entry for the same slot overwrites an
                    // earlier one. A failure in one entry is swallowed and the rest still bind.
                    val length = btnDetails.buttons!!.size

                    for (i in 0 until length) {

                        try {
                            val action = btnDetails.buttons!![i].action
                            // INITIATE is matched on either action or value and always goes to
                            // slot 1 with its divider, as does REMINDER, the interest's next state.
                            // The continue keeps it from also being tested as SHORTLIST or CHAT.
                            if ("INITIATE".equals(action, ignoreCase = true) || "INITIATE".equals(btnDetails.buttons!![i].value, ignoreCase = true)
                                    || "REMINDER".equals(btnDetails.buttons!![i].value, ignoreCase = true)) {

                                if (view != null) {

                                    val layoutApiBtnChild1 = view.findViewById<View>(R.id.tvBtn1)!!
                                    // Only slot 1 passes its divider vBtn1 as the pair for the
                                    // null-action animation.
                                    applyTemplateToView(layoutApiBtnChild1, btnDetails.buttons!![i], parentMatchConstraint, view.findViewById<View>(R.id.vBtn1)!!)
                                }
                                continue
                            }
                            // SHORTLIST fills slot 3 and reveals its divider, and CHAT or
                            // CANCEL_INTEREST fills slot 2. Any other action leaves the slots untouched.
                            if ("SHORTLIST".equals(btnDetails.buttons!![i].action, ignoreCase = true)) {

                                if (view != null) {
                                    // Slot 3's divider vBtn3 is made visible whenever a SHORTLIST
                                    // button is present.
                                    val vBtn3 = view.findViewById<View>(R.id.vBtn3)!!
                                    vBtn3.visibility = View.VISIBLE

                                    val layoutApiBtnChild3 = view.findViewById<View>(R.id.tvBtn3)!!
                                    applyTemplateToView(layoutApiBtnChild3, btnDetails.buttons!![i], parentMatchConstraint, null)


                                }

                            } else if ("CHAT".equals(btnDetails.buttons!![i].action, ignoreCase = true)
                                    || "CANCEL_INTEREST".equals(btnDetails.buttons!![i].action, ignoreCase = true)) {
                                if (view != null) {
                                    val layoutApiBtnChild2 = view.findViewById<View>(R.id.tvBtn2)!!
                                    applyTemplateToView(layoutApiBtnChild2, btnDetails.buttons!![i], parentMatchConstraint, null)
                                }
                            }
                        } catch (e: Exception) {
                        }

                    }

                }

                // The single response button chooses its slot by value for INITIATE and
                // WRITE_MESSAGE, but by action for SHORTLIST. Any other button is not drawn.
                if (btnDetails.button != null) {
                    if ("INITIATE".equals(btnDetails.button!!.value, ignoreCase = true)) {

                        if (view != null) {
                            applyTemplateToView(view.findViewById<View>(R.id.tvBtn1)!!, btnDetails.button, parentMatchConstraint, null)
                        }
                    } else if ("SHORTLIST".equals(btnDetails.button!!.action, ignoreCase = true)) {


                        if (view != null) {
                            applyTemplateToView(view.findViewById<View>(R.id.tvBtn3)!!, btnDetails.button, parentMatchConstraint, null)
                        }
                    } else if ("WRITE_MESSAGE".equals(btnDetails.button!!.value, ignoreCase = true)) {
                        if (view != null) {
                            applyTemplateToView(view.findViewById<View>(R.id.tvBtn2)!!, btnDetails.button, parentMatchConstraint, null)
                        }
                    }
                }

                if (btnDetails.buttons == null && btnDetails.button == null) {
                    layoutApiBtn.findViewById<ViewGroup>(R.id.id_layout_btn)!!.visibility = View.GONE
                }

                // No PositionHolder is passed, so taps on these slots reach handleAction with a
                // null filterIds. connectFreeUser arrives there as fromContactLayer.
                ViewUtils.setClickListenerOnChildren(layoutApiBtn, ButtonClickListener(activity, contactInterface, originalDetails, connectFreeUser, parentMatchConstraint), true)

                if (editTextEOIMsg != null) {
                    editTextEOIMsg.setOnTouchListener(EditTextTouchListener(editTextEOIMsg))
                    editTextEOIMsg.addTextChangedListener(GroupTextWatcher(layoutApiBtn))
                }

                val endTime = System.currentTimeMillis()

                val timeTaken = endTime - startTime
                Logger2.info("ButtonActionManager", "setButtonDetailsInViews() END with timeTaken : <" + timeTaken + "ms>")

                return layoutApiBtn

            } else {
                Logger2.warn("ButtonActionManager", "Contact Buttons can't be set becausefollowing object is null...")
                Logger2.warn("ButtonActionManager", "setButtonDetailsInView() ACTIVITY :> $activity")
                Logger2.warn("ButtonActionManager", "setButtonDetailsInView() CONTACT_INTERFACE :> $contactInterface")
                Logger2.warn("ButtonActionManager", "setButtonDetailsInView() LAYOUT_API_BTN :> $layoutApiBtn")
                Logger2.warn("ButtonActionManager", "setButtonDetailsInView() BTN_DETAILS_SRC_OBJ :> $originalDetails")

                if (hideButtonView) {
                    layoutApiBtn?.visibility = View.GONE
                }

                return null
            }
        }

        fun setButtonDetailsForced(activity: Activity?, contactInterface: ContactInterface?, layoutApiBtn: ViewGroup?, clickedButton: View?, originalDetails: TemplateButtonDetails?, newDetails: TemplateButtonDetails?, connectFreeUser: Boolean, hideButtonView: Boolean, isEnabled:Boolean,
                                   parentMatchConstraint: Int):View? {

            // Sets the shared DPP flag first; it then stays set for later chat and feedback
            // launches.
            ButtonActionManager.setFromDpp(isEnabled)
            return setButtonDetails(activity, contactInterface, layoutApiBtn, clickedButton, originalDetails, newDetails, connectFreeUser, hideButtonView, parentMatchConstraint)

        }


        /**
         * Handles the server's answer to an action. The order matters: the dialog's stored actions
         * are cleared, then an empty answer, an OTP requirement, a short error, or the sourcePage
         * 1 write-message case each end the flow early. Only what remains becomes a bottom sheet
         * or an overlay.
         */
        fun onButtonClicked(activity: Activity, clickedButton: View, contactInterface: ContactInterface, res: TemplateButtonsActions, actionFinishRunnable: Runnable?, originalAction: String?, sourcePage: Int, source:Int, widgetCommonTrackable: PositionHolder?) {

            // source here is the parameter; setSource copies it into the companion field that
            // startAction reads.
            setSource(source)

            ContactDialogManager[activity]!!.setButtonsActions(null)

            if (res.actionDetails == null || hasNoActionDetails(res)) {


                Logger2.debug("ButtonActionManager", " shouldHideDialogForFreeUser")
                Logger2.verbose("CompListenerButtonsActions", "NOTHING TO SHOW ON SCREEN")
                ContactDialogManager[activity]!!.showActionMessage(actionFinishRunnable)
                // For an empty answer to INITIATE or ACCEPT, contextual DPP data is still posted
                // as an event when present.
                if (isInitiateOrAccept(originalAction)) {
                    if (!CommonUtils.isEmpty(res.contextualDpp)) {
                        JS.getInstance().getFactory().modelStore.postEvent(DivergenceFilterHolder(res.contextualDpp, res.strictFilters))
                    }
                }
                return
            }

            val details = res.actionDetails!!

            // An OTP requirement always ends the flow here. Only CONTACTDETAIL gets the action
            // message plus an event carrying the card position, which getPositionTag reads through
            // the layoutAPIBtn ancestor (or -1 when none is found).
            if (details.isOtpRequired != null) {
                if (details.isOtpRequired.equals("Y", ignoreCase = true)) {
                    Logger2.debug("ButtonActionManager", " isOtpRequired")
                    if ("CONTACTDETAIL".equals(originalAction, ignoreCase = true)) {
                        if (details.isOtpRequired.equals("Y", ignoreCase = true)) {
                            ContactDialogManager[activity]!!.showActionMessage(actionFinishRunnable)
                            val layout = findParentWithId(clickedButton, R.id.layoutAPIBtn)
                            val viewPos = getPositionTag(layout)
                            JS.getInstance().getFactory().modelStore.postEvent(IntValueHolder(viewPos))
                        }
                    }
                    return
                }
            }


            if (!TextUtils.isEmpty(details.errMsgLabel)) {
                // Example: a 45-character error with no footer and no write-message button
                // dismisses the dialog and shows a long snackbar of up to six lines. A
                // 120-character error, or one with a footer, goes on to the overlay, which shows
                // it in layoutError.
                if (details.errMsgLabel!!.length < 80 && details.footerButton == null) {
                    if (details.writeMsgButton == null) {

                        Logger2.debug("ButtonActionManager", " res.actionDetails.errMsgLabel")
                        ContactDialogManager[activity]!!.dismissDialog()
                        val rootView = activity.window.decorView.findViewById<View>(android.R.id.content)!!
                        showSnackbar(rootView, details.errMsgLabel, 0, 6)
                        return
                    }
                }
            }

            if (isInitiateOrAccept(originalAction)) {
                Logger2.debug("ButtonActionManager", " shouldShowContextualDpp(originalAction)")
                // The answer is kept in the dialog manager only for INITIATE and ACCEPT; for every
                // other action it stays null from the reset above.
                ContactDialogManager[activity]!!.setButtonsActions(res)
            }

            // For sourcePage 1, a write-message answer closes the dialog without showing any
            // overlay.
            if (sourcePage == 1) {
                if (details.writeMsgButton != null) {

                    Logger2.debug("ButtonActionManager", " isShowEditBoxFlow")
                    ContactDialogManager[activity]!!.dismissDialog()
                    return

                }
            }


            Logger2.debug("ButtonActionManager", " else")
            // Contact sections go to a bottom sheet. This needs the activity to be a
            // FragmentActivity and the contact a ContactParams; other types throw on the casts.
            if (details.contactSections != null) {

                ContactDialogManager[activity]!!.dismissDialog()
                val supportFragmentManager = (activity as FragmentActivity).supportFragmentManager
                ContactBottomSheets.show(supportFragmentManager, res, contactInterface as ContactParams, getCallSource(activity))

            } else {
                // sourcePage becomes the overlay's template number, and so the index its buttons
                // pass on to handleAction.
                ContactDialogManager[activity]!!.refreshActionView(inflateActionView(activity, clickedButton, contactInterface, res.actionDetails!!, actionFinishRunnable, sourcePage, widgetCommonTrackable))
            }

        }



        /**
         * A null message shows nothing; a null view throws. The text view is found by the Material
         * snackbar_text id so maxLine can limit its line count.
         */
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

        /**
         * Enables the send button exactly when the text is non-blank after trimming every
         * character up to and including space. Example: "   " disables it; " hi" enables it and,
         * when isValidationChange is true, puts the cursor after the last character.
         */
        @JvmStatic
        fun updateEoiMessageButton(actionMessageView: View, isValidationChange: Boolean) {
            val editText = actionMessageView.findViewById<EditText>(R.id.editTextEOIMsg)!!
            val msg = editText.text.toString()

            val trimmedText = msg.trim { it <= ' ' }
            val isButtonEnabled = trimmedText.isNotEmpty()
            val view = actionMessageView.findViewById<View>(R.id.buttonEOIMsg)!!
            view.isClickable = isButtonEnabled
            view.isEnabled = isButtonEnabled
            if (isButtonEnabled == true && isValidationChange) {
                editText.setSelection(msg.length)
            }
        }

        @JvmStatic
        fun showButtonActions(activity: Activity?, searchResultActivity: ContactInterface?,
                              buttons: TemplateButtonsActions?, callback: Runnable?,
                              textLines: Int, positionHolder: PositionHolder?) {
            // A missing answer or missing action details only shows the action message. Otherwise
            // the overlay is built with no anchor, so its close button never re-sorts a listing.
            if (buttons?.actionDetails == null) {
                Logger2.logDebug("CompListenerButtonsActions", "NOTHING TO SHOW ON SCREEN")
                ContactDialogManager.forActivity(activity)!!.showActionMessage(callback)
            } else {
                ContactDialogManager.forActivity(activity)!!.refreshActionView(
                        inflateActionView(activity!!, null, searchResultActivity!!, buttons.actionDetails!!,
                                callback, textLines, positionHolder))
            }
        }


        @JvmStatic
        fun buildActionView(activity: Activity?, searchResultActivity: ContactInterface?, details: TemplateActionDetails?, textLines: Int): View? {
            // textLines becomes buildContactView's listingPosition, the index its listeners pass
            // on. All three object arguments must be non-null.
            return buildContactView(activity!!, null, searchResultActivity!!, details!!, null, textLines)
        }

        /**
         * Same as buildActionView, but also passes the inbox's PositionHolder.
         */
        @JvmStatic
        fun buildInboxActionView(activity: Activity?, searchResultActivity: ContactInterface?,
                                 details: TemplateActionDetails?, textLines: Int, positionHolder: PositionHolder?): View {
            // Unlike buildActionView, this goes through inflateActionView, so images load through
            // GlideDrawableCache and listeners carry the holder.
            return inflateActionView(activity!!, null, searchResultActivity!!, details!!, null, textLines, positionHolder)
        }

        /**
         * Returns [own gender, gender to match]. The login gender wins, and the match is its
         * opposite. Otherwise the search preference's gender is the match and the own gender is
         * its opposite. With neither, the result is ["m", "f"]. Example: login "M" gives ["M",
         * "f"], keeping the case of the known side; no login and preference "m" gives ["f", "m"].
         */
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

        /**
         * Starts from the child's parent, not the child itself, and returns the first ViewGroup
         * with the id. It returns null once it reaches a parent that is not a ViewGroup, such as
         * the view root.
         */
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
            // The keyboard is hidden before anything else; KeyboardHelper.getInstance() must not
            // return null.
            KeyboardHelper.getInstance()!!.hideKeyboard(clickedButton)
            val action = clickedButton.getTag(R.id.id_action) as String?
            val value = clickedButton.getTag(R.id.id_value) as String?
            val postTask = clickedButton.getTag(R.id.id_post_task) as Runnable?
            val closeTag = clickedButton.getTag(R.id.is_contact_view_action_close)
            val isCloseAction: Boolean
            val position: Int
            // Only overlay close controls carry is_contact_view_action_close, and they always
            // carry pos_search_result with it. A close tag without the position would throw on the
            // Int cast.
            if (closeTag != null) {
                isCloseAction = closeTag as Boolean
                position = clickedButton.getTag(R.id.pos_search_result) as Int
            } else {
                isCloseAction = false
                position = -1
            }
            try {
                // Listing contacts get a ToggleEvent for every tap except an overlay close; errors
                // while posting are printed and ignored.
                if (!isCloseAction && searchResultActivity != null && searchResultActivity is ListingContactInterface) {
                    ToggleEvent(searchResultActivity.getProfileId(), searchResultActivity.getSource(),
                            searchResultActivity.getListingType()).post()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Logger2.logMessage("ButtonActionManager", "handleClickOnButtonDetailsViews() ACTION :> $action")
            val loginInfo = JS.instance.factory.userSessionStore.getUserLoginInfo()
            val gender = loginInfo?.gender ?: "Uregistered"
            // The event is tracked only for actions that ResourceMapping gives a label. Building
            // the category may add the " - Contact View" suffix, which also hides the
            // sent-interest cue.
            val eventName = ResourceMapping.getActionLabel(action)
            if (eventName != null && activity != null) {
                JS.instance.factory.eventTracker.trackEvent(
                        ResourceMapping.getEventCategory(activity, gender) + getContactViewSuffix(group, action),
                        eventName, gender, null)
            }
            // searchResultActivity must be non-null from here on; it records the clicked view
            // before dispatch.
            searchResultActivity!!.setSelectedPosAndView(clickedButton)
            if (action == null) {
                Logger2.logMessage("ButtonActionManager",
                        "handleClickOnButtonDetailsViews() ACTION == NULL :> BTN IS DISABLED.")
            } else if (action.equals("CALL", ignoreCase = true)) {
                // CALL passes "*" and the tagged value to DialerHelper. It then hides the report
                // links in the clicked row's block and schedules the after-call feedback 5 seconds
                // later.
                DialerHelper().callUnlessContains(activity, "*", value)
                if (clickedButton.parent != null && clickedButton.parent.parent != null) {
                    hideInvalidContactValues(clickedButton.parent.parent as ViewGroup)
                }
                scheduleDelayedAction(activity, searchResultActivity, clickedButton, gender)
            } else if (action.equals("MAIL", ignoreCase = true)) {
                MailHelper.composeMail(activity, "*", null, null, value)
            } else if (action.equals("CLOSE_FLOATING_SCR", ignoreCase = true)) {
                // Closing runs the overlay's post task through showActionMessage and clears the
                // snackbar anchor.
                ContactDialogManager.forActivity(activity)!!.showActionMessage(postTask)
                setClickedView(null)
                val crossFromInterest = clickedButton.getTag(R.id.cross_from_interest) as String?
                if (!CommonUtils.isEmpty(crossFromInterest) && crossFromInterest.equals("true", ignoreCase = true)) {
                    JS.instance.factory.eventTracker.trackEvent(ResourceMapping.getEventCategory(activity!!, gender),
                            "MsgAfterIntrst_L_Cross", gender, null)
                    // Closing the inline box needs card details on both the handler argument and
                    // the listener. Overlay listeners have none, but overlay close controls carry
                    // no cross_from_interest tag. With showEditBox false on both, the rebind below
                    // shows the button row.
                    details!!.showEditBox = false
                    clickListener.buttonDetails!!.showEditBox = false
                    val layoutActionButton = group!!.findViewById<View>(R.id.id_layout_btn)!!
                    val layoutSendMsg = group.findViewById<View>(R.id.rl_send_message_now)!!
                    layoutSendMsg.visibility = View.GONE
                    layoutActionButton.visibility = View.VISIBLE
                    // Both holder indices are reset to -1 before the card is rebound.
                    positionHolder?.primaryIndex = -1
                    positionHolder?.secondaryIndex = -1
                    // The same details object is passed as source and response, so the merge
                    // copies it onto itself. false selects applyTextTemplate, and 1 selects the
                    // inline-box path.
                    createButtonWithDefaults(activity, searchResultActivity, group, clickedButton,
                            clickListener.buttonDetails, clickListener.buttonDetails, false, 1, positionHolder)
                }
            } else if (action.equals("LOGIN", ignoreCase = true)) {
                // This source is a local taken from the listing contact, not the companion field.
                val source = if (searchResultActivity is ListingContactInterface) searchResultActivity.getSource() else null
                LoginLauncher.launchWithChecksum(activity, true, source)
            } else if (action.equals("INITIATE", ignoreCase = true) || action.equals("CONTACTDETAIL", ignoreCase = true)
                    || action.equals("SHORTLIST", ignoreCase = true) || action.equals("SEND_MESSAGE", ignoreCase = true)
                    || action.equals("REMINDER", ignoreCase = true) || action.equals("CANCEL_INTEREST", ignoreCase = true)
                    || action.equals("ACCEPT", ignoreCase = true) || action.equals("DECLINE", ignoreCase = true)
                    || action.equals("PHONEVERIFICATION", ignoreCase = true) || action.equals("SMS_DETAILS", ignoreCase = true)
                    || action.equals("IGNORE", ignoreCase = true) || action.equals("UNDO_IGNORE", ignoreCase = true)) {
                // Every request action goes through handleAction, with the listener's showDetails
                // as fromContactLayer and its index as position.
                handleAction(activity, searchResultActivity, clickListener, group, clickedButton, isValidationChange,
                        details, textLines, positionHolder)
            } else if (action.equals("ALBUM", ignoreCase = true) || action.equals("WRITE_MESSAGE", ignoreCase = true)
                    || action.equals("MEMBERSHIP", ignoreCase = true) || action.equals("CHAT", ignoreCase = true)
                    || "WRITENOW".equals(action, ignoreCase = true)) {
                // Screen-opening actions need both an activity and a layoutAPIBtn group; without
                // an ancestor group, nothing starts.
                if (activity is VideoListingActivity && action.equals("CHAT", ignoreCase = true)) {
                    trackVideoProfile("VPL_Message_Click")
                }
                if (activity != null && group != null) {
                    startAction(activity, searchResultActivity, clickedButton, group)
                }
            } else if (activity!!.getString(R.string.report_invalid_multiline).equals(action, ignoreCase = true)
                    || activity.getString(R.string.report_invalid_multilineLandLine).equals(action, ignoreCase = true)
                    || activity.getString(R.string.report_invalid_multilineAlt).equals(action, ignoreCase = true)) {
                // The user_name tag must be a String here; the overlay builders set it from
                // headerLabel.
                openReportInvalid(activity, clickedButton.getTag(R.id.user_name) as String, action, value,
                        searchResultActivity)
            } else if (action == "COMM_TYPE_VOICECALL") {
                // Matched case-sensitively, unlike the actions above.
                handleAction(activity, searchResultActivity, clickListener, group, clickedButton, isValidationChange,
                        details, textLines, positionHolder)
            } else if (action == "COMM_TYPE_CHAT") {
                // The chat opens from the contact's profile object, and the contact dialog is then
                // dismissed if it is still referenced.
                if (searchResultActivity.getProfileObject() is TemplateProfile) {
                    openChatWithProfile(activity, searchResultActivity.getProfileObject() as TemplateProfile)
                } else if (searchResultActivity.getProfileObject() is ProfileInfo) {
                    openChatWithProfileInfo(activity, searchResultActivity.getProfileObject() as ProfileInfo)
                }
                val dialogRef = ContactDialogManager.forActivity(activity)!!.dialogReference
                if (dialogRef.get() != null) {
                    dialogRef.get()!!.dismiss()
                }
            } else {
                Logger2.logMessage("ButtonActionManager",
                        "handleClickOnButtonDetailsViews() OOPS...DIDN'T MATCH ANY ACTION WITH NAME : $action")
                // Unknown actions show entry 7 of error_type as a long snackbar.
                showSnackbar(activity.window.decorView.findViewById<View>(android.R.id.content)!!,
                        activity.resources.getStringArray(R.array.error_type)[7], Snackbar.LENGTH_LONG, 3)
            }
            // After dispatch, a close from a CONTACTDETAIL overlay re-sorts the search or inbox
            // listing at the stored position; -1 is passed on unchanged.
            if (isCloseAction) {
                if (activity is SearchResultActivity) {
                    activity.applyListingSort(position, null)
                } else if (activity is InboxListingActivity) {
                    activity.applyListingSort(position, null)
                }
            }
        }


        // The names the screens call these builders by.
        @JvmStatic
        fun createActionView(activity: Activity?, contact: ContactInterface?, details: TemplateActionDetails?,
                             textLines: Int, positionHolder: PositionHolder?): View =
            buildInboxActionView(activity, contact, details, textLines, positionHolder)

        /**
         * createActionView, createActionDetailsView and createView are identical wrappers over
         * buildInboxActionView, so all three build the inflateActionView overlay.
         */
        @JvmStatic
        fun createActionDetailsView(activity: Activity?, contact: ContactInterface?, details: TemplateActionDetails?,
                                    textLines: Int, positionHolder: PositionHolder?): View =
            buildInboxActionView(activity, contact, details, textLines, positionHolder)

        @JvmStatic
        fun createView(activity: Activity?, contact: ContactInterface?, details: TemplateActionDetails?,
                       textLines: Int, positionHolder: PositionHolder?): View =
            buildInboxActionView(activity, contact, details, textLines, positionHolder)

        /**
         * The only one of these wrappers that goes through buildContactView.
         */
        @JvmStatic
        fun createActionDialog(activity: Activity?, contact: ContactInterface?, details: TemplateActionDetails?,
                               textLines: Int): View? = buildActionView(activity, contact, details, textLines)

        /**
         * Same behaviour as showButtonActions, including the plain action message when there are
         * no action details.
         */
        @JvmStatic
        fun showActionDialog(activity: Activity?, contact: ContactInterface?, buttons: TemplateButtonsActions?,
                             callback: Runnable?, textLines: Int, positionHolder: PositionHolder?) =
            showButtonActions(activity, contact, buttons, callback, textLines, positionHolder)

        @JvmStatic
        fun bindButtons(activity: Activity?, contact: ContactInterface?, parentView: ViewGroup?, clickedBtnView: View?,
                        searchResponseButtonDetails: TemplateButtonDetails?, listingButtonDetails: TemplateButtonDetails?,
                        visiblePosition: Boolean, position: Int, filterIds: PositionHolder?): View? =
            createButtonWithDefaults(activity, contact, parentView, clickedBtnView, searchResponseButtonDetails,
                listingButtonDetails, visiblePosition, position, filterIds)

        /**
         * Java callers may leave out myHolder, which then defaults to null.
         */
        @JvmStatic
        @JvmOverloads
        fun attachButtons(activity: Activity?, contact: ContactInterface?, entity: ViewGroup?, view: View?,
                          btnDetailsSrcObj: TemplateButtonDetails?, btnDetailsTempObj: TemplateButtonDetails?,
                          isFromSelectedContactBtnList: Boolean, showBtnLayoutInitially: Boolean, flag: Boolean,
                          pos: Int, myHolder: PositionHolder? = null): View? =
            setButtonDetailsInViewsWithFlag(activity, contact, entity, view, btnDetailsSrcObj, btnDetailsTempObj,
                isFromSelectedContactBtnList, showBtnLayoutInitially, flag, pos, myHolder)

        /**
         * getUserDetails, getLoggedInUserInfo and getGenders all return getGenderPair's result.
         */
        @JvmStatic
        fun getUserDetails(): Array<String> = getGenderPair()

        @JvmStatic
        fun getLoggedInUserInfo(): Array<String> = getGenderPair()

        @JvmStatic
        fun getGenders(): Array<String> = getGenderPair()
    }
    /**
     * Click listener attached by the binders. Its arguments map onto
     * handleClickOnButtonDetailsViews: showDetails becomes isValidationChange and then
     * handleAction's fromContactLayer, and mIndex becomes textLines and then handleAction's
     * position.
     */
    class ButtonClickListener @JvmOverloads constructor(
        activity: Activity?,
        private val mHost: ContactInterface?,
        val buttonDetails: TemplateButtonDetails?,
        private val showDetails: Boolean,
        private val mIndex: Int,
        private val mInboxPosHolder: PositionHolder? = null
    ) : View.OnClickListener {
        /**
         * Held weakly so a pending listener does not keep a finished activity alive. get() may
         * return null, and that null is passed on to handleClickOnButtonDetailsViews.
         */
        private val mActivityRef = WeakReference<Activity?>(activity)

        override fun onClick(v: View) {
            // Views without an action tag are ignored, so untagged children of a bound layout do
            // nothing when tapped.
            if (v.getTag(R.id.id_action) != null) {
                // The group is the nearest layoutAPIBtn ancestor, or null when there is none.
                val layoutContact = findParentWithId(v, R.id.layoutAPIBtn)
                handleClickOnButtonDetailsViews(
                    mActivityRef.get(), mHost, this, layoutContact, v,
                    showDetails, buttonDetails, mIndex, mInboxPosHolder)
            }
        }

        /**
         * handleClickOnButtonDetailsViews reads buttonDetails directly when closing the inline
         * box.
         */
        fun getDetails(): TemplateButtonDetails? = buttonDetails
    }

    /**
     * Dialog-dismiss callback set for CONTACTDETAIL requests. When the dialog closes inside a
     * SearchResultActivity, it re-sorts the listing at the clicked button's position tag, or -1 if
     * there is none; other activities get nothing.
     */
    private class ActivityClickHandler(activity: Activity?, private val clickedButton: View) : ContactDialogManager.ActionCallback {
        private val activityWeakReference: WeakReference<Activity?> = WeakReference(activity)

        override fun onDismissed() {
            // Returns early if the activity has already been collected.
            if (activityWeakReference.get() == null) return
            when (val activity = activityWeakReference.get()) {
                is SearchResultActivity -> {
                    activity.applyListingSort(getPositionTag(clickedButton), null)
                }
            }
        }
    }
}
