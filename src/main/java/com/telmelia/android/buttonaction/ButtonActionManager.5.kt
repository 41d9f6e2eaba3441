package com.telmelia.android.buttonaction

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.chat.adapter.tabs.ChatTabsAdapter
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.chat.chatwindow.view.VCardMessage
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.model.RealTimeChatUserInfo
import com.telmelia.android.chat.utilities.ChatCategory
import com.telmelia.android.chat.utilities.ChatContactUtils
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.feedbackcall.FeedbackAfterCallActivity
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.models.contactbtnmanager.TemplateActionDetails
import com.telmelia.android.profiledetail.model.ProfileInfo
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.searchresult.SearchResultActivity
import com.telmelia.android.searchresult.inbox.InboxListingActivity
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoCall.CallConstantsHolder
import java.lang.ref.WeakReference

class ButtonActionManager {
    companion object ButtonActionHelper {

        private fun inflateSentMessage(
            mActivity: Activity?, messageText: String?, messageTime: String?, icon: Any?
        ): View {
            // Inflated without a root, so the caller must attach the view, and the root's layout
            // params are not applied until then. The status icon is always made visible.
            val inflateSetLay: View = LayoutInflater.from(mActivity)
                .inflate(R.layout.layout_realtime_chat_sent_message_new, null)
            val messageTxt: TextView = inflateSetLay.findViewById(R.id.txv_chat_message_sent)
            messageTxt.text = messageText
            val messageTimeTxt: TextView = inflateSetLay.findViewById(R.id.txv_chat_message_sent_time)
            messageTimeTxt.text = messageTime
            val iconLay: View = inflateSetLay.findViewById(R.id.chat_sent_message_status)
            iconLay.visibility = View.VISIBLE
            return inflateSetLay
        }

        private fun findEditText(view: View): EditText? {
            // The parent must be a ViewGroup, or the cast throws. The first EditText child is
            // returned, which may be the view itself.
            val parent = view.parent as ViewGroup
            val count = parent.childCount
            for (i in 0 until count) {
                if (parent.getChildAt(i) is EditText) {
                    return parent.getChildAt(i) as EditText
                }
            }
            return null
        }

        private fun getCallSource(activity: Activity?): String {
            // Any other screen gets an empty source.
            return if (activity is InboxListingActivity || activity is SearchResultActivity) {
                CallConstantsHolder.CONSTANTS.getListingSource()
            } else if (activity is ProfileDetailsActivity) {
                CallConstantsHolder.CONSTANTS.getProfileSource()
            } else {
                ""
            }
        }

        private fun getHeaderThumbnailUrl(templateActionDetails: TemplateActionDetails?): String? {
            return templateActionDetails?.headerThumbnailURL?.url
        }

        private fun buildOfferText(
            context: Context?, offerName: String?, dpOfferHeader: String?, originalPrice: String?
        ): String {
            val offerDesc = offerName ?: ""
            // The price and header are appended only when both are present. For example, offer
            // "X", price "5000" and header "Y" give "X 5000 Y" after the prefix.
            val suffix = if (dpOfferHeader != null && originalPrice != null)
                " $originalPrice $dpOfferHeader" else ""
            // Without a context, the localized prefix is left out and only the offer text is
            // returned.
            return if (context != null)
                context.getString(R.string.paid_membership_highpitch_cl_offer_text) + offerDesc + suffix
            else
                offerDesc + suffix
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
            // Each label is looked up inside its own row, so a missing row skips only that label.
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
            // The action tag must be a String when present, or the cast throws.
            val tag = view?.getTag(R.id.id_action) as String?
            return !TextUtils.isEmpty(tag) && "CONTACTDETAIL".equals(tag, ignoreCase = true)
        }

        /**
         * For the INITIATE action, hides the sent-interest cue next to the button if it is
         * visible and returns " - Contact View"; otherwise returns an empty string.
         */
        private fun getContactViewSuffix(view: View?, action: String?): String {
            var message = ""
            try {
                // Besides building the suffix, this hides the visible sent-interest cue as a side
                // effect. Any other action, a missing cue or an exception yields "".
                if ("INITIATE".equals(action, ignoreCase = true)) {
                    val sentInterestCloudTv = view?.parent?.let { (it as View).findViewById<View>(R.id.sent_interest_cloud_tv) }
                    if (view != null && sentInterestCloudTv != null) {
                        if ((view.parent as View).findViewById<View>(R.id.sent_interest_cloud_tv).visibility == View.VISIBLE) {
                            (view.parent as View).findViewById<View>(R.id.sent_interest_cloud_tv).visibility =
                                View.GONE
                            message = " - Contact View"
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
            return message
        }

        private fun openChatWithProfile(context: Context, profile: TemplateProfile?) {
            // Nothing opens without a checksum, or when the checksum decodes to an empty profile
            // id.
            if (profile == null || CommonUtils.Helpers.isEmptyText(profile.profileChecksum)) return
            val category =
                if (isFromDpp) ChatCategory.DPP else null
            val profileId = CommonUtils.Helpers.decodeProfileId(profile.profileChecksum)
            if (CommonUtils.Helpers.isEmptyText(profileId)) return
            // The display name is preferred, and the user name is used when the display name is
            // empty.
            val userName = if (!CommonUtils.Helpers.isEmptyText(profile.displayName)) profile.displayName else profile.userName
            val builder = VCardMessage.Builder.create()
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

        private fun openChatWithProfileInfo(context: Context, profileInfo: ProfileInfo?) {
            // Requires pageInfo, its checksum, pic and basicInfo to be non-null, and throws
            // otherwise.
            val profileId =
                ChatContactUtils.parseChecksumPart(profileInfo!!.pageInfo!!.profilechecksum!!)
            val builder = VCardMessage.Builder.create()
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
        private fun openFeedbackOrChat(
            mActivity: Activity?,
            originalPrimaryContact: ContactInterface?,
            clickedView: View,
            contactNumber: String?,
            dpOfferHeader: String?,
            fromInbox: Boolean
        ) {
            // Null when the root has no thumbnail view or the view carries no URL tag, so the
            // feedback screen must accept a missing image.
            val imageUrl =
                if (clickedView.rootView != null) (clickedView.rootView as ViewGroup).findViewById<View>(R.id.ivThumbnail)
                    ?.getTag(R.id.thumbnail_url_tags) as String? else null
            val profileAdapterObject =
                mActivity?.findViewById<View>(R.id.layoutAPIBtn)?.getTag(R.id.tag_contact_engine_chat)
            // The profile stored on the API button takes priority, first as a TemplateProfile and
            // then as a ProfileInfo. The passed contact is used only when that tag is absent or of
            // another type, and if none of the three match, nothing is launched.
            if (profileAdapterObject != null && profileAdapterObject is TemplateProfile) {
                FeedbackAfterCallActivity.IntentLauncher.launchFeedbackWithProfile(
                    mActivity!!, dpOfferHeader, imageUrl, contactNumber, profileAdapterObject,
                    isFromDpp, fromInbox
                )
            } else if (profileAdapterObject != null && profileAdapterObject is ProfileInfo) {
                val profileIdInfo = profileAdapterObject
                // The chat id and the digest are both derived from the same token extracted from
                // the checksum, so they stay consistent for one profile.
                val profileId =
                    AppUtils2.extractTokenAfterMarker(profileIdInfo.pageInfo!!.profilechecksum) + "@chat.matrimony.example"
                val profileDigest =
                    CommonUtils.Helpers.hashProfileId(AppUtils2.extractTokenAfterMarker(profileIdInfo.pageInfo!!.profilechecksum))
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
                    ChatTabsAdapter.Tab.ACCEPTED.getPosition()
                )
                FeedbackAfterCallActivity.IntentLauncher.launchFeedback(
                    mActivity!!, dpOfferHeader, imageUrl, contactNumber, userInfo, fromInbox
                )
            } else if (originalPrimaryContact != null && originalPrimaryContact is ContactParams) {
                // Builds a minimal profile with only the checksum and the two name fields copied
                // from the contact, and all other fields keep their defaults.
                val profile = TemplateProfile()
                profile.profileChecksum = originalPrimaryContact.profileChecksum
                profile.nameOfUser = originalPrimaryContact.extraInfo
                profile.userName = originalPrimaryContact.defaultText
                FeedbackAfterCallActivity.IntentLauncher.launchFeedbackWithProfile(
                    mActivity!!, dpOfferHeader, imageUrl, contactNumber, profile,
                    isFromDpp, fromInbox
                )
            }
        }

    }

    /**
     * Holds the activity weakly so a pending dialog callback does not keep a finished screen in
     * memory after it is closed.
     */
    private class ActivityClickHandler(activity: Activity?, private val clickedButton: View) : ContactDialogManager.ActionCallback {
        private val activityWeakReference: WeakReference<Activity?> = WeakReference(activity)

        override fun onDismissed() {
            if (activityWeakReference.get() == null) return
            // Only a search listing reacts to dismissal, and other activities are ignored. The
            // reference is read again here because it can be cleared between the null check and
            // this point.
            when (val activity = activityWeakReference.get()) {
                is SearchResultActivity -> {
                    // Re-applies the listing sort for the clicked card's position, which is -1
                    // when the position tag cannot be read.
                    activity.applyListingSort(getPositionTag(clickedButton), null)
                }
            }
        }
    }
}
