/*
 * Renders a static message as spannable HTML. When the message has a tag, the text view stores it
 * and becomes clickable. A click passes the tag to the listener with index 0, and nothing happens
 * without a listener.
 */
package com.telmelia.android.chat.chatwindow.adapter

import android.text.Html
import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.telmelia.android.R
import com.telmelia.xmpplib.database.entity.ChatMessage2

class ChatStaticMessageViewHolder(
    itemView: View,
    private val listener: ChatAdapterListener?,
) :
    ChatMessageViewHolder<ChatMessage2>(itemView), View.OnClickListener {
    @JvmField
    @BindView(R.id.txv_chat_static_message)
    var mTxvChatStaticMessage: TextView? = null

    /**
     * A null body is shown as empty text. An untagged message clears both tag and click listener,
     * so a recycled row does not keep an earlier tag. A null message leaves the views untouched.
     */
    override fun bindMessage(message: ChatMessage2?) {
        super.bindMessage(message)
        if (message != null) {
            if (message.messageBody() != null) {
                mTxvChatStaticMessage!!.setText(
                    Html.fromHtml(message.messageBody()), TextView.BufferType.SPANNABLE,
                )
            } else {
                mTxvChatStaticMessage!!.setText(
                    Html.fromHtml(""), TextView.BufferType.SPANNABLE,
                )
            }
        }
        if (message != null) {
            if (message.tag() != null) {
                mTxvChatStaticMessage!!.setTag(message.tag())
                mTxvChatStaticMessage!!.setOnClickListener(this)
            } else {
                mTxvChatStaticMessage!!.setTag(null)
                mTxvChatStaticMessage!!.setOnClickListener(null)
            }
        }
    }

    /**
     * Reads the tag from the view at click time and casts it to String.
     */
    override fun onClick(v: View) {
        if (listener != null) {
            if (mTxvChatStaticMessage!!.getTag() != null) {
                listener.onMessageTagClicked(
                    (mTxvChatStaticMessage!!.getTag() as String),
                    0,
                )
            }
        }
    }
}
