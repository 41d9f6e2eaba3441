/*
 * Maps a welcome title and subtitle from JSON keys of the same names.
 */
package com.telmelia.android.hangout.model

import com.google.gson.annotations.SerializedName as c

data class WelcomeText(
        @c("title")
    val title:String,
        @c("subtitle")
    val subtitle:String
)
