/*
 * Generic payload holding a list of T plus result and uptime strings, none assignable from
 * outside.
 */
package com.telmelia.android.models

class ServiceDataTemplate<T> {
    var data: List<T>? = null
        private set
    val result=""
    val uptime=""
}
