package com.telmelia.android.chat.acceptance

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.chat.customviews.ChatProfileCircleImageView
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.utils.AppUtils2

/**
 * ViewHolder used to display user contact list tuple
 */
class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {
    private val profileIdText: TextView
    private val msgCountText: TextView

    private val summary1Text: TextView
    private val summary2Text: TextView
    private val summary3Text: TextView

    private val timeText: TextView

    /**
     * Declared nullable, but the empty-URL path in loadProfileImage dereferences it with !!, so
     * the layout must provide it.
     */
    private val profileProgressBar: ProgressBar?

    private val profileImage: ChatProfileCircleImageView

    private val yourTurnToReplyText: TextView

    init {
        val laytoutContainer = view.findViewById<View>(R.id.rl_chat_online_contact_tuple)
        laytoutContainer.setOnClickListener(this)

        profileIdText = view.findViewById(R.id.tv_chat_online_contact_profile_id)
        msgCountText = view.findViewById(R.id.tv_chat_online_contact_msg_count)
        summary1Text = view.findViewById(R.id.tv_chat_online_contact_summary_1)
        summary2Text = view.findViewById(R.id.tv_chat_online_contact_summary_2)
        summary3Text = view.findViewById(R.id.tv_chat_online_contact_summary_3)

        timeText = view.findViewById(R.id.tv_message_time)
        profileProgressBar =
            view.findViewById(R.id.pb_chat_online_contact_profile_image_progressbar)

        profileImage = view.findViewById(R.id.iv_chat_online_contact_profile_image)
        yourTurnToReplyText = view.findViewById(R.id.tv_your_turn_to_reply)

        // Rows start hidden. setSummaries turns on only as many rows as it receives.
        summary1Text.setVisibility(View.GONE)
        summary2Text.setVisibility(View.GONE)
        summary3Text.setVisibility(View.GONE)
    }

    fun hideTimeText() {
        timeText.setVisibility(View.GONE)
    }

    fun hideSummaries() {
        summary3Text.setVisibility(View.GONE)
        summary2Text.setVisibility(View.GONE)
        summary1Text.setVisibility(View.GONE)
    }

    fun hideYourTurnToReply() {
        yourTurnToReplyText.setVisibility(View.GONE)
    }

    fun setProfileImageState(state: String?) {
        profileImage.setState(state)
    }

    fun bindChatContact(
        chatContactModel: RealTimeChatContactModel,
        lastMessage: Boolean,
        onlineContantAdapter: Boolean
    ) {
        // Everything is reset first because holders are recycled. The steps below only turn back
        // on what this contact needs.
        hideYourTurnToReply()
        hideTimeText()

        hideSummaries()
        setUnreadCount(0)
        // With no last message, or lastMessage false, summaries appear only when
        // onlineContantAdapter is true.
        if (chatContactModel.lastMessage != null && lastMessage) {
            setSummary(chatContactModel.lastMessage!!.getMessageBody())

            setTimeText(AppUtils2.formatTimestamp(chatContactModel.lastMessage!!.getCreatedTime()))
            // Priority: the badge when unread > 0, otherwise "your turn" if the other side sent
            // last, otherwise neither.
            if (chatContactModel.unreadMessageCount > 0) {
                setUnreadCount(chatContactModel.unreadMessageCount)
            } else if (!chatContactModel.lastMessage!!.isFromSelf()) {
                // The count is at most 0 here, so this call always shows "your turn".
                setUnreadOrYourTurn(chatContactModel.unreadMessageCount)
            } else {
                hideYourTurnToReply()
            }
        } else if (onlineContantAdapter) {
            setSummaries(chatContactModel.getProfileSummaryList())
        }
    }

    fun setTimeText(time: String?) {
        if (!TextUtils.isEmpty(time)) {
            timeText.setVisibility(View.VISIBLE)
            timeText.setText(time)
        } else {
            hideTimeText()
        }
    }

    fun loadProfileImage(profileUrl: String?) {
        val placeholder: Drawable? =
            JS.getInstance().getFactory().glideDrawableCache.getDrawable(5)
        profileImage.setImageDrawable(placeholder)

        if (profileUrl == null || TextUtils.isEmpty(profileUrl)) {
            profileProgressBar!!.setVisibility(View.GONE)
            return
        } else if (profileProgressBar != null) {
            profileProgressBar.setVisibility(View.VISIBLE)
        }

        GlideDrawableCache.loadImage(
            profileUrl,
            profileImage,
            placeholder,
            null,
            null,
            object : RequestListener<Bitmap?> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap?>?,
                    isFirstResource: Boolean
                ): Boolean {
                    if (profileProgressBar != null) {
                        profileProgressBar.setVisibility(View.GONE)
                    }
                    // Returning false lets Glide carry on with its normal target handling after
                    // the progress bar is hidden.
                    return false
                }

                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap?>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    if (profileProgressBar != null) {
                        profileProgressBar.setVisibility(View.GONE)
                    }
                    return false
                }
            })
    }

    fun setUnreadCount(unreadMsgCount: Int) {
        if (unreadMsgCount > 0) {
            msgCountText.setVisibility(View.VISIBLE)
            // Caps the badge text: 42 shows "42", 150 shows "99+".
            if (unreadMsgCount > 99) {
                msgCountText.setText("99+")
            } else {
                msgCountText.setText(unreadMsgCount.toString())
            }
        } else {
            msgCountText.setVisibility(View.GONE)
        }
    }

    fun setProfileName(profileName: String?) {
        profileIdText.setText(profileName)
    }

    /**
     * A single summary fills only the first row.
     */
    fun setSummary(summary: String) {
        val summaryList: MutableList<String> = ArrayList()
        summaryList.add(summary)
        setSummaries(summaryList)
    }

    fun setSummaries(summaries: List<String>?) {
        if (summaries != null) {
            // Sizes other than 1–3 change nothing, and rows not listed keep their visibility, so
            // callers hide rows first. Each entry is rendered as HTML.
            when (summaries.size) {
                3 -> {
                    summary3Text.setVisibility(View.VISIBLE)
                    summary3Text.setText(Html.fromHtml(summaries.get(2)))
                    summary2Text.setVisibility(View.VISIBLE)
                    summary2Text.setText(Html.fromHtml(summaries.get(1)))
                    summary1Text.setVisibility(View.VISIBLE)
                    summary1Text.setText(Html.fromHtml(summaries.get(0)))
                }

                2 -> {
                    summary2Text.setVisibility(View.VISIBLE)
                    summary2Text.setText(Html.fromHtml(summaries.get(1)))
                    summary1Text.setVisibility(View.VISIBLE)
                    summary1Text.setText(Html.fromHtml(summaries.get(0)))
                }

                1 -> {
                    summary1Text.setVisibility(View.VISIBLE)
                    summary1Text.setText(Html.fromHtml(summaries.get(0)))
                }

                else -> {}
            }
        }
    }

    /**
     * Only toggles "your turn". For counts above 0 the badge itself is left unchanged here.
     */
    fun setUnreadOrYourTurn(unreadCount: Int) {
        if (unreadCount > 0) {
            hideYourTurnToReply()
        } else {
            msgCountText.setVisibility(View.GONE)
            yourTurnToReplyText.setVisibility(View.VISIBLE)
        }
    }

    override fun onClick(v: View) {
    }
}
