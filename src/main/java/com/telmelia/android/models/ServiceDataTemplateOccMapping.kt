/*
 * Like ServiceDataTemplate, but data is a HashMap from string keys to T instead of a list.
 */
package com.telmelia.android.models

import java.util.HashMap

class ServiceDataTemplateOccMapping<T> {
    var data: HashMap<String,T>? = null
        private set
    val result=""
    val uptime=""
}
