/*
 * Gson fills these fields from the data, code and message keys of the Amazon Pay token response; a
 * key absent from the JSON keeps its default of null, zero or empty string.
 */
package com.telmelia.android.amazon.models

import com.google.gson.annotations.SerializedName

// model class for response of the Amazon Pay token call
class AmazonLoginResponseModel {

    @SerializedName("data")
    var data: ResponseAmazonData? = null

    @SerializedName("code")
    var code: Int = 0

    @SerializedName("message")
    var message: String? = ""


    override fun toString(): String {
        return "AmazonLoginResponseModel{" +
                "code = '" + code + '\''.toString() +
                ",data = '" + data + '\''.toString() +
                ",message = '" + message + '\''.toString() +
                "}"
    }
}
