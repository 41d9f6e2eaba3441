/*
 * Keeps an immutable, serializable record of one request. Host, params and type come from the
 * constructor, while init always sets timestamp to "NA" and sync status to "N". The JvmName
 * annotations keep the Java getter names getmRequestHost, getmTimestamp and so on.
 */
package com.telmelia.android.models

import java.io.Serializable

class JSBEvent(
    @get:JvmName("getmRequestHost") val mRequestHost: String,
    @get:JvmName("getmRequestParams") val mRequestParams: String,
    @get:JvmName("getmRequestType") val mRequestType: String
) : Serializable {

    @get:JvmName("getmTimestamp")
    val mTimestamp: String

    @get:JvmName("getmSyncStatus")
    val mSyncStatus: String

    init {
        this.mTimestamp = DEFAULT_TIMESTAMP
        this.mSyncStatus = DEFAULT_SYNC_STATUS
    }

    override fun toString(): String {
        return "requestHost = " + mRequestHost + ", requestParams = " + mRequestParams + ",  requestType =" + mRequestType + ", timestamp = " + mTimestamp + ", syncStatus =" + mSyncStatus

    }

    companion object {
        private const val serialVersionUID = 1L

        private const val DEFAULT_TIMESTAMP = "NA"
        private const val DEFAULT_SYNC_STATUS = "N"
    }


}
