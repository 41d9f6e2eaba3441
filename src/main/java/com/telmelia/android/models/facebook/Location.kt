/*
 * Gson model of a place, with address parts and coordinates. All fields are strings, including
 * latitude and longitude, so any numeric use needs parsing.
 */
package com.telmelia.android.models.facebook

import com.google.gson.annotations.SerializedName

class Location {
    @SerializedName("city")
    var city: String? = ""

    @SerializedName("country")
    var country: String? = ""

    @SerializedName("latitude")
    var latitude: String? = ""

    @SerializedName("longitude")
    var longitude: String? = ""

    @SerializedName("name")
    var name: String? = ""

    @SerializedName("state")
    var state: String? = ""

    @SerializedName("street")
    var street: String? = ""

    @SerializedName("zip")
    var zipCode: String? = ""

    /**
     * Prints only city, country, state and name, leaving out the coordinates, street and zip.
     */
    override fun toString(): String {
        return "city: " + city +
                ", country: " + country +
                ", state: " + state +
                ", name: " + name
    }
}
