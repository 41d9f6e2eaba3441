/*
 * Binds the single static-message text view of a ChatStaticMessageViewHolder and clears it on
 * unbind; there are no listeners.
 */
package com.telmelia.android.chat.chatwindow.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telmelia.android.R;

public final class ChatStaticMessageViewHolder_ViewBinding implements Unbinder {
    private ChatStaticMessageViewHolder target;

    public ChatStaticMessageViewHolder_ViewBinding(ChatStaticMessageViewHolder target, View source) {
        this.target = target;
        // Throws at bind time if txv_chat_static_message is missing or is not a TextView.
        target.mTxvChatStaticMessage = Utils.findRequiredViewAsType(source, R.id.txv_chat_static_message, "field 'mTxvChatStaticMessage'", TextView.class);
    }

    @Override
    public void unbind() {
        ChatStaticMessageViewHolder target = this.target;
        if (target == null) {
            // Unbind is allowed once; the next call throws.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTxvChatStaticMessage = null;
    }
}
