/*
 * Gson-mapped sync data: profile ids to remove, profile ids to sync, and a sync time defaulting to
 * 0, all read-only outside.
 */
package com.telmelia.android.chat.model

import com.google.gson.annotations.SerializedName as c

class CommSyncResponse {

    @c("removeProfileIds")
    var removeProfileIds: List<String>? = null
        private set

    @c("syncProfileIds")
    var syncProfileIds: List<String>? = null
        private set

    @c("communicationSyncTime")
    var communicationSyncTime: Long = 0
        private set
}
