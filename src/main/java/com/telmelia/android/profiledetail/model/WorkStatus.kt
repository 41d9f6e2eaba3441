/*
 * Holds one work entry (label, value and company) that Gson parses, and it can be Java-serialized.
 */
package com.telmelia.android.profiledetail.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.utils.NonNullable
import java.io.Serializable

class WorkStatus : NonNullable, Serializable {
    @SerializedName("label")
    var label: String? = null
    @SerializedName("value")
    var value: String? = null
    @SerializedName("company")
    var company: String? = null

    /**
     * True when at least one of the three strings is non-null and non-empty. All three null or ""
     * gives false.
     */
    override fun isNonNull(): Boolean = !label.isNullOrEmpty() || !value.isNullOrEmpty() || !company.isNullOrEmpty()

    companion object {
        private const val serialVersionUID = 8887135361805902025L
    }
}
