/*
 * Binds a received-message view holder's text and time views and routes long presses on the
 * message text to the holder's onLongClick. The message view is kept in a field so unbind can
 * detach the long-click listener after nulling the holder's fields.
 */
package com.telmelia.android.chat.chatwindow.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class ChatReceivedMessageViewHolder_ViewBinding implements Unbinder {
    private ChatReceivedMessageViewHolder target;
    private View messageReceivedView;

    /**
     * Plain long-click listener with no debouncing. It returns the holder's result, which tells
     * Android whether the press was consumed.
     */
    class MessageLongClickListener implements View.OnLongClickListener {
        final ChatReceivedMessageViewHolder holder;

        MessageLongClickListener(ChatReceivedMessageViewHolder chatReceivedMessageViewHolder) {
            this.holder = chatReceivedMessageViewHolder;
        }

        @Override
        public boolean onLongClick(View p) {
            return this.holder.onLongClick(p);
        }
    }

    public ChatReceivedMessageViewHolder_ViewBinding(ChatReceivedMessageViewHolder target, View source) {
        this.target = target;
        // This view is required because the long-press method depends on it. The same object
        // becomes mTxvChatMessageReceived after a type check.
        View view = Utils.findRequiredView(source, R.id.txv_chat_message_received, "method 'onLongClick'");
        target.mTxvChatMessageReceived = Utils.castView(view, R.id.txv_chat_message_received, "field 'mTxvChatMessageReceived'", TextView.class);
        this.messageReceivedView = view;
        view.setOnLongClickListener(new MessageLongClickListener(target));
        target.mTxvChatMessageReceivedTime = Utils.findRequiredViewAsType(source, R.id.txv_chat_message_received_time, "field 'mTxvChatMessageReceivedTime'", TextView.class);
    }

    @Override
    public void unbind() {
        ChatReceivedMessageViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTxvChatMessageReceived = null;
        target.mTxvChatMessageReceivedTime = null;
        this.messageReceivedView.setOnLongClickListener(null);
        this.messageReceivedView = null;
    }
}
