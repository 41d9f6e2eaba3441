/*
 * Identifies one VCard lookup by profile id and checksum; the cache and database tiers key on the
 * id, while the network fetch sends only the checksums.
 */
package com.telmelia.android.chat.vcard.cache

/**
 * Details about the contact.
 */
class VCardRequest(
        val profileId: String,
        val profileChecksum: String
) {
    override fun toString(): String {
        return "VCardRequestModel{" +
                "profileId='" + profileId + '\''.toString() +
                ", profileChecksum='" + profileChecksum + '\''.toString() +
                '}'.toString()
    }
}
