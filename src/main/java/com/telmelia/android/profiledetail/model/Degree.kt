/*
 * Pairs a degree name with a college name read from the JSON keys deg and name, and reports
 * content when either one is non-empty.
 */
package com.telmelia.android.profiledetail.model

import com.google.gson.annotations.SerializedName
import com.telmelia.android.utils.NonNullable
import java.io.Serializable

class Degree : NonNullable, Serializable {
    @SerializedName("deg")
    var degreeName: String? = null

    @SerializedName("name")
    var collegeName: String? = null


    override fun isNonNull(): Boolean {
        return !degreeName.isNullOrEmpty() || !collegeName.isNullOrEmpty()
    }

    /**
     * Joins the two names with a newline: degree "BSc" and college "X" give "BSc\nX", a missing
     * degree leaves the result starting with the newline, and both empty give an empty string.
     */
    fun value(): String {
        val builder = StringBuilder("")
        if (!degreeName.isNullOrEmpty()) {
            builder.append(degreeName)
        }
        if (!collegeName.isNullOrEmpty()) {
            builder.append("\n").append(collegeName)
        }
        return builder.toString()
    }
}
