/*
 * Describes a chat peer built from its JID. withJid stores the jid and derives bareJid, profileId,
 * domain and resource from it through ChatContactUtils. It then copies in the checksum, summary,
 * user name, picture URL and force-online flag. The three overloads differ only in also setting
 * the group tab position and, in the last one, the display name; the shorter ones leave these at 0
 * and null. Because of the private setters, callers can afterwards change only userName,
 * displayName, profileSummary, forceOnline and screenId.
 */
package com.telmelia.android.chat.model

import com.telmelia.android.chat.utilities.ChatContactUtils
import java.io.Serializable

class RealTimeChatUserInfo : Serializable {

    /**
     * Set only by withJid, from the JID's user part through ChatContactUtils.getUsernameFromJid
     * rather than from a separate argument.
     */
    var profileId: String? = null
        private set
    /**
     * @return if we have to force this consider online
     */
    @get:JvmName("isForceOnline")
    var forceOnline: Boolean = false
    var bareJid: String? = null
        private set
    var userName: String? = null
    var displayName: String? = null
    var profileCheckSum: String? = null
        private set
    var domain: String? = null
        private set
    var resource: String? = null
        private set
    var jid: String? = null
        private set
    var profileSummary: String? = null
    var profilePicUrl: String? = null
        private set
    var chatGroupTabPostion: Int = 0
        private set
    /**
     * No withJid overload assigns this, so it stays 0 until a caller sets it.
     */
    var screenId: Int = 0

    /**
     * Prints the identity fields with each value wrapped in single quotes; a null prints as null.
     * forceOnline, displayName, profilePicUrl, chatGroupTabPostion and screenId are left out.
     */
    override fun toString(): String {
        return "RealTimeChatUserInfo{" +
                "profileId='" + profileId + '\''.toString() +
                ", userName='" + userName + '\''.toString() +
                ", bareJid='" + bareJid + '\''.toString() +
                ", domain='" + domain + '\''.toString() +
                ", resource='" + resource + '\''.toString() +
                ", jid='" + jid + '\''.toString() +
                ", profileCheckSum='" + profileCheckSum + '\''.toString() +
                ", profileSummary='" + profileSummary + '\''.toString() +
                '}'.toString()
    }

    companion object {
        private val serialVersionUID = 1840823720488595946L

        fun withJid(jid: String?, memberCheckSum: String?, summary: String?, _userName: String?, profilePicUrl: String?, forceOnline: Boolean): RealTimeChatUserInfo {
            val chatInfo = RealTimeChatUserInfo()
            chatInfo.jid = jid
            chatInfo.bareJid = ChatContactUtils.stripResource(jid)
            chatInfo.profileId = ChatContactUtils.getUsernameFromJid(jid)
            chatInfo.userName = _userName
            chatInfo.profileCheckSum = memberCheckSum
            // domain comes from parseJidResource and resource from extractResource. Both are
            // computed from the full jid, not from bareJid.
            chatInfo.domain = ChatContactUtils.parseJidResource(jid)
            chatInfo.resource = ChatContactUtils.extractResource(jid)
            chatInfo.profileSummary = summary
            chatInfo.profilePicUrl = profilePicUrl
            chatInfo.forceOnline = forceOnline
            return chatInfo
        }

        fun withJid(jid: String?, memberCheckSum: String?, summary: String?, _userName: String?, profilePicUrl: String?, forceOnline: Boolean, chatGroup: Int): RealTimeChatUserInfo {
            val chatInfo = RealTimeChatUserInfo()
            chatInfo.jid = jid
            chatInfo.bareJid = ChatContactUtils.stripResource(jid)
            chatInfo.profileId = ChatContactUtils.getUsernameFromJid(jid)
            chatInfo.userName = _userName
            chatInfo.profileCheckSum = memberCheckSum
            chatInfo.domain = ChatContactUtils.parseJidResource(jid)
            chatInfo.resource = ChatContactUtils.extractResource(jid)
            chatInfo.profileSummary = summary
            chatInfo.profilePicUrl = profilePicUrl
            chatInfo.forceOnline = forceOnline
            chatInfo.chatGroupTabPostion = chatGroup
            return chatInfo
        }

        fun withJid(jid: String?, memberCheckSum: String?, summary: String?, _userName: String?, _displayName: String?, profilePicUrl: String?, forceOnline: Boolean, chatGroup: Int): RealTimeChatUserInfo {
            val chatInfo = RealTimeChatUserInfo()
            chatInfo.jid = jid
            chatInfo.bareJid = ChatContactUtils.stripResource(jid)
            chatInfo.profileId = ChatContactUtils.getUsernameFromJid(jid)
            chatInfo.userName = _userName
            chatInfo.displayName = _displayName
            chatInfo.profileCheckSum = memberCheckSum
            chatInfo.domain = ChatContactUtils.parseJidResource(jid)
            chatInfo.resource = ChatContactUtils.extractResource(jid)
            chatInfo.profileSummary = summary
            chatInfo.profilePicUrl = profilePicUrl
            chatInfo.forceOnline = forceOnline
            chatInfo.chatGroupTabPostion = chatGroup
            return chatInfo
        }
    }
}
