/*
 * Wraps an XmppAuthResponse read by Gson from the JSON "data" key; it stays null when that key is
 * absent.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class XmppAuthServiceResponse {
    @SerializedName("data")
    @JvmField
    var authResponse: XmppAuthResponse? = null

    override fun toString(): String {
        return "XmppAuthServiceResponse{" +
                "authResponse=" + authResponse +
                '}'
    }
}
