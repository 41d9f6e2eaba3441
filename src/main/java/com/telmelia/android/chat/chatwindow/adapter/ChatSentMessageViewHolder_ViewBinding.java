/*
 * Binds a sent-message view holder's message text, time text and MessageStatusIndicator, and
 * forwards long presses on the message text to the holder's onLongClick. Unbind nulls those three
 * fields and removes the listener through the view reference kept at bind time. Calling unbind
 * twice throws.
 */
package com.telmelia.android.chat.chatwindow.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;
import com.telmelia.android.chat.customviews.MessageStatusIndicator;

public final class ChatSentMessageViewHolder_ViewBinding implements Unbinder {
    private ChatSentMessageViewHolder target;
    private View messageSentView;

    /**
     * Passes the pressed view through and returns the holder's boolean unchanged; a true result
     * marks the long press as handled.
     */
    class MessageLongClickListener implements View.OnLongClickListener {
        final ChatSentMessageViewHolder holder;

        MessageLongClickListener(ChatSentMessageViewHolder chatSentMessageViewHolder) {
            this.holder = chatSentMessageViewHolder;
        }

        @Override
        public boolean onLongClick(View p) {
            return this.holder.onLongClick(p);
        }
    }

    public ChatSentMessageViewHolder_ViewBinding(ChatSentMessageViewHolder target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.txv_chat_message_sent, "method 'onLongClick'");
        target.mTxvChatMessageSent = Utils.castView(view, R.id.txv_chat_message_sent, "field 'mTxvChatMessageSent'", TextView.class);
        this.messageSentView = view;
        view.setOnLongClickListener(new MessageLongClickListener(target));
        target.mTxvChatMessageSentTime = Utils.findRequiredViewAsType(source, R.id.txv_chat_message_sent_time, "field 'mTxvChatMessageSentTime'", TextView.class);
        // A wrong widget type under chat_sent_message_status makes this throw during binding,
        // rather than later when the holder uses the field.
        target.mChatSentMessageStatus = Utils.findRequiredViewAsType(source, R.id.chat_sent_message_status, "field 'mChatSentMessageStatus'", MessageStatusIndicator.class);
    }

    @Override
    public void unbind() {
        ChatSentMessageViewHolder target = this.target;
        // target also serves as the bound flag: it is null only after unbind, so this check makes
        // unbind one-shot.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTxvChatMessageSent = null;
        target.mTxvChatMessageSentTime = null;
        target.mChatSentMessageStatus = null;
        this.messageSentView.setOnLongClickListener(null);
        this.messageSentView = null;
    }
}
