/*
 * Maps one page of profile results from JSON and supports Java serialization.
 */
package com.telmelia.android.hangout.model

import com.google.gson.annotations.SerializedName as c

import java.io.Serializable

class ProfileData :Serializable{
    @c("profiles")
    var profiles:List<Profiles>? = null

    @c("no_of_results")
    var noOfResults:Int = 0

    @c("next_avail")
    var nextAvailable:String ?= null

    /**
     * Stays 1 when page_index is missing from the JSON.
     */
    @c("page_index")
    var pageIndex = 1
}
