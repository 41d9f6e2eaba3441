/*
 * Exposes static helpers, callable from Java as ApiServices.name(...) through @JvmStatic, that
 * each ask JsServiceFactory.getInstance() for a service interface bound to the given Retrofit. The
 * class is abstract and holds no state. chatService and messageService make the identical call for
 * ChatAndMessageService, so they differ only in name.
 */
package com.telmelia.android.di2

import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ChatAndMessageService
import com.telmelia.android.network.services.ContactEngineService
import com.telmelia.android.network.services.ListingService
import com.telmelia.android.network.services.SocialService
import retrofit2.Retrofit

abstract class ApiServices {

    companion object {

        /**
         * The first three helpers accept a nullable Retrofit but force it with !!, so passing null
         * throws NullPointerException before the factory is reached.
         */
        @JvmStatic
        fun chatService(retrofit: Retrofit?): ChatAndMessageService {
            return JsServiceFactory.getInstance().getService(
                ChatAndMessageService::class.java,
                retrofit!!
            )
        }

        @JvmStatic
        fun messageService(retrofit: Retrofit?): ChatAndMessageService {
            return JsServiceFactory.getInstance().getService(
                ChatAndMessageService::class.java,
                retrofit!!
            )
        }

        @JvmStatic
        fun contactEngineService(retrofit: Retrofit?): ContactEngineService {
            return JsServiceFactory.getInstance().getService(
                ContactEngineService::class.java,
                retrofit!!
            )
        }

        /**
         * listingService and socialService declare a non-null Retrofit, so Kotlin callers cannot
         * pass null at all.
         */
        @JvmStatic
        fun listingService(retrofit: Retrofit): ListingService {
            return JsServiceFactory.getInstance().getService(
                ListingService::class.java,
                retrofit
            )
        }

        @JvmStatic
        fun socialService(retrofit: Retrofit): SocialService {
            return JsServiceFactory.getInstance().getService(
                SocialService::class.java,
                retrofit
            )
        }
    }
}
