/*
 * Gson-mapped call log reply pairing a header with CallLogItemModel entries, both read-only
 * outside.
 */
package com.telmelia.android.chat.model

import com.google.gson.annotations.SerializedName as c
import com.telmelia.android.models.newmodel.GenericHeaderModel

class CallLogsModel {

    @c("header")
    var headerModel: GenericHeaderModel? = null
        private set

    @c("data")
    var data: List<CallLogItemModel>? = null
        private set

}
