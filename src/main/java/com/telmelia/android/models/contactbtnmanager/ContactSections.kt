/*
 * Describes one contact section read from JSON: a title, a subtitle, a contacts-left count kept as
 * a string, a screen type, ViewContacts details and a list of TemplateButtonViewDetails action
 * buttons.
 */
package com.telmelia.android.models.contactbtnmanager

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ContactSections : Serializable {

    @SerializedName("title")
    var title: String? = ""

    @SerializedName("subtitle")
    var subTitle: String? = ""

    @SerializedName("contactsleft")
    var contactLefts: String? = ""

    @SerializedName("screentype")
    var bottomSheetType: String? = ""

    @SerializedName("viewcontact")
    var viewContacts: ViewContacts? = null

    @SerializedName("actions")
    var actionButtons: List<TemplateButtonViewDetails>? = null

}
