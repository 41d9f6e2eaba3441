/*
 * Holds the single warning message read from the JSON key warningMessage, exposed to Java as a
 * plain field.
 */
package com.telmelia.android.models.contactbtnmanager

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class EOILimitWarning : Serializable {
    @JvmField
    @SerializedName("warningMessage")
    var eoiWarningMessage = ""

    companion object {
        private const val serialVersionUID = -4749699138802025342L
    }
}
