/*
 * Bundles a contact ID, total record count, offset and update log into a Serializable object, and
 * declares a serialVersionUID value.
 */
package com.telmelia.android.models

import java.io.Serializable

class DetailedProfileParamsByContact(var contactID: String? = "", var totalRecord: Int, var actualOffset: Int):
        Serializable {
    var updateLog: String? = ""

    companion object {
        private val serialVersionUID = -9193802660222006987L
    }
}
