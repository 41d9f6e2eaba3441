/*
 * Shows chat messages held in a SynchronizedOrderedMap in a RecyclerView, choosing one of three
 * row layouts per message and binding each row through its view holder. getItemViewType and
 * onCreateViewHolder share the numbers 0, 1 and 2 for static, sent and received rows, so both must
 * change together. A scroll listener is added when the adapter is attached and removed when it is
 * detached. On each scroll it records the first visible position, which isAtTop reads. It also
 * asks the ScrollCallback for older messages near the list end, unless the caller has set paused
 * or loading.
 */
package com.telmelia.android.chat.chatwindow.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.chat.store.SynchronizedOrderedMap
import com.telmelia.xmpplib.database.entity.ChatMessage2
import app.chat.types.MessageType

class ChatAdapter(
    private val scrollCallback: ScrollCallback?,
    private val chatListener: ChatAdapterListener,
) :
    RecyclerView.Adapter<ChatMessageViewHolder<ChatMessage2>>() {
    /**
     * Written only by the scroll listener; it starts at 0, so isAtTop is true before any scroll.
     */
    private var firstVisiblePosition = 0
    /**
     * Either flag set to true stops the scroll listener from requesting older messages; the
     * adapter never changes them itself.
     */
    var paused = false
    var loading = false

    /**
     * May be set to null; getItemCount and getItem then report an empty list.
     */
    var messages: SynchronizedOrderedMap<ChatMessage2>? = SynchronizedOrderedMap()
    /**
     * Returns the entry at the highest index, or null when the map is null or empty.
     */
    private fun getLastMessage(): ChatMessage2? {
        if (messages == null || messages!!.size() == 0) return null
        return messages!![messages!!.size() - 1]
    }

    /**
     * Gives the time passed to loadOlderMessages: the last message's updatedTime, falling back to
     * createdTime when updatedTime is 0. For example, updatedTime 0 and createdTime 1000 give
     * 1000. With no messages it uses the current clock.
     */
    private fun computeLastMessageTime(): Long {
        val lastMsg: ChatMessage2? = getLastMessage()
        if (lastMsg != null) {
            var lastMsgTime: Long = lastMsg.updatedTime()
            if (lastMsgTime == 0L) lastMsgTime = lastMsg.createdTime()
            return lastMsgTime
        }
        return System.currentTimeMillis()
    }

    override fun getItemCount(): Int {
        return if (messages == null) 0 else messages!!.size()
    }

    /**
     * StaticMessage type maps to 0, otherwise a sent message maps to 1, and anything else,
     * including a null entry, maps to 2.
     */
    override fun getItemViewType(position: Int): Int {

        // Indexes for the different message view holders
        val VIEW_TYPE_STATIC_MESSAGE_VIEW_HOLDER_INDEX = 0
        val VIEW_TYPE_SENT_MESSAGE_VIEW_HOLDER_INDEX = 1
        val VIEW_TYPE_RECEIVED_MESSAGE_VIEW_HOLDER_INDEX = 2
        val message: ChatMessage2? = messages!![position]
        return if (message != null && MessageType.StaticMessage == message.type()) VIEW_TYPE_STATIC_MESSAGE_VIEW_HOLDER_INDEX else if (message != null && message.isSent()) {
            VIEW_TYPE_SENT_MESSAGE_VIEW_HOLDER_INDEX
        } else VIEW_TYPE_RECEIVED_MESSAGE_VIEW_HOLDER_INDEX
    }

    /**
     * Bounds-checked read: with 3 messages, position 3 or -1 returns null instead of reaching the
     * map.
     */
    fun getItem(position: Int): ChatMessage2? {
        return if (messages == null || messages!!.size() == 0) null else if (position < 0 || position >= messages!!.size()) {
            null
        } else messages!![position]
    }

    /**
     * Reflects the position last seen by the scroll listener, not a fresh query of the layout.
     */
    val isAtTop: Boolean
        get() = firstVisiblePosition == 0

    /**
     * The entry may be null; every holder handles a null message without throwing.
     */
    override fun onBindViewHolder(vh: ChatMessageViewHolder<ChatMessage2>, position: Int) {
        vh.bindMessage(messages!![position])
    }

    /**
     * Views are inflated with attachToRoot false because RecyclerView attaches them itself. Only
     * the static holder receives chatListener.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatMessageViewHolder<ChatMessage2> {

        // Indexes for the different message view holders
        val VIEW_TYPE_STATIC_MESSAGE_VIEW_HOLDER_INDEX = 0
        val VIEW_TYPE_SENT_MESSAGE_VIEW_HOLDER_INDEX = 1
        val VIEW_TYPE_RECEIVED_MESSAGE_VIEW_HOLDER_INDEX = 2

        return when (viewType) {
            VIEW_TYPE_STATIC_MESSAGE_VIEW_HOLDER_INDEX -> {
                val staticFormView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_realtime_chat_static_message, parent, false)
                ChatStaticMessageViewHolder(staticFormView, chatListener)
            }
            VIEW_TYPE_SENT_MESSAGE_VIEW_HOLDER_INDEX -> {
                val sentMessageView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_realtime_chat_sent_message_new, parent, false)
                ChatSentMessageViewHolder(sentMessageView)
            }
            VIEW_TYPE_RECEIVED_MESSAGE_VIEW_HOLDER_INDEX -> {
                val receivedMessageView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_realtime_chat_received_message_new, parent, false)
                ChatReceivedMessageViewHolder(receivedMessageView)
            }
            else -> {
                throw NullPointerException("Please provide valid view type")
            }
        }
    }

    /**
     * Pairs with onDetachedFromRecyclerView so the shared listener is never left on a view after
     * detach.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        recyclerView.removeOnScrollListener(scrollListener)
    }

    private val scrollListener: RecyclerView.OnScrollListener = object: RecyclerView.OnScrollListener() {
        

        // Only a LinearLayoutManager is handled; with any other layout manager no callbacks fire.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val lm: RecyclerView.LayoutManager? = recyclerView.getLayoutManager()
            if (lm is LinearLayoutManager) {
                val totalCount: Int = lm.getItemCount()
                // With 50 items, a last visible position of 45 or more satisfies totalCount <=
                // last + 5. That request repeats on every scroll event while in range, until the
                // caller sets loading or paused.
                val lastVisiblePosition: Int = lm.findLastVisibleItemPosition()
                firstVisiblePosition = lm.findFirstVisibleItemPosition()
                // Near the end of the list: request older messages
                if (!paused && !loading && totalCount <= lastVisiblePosition + 5) {
                    if (scrollCallback != null) {
                        scrollCallback.loadOlderMessages(computeLastMessageTime())
                    }
                }
                if (scrollCallback != null) {
                    // A first visible index of 3 or more reports scrolled up, below that scrolled
                    // down. Either call fires on every scroll event, not only when the state
                    // changes.
                    if (firstVisiblePosition >= 3) {
                        scrollCallback.onScrolledUp()
                    } else {
                        scrollCallback.onScrolledDown()
                    }
                }
            }
        }
    }

    /**
     * Implemented by the owner of the adapter; loadOlderMessages receives the value from
     * computeLastMessageTime.
     */
    interface ScrollCallback {
        fun onScrolledUp()
        fun onScrolledDown()
        fun loadOlderMessages(lastUpdatedTime: Long)
    }

    companion object
}
