/*
 * Shows a profile's online presence as a row with an online dot and a label, and opens a chat
 * window when that row is tapped. Callers pass a TemplateProfile or a ProfileInfo to setIsOnline,
 * which stores it as a tag on the row and picks one of four states: chat now, online, last seen,
 * or hidden. onClick reads the tag back and, by its type, builds a vCard message in
 * launchChatActivity or launchChatView before starting RealTimeChatWindowActivity. setIsOnline
 * must run before a tap, because the tag is the only place the click path finds its profile.
 */
package com.telmelia.android.ui

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity
import com.telmelia.android.chat.chatwindow.view.VCardMessage
import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.utilities.ChatContactUtils
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.profiledetail.model.ProfileInfo

class OnlinePresenceView : LinearLayout, View.OnClickListener {

    /**
     * Label that shows "Chat Now", "Online", a last-seen text or a last-login string; its color
     * and weight are reset on every setIsOnline call.
     */
    private var mChatNow: TextView? = null
    /**
     * Clickable row; its tag holds the profile from the latest setIsOnline call, and onClick reads
     * it back from there.
     */
    var linearPresence: View? = null
    /**
     * Online dot, made visible only in the two online branches of setIsOnline.
     */
    var viewOnline: View? = null
    private var textColor: Int = 0

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        // Because this view is passed as the root, the layout is attached to it, so the lookups
        // below search the inflated children.
        val view = inflate(context, R.layout.online_presence_view, this)
        linearPresence = view.findViewById<View>(R.id.linear_presence).apply {
            // The listener is set at construction, so the row already responds to taps before
            // setIsOnline decides whether it should be clickable.
            setOnClickListener(this@OnlinePresenceView)
        }
        viewOnline = view.findViewById(R.id.view_online)
        mChatNow = view.findViewById<View>(R.id.tv_chatonline) as TextView
    }

    private fun launchChatActivity(profile: TemplateProfile?) {
        // A null profile opens nothing and tracks nothing.
        if (profile == null)
            return
        try {
            val loggedInUser = JS.getInstance().factory.userSessionStore.getUserLoginInfo()
            if (loggedInUser != null) {
                val gender = loggedInUser.gender
                JS.getInstance().factory.eventTracker.trackEvent(
                    profile.categoryGA ?: "",
                    "Chat Now", gender, null
                )
            }
        } catch (e: Exception) {
            // tracking failures do not stop the chat from opening
        }
        // The profile counts as online if either flag is set, and the result is carried into the
        // vCard through setOnline.
        var isOnline = false
        if (profile.isOnline || profile.availForChat) {
            isOnline = true
        }
        JS.getInstance().factory.trackingLogger.logEvent(
            1,
            "Online Presence View", JS.getInstance().factory.userSessionStore.getUserId()
        )
        // Falls back to userName when displayName has no text.
        val name = if (CommonUtils.hasText(profile.displayName)) profile.displayName else profile.userName
        val vcardMessage = VCardMessage.Builder.create().apply {
            // The non-null assertion throws if profileChecksum is null, so this path needs a
            // checksum both for the message id and for the sender.
            setMessageId(ChatContactUtils.parseChecksumPart(profile.profileChecksum!!))
            setSender(profile.profileChecksum)
            setText(
                VCardSummary.prepareVCard(
                    ChatContactUtils.parseChecksumPart(profile.profileChecksum!!),
                    profile.thumbnailUrl, name, VCardSummary.getVcardSummaryText(
                        profile.age,
                        profile.height, profile.occupation, profile.caste,
                        profile.mTongue,
                        profile.income, profile.mStatus
                    )
                )
            )
            // This path uses kind 3, while launchChatView uses kind 4 for the same kind of vCard
            // built from a ProfileInfo.
            setKind(3)
            setOnline(isOnline)
        }.build()
        RealTimeChatWindowActivity.start(context, vcardMessage)
    }

    private fun launchChatView(profile: ProfileInfo?) {
        // Throws if the profile or its basicInfo is null, and pageInfo and its checksum are
        // asserted the same way below.
        val basic = profile!!.basicInfo!!
        val vcardMessage = VCardMessage.Builder.create().apply {
            setMessageId(ChatContactUtils.parseChecksumPart(profile.pageInfo!!.profilechecksum!!))
            setSender(profile.pageInfo!!.profilechecksum)
            // The age is formatted before it is summarised, for example an age of 28 becomes "28
            // Years".
            setText(
                VCardSummary.prepareVCard(
                    ChatContactUtils.parseChecksumPart(profile.pageInfo!!.profilechecksum!!),
                    profile.pic?.thumbnailPic, basic.userName, VCardSummary.getVcardSummaryText(
                        "${basic.age} Years",
                        basic.height, profile.basicInfo?.occupation, basic.caste, basic.mtongue,
                        basic.income, basic.mstatus
                    )
                )
            )
            setKind(4)
            // Online state here comes only from basicInfo.isOnline; this type has no availForChat
            // flag.
            setOnline(basic.isOnline)
        }.build()
        RealTimeChatWindowActivity.start(context, vcardMessage)
    }

    /**
     * The colour set here lasts only until the next setIsOnline call, which resets it through
     * setTextColor(false).
     */
    fun setChatNowTextColor(color: Int) {
        mChatNow!!.setTextColor(color)
    }

    /**
     * Passing true gives the default font colour in bold, and false gives the last-login colour at
     * normal weight.
     */
    private fun setTextColor(defaultTextColor: Boolean) {
        if (defaultTextColor) {
            mChatNow!!.setTextColor(mChatNow!!.resources.getColor(R.color.color_font_default))
            mChatNow!!.setTypeface(null, Typeface.BOLD)
        } else {
            mChatNow!!.setTextColor(mChatNow!!.resources.getColor(R.color.color_last_login))
            mChatNow!!.setTypeface(null, Typeface.NORMAL)
        }
    }

    /** Set profile and update the online status
     * @param profile Pass [TemplateProfile] object
     */
    fun setIsOnline(profile: TemplateProfile?) {
        // The style is reset before branching, so only the online branch with chat enabled ends in
        // the bold default style.
        setTextColor(false)
        // With a null profile nothing changes, and the views keep whatever state they last had.
        if (profile != null) {
            linearPresence!!.visibility = View.VISIBLE
            mChatNow!!.visibility = View.VISIBLE
            // The tag lets onClick recover the profile without holding a field, and its type later
            // decides which launch method runs.
            linearPresence!!.setTag(R.id.online_presence_btn_tag_id, profile)
            when {
                // The branches are checked in order of priority: online or available, then a
                // last-seen timestamp, then a valid lastLogin, and otherwise the label is hidden.
                profile.isOnline || profile.availForChat -> {
                    if (JS.getInstance().factory.userSessionStore.isChatEnabled()) {
                        linearPresence!!.isClickable = true
                        linearPresence!!.setOnClickListener(this)
                        linearPresence!!.isEnabled = true
                        viewOnline!!.visibility = View.VISIBLE
                        mChatNow!!.text = "Chat Now"
                        setTextColor(true)
                    } else {
                        viewOnline!!.visibility = View.VISIBLE
                        linearPresence!!.isClickable = false
                        mChatNow!!.text = "Online"
                    }
                }
                // The elapsed time is passed in milliseconds; if now is 1,000,000 and
                // userLastSeenStatus is 400,000, getLastSeenText receives 600,000.
                profile.userLastSeenStatus != 0L -> {
                    viewOnline!!.visibility = View.GONE
                    linearPresence!!.isClickable = false
                    mChatNow!!.text = JS.getInstance().factory.appHelper.getLastSeenText(
                        System.currentTimeMillis().minus(profile.userLastSeenStatus)
                    )
                }
                CommonUtils.isValidDate(profile.lastLogin) -> {
                    viewOnline!!.visibility = View.GONE
                    linearPresence!!.isClickable = false
                    // A lastLogin string that passes isValidDate is shown as it is, without
                    // reformatting.
                    mChatNow!!.text = profile.lastLogin
                }
                else -> {
                    viewOnline!!.visibility = View.GONE
                    linearPresence!!.isClickable = false
                    // Only the label and the dot are hidden here; linearPresence stays visible.
                    mChatNow!!.visibility = View.GONE
                }
            }
        }
    }

    /** Set profile info and update the online status
     * @param profile Pass [ProfileInfo] object
     */
    fun setIsOnline(profile: ProfileInfo?) {
        setTextColor(false)
        if (profile != null) {
            linearPresence!!.visibility = View.VISIBLE
            linearPresence!!.setTag(R.id.online_presence_btn_tag_id, profile)
            mChatNow!!.visibility = View.VISIBLE
            // Throws if basicInfo is null, even when the profile itself is non-null.
            val basicInfo = profile.basicInfo!!
            when {
                basicInfo.isOnline -> {
                    if (JS.getInstance().factory.userSessionStore.isChatEnabled()) {
                        linearPresence!!.isClickable = true
                        linearPresence!!.setOnClickListener(this)
                        linearPresence!!.isEnabled = true
                        viewOnline!!.visibility = View.VISIBLE
                        mChatNow!!.text = "Chat Now"
                        setTextColor(true)
                    } else {
                        viewOnline!!.visibility = View.VISIBLE
                        linearPresence!!.isClickable = false
                        mChatNow!!.text = "Online"
                    }
                }
                // Both null and zero count as having no last-active data.
                profile.lastActiveBefore != null && profile.lastActiveBefore != 0L -> {
                    viewOnline!!.visibility = View.GONE
                    linearPresence!!.isClickable = false
                    mChatNow!!.text = JS.getInstance().factory.appHelper.getLastSeenText(
                        System.currentTimeMillis().minus(profile.lastActiveBefore!!)
                    )
                }
                else -> {
                    viewOnline!!.visibility = View.GONE
                    linearPresence!!.isClickable = false
                    // This branch hides the label but keeps the row visible.
                    mChatNow!!.visibility = View.GONE
                }
            }
        }
    }

    override fun onClick(view: View) {
        // The view id tells whether the tap came from the row or from the online dot.
        when (view.id) {
            R.id.linear_presence -> {
                // The tag's runtime type picks the launch path: a TemplateProfile goes to
                // launchChatActivity.
                if (view.getTag(R.id.online_presence_btn_tag_id) is TemplateProfile) {
                    val profile =
                        view.getTag(R.id.online_presence_btn_tag_id) as TemplateProfile
                    launchChatActivity(profile)
                } else {
                    // Any tag that is not a TemplateProfile is cast to ProfileInfo. This requires
                    // that an earlier setIsOnline call stored a non-null profile.
                    val profile = view.getTag(R.id.online_presence_btn_tag_id) as ProfileInfo
                    launchChatView(profile)
                }
            }
            // For the dot, the profile is read from the tag on the dot's parent LinearLayout
            // rather than from the dot itself.
            R.id.view_online -> {
                (view.parent as LinearLayout).apply {
                    if (getTag(R.id.online_presence_btn_tag_id) is TemplateProfile) {
                        val profile = getTag(R.id.online_presence_btn_tag_id) as TemplateProfile
                        launchChatActivity(profile)
                    } else {
                        val profile = getTag(R.id.online_presence_btn_tag_id) as ProfileInfo
                        launchChatView(profile)
                    }
                }
            }
        }
    }
}
