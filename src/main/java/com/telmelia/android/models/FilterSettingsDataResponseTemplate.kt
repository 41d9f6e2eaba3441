/*
 * Adds the list of filter settings under the "FILTER" key to the common template fields; the list
 * stays null if the key is absent.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName

class FilterSettingsDataResponseTemplate : TemplateCommonMetaData() {
    @SerializedName("FILTER")
    var filters: List<FilterSettingsItem>? = null
        private set
}
