/*
 * Compound view that shows a profile's chat presence, inflating online_presence_view into itself.
 * The text colour and default label come from XML styled attributes. setIsOnline picks one of
 * three states: a clickable "Chat Now", a plain "Online", or last-seen text. It also stores the
 * profile as a tag on linear_presence. A click reads that tag back and posts a ProfileShownEvent
 * to modelStore, or tracks an event when the tag holds no profile.
 */
package com.telmelia.android.searchresult

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.TemplateProfile
import com.telmelia.android.searchresult.events.ProfileShownEvent

public class SearchResultOnlinePresenceView : LinearLayout, View.OnClickListener {

    private var textColor: Int = 0
    public var viewOnline: View? = null
    public var linearPresence: View? = null
    private var chatOnlineText: TextView? = null

    public constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    public constructor(context: Context, arrs: AttributeSet?) : super(context, arrs) {
        initView(context, arrs, 0)
    }

    /**
     * Both constructors pass defStyleAttr as 0, so only the attributes in the AttributeSet and the
     * theme apply.
     */
    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val root = LinearLayout.inflate(getContext(), R.layout.online_presence_view, this)
        linearPresence = root.findViewById(R.id.linear_presence)
        viewOnline = root.findViewById(R.id.view_online)
        chatOnlineText = root.findViewById<View>(R.id.tv_chatonline) as TextView
        linearPresence?.setOnClickListener(this)
        // Indices 0 and 1 below are positions in R.styleable.SearchResultOnlinePresenceView.
        // Reordering that array swaps which one is read as colour and which as text.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchResultOnlinePresenceView, defStyleAttr, 0)
        // Indices 0 and 1 are positions in the styleable array. A missing colour falls back to
        // 0xFFFFFFFF, which is opaque white.
        this.textColor = typedArray.getColor(0, 0xFFFFFFFF.toInt())
        val chatOnlineTextString = typedArray.getString(1)
        // A missing or empty attribute keeps the label from the layout.
        if (!TextUtils.isEmpty(chatOnlineTextString)) {
            chatOnlineText!!.setText(chatOnlineTextString)
        }
        chatOnlineText!!.setTextColor(textColor)
        typedArray.recycle()
    }

    private fun openChat(profile: TemplateProfile?) {
        // With no profile in the tag, only a tracking event is recorded and no chat event is
        // posted.
        if (profile == null) {
            JS.getInstance().factory.eventTracker.trackEvent("search_listing_event", "search_response_null_on_chat_now_clicked", null, null)
            return
        }
        val profileShownEvent = ProfileShownEvent(profile)
        JS.getInstance().factory.modelStore.postEvent(profileShownEvent)
    }

    public override fun onClick(v: View) {
        when (v.id) {
            R.id.linear_presence -> openChat(v.getTag(R.id.online_presence_btn_tag_id) as TemplateProfile?)
            // For view_online, the profile is read from its parent, and the cast requires that
            // parent to be a LinearLayout.
            R.id.view_online -> openChat((v.parent as LinearLayout).getTag(R.id.online_presence_btn_tag_id) as TemplateProfile?)
        }
    }

    /**
     * A null profile leaves the view exactly as it was.
     */
    public fun setIsOnline(profile: TemplateProfile?) {
        if (profile != null) {
            linearPresence!!.setVisibility(View.VISIBLE)
            linearPresence!!.setTag(R.id.online_presence_btn_tag_id, profile)
            chatOnlineText!!.setVisibility(View.VISIBLE)

            // Being online or available for chat shows the dot. Clicks are enabled only when the
            // session allows chat; otherwise the label reads "Online" and clicks are off.
            if (profile.isOnline || profile.availForChat) {
                if (JS.getInstance().factory.userSessionStore.isChatEnabled()) {
                    linearPresence!!.setClickable(true)
                    linearPresence!!.setOnClickListener(this)
                    linearPresence!!.setEnabled(true)
                    viewOnline!!.setVisibility(View.VISIBLE)
                    chatOnlineText!!.setText("Chat Now")
                    chatOnlineText!!.setTypeface(null, Typeface.BOLD)
                } else {
                    viewOnline!!.setVisibility(View.VISIBLE)
                    linearPresence!!.setClickable(false)
                    chatOnlineText!!.setText("Online")
                }
            } else {
                viewOnline!!.setVisibility(View.GONE)
                linearPresence!!.setClickable(false)

                if (profile.userLastSeenStatus != 0L) {
                    // Treats userLastSeenStatus as epoch milliseconds and passes the elapsed time
                    // on. For example, now 1,000,000 minus a last-seen of 940,000 gives 60,000 ms
                    // to getLastSeenText.
                    val last_seen_timestamp = System.currentTimeMillis() - profile.userLastSeenStatus
                    val friendly_last_seen_time = JS.getInstance().factory.appHelper.getLastSeenText(last_seen_timestamp)
                    chatOnlineText!!.setText(friendly_last_seen_time)
                } else {
                    // A zero last-seen value means there is nothing to show, so the label is
                    // hidden.
                    chatOnlineText!!.setVisibility(View.GONE)
                }
            }

        }
    }
}
