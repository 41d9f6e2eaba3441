/*
 * Holds one chat contact for the real-time contact lists: profile identity and checksum, display
 * data, latest message, category, presence and unread count. Ordering comes from the category
 * alone through getChatContactPriority, so a sorted list puts ACCEPTANCE contacts first and null
 * or unlisted categories last. The profile summary is kept as one "|"-separated string;
 * setProfileSummary builds it from a list and getProfileSummaryList splits it back. Equality is
 * field-based, but it leaves out the type, timestamp and sync flag.
 */
package com.telmelia.android.chat.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.telmelia.android.chat.db.model.ChatMessageRecord
import com.telmelia.android.chat.utilities.ChatCategory
import com.telmelia.xmpplib.database.entity.ChatMessage2
import app.chat.types.PresenceType
import java.io.Serializable
import java.util.StringTokenizer

class RealTimeChatContactModel : Serializable, Comparable<RealTimeChatContactModel>, Cloneable {

    @SerializedName("username")
    var username: String? = null
    @SerializedName("profileid")
    var profileId: String? = null
    @SerializedName("profileChecksum")
    var profileChecksum: String? = null
    @SerializedName("displayName")
    var displayName: String? = null
    /**
     * Only the four fields above carry SerializedName, so Gson matches these unannotated fields by
     * their Kotlin property names.
     */
    var profileSummary: String? = null
    var profilePicUrl: String? = null
    var lastMessage: ChatMessage2? = null
    var groupName: ChatCategory? = null
    var modelType: String? = null
    var presence: PresenceType? = null
    var timestamp: Long? = null
    var unreadMessageCount: Int = 0
    var isRequireSynced: Boolean = false

    /**
     * Compares identity, display data, category, presence, last message and unread count.
     * modelType, timestamp and isRequireSynced are ignored, so models that differ only there are
     * equal. The javaClass check keeps a subclass instance from ever equalling a plain one.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val that = o as RealTimeChatContactModel?

        return (unreadMessageCount == that!!.unreadMessageCount
                && profileId == that.profileId
                && username == that.username
                && profileChecksum == that.profileChecksum
                && displayName == that.displayName
                && profileSummary == that.profileSummary
                && profilePicUrl == that.profilePicUrl
                && groupName == that.groupName
                && presence == that.presence
                && lastMessage == that.lastMessage)
    }

    constructor()

    constructor(profileId: String?, username: String?, profileChecksum: String?, displayName: String?, profileSummary: String?, profilePicUrl: String?) {
        this.profileId = profileId
        this.username = username
        this.profileChecksum = profileChecksum
        this.displayName = displayName
        this.profileSummary = profileSummary
        this.profilePicUrl = profilePicUrl
    }

    constructor(profileId: String?, username: String?, profileChecksum: String?, groupName: ChatCategory?) {
        this.profileId = profileId
        this.username = username
        this.profileChecksum = profileChecksum
        this.groupName = groupName
    }

    constructor(profileId: String?, username: String?, profileChecksum: String?, groupName: ChatCategory?, presence: PresenceType?) {
        this.profileId = profileId
        this.username = username
        this.profileChecksum = profileChecksum
        this.presence = presence
        this.groupName = groupName
    }

    /**
     * Leaves displayName, groupName, presence and lastMessage null, so a model built here gets
     * priority 100 in sorting.
     */
    constructor(profileId: String?, username: String?, profileChecksum: String?, profileSummary: String?, profilePicUrl: String?, modelType: String?, timestamp: Long?, unreadMessageCount: Int, isRequireSynced: Boolean) {
        this.profileId = profileId
        this.username = username
        this.profileChecksum = profileChecksum
        // A null timestamp throws NullPointerException here, even though the property itself is
        // nullable.
        this.timestamp = timestamp!!
        this.unreadMessageCount = unreadMessageCount
        this.profileSummary = profileSummary
        this.profilePicUrl = profilePicUrl
        this.modelType = modelType
        this.isRequireSynced = isRequireSynced
    }

    fun getSelectedTabFromChatGroup(): String? {
        return null
    }

    fun setUserDisplayname(displayname: String?) {}

    val message: String?
        get() = null

    val selectedTab: Int
        get() = 0

    /**
     * Subtracts the two priorities. For example, ACCEPTANCE (0) against DPP (4) gives -4, so the
     * acceptance contact sorts first. Two contacts of the same category return 0 even when equals
     * is false.
     */
    override fun compareTo(another: RealTimeChatContactModel): Int {
        return getChatContactPriority(this) - another.getChatContactPriority(another)
    }

