/*
 * Gson wrapper whose config array maps to DBServicesConfig entries; stays null when absent.
 */
package com.telmelia.android.models

import com.google.gson.annotations.SerializedName as c

class ServiceConfigTemplate {
    @c("config")
    var serviceConfigs: List<DBServicesConfig>? = null
}
