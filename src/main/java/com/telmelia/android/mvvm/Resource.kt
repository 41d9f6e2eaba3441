/*
 * Wraps a value with its status and an optional message. The loading and success factories leave
 * message null, while error requires one; data is optional in all three.
 */
package com.telmelia.android.mvvm

data class Resource<out T >(val status: ResourceStatus, val data: T?, val message: String?){

    companion object {
        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(ResourceStatus.LOADING, data, null)
        }

        fun <T> success(data: T? = null): Resource<T> {
            return Resource(ResourceStatus.SUCCESS, data, null)
        }

        fun <T> error(data: T? = null, message: String): Resource<T> {
            return Resource(ResourceStatus.ERROR, data, message)
        }
    }
}
