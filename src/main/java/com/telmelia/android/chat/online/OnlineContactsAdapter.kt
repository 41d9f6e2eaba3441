/*
 * Binds online contacts to RecyclerView rows and reports row taps by profile id. updateOnlineUsers
 * diffs the incoming list against onlineUsers and sends the changes through a
 * ChatListUpdateCallback. That callback holds this adapter and, once the adapter is attached, the
 * RecyclerView. Changed rows may then be rebound with a Bundle payload whose keys pick which parts
 * of the row to redraw, while a full bind sets every part. Each bound row carries its profile id
 * as its tag, and onClick passes that id to the TabSelectionListener given to setListener.
 */
package com.telmelia.android.chat.online

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.chat.types.PresenceType
import com.telmelia.android.R
import com.telmelia.android.chat.acceptance.ContactViewHolder
import com.telmelia.android.chat.adapter.ChatListUpdateCallback
import com.telmelia.android.chat.adapter.tabs.ContactDiffCallback
import com.telmelia.android.chat.adapter.tabs.TabSelectionListener
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.chat.utilities.ChatCategory
import com.telmelia.android.chat.utilities.ChatContactUtils

class OnlineContactsAdapter() :
    RecyclerView.Adapter<ContactViewHolder>(), View.OnClickListener {

    /**
     * The full bind sets the name, picture, presence text and chat summary, and tags the row with
     * the profile id that onClick reads back.
     */
    override fun onBindViewHolder(holder: ContactViewHolder, pos: Int) {
        onlineUsers[pos]?.let { contact ->

            val displayName = ChatContactUtils.getDisplayNameOrUsername(contact)
            with(holder) {
                setProfileName(displayName)
                loadProfileImage(contact.profilePicUrl)
                setProfileImageState(getPresenceText(contact.presence))
                val lastMessage = contact.lastMessage
                val isAcceptanceGroup = contact.groupName == ChatCategory.ACCEPTANCE
                // True only when a last message exists and either the contact is in the acceptance
                // group or that message is not outgoing. For example, a non-acceptance contact
                // whose last message is outgoing gives false, and a contact with no last message
                // gives false.
                val isOutgoingOrUnAccepted =
                    lastMessage != null && (isAcceptanceGroup || !lastMessage.isOutgoing)
                bindChatContact(contact, isOutgoingOrUnAccepted , true)
                // One listener instance serves all rows, so the tag is what tells the rows apart.
                itemView.tag = contact.profileId
                itemView.setOnClickListener(this@OnlineContactsAdapter)

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.layout_real_time_chat_message_view_holder,
                parent, false
            )
        return ContactViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return onlineUsers.size
    }

    fun setListener(listener: TabSelectionListener) {
        this.listener = listener
    }

    /**
     * The diff compares the current contents with newList before onlineUsers is replaced. The
     * elements are then copied into the adapter's own list rather than keeping newList itself.
     */
    fun updateOnlineUsers(newList: MutableList<RealTimeChatContactModel>) {
        val diffResult = DiffUtil.calculateDiff(ContactDiffCallback(onlineUsers, newList))
        diffResult.dispatchUpdatesTo(updateCallback)
        onlineUsers.clear()
        onlineUsers.addAll(newList)
    }

    /**
     * The update callback receives the RecyclerView only here, when the adapter is attached.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        updateCallback.setRecyclerView(recyclerView)
    }

    private var listener: TabSelectionListener? = null
    /**
     * Public so the fragment's header decoration can read group names by position. It holds the
     * contents of the last list passed to updateOnlineUsers and is empty before the first call.
     */
    val onlineUsers = mutableListOf<RealTimeChatContactModel>()

    private val updateCallback = ChatListUpdateCallback().apply {
        setAdapter(this@OnlineContactsAdapter)
    }

    /**
     * With no payload, the super call falls back to the full bind. Otherwise only the first
     * payload is read, as a Bundle. Each known key redraws its part of the row, and unknown keys
     * are ignored.
     */
    override fun onBindViewHolder(
        holder: ContactViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            onlineUsers[position]?.let { contact ->
                val data = payloads[0] as Bundle
                data.keySet().forEach { key ->
                    if (key != null) {
                        when (key) {
                            "profile_summary", "latest_message", "unread_count" -> {
                                val lastMessage = contact.lastMessage
                                val isAcceptanceGroup = contact.groupName == ChatCategory.ACCEPTANCE
                                val isOutgoingOrUnAccepted =
                                    lastMessage != null && (isAcceptanceGroup || !lastMessage.isOutgoing)
                                holder.bindChatContact(contact, isOutgoingOrUnAccepted, true)
                            }
                            "display_name" -> {
                                val displayName = ChatContactUtils.getDisplayNameOrUsername(contact)
                                holder.setProfileName(displayName)
                            }
                            "presence" ->
                                holder.setProfileImageState(getPresenceText(contact.presence))
                            "profile_url" ->
                                holder.loadProfileImage(contact.profilePicUrl)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only AVAILABLE gives Online; null and every other presence give Offline.
     */
    private fun getPresenceText(presence: PresenceType?) =
        if (presence != null && presence == PresenceType.AVAILABLE) "Online" else "Offline"

    /**
     * A null or non-String tag becomes an empty id. An empty id produces no callback, and neither
     * does a missing listener.
     */
    override fun onClick(v: View) {
        val profileId = if (v.tag != null && v.tag is String) v.tag as String else ""
        if (!TextUtils.isEmpty(profileId)) {
            listener?.onTabSelected(profileId)
        }
    }
}
