package com.telmelia.android.chat.chatwindow.view

import com.telmelia.android.chat.db.model.VCardSummary
import com.telmelia.android.chat.utilities.ChatCategory

import java.io.Serializable

/**
 * Immutable chat card message. The constructor is private, so instances come only from Builder.
 * Serialization succeeds only if VCardSummary and ChatCategory are serializable too.
 */
class VCardMessage private constructor(
    val messageId: String?,
    val senderName: String?,
    val summary: VCardSummary?,
    val kind: Byte,
    val text: String?,
    val footer: String?,
    val sender: ChatCategory?,
    val isRead: Boolean,
    val extra: String?
) : Serializable {

    /**
     * Get one through Builder.builder(). Unset fields stay null, kind stays 0 and read stays
     * false. Each build() call returns a new message from the current values.
     */
    class Builder private constructor() {
        private var messageId: String? = null
        private var senderName: String? = null
        private var summary: VCardSummary? = null
        private var kind: Byte = 0
        private var text: String? = null
        private var footer: String? = null
        private var sender: ChatCategory? = null
        /**
         * Becomes isRead on the built message.
         */
        private var read: Boolean = false
        private var extra: String? = null

        fun build(): VCardMessage {

            return VCardMessage(messageId, senderName, summary, kind, text, footer, sender, read, extra)
        }

        @Suppress("UNUSED")
        fun footer(footer: String?): Builder {
            this.footer = footer
            return this
        }

        fun kind(kind: Byte): Builder {
            this.kind = kind
            return this
        }


        fun read(read: Boolean): Builder {
            this.read = read
            return this
        }


        @Suppress("UNUSED")
        fun extra(extra: String?): Builder {
            this.extra = extra
            return this
        }

        fun text(text: String?): Builder {
            this.text = text
            return this
        }

        fun senderName(senderName: String?): Builder {
            this.senderName = senderName
            return this
        }

        fun messageId(messageId: String?): Builder {
            this.messageId = messageId
            return this
        }

        fun sender(sender: ChatCategory?): Builder {
            this.sender = sender
            return this
        }


        fun summary(summary: VCardSummary?): Builder {
            this.summary = summary
            return this
        }

        companion object {

            fun builder(): Builder {
                return Builder()
            }
        }
    }
}
