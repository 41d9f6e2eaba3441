/*
 * Maps a label and landing value from JSON; each stays null when its key is absent.
 */
package com.telmelia.android.hangout.model

import com.google.gson.annotations.SerializedName as c

import java.io.Serializable

class SectionCta :Serializable{

    @c("label")
    var label:String? = null

    @c("landing")
    var landing:String? = null
}
