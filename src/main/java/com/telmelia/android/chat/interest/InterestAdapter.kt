/*
 * Shows chat contacts as ContactViewHolder rows with name, profile image, an Online or Offline
 * label and an unread flag. setContacts diffs the held list against the new one with
 * ContactDiffCallback, sends the result through diffHelper, then replaces the held list. The
 * payload bind refreshes only the fields named by Bundle keys. Each row's profile id is kept in
 * the item view's tag, and the adapter itself handles the click, passing that id to the optional
 * TabSelectionListener.
 */
package com.telmelia.android.chat.interest

import android.os.Bundle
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
import com.telmelia.android.chat.utilities.ChatContactUtils

class InterestAdapter() :
    RecyclerView.Adapter<ContactViewHolder>(),
    View.OnClickListener {

    private val contacts: MutableList<RealTimeChatContactModel> = mutableListOf()
    private var listener: TabSelectionListener? = null
    /**
     * diffHelper is tied to this adapter at construction, and it gets the RecyclerView later, in
     * onAttachedToRecyclerView.
     */
    private val diffHelper = ChatListUpdateCallback().apply {
        setAdapter(this@InterestAdapter)
    }

    /**
     * Presence label used by every bind branch. Anything other than an
     * explicit AVAILABLE, including null, is shown as Offline.
     */
    private fun presenceLabel(presence: PresenceType?): String =
        if (presence == PresenceType.AVAILABLE) "Online" else "Offline"

    /**
     * Full bind. The unread flag is true only when a last message exists and is not read, so a
     * null lastMessage gives false. The third argument to bindChatContact is always true here.
     */
    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val item = contacts[position]
        holder.setProfileName(ChatContactUtils.getDisplayNameOrUsername(item))
        holder.loadProfileImage(item.profilePicUrl)
        holder.setProfileImageState(presenceLabel(item.presence))
        val chatMessage = item.lastMessage
        holder.bindChatContact(item, chatMessage != null && !chatMessage.isRead(), true)
        // onClick reads this tag, so a null or non-String profileId makes the tap do nothing.
        holder.itemView.tag = item.profileId
        holder.itemView.setOnClickListener(this)
    }


    override fun onBindViewHolder(
        holder: ContactViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads, super delegates to the two-argument full bind above.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val item = contacts[position]
            // Only the first payload is read, and it must be a Bundle or the cast throws
            // ClassCastException.
            val bundle = payloads[0] as Bundle
            val keySet = bundle.keySet()
            for (key in keySet) {
                // Unknown keys do nothing. The three message keys share one rebind, so a Bundle
                // holding both "latest_message" and "unread_count" calls bindChatContact twice.
                when (key) {
                    "presence" -> {
                        holder.setProfileImageState(presenceLabel(item.presence))
                    }
                    "profile_url" -> {
                        holder.loadProfileImage(item.profilePicUrl)
                    }
                    "display_name" -> {
                        holder.setProfileName(ChatContactUtils.getDisplayNameOrUsername(item))
                    }
                    "latest_message", "profile_summary", "unread_count" -> {
                        val chatMessage = item.lastMessage
                        holder.bindChatContact(
                            item, chatMessage != null && !chatMessage.isRead(), true
                        )
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        return ContactViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_real_time_chat_message_view_holder,
                parent,
                false
            )
        )
    }

    override fun onClick(v: View) {
        val profileId = v.tag
        // The tag must be a non-empty String. If it is not, or no listener is set, nothing is
        // dispatched.
        if (profileId is String && profileId.isNotEmpty()) {
            listener?.onTabSelected(profileId)
        }
    }

    fun setListener(listener: TabSelectionListener?) {
        this.listener = listener
    }

    override fun getItemCount() = contacts.size


    /**
     * The diff compares the current contents with newContacts before the held list is cleared and
     * refilled.
     */
    fun setContacts(newContacts: List<RealTimeChatContactModel>?) {
        DiffUtil.calculateDiff(ContactDiffCallback(contacts, newContacts))
            .dispatchUpdatesTo(diffHelper)
        contacts.clear()
        contacts.addAll(newContacts!!)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        diffHelper.setRecyclerView(recyclerView)
    }
}
