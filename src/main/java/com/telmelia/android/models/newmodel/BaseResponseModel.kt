/*
 * Generic envelope that pairs a "header" status block with a typed "data" payload of type T.
 */
package com.telmelia.android.models.newmodel

import com.google.gson.annotations.SerializedName

class BaseResponseModel<T> {

    @SerializedName("header")
    var headerModel: GenericHeaderModel? = null

    @SerializedName("data")
    var dataModel: T? = null
}
