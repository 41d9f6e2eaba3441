/*
 * Maps a signup insert reply from JSON: a registered flag, a title and subtitle lines.
 */
package com.telmelia.android.hangout.model

import com.google.gson.annotations.SerializedName as c

data class HangoutSignupInsertModel(
    @c("registered")
    val registered:Boolean,
    @c("title")
    val title:String,
    @c("subtitles")
    val subtitles:List<String>
)
