/*
 * Compares an old and a new contact list for DiffUtil. Rows are matched by profileId and changed
 * rows are found with the model's equality. For each changed row it builds a Bundle naming only
 * the fields that differ, so the adapter can do a partial rebind. Null lists count as empty, but a
 * null element at a compared position throws.
 */
package com.telmelia.android.chat.adapter.tabs

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.telmelia.android.chat.db.model.ChatMessageRecord
import com.telmelia.android.chat.model.RealTimeChatContactModel

/**
 * Diff callback to diff the contact list.
 */
class ContactDiffCallback(private val oldList: List<RealTimeChatContactModel?>?,
                          private val newList: List<RealTimeChatContactModel?>?) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Two rows are the same contact when their profileIds are equal, whatever else has
        // changed.
        return newList?.get(newItemPosition)!!.profileId == oldList?.get(oldItemPosition)!!.profileId
    }

    override fun getOldListSize(): Int {
        return oldList?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newList?.size ?: 0
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val newContact = newList!![newItemPosition]!!
        val oldContact = oldList!![oldItemPosition]!!
        // This relies on RealTimeChatContactModel's equals. When it returns false,
        // getChangePayload is consulted.
        return newContact == oldContact
    }


    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val newContact = newList!![newItemPosition]!!
        val oldContact = oldList!![oldItemPosition]!!
        val diffBundle = Bundle()

        // A new value of null is never reported, so a name cleared to null does not appear in the
        // bundle.
        if(newContact.displayName != null) {
            if (newContact.displayName != oldContact.displayName) {
                diffBundle.putString("display_name",
                        newContact.displayName)
            }
        }

        if(newContact.profileSummary != null) {
            if (newContact.profileSummary != oldContact.profileSummary) {
                diffBundle.putString("profile_summary",
                        newContact.profileSummary)
            }
        }

        if(newContact.latestMessageRecord !=null) {
            if (oldContact.latestMessageRecord != null) {
                // A new latest message is detected by a different chatMessageId, not by different
                // text. The bundle carries the message text.
                if (oldContact.latestMessageRecord!!.chatMessageId !=
                        newContact.latestMessageRecord!!.chatMessageId) {
                    diffBundle.putString("latest_message",
                            newContact.latestMessageRecord!!.message)
                }
            } else {
                // The old contact had no latest message, so any new one counts as a change.
                diffBundle.putString("latest_message",
                        newContact.latestMessageRecord!!.message)
            }
        }

        if(newContact.profilePicUrl != null) {
            if (newContact.profilePicUrl != oldContact.profilePicUrl) {
                diffBundle.putString("profile_url",
                        newContact.profilePicUrl)
            }
        }

        // The unread count is compared on every change, including a drop to zero.
        if(newContact.unreadMessageCount != oldContact.unreadMessageCount) {
            diffBundle.putInt("unread_count",
                    newContact.unreadMessageCount)
        }

        if (newContact.presence != oldContact.presence) {
            // presence is stored as a Serializable, so its type must be serializable for the
            // bundle to hold it.
            diffBundle.putSerializable("presence",
                    newContact.presence)
        }

        // An empty bundle means none of the tracked fields differ, even though equals did.
        // Returning null tells RecyclerView to do a full rebind instead of a partial one.
        if (diffBundle.size() == 0) {
            return null
        }

        return diffBundle
    }

    companion object {
    }
}
