/*
 * Abstract presenter for a chat window, typed through BasePresenter to drive a ChatWindowView. It
 * declares the operations the screen calls: lifecycle hooks, sending and replying with
 * VCardMessage, calls, blocking, history and read receipts. Every member is abstract, so each
 * behaviour comes from a subclass.
 */
package com.telmelia.android.chat.chatwindow.view

import app.chat.types.ChatState2
import com.telmelia.android.chat.store.SynchronizedOrderedMap
import com.telmelia.android.mvp.BasePresenter
import com.telmelia.xmpplib.database.entity.ChatMessage2

abstract class ChatWindowPresenter : BasePresenter<ChatWindowView>() {

    abstract fun setStatus(status: String)

    abstract fun onPause()

    abstract fun setTitle(title: String?)

    abstract fun setName(text: String?)

    abstract fun isBlocked(): Boolean

    abstract fun startCall()

    abstract fun markRead()

    abstract fun sendMessage(message: VCardMessage?)

    abstract fun showKeyboard()

    abstract fun hideKeyboard()

    abstract fun replyTo(it: VCardMessage?)

    /**
     * Returns the same map type that ChatWindowView.setMessages accepts, or null.
     */
    abstract fun getMessages(): SynchronizedOrderedMap<ChatMessage2>?

    abstract fun setQuery(query: String?)

    abstract fun clearChat()

    abstract fun setPhone(phone: String)

    abstract fun unblockUser()

    abstract fun blockUser()

    abstract fun refresh()

    abstract fun loadHistory()

    abstract fun setTimestamp(parseLong: Long)

    abstract fun stopCall()

    abstract fun onResume()

    /**
     * The state may be null, so implementations must handle a missing ChatState2.
     */
    abstract fun handleAction(state: ChatState2?)

    abstract fun showMenu()

    abstract fun sendReadReceiptIfPending()
}
