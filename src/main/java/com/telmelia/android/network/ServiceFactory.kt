/*
 * Creates an implementation of the given service class from a Retrofit instance.
 */
package com.telmelia.android.network

import retrofit2.Retrofit

interface ServiceFactory {
    fun <T> getService(serviceClass: Class<T>, retrofit: Retrofit): T
}
