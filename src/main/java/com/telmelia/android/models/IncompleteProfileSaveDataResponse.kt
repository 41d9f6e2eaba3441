package com.telmelia.android.models

class IncompleteProfileSaveDataResponse {
    /**
     * Returns the response status code from server
     */
    val responseStatusCode: Int = 0

    /**
     * Returns the message from server
     */
    val responseMessage: String = ""

    /**
     * Returns the authchecksum
     */
    val aUTHCHECKSUM: String = ""

    /**
     * The output labels the aUTHCHECKSUM property as AUTHCHECKSUM and includes the checksum value
     * itself.
     */
    override fun toString(): String {
        return ("IncompleteProfileSaveDataResponse [responseStatusCode="
                + responseStatusCode + ", responseMessage="
                + responseMessage + ", AUTHCHECKSUM=" + aUTHCHECKSUM
                + "]")
    }

}
