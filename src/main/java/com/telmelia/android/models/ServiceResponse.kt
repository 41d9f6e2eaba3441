/*
 * Open generic envelope: the header JSON maps to GenericHeaderModel and data to type D. @JvmField
 * exposes both as plain Java fields.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c
import com.telmelia.android.models.newmodel.GenericHeaderModel

open class ServiceResponse<D> {
    @c("header")
    @JvmField
    var responseHeader: GenericHeaderModel? = null
    @c("data")
    @JvmField
    var responseData: D? = null
}
