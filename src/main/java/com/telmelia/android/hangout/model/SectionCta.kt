package com.telmelia.android.hangout.model

import com.google.gson.v.c

import java.io.Serializable

/**
 * Both fields default to null; readers must handle a missing label or landing.
 */
class SectionCta :Serializable{

    @c("label")
    var label:String? = null

    @c("landing")
    var landing:String? = null
}
