/*
 * Gson-mapped sync check reply: "data" carries the profile ids to sync or remove, "syncRecords" a
 * record list, and syncAll stays false when absent.
 */
package com.telmelia.android.chat.model

import com.google.gson.annotations.SerializedName as c
import com.telmelia.android.chat.vcard.cache.VCardSyncRequest
import com.telmelia.android.models.TemplateCommonMetaData

class ChatSyncCheckResponse : TemplateCommonMetaData() {

    @c("data")
    var data: CommSyncResponse? = null
        private set

    @c("syncRecords")
    var chatMessageRecords: List<VCardSyncRequest>? = null

    @c("syncAll")
    var syncAll = false
}
