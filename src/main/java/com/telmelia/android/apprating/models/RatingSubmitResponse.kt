/*
 * Plain Gson target for the reply to a rating submission: a status code, a message, and a nested
 * Data whose inserted value arrives as a string.
 */
package com.telmelia.android.apprating.models

import com.google.gson.annotations.SerializedName

class RatingSubmitResponse {

    @SerializedName("responseStatusCode")
    public var responseStatusCode: String? = ""

    @SerializedName("data")
    public var data: Data? = null

    @SerializedName("responseMessage")
    public var responseMessage: String? = ""

    class Data {

        @SerializedName("inserted")
        public var inserted: String? = ""

    }
}
