/*
 * Holds one FAQ entry parsed from JSON: title, subtitle, body text and a link.
 */
package com.telmelia.android.hangout.model

import com.google.gson.annotations.SerializedName

data class Faq(
    @SerializedName("title")
    val title: String,
    @SerializedName("subtitle")
    val subtitle: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("url")
    val url: String
)
