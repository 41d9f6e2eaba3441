/*
 * Keeps chat contacts in a map keyed by profile id, plus three id lists (accepted, interest,
 * online) that group those contacts by category and presence. The add paths first take an id out
 * of the groups of the contact stored under it, then file it by the new contact's group and
 * presence, and only then overwrite the map entry. The list readers copy matching contacts under a
 * fair lock and sort them with one of three comparators; the accepted and interest readers also
 * record a latest message time. Counts, membership checks, getContact, allContacts and putContact
 * read or write without taking the lock. Exceptions inside locked blocks are printed or reported
 * and never rethrown.
 */
package com.telmelia.android.chat.contact.cache

import app.chat.types.PresenceType
import com.telmelia.android.activities.JS
import com.telmelia.android.chat.model.RealTimeChatContactModel
import com.telmelia.android.chat.utilities.ChatCategory
import com.telmelia.android.hangout.common.HangoutException
import java.util.Collections
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class ContactCache<Y: RealTimeChatContactModel> {

    /**
     * Fair mode hands the lock to waiting threads in arrival order.
     */
    private val lock: Lock = ReentrantLock(true)
    private val priorityComparator: Comparator<RealTimeChatContactModel> = PriorityComparator
    private val lastMessageComparator: Comparator<RealTimeChatContactModel> = LastMessageComparator
    /**
     * The three id lists are kept free of duplicates by contains checks before each add, so each
     * membership test scans the list.
     */
    private val acceptedProfileIds: ArrayList<String> = ArrayList()
    private val interestProfileIds: ArrayList<String> = ArrayList()
    private val onlineProfileIds: ArrayList<String> = ArrayList()
    private val contactsById: HashMap<String, Y> = HashMap()
    /**
     * Starts at 0 and is overwritten only by getAcceptedContacts, which stores -1 when no contact
     * qualifies.
     */
    private var acceptanceLatestTime: Long = 0L
    private var interestLatestTime: Long = 0L

    /**
     * Orders by computeRank first, then by getChatContactPriority, then newest last message; a
     * null on either side returns -1.
     */
    private val contactComparator: Comparator<in Y> = object: Comparator<Y> {
        override fun compare(first: Y?, other: Y?): Int {
            if (first == null || other == null) return -1
            var rank = rankFor(first) - rankFor(other)
            if (rank == 0) {
                rank = first.getChatContactPriority(first) - other.getChatContactPriority(other)
                // If the ranks and priorities tie and either contact lacks a last message, the tie
                // stays 0.
                if (rank == 0 && first.lastMessage != null && other.lastMessage != null)
                    return LastMessageComparator.compare(first, other)
            }
            return rank
        }

        private fun rankFor(contact: Y): Int =
            this@ContactCache.computeRank(contact)
    }

    /**
     * Reads the group of the contact currently stored, so it must run before the map entry is
     * replaced; unknown ids and groups other than the four listed leave the lists untouched.
     */
    private fun removeFromGroups(profileId: String) {
        val contact = contactsById[profileId] ?: return

        var isInterestContact = false
        when (contact.groupName) {
            ChatCategory.SHORTLIST,
            ChatCategory.DPP -> onlineProfileIds.remove(profileId)
            ChatCategory.ACCEPTANCE -> {
                acceptedProfileIds.remove(profileId)
                isInterestContact = true
            }
            ChatCategory.INTERESTS_SEND,
            ChatCategory.INTEREST_RECEIVED -> {
                interestProfileIds.remove(profileId)
                isInterestContact = true
            }
            else -> {
            }
        }

        // Accepted and interest contacts leave the online list only if the stored copy was
        // available; shortlist and DPP ids are removed from it unconditionally.
        if (isInterestContact && contact.presence == PresenceType.AVAILABLE)
            onlineProfileIds.remove(profileId)
    }

    /**
     * Lower ranks sort first: online with unread messages, then unread messages, then online, then the rest.
     */
    private fun computeRank(contact: RealTimeChatContactModel): Int {
        val unread = contact.unreadMessageCount > 0
        val online = contact.presence == PresenceType.AVAILABLE

        // For example, a contact with 3 unread messages that is not available gets rank 2 and
        // sorts before an available contact with none, which gets 3.
        return when {
            online && unread -> 1 // online with unread messages; highest priority
            unread -> 2 // has unread msgs
            online -> 3 // online
            else -> 4 // lowest priority
        }
    }

    /**
     * Unlike removeFromGroups, this ignores the contact's group and clears the id from all three
     * lists.
     */
    private fun removeFromAllLists(profileId: String) {
        if (acceptedProfileIds.indexOf(profileId) != -1)
            acceptedProfileIds.remove(profileId)

        if (interestProfileIds.indexOf(profileId) != -1)
            interestProfileIds.remove(profileId)

        if (onlineProfileIds.indexOf(profileId) != -1)
            onlineProfileIds.remove(profileId)
    }

    private fun addToAcceptedList(profileId: String) {
        if (!acceptedProfileIds.contains(profileId))
            acceptedProfileIds.add(profileId)
    }

    private fun addToInterestList(profileId: String) {
        if (!interestProfileIds.contains(profileId))
            interestProfileIds.add(profileId)
    }

    /**
     * An available contact joins the online list whatever its group, so a contact in another group
     * can be online-listed without being accepted or interested.
     */
    private fun addToGroups(profileId: String, value: Y) {
        removeFromGroups(profileId)

        when {
            value.groupName == ChatCategory.ACCEPTANCE -> addToAcceptedList(profileId)
            value.groupName == ChatCategory.INTERESTS_SEND || value.groupName == ChatCategory.INTEREST_RECEIVED -> addToInterestList(profileId)
        }

        if (value.presence == PresenceType.AVAILABLE)
            addToOnlineList(profileId)
    }

    private fun addToOnlineList(profileId: String) {
        if (!onlineProfileIds.contains(profileId))
            onlineProfileIds.add(profileId)
    }

    /**
     * Takes no lock itself; addContacts calls it while holding the lock.
     */
    fun putContact(profileId: String, value: Y) {
        addToGroups(profileId, value)
        contactsById[profileId] = value
    }

    /**
     * Returns the removed contact, or null when the id was absent or an exception was caught.
     */
    fun removeContact(key: String): Y? {
        lock.lock()
        return try {
            removeFromAllLists(key)
            contactsById.remove(key)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            lock.unlock()
        }
    }

    val contactCount: Int get() =
        contactsById.size

    fun getAcceptedCount(): Int =
        acceptedProfileIds.size

    /**
     * Contacts are gathered in accepted-list order, skipping ids with no map entry, then sorted
     * newest last message first with contacts lacking one at the end.
     */
    fun getAcceptedContacts(): List<Y> {
        lock.lock()

        val result = ArrayList<Y>(acceptedProfileIds.size)
        var latestTime = -1L

        try {
            for (profileId in acceptedProfileIds) {
                val contact = contactsById[profileId] ?: continue
                contactsById[profileId]?.let(result::add)

                // A contact counts only when it has unread messages and a last message whose
                // createdTime exceeds the value held so far; the value kept is that message's
                // timestamp.
                if (contact.unreadMessageCount > 0 && contact.lastMessage != null && contact.lastMessage!!.createdTime > latestTime)
                    latestTime = contact.lastMessage!!.timestamp
            }

            // Skipped if the loop throws, leaving the previous value in place.
            acceptanceLatestTime = latestTime
            Collections.sort(result, lastMessageComparator)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            lock.unlock()
        }

        return result
    }

    fun addContact(key: String, value: Y) {
        lock.lock()
        try {
            addToGroups(key, value)
            contactsById[key] = value
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
    }

    /**
     * A null list does nothing; a contact with a null profileId throws at the !! and the caught
     * exception leaves earlier contacts added and later ones skipped.
     */
    fun addContacts(contacts: List<Y>?) {
        lock.lock()
        try {
            contacts?.let {
                for (contact in contacts) {
                    val profileId = contact.profileId!!
                    putContact(profileId, contact)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
    }

    /**
     * Ids not in the map are ignored. The map entry is replaced by the result of clone() with the
     * new presence, rather than changing the stored instance.
     */
    fun updatePresence(profileId: String, presence: PresenceType) {
        lock.lock()
        try {
            contactsById[profileId]?.let {
                val contactObj = it.clone() as Y
                contactObj.presence = presence
                contactsById[profileId] = contactObj

                // Only AVAILABLE and UNAVAILABLE change the online list; any other presence
                // updates the contact but leaves the list as it was.
                if (presence == PresenceType.AVAILABLE && !onlineProfileIds.contains(profileId))
                    onlineProfileIds.add(profileId)
                else if (presence == PresenceType.UNAVAILABLE && onlineProfileIds.contains(profileId))
                    onlineProfileIds.remove(profileId)
                else {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
    }

    /**
     * Drops shortlist and DPP contacts that are in the online list from both the map and the list;
     * removing through the iterator keeps the loop valid while the list shrinks.
     */
    fun removeShortlistedOnline() {
        lock.lock()
        try {
            val iterator = onlineProfileIds.iterator()

            while (iterator.hasNext()) {
                val profileId = iterator.next()
                val contact = contactsById[profileId]

                if (contact != null && (contact.groupName == ChatCategory.SHORTLIST
                        || contact.groupName == ChatCategory.DPP)) {
                    contactsById.remove(profileId)
                    iterator.remove()
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
    }

    /**
     * Membership checks read the lists without the lock.
     */
    fun isAccepted(profileId: String): Boolean =
        acceptedProfileIds.contains(profileId)

    fun isInterested(profileId: String): Boolean =
        interestProfileIds.contains(profileId)

    fun isOnline(profileId: String): Boolean =
        onlineProfileIds.contains(profileId)

    /**
     * Latest message time recorded by getAcceptanceContacts
     */
    fun getAcceptanceLatestTime(): Long =
        acceptanceLatestTime

    fun getContact(key: String): Y? {
        return contactsById[key]
    }

    /**
     * Latest message time recorded by getInterestContacts
     */
    fun getInterestLatestTime(): Long =
        interestLatestTime

    /**
     * The copy is sorted with contactComparator; if sorting throws, the exception goes to the
     * crash reporter and the copy is returned unsorted or partly sorted.
     */
    val sortedContacts: List<Y> get() {
        lock.lock()
        val contacts = ArrayList(contactsById.values)
        try {
            Collections.sort(contacts, contactComparator)
        } catch (e: Exception) {
            JS.getInstance().factory.crashReporter.logException(HangoutException(" Hangout getSortedValues -> ${e.message}", e.cause))
        } finally {
            lock.unlock()
        }
        return contacts
    }

    /**
     * Returns HashMap's live values view, read without the lock, so later changes to the cache
     * show through it.
     */
    val allContacts: Collection<Y> get() =
        contactsById.values

    fun getInterestCount(): Int =
        interestProfileIds.size

    /**
     * Mirrors getAcceptedContacts over the interest list and records its result in
     * interestLatestTime.
     */
    fun getInterestContacts(): List<Y> {
        lock.lock()

        val result = ArrayList<Y>(interestProfileIds.size)
        var latestTime = -1L

        try {
            for (profileId in interestProfileIds) {
                val contact = contactsById[profileId] ?: continue
                contactsById[profileId]?.let(result::add)

                if (contact.unreadMessageCount > 0 && contact.lastMessage != null && contact.lastMessage!!.createdTime > latestTime)
                    latestTime = contact.lastMessage!!.timestamp
            }

            interestLatestTime = latestTime
            Collections.sort(result, lastMessageComparator)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
        return result
    }

    /**
     * Keeps interest contacts whose last message exists and is not marked read; contacts with no
     * last message are left out. Sorting puts the newest message first.
     */
    fun getPendingInterests(): List<Y> {
        lock.lock()

        val result = ArrayList<Y>()

        try {
            for (profileId in interestProfileIds) {
                val contact = contactsById[profileId] ?: continue

                if (contact.lastMessage != null && contact.lastMessage?.isRead != true)
                    contactsById[profileId]?.let(result::add)

            }

            Collections.sort(result, lastMessageComparator)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
        return result
    }

    fun getOnlineCount(): Int =
        onlineProfileIds.size

    /**
     * Ids with no map entry are skipped; the rest are sorted by PriorityComparator.
     */
    fun getOnlineContacts(): List<Y> {
        lock.lock()

        val result = ArrayList<Y>(onlineProfileIds.size)

        try {
            for (profileId in onlineProfileIds) {
                if (contactsById[profileId] != null)
                    contactsById[profileId]?.let(result::add)
            }

            Collections.sort(result, priorityComparator)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            lock.unlock()
        }
        return result
    }

    /**
     * When either side lacks a last message, compareValues orders false before true, so contacts
     * with a message come first; otherwise the reversed createdTime comparison puts newer messages
     * first.
     */
    private object LastMessageComparator: Comparator<RealTimeChatContactModel> {
        override fun compare(first: RealTimeChatContactModel?, other: RealTimeChatContactModel?): Int =
//            noinspection UseCompareMethod
            if (first?.lastMessage == null || other?.lastMessage == null) compareValues(first?.lastMessage == null, other?.lastMessage == null) else
                other.lastMessage!!.createdTime.compareTo(first.lastMessage!!.createdTime)
    }

    /**
     * Lower getChatContactPriority sorts first: priorities 2 and 5 give -3, so the first contact
     * leads. Ties fall back to last message time only when both contacts have one.
     */
    private object PriorityComparator: Comparator<RealTimeChatContactModel> {
        override fun compare(first: RealTimeChatContactModel?, other: RealTimeChatContactModel?): Int {
            if (first == null || other == null) return -1
            val rank = first.getChatContactPriority(first) - other.getChatContactPriority(other)

            return if (rank == 0 && first.lastMessage != null && other.lastMessage != null)
                LastMessageComparator.compare(first, other)
            else
                rank
        }
    }

    companion object
}
