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
import java.lang.ref.WeakReference

class ButtonActionManager {

    companion object {
        private var enabled = false
        private var clickedView: View? = null
        private var source = 0

        private fun trackVoiceVideoCall(key: String) {
            val userLoginInfo = JS.instance.factory.userSessionStore.getUserLoginInfo()
            // Falls back to the "Uregistered" label when nobody is logged in. A logged-in user
            // with a null gender throws here.
            val gender = if (userLoginInfo == null) "Uregistered" else userLoginInfo.gender!!
            JS.instance.factory.eventTracker.trackEvent(
                key,
                "Voice-Video Call",
                gender, null)
        }

        private fun trackVideoProfile(key: String) {
            val userLoginInfo = JS.instance.factory.userSessionStore.getUserLoginInfo()
            val gender = if (userLoginInfo == null) "Uregistered" else userLoginInfo.gender!!
            JS.instance.factory.eventTracker.trackEvent(
                key,
                "Video_Profile",
                gender, null)
        }

        /**
         * Any exception while styling is swallowed, so callers never see a failure; the text is
         * simply shown without spans.
         */
        private fun applyStrikeAndBold(
            textView: TextView,
            text: String,
            profileId: String?,
            applyStrike: Boolean
        ) {
            try {
                // SPANNABLE buffer type is what makes the cast to Spannable on the next line
                // valid. The plain text is already set here, so if any later step throws, the view
                // keeps the unstyled text.
                textView.setText(text, TextView.BufferType.SPANNABLE)
                val spannable = textView.text as Spannable
                // Strikes the characters after "@" up to the next space, leaving the "@" itself
                // unstyled. For "Call @1234 now", "@" is at 5 and the space is at 10, so the span
                // covers 6..10, which is "1234".
                var start = text.indexOf("@", 0)
                val end = if (start > 0) text.indexOf(" ", start) else 0
                if (start >= 0 && end >= 0 && applyStrike) {
                    spannable.setSpan(
                        StrikethroughSpan(),
                        start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                // The bold search starts after the struck part and runs to the end of the text. A
                // null profileId throws here and the catch leaves the text unstyled. If there is
                // no space after "@", end is -1, which indexOf treats as 0.
                start = text.indexOf(profileId!!, end)
                if (start >= 0) {
                    spannable.setSpan(
                        StyleSpan(Typeface.BOLD),
                        start, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

                textView.text = spannable
            } catch (ignored: Exception) {
            }
        }

        // True when the action details carry only the EOI limit warning.
        private fun hasNoActionDetails(actions: TemplateButtonsActions): Boolean {
            // Returns false when actionDetails itself is null.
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

        private fun isInitiateOrAccept(eoiStatus: String?): Boolean {
            // Matching ignores case, and a null status gives false.
            return "INITIATE".equals(eoiStatus, ignoreCase = true)
                || "ACCEPT".equals(eoiStatus, ignoreCase = true)
        }

        private fun addFeedbackPrompt(
            activity: Activity?,
            params: ContactParams?,
            view: View,
            gender: String?
        ) {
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

                    // Only one feedback row may exist in the contact section, so any earlier one
                    // is removed before inflating a new one.
                    val oldView = layConstact.findViewById<View?>(R.id.layoutContactFeedback)
                    if (oldView != null) {
                        layConstact.removeView(oldView)
                    }
                    // Places the row directly after the row that holds the clicked button. If that
                    // parent is not a direct child, indexOfChild returns -1 and the row goes to
                    // position 0.
                    val insertAtIndex = layConstact.indexOfChild(view.parent as View) + 1
                    layoutFeedback = LayoutInflater
                        .from(activity!!.baseContext)
                        .inflate(
                            R.layout.feedback_after_call_item,
                            layConstact, false)
                    if (layoutFeedback != null) {
                        // Gender "F" addresses the other person as "him"; any other value,
                        // including null, gives "her".
                        val screenName =
                            if ("F".equals(gender, ignoreCase = true)) "him" else "her"
                        layoutFeedback
                            .findViewById<TextView>(R.id.tvLabelfeedback)
                            .text =
                            String.format(
                                activity.getString(R.string.did_you_connect),
                                screenName)
                    }

                    layConstact.addView(layoutFeedback, insertAtIndex)
                }
            }

            // Yes/No listeners are attached only when the contact section carries a non-empty self
            // number as a String tag.
            if (layoutFeedback != null && !TextUtils.isEmpty(selfNumber)) {
                Logger2.log("dsdsds 0")
                layoutFeedback.visibility = View.VISIBLE
                layoutFeedback.findViewById<View>(R.id.btn_feed_yes).setOnClickListener(
                    FeedbackConnectYesListener(
                        activity, params, view, selfNumber, gender))
                layoutFeedback.findViewById<View>(R.id.btn_feed_no).setOnClickListener(
                    FeedbackConnectNoListener(
                        activity, params, view, selfNumber, gender))
            }
        }

        private fun startAction(
            activity: Activity,
            params: ContactParams,
            view: View,
            layViewContact: ViewGroup
        ) {
            val sectionName = view.getTag(R.id.id_action) as String?
            val session = JS.instance.factory.userSessionStore

            // Logged-out users may still open ALBUM and CHAT. Every other action goes to login and
            // stops.
            if (!session.isLoggedIn()
                && !"ALBUM".equals(sectionName, ignoreCase = true)
                && !"CHAT".equals(sectionName, ignoreCase = true)
            ) {
                LoginLauncher.openLogin(activity, true)
                return
            }

            var intentAction: Intent? = null
            if ("WRITE_MESSAGE".equals(sectionName, ignoreCase = true)
                || "CHAT".equals(sectionName, ignoreCase = true)
            ) {
                var checksum: String? = null
                // Without login info, chat and message actions start login with the tagged
                // profile's checksum. The local checksum is never assigned, so the fallback is
                // null. A tag of any other type falls through to the chat checks below.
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
                            (profileInfo?.pageInfo?.profilechecksum ?: checksum) as String?)
                        return
                    }
                }

                // When chat is available, the tagged profile opens chat directly and nothing is
                // started at the end of this method.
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
                } else {
                    // With chat disabled, CHAT only shows a notice, while WRITE_MESSAGE falls back
                    // to ChatWindow.
                    if ("CHAT".equals(sectionName, ignoreCase = true)) {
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
                return
            }

            // Extras must be added before startActivity so the target screen receives the profile
            // data.
            params.putExtras(intentAction, sectionName)
            Logger2.info(
                "ButtonActionManager",
                intentAction!!.getStringExtra("KEY_PROFILE_CHECK_SUM"))
            activity.startActivity(intentAction)
        }

        private fun openReportInvalid(
            activity: Activity?,
            username: String,
            where: String?,
            photoUrl: String?,
            params: ContactParams?
        ) {
            val intent = Intent(activity, ReportInvalidActivity::class.java)
            Logger2.debug("invalid ", username)
            // Profile extras and the checksum are added only for ProfileContactParams; other
            // params types send just the username and contact type.
            if (params != null && params is ProfileContactParams) {
                params.putExtras(intent, "ALBUM")
                intent.putExtra("profilechecksum", params.profileChecksum)
            }
            intent.putExtra("username", username)
            intent.putExtra("contact_type", where)
            // The picture extra is omitted for a null or empty URL.
            if (photoUrl != null && photoUrl.isNotEmpty()) {
                intent.putExtra("PROFILE_PIC", photoUrl)
            }
            // Throws if activity is null.
            activity!!.startActivity(intent)
        }
    }

    class ButtonClickListener @JvmOverloads constructor(
        activity: Activity?,
        private val mHost: ContactParams?,
        val details: TemplateButtonDetails?,
        private val showDetails: Boolean,
        private val mIndex: Int,
        private val mInboxPosHolder: PositionHolder? = null
    ) : View.OnClickListener {
        /**
         * Held weakly so a pending listener does not keep a finished activity alive. get() may
         * return null, and that null is passed on to handleButtonClick.
         */
        private val mActivityRef = WeakReference<Activity?>(activity)

        override fun onClick(v: View) {
            // Views without an action tag are ignored.
            if (v.getTag(R.id.id_action) != null) {
                val layoutContact = findParentWithId(v, R.id.layoutAPIBtn)
                handleButtonClick(
                    mActivityRef.get(), mHost, this, layoutContact, v,
                    showDetails, details, mIndex, mInboxPosHolder)
            }
        }
    }

    private class ActivityClickHandler(
        activity: Activity?,
        private val clickedButton: View
    ) : ActionCallback {
        /**
         * Held weakly for the same reason as in ButtonClickListener.
         */
        private val activityRef = WeakReference<Activity?>(activity)

        /**
         * Does nothing once the activity is gone or when it is not a SearchResultActivity.
         * Otherwise it re-sorts the listing using the template index resolved from the clicked
         * button.
         */
        override fun onDismissed() {
            if (activityRef.get() == null) {
                return
            } else {
                if (activityRef.get() is SearchResultActivity) {
                    val activity = activityRef.get() as SearchResultActivity?
                    activity!!.applyListingSort(
                        resolveTemplateIndex(clickedButton), null)
                }
            }
        }
    }

}
