/*
 * Gson model pairing a button read from the "button" key with a title read from "static", which
 * defaults to "".
 */
package com.telmelia.android.models.contactbtnmanager

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ViewContacts : Serializable {
    @SerializedName("button")
    var buttonsToView: TemplateButtonViewDetails? = null

    @SerializedName("static")
    var staticTitle: String? = ""
}
