package com.telmelia.android.chat.chatwindow.view

import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.utilities.ChatCategory

import java.io.Serializable

/**
 * Immutable chat card message. The constructor is private, so instances come only from Builder.
 * Serialization succeeds only if VCardSummary and ChatCategory are serializable too.
 * chatType tells the window where it was opened from (1 chat, 4 a profile page, 5 feedback after a
 * call); source is the name of the screen that opened it.
 */
class VCardMessage private constructor(
    val profileId: String?,
    val profileChecksum: String?,
    val summary: VCardSummary?,
    val chatType: Int,
    val text: String?,
    val footer: String?,
    val kind: ChatCategory?,
    val read: Boolean,
    val source: String?,
    val contactNumber: String?
) : Serializable {

    /**
     * Get one through Builder.builder() (also create() or newBuilder()). Unset fields stay null,
     * chatType stays 0 and read stays false. Each build() call returns a new message from the
     * current values. The callers name one field by several setters.
     */
    class Builder private constructor() {
        private var profileId: String? = null
        private var profileChecksum: String? = null
        private var summary: VCardSummary? = null
        private var chatType: Int = 0
        private var text: String? = null
        private var footer: String? = null
        private var kind: ChatCategory? = null
        /**
         * Becomes read on the built message: the member is online.
         */
        private var read: Boolean = false
        private var source: String? = null
        private var contactNumber: String? = null

        fun build(): VCardMessage {

            return VCardMessage(profileId, profileChecksum, summary, chatType, text, footer, kind, read, source, contactNumber)
        }

        fun setFooter(footer: String?): Builder = apply { this.footer = footer }

        fun setGroupName(footer: String?): Builder = setFooter(footer)

        fun setKind(kind: Byte): Builder = apply { this.chatType = kind.toInt() }

        fun setStatus(kind: Int): Builder = apply { this.chatType = kind }

        fun setMessageType(kind: Byte): Builder = setKind(kind)

        fun setSourceType(kind: Byte): Builder = setKind(kind)

        fun setSource(kind: Int): Builder = setStatus(kind)

        fun setRead(read: Boolean): Builder = apply { this.read = read }

        fun setOnline(read: Boolean): Builder = setRead(read)

        fun setKind(read: Boolean): Builder = setRead(read)

        fun setSenderName(source: String?): Builder = apply { this.source = source }

        fun setSourceScreen(source: String?): Builder = setSenderName(source)

        fun setSource(source: String?): Builder = setSenderName(source)

        fun setExtra(source: String?): Builder = setSenderName(source)

        fun setText(text: String?): Builder = apply { this.text = text }

        fun setMessage(text: String?): Builder = setText(text)

        fun setAbuseReason(text: String?): Builder = setText(text)

        fun setContactNumber(contactNumber: String?): Builder = apply { this.contactNumber = contactNumber }

        fun setProfileId(profileId: String?): Builder = apply { this.profileId = profileId }

        fun setMessageId(profileId: String?): Builder = setProfileId(profileId)

        fun setProfileChecksum(profileChecksum: String?): Builder = apply { this.profileChecksum = profileChecksum }

        fun setSender(profileChecksum: String?): Builder = setProfileChecksum(profileChecksum)

        fun setHashedProfileId(profileChecksum: String?): Builder = setProfileChecksum(profileChecksum)

        fun setCategory(kind: ChatCategory?): Builder = apply { this.kind = kind }

        fun setChatCategory(kind: ChatCategory?): Builder = setCategory(kind)

        /** The chat lists hand the contact's group (accepted, interest, online ...) under these names. */
        fun setFooter(kind: ChatCategory?): Builder = setCategory(kind)

        fun setGroupName(kind: ChatCategory?): Builder = setCategory(kind)

        fun setSummary(summary: VCardSummary?): Builder = apply { this.summary = summary }

        fun setVCard(summary: VCardSummary?): Builder = setSummary(summary)

        fun setText(summary: VCardSummary?): Builder = setSummary(summary)

        fun setExtra(summary: VCardSummary?): Builder = setSummary(summary)

        companion object {

            fun builder(): Builder {
                return Builder()
            }

            fun create(): Builder = builder()

            fun newBuilder(): Builder = builder()
        }
    }
}
