/*
 * Holds XMPP login credentials: expiry as a Long defaulting to 0, user status, user name and hash;
 * toString prints all four.
 */
package com.telmelia.android.models

class XmppAuthResponse {
    @JvmField
    var credentialExpiry: Long = 0
    var userStatus: String? = ""
    /**
     * JvmField exposes these as plain Java fields without getters.
     */
    @JvmField
    var user: String = ""
    @JvmField
    var hash: String = ""

    override fun toString(): String {
        return "XmppAuthResponse{" +
                "credentialExpiry=" + credentialExpiry +
                ", userStatus='" + userStatus + '\'' +
                ", user='" + user + '\'' +
                ", hash='" + hash + '\'' +
                '}'
    }
}