    fun setLatestMessageRecord(latestMessageRecord: ChatMessageRecord?) {

    }

    val latestMessageRecord: ChatMessageRecord?
        get() = null

    fun decrementVCardCounter() {}

    fun setvCardRequestCounter() {

    }

    fun canRequestForVCardDetail(): Boolean {
        return false
    }

    fun setChatStatus(chatStatus: String?) {

    }

    fun getChatStatus(): String? {
        return null
    }

    fun setChatContactMatchType(chatContactMatchType: String?) {

    }

    fun getvCardRequestCounter(): Int? {
        return null
    }

    fun getChatContactMatchType(): String? {
        return null
    }

    /**
     * Reads only the argument's groupName and ignores the receiver's. A null or unlisted category
     * falls to the else branch as 100, after every listed one. The values are small enough that
     * compareTo's subtraction cannot overflow.
     */
    fun getChatContactPriority(model: RealTimeChatContactModel): Int {
        when (model.groupName) {
            ChatCategory.ACCEPTANCE -> return 0
            ChatCategory.INTEREST_RECEIVED -> return 1
            ChatCategory.INTERESTS_SEND -> return 2
            ChatCategory.SHORTLIST -> return 3
            ChatCategory.DPP -> return 4
            else -> return 100
        }
    }

    fun getProfileSummaryList(): MutableList<String> {
        val infoList = ArrayList<String>()

        if (!TextUtils.isEmpty(this.profileSummary)) {
            // StringTokenizer skips empty tokens. "28 yrs||Delhi" yields two entries, "28 yrs" and
            // "Delhi", and leading or trailing "|" adds nothing. A null or empty summary returns
            // an empty list.
            val tokenizer = StringTokenizer(this.profileSummary, "|")

            while (tokenizer.hasMoreTokens()) {
                infoList.add(tokenizer.nextToken())
            }
        }

        return infoList
    }

    // Joins the entries with "|"; a null list leaves an empty summary
    fun setProfileSummary(profileInfoList: List<String>?) {
        val builder = StringBuilder()
        if (profileInfoList != null) {
            for (item in profileInfoList) {
                builder.append(item)
                builder.append("|")
            }
        }
        // Drops the trailing separator, so ["a", "b"] builds "a|b|" and stores "a|b". An empty
        // list also stores "" rather than null. Empty entries, or entries containing "|", do not
        // come back intact from getProfileSummaryList.
        this.profileSummary = builder.substring(0, if (builder.length == 0) 0 else builder.length - 1)
    }

    /**
     * super.clone makes a shallow copy, so lastMessage and the strings are shared with the
     * original. The catch branch returns this instance itself, not a copy.
     */
    public override fun clone(): RealTimeChatContactModel {
        try {
            return super.clone() as RealTimeChatContactModel
        } catch (exception: CloneNotSupportedException) {
            return this
        }

    }

    /**
     * One value for every instance stays consistent with equals, since equal models always share a
     * hash code.
     */
    override fun hashCode(): Int {
        return 0
    }

    companion object {

        /**
         * Contact-kind codes and header labels; each *_HEADER pairs by name with a code, for
         * example SHORTLISTED_CONTACT with SHORTLISTED_CONTACT_HEADER.
         */
        const val DPP_CONTACT = "dpp"
        const val INTEREST_ACCEPTANCE_CONTACT = "acceptance"
        const val INTEREST_ACCEPTANCE_RECEIEVED_CONTACT = "accrec"
        const val INTEREST_ACCEPTANCE_SENT_CONTACT = "accsent"
        const val INTEREST_RECIEVED_CONTACT = "intrec"
        const val INTEREST_SENT_CONTACT = "intsent"
        const val SHORTLISTED_CONTACT = "shortlist"
        const val DPP_CONTACT_HEADER = "Matches"
        const val INTEREST_RECIEVED_CONTACT_HEADER = "Interest Received"
        const val INTEREST_SENT_CONTACT_HEADER = "Interest Sent"
        const val SHORTLISTED_CONTACT_HEADER = "Shortlisted"
        const val INTEREST_ACCEPTANCE_CONTACT_HEADER = "Accepted Members"
        const val INTEREST_ACCEPTANCE_RECEIEVED_CONTACT_HEADER = "Acceptance Received"
        const val INTEREST_ACCEPTANCE_SENT_CONTACT_HEADER = "Acceptance Sent"

        fun from(profileId: String?, username: String?, profileChecksum: String?, displayName: String?): RealTimeChatContactModel? {
            return null
        }
    }
}
