/*
 * Renders a received message row. The body is linkified, parsed as HTML and made clickable, and
 * the row shows the message's creation time. A long press on a TextView copies its text to the
 * clipboard and shows a toast.
 */
package com.telmelia.android.chat.chatwindow.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import android.widget.Toast
import butterknife.BindView
import butterknife.OnLongClick
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.TimeUtils
import com.telmelia.xmpplib.database.entity.ChatMessage2

class ChatReceivedMessageViewHolder(itemView: View) :
    ChatMessageViewHolder<ChatMessage2>(itemView) {
    /**
     * Filled by ButterKnife.bind in the base class init block, before any bindMessage call.
     */
    @JvmField
    @BindView(R.id.txv_chat_message_received)
    var mTxvChatMessageReceived: TextView? = null

    @JvmField
    @BindView(R.id.txv_chat_message_received_time)
    var mTxvChatMessageReceivedTime: TextView? = null

    /**
     * A null message records an exception with the crash reporter instead of throwing. The
     * recycled views then keep whatever the previous message set.
     */
    override fun bindMessage(message: ChatMessage2?) {
        super.bindMessage(message)
        if (message != null) {
            mTxvChatMessageReceived!!.setText(
                Html.fromHtml(AppUtils.linkifyMessage(message.messageBody())),
            )
            // Without LinkMovementMethod, the link spans from the HTML would display but not
            // respond to taps.
            mTxvChatMessageReceived!!.movementMethod = LinkMovementMethod.getInstance()
            mTxvChatMessageReceivedTime!!.setText(TimeUtils.formatTimestamp(message.createdTime()))
        } else {
            JS.getInstance().factory.crashReporter.recordException(
                NullPointerException("ChatReceivedMessageViewHolder: Message is null"),
                null,
            )
        }
    }

    @OnLongClick
    fun onLongClick(v: View): Boolean {
        // Returning true consumes the long press in every case, even for a non-TextView or empty
        // text where nothing is copied.
        if (v !is TextView) return true
        if (v.text != null && v.text.toString().length != 0) {
            val cm =
                v.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("Message Text", v.text)
            cm.setPrimaryClip(clip)
            Toast.makeText(v.getContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show()
        }
        return true
    }
}
