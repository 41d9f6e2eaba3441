/*
 * Maps snackbar JSON: key subtitle fills subTitle, alongside a title and a nested Cta.
 */
package com.telmelia.android.hangout.model

import com.google.gson.annotations.SerializedName as c

data class Snackbar(
    @c("subtitle")
    val subTitle:String,
    @c("title")
    val title:String,
    @c("cta")
    val cta:Cta
)
