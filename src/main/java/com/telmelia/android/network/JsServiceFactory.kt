/*
 * Singleton that creates Retrofit service implementations. Each getService call builds a new
 * service and stores a weak reference to it under its class, replacing any earlier entry.
 */
package com.telmelia.android.network

import retrofit2.Retrofit
import java.lang.ref.WeakReference
import java.util.HashMap

class JsServiceFactory private constructor() : ServiceFactory {
    private val SERVICES: MutableMap<Class<*>, WeakReference<*>> = HashMap<Class<*>, WeakReference<*>>()

    override fun <T> getService(serviceClass: Class<T>, retrofit: Retrofit): T {
        val service = retrofit.create(serviceClass)
        SERVICES[serviceClass] = WeakReference(service as Any)
        return service
    }

    companion object {

        /**
         * Makes Java see the getter as instance(), so it does not clash with getInstance() below.
         */
        @get:JvmName("instance")
        val instance: JsServiceFactory by lazy { JsServiceFactory() }

        @JvmStatic
        fun getInstance(): JsServiceFactory = instance
    }

}
