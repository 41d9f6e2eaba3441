/*
 * Holds result, uptime and optional StaticSearchFormData; outside code can read them but not set
 * them.
 */
package com.telmelia.android.models

class SearchFormTemplate {
    val result: String = ""
    val uptime: String = ""
    var data: StaticSearchFormData? = null
        private set

    override fun toString(): String {
        return "SearchFormTemplate [result=$result, uptime=$uptime, data=$data]"
    }
}
