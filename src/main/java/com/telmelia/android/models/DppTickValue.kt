/*
 * Gson-mapped value with a status flag that reports its non-null state through the NonNullable
 * interface.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.utils.NonNullable

import java.io.Serializable

class DppTickValue : Serializable, NonNullable {

    @SerializedName("value")
    var value: String? = ""

    @SerializedName("status")
    var status = false

    /**
     * Only value is passed to the check, so status never affects the result.
     */
    override fun isNonNull(): Boolean {
        return CommonUtils.isNonNull(value)
    }

    companion object {
        private const val serialVersionUID = 3475966265116062608L
    }
}
