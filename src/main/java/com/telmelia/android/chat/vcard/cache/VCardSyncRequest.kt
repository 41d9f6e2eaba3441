/*
 * Describes one sync job handed to MessageSyncManager; only profileId is fixed at construction,
 * and the other fields are set afterwards.
 */
package com.telmelia.android.chat.vcard.cache

import com.telmelia.android.factory.managers.impl.CommonUtils

/**
 * Encapsulates details required to sync a specific contact.
 *
 */
class VCardSyncRequest(
        val profileId: String
) {

    enum class SyncDirection {
        After, Before
    }

    var direction: SyncDirection? = null
    var timestamp: Long = -1
    var priority: Int = 0
    var isDelivered: Boolean = false

    override fun equals(other: Any?): Boolean {
        return if (other != null && !CommonUtils.isEmptyText(profileId) && other is VCardSyncRequest) {
            profileId.equals(other.profileId, ignoreCase = true)
        } else false
    }

    /**
     * Folds each character through upper then lower case, as ignore-case comparison does, so ids
     * that equals treats as equal hash alike: "Ab" and "aB" both give 31*97+98 = 3105.
     */
    override fun hashCode(): Int {
        var h = 0
        for (c in profileId) h = 31 * h + Character.toLowerCase(Character.toUpperCase(c)).hashCode()
        return h
    }
}
