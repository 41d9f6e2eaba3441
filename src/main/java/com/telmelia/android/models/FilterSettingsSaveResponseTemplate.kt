/*
 * Adds the "ERROR" message string to the common template fields; it stays "" when that key is
 * missing.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class FilterSettingsSaveResponseTemplate : TemplateCommonMetaData() {
    @SerializedName("ERROR")
    val errorMessage: String = ""
}
