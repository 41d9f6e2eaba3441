/*
 * Holds successUrl and balance, both as strings, from the response's nested data object.
 */
package com.telmelia.android.amazon.models

import com.google.gson.annotations.SerializedName

class ResponseAmazonData {

    @SerializedName("successUrl")
    var successUrl: String? = ""

    @SerializedName("balance")
    var balance: String? = ""

}
