/*
 * Holds a user's name, age and height as nullable strings read from JSON.
 */
package com.telmelia.android.models.contactbtnmanager

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class POGData : Serializable {

    @SerializedName("nameOfUser")
    var username: String? = ""

    @SerializedName("age")
    var age: String? = ""

    @SerializedName("height")
    var height: String? = ""
}
