/*
 * Gson-mapped call log entry. Private setters leave deserialization as the only writer, except
 * type, which stays publicly settable. duration and time stay 0 when absent.
 */
package com.telmelia.android.chat.model

import com.google.gson.annotations.SerializedName as c

class CallLogItemModel {

    @c("displayName")
    var displayName: String? = null
        private set

    @c("duration")
    var duration: Long = 0
        private set

    @c("imageUrl")
    var imageUrl: String? = null
        private set

    @c("profileChecksum")
    var profileChecksum: String? = null
        private set

    @c("receiver")
    var receiver: String? = null
        private set

    @c("sender")
    var sender: String? = null
        private set

    @c("state")
    var state: String? = null
        private set

    @c("time")
    var time: Long = 0
        private set

    @c("type")
    var type: String? = null
}
