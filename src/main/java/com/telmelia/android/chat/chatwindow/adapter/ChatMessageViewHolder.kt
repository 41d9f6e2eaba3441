/*
 * Base row holder: its init block binds ButterKnife fields once per holder, and subclasses
 * override bindMessage, which does nothing here.
 */
package com.telmelia.android.chat.chatwindow.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.telmelia.xmpplib.database.entity.ChatMessage2

open class ChatMessageViewHolder<T : ChatMessage2>(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    init {
        ButterKnife.bind(this, itemView)
    }

    open fun bindMessage(message: T?) {}
}
