/*
 * Holds the texts, icon id and layout name of an error read from JSON; it is open, so subclasses
 * can add fields, and every value is nullable with an empty default.
 */
package com.telmelia.android.models.contactbtnmanager

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class ErrorObject : Serializable {

    @SerializedName("layout")
    var layout: String? = ""

    @SerializedName("iconid")
    var iconid: String? = ""

    @SerializedName("title")
    var title: String? = ""

    @SerializedName("subtitle")
    var subtitle: String? = ""

    @SerializedName("text1")
    var text1: String? = ""

    @SerializedName("button")
    var button: String? = ""
}
