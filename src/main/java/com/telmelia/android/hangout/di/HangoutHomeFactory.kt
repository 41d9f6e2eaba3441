/*
 * Static builders for the hangout home screen. The Retrofit services for home and pass come from
 * JsServiceFactory, and the repository wraps the home service. Each builder takes a nullable
 * argument but asserts it with !!, so a null input throws at once.
 */
package com.telmelia.android.hangout.di

import com.telmelia.android.hangout.home.HangoutHomeRepository
import com.telmelia.android.hangout.home.HangoutHomeService
import com.telmelia.android.hangout.pass.HangoutPassService
import com.telmelia.android.network.JsServiceFactory

import retrofit2.Retrofit

abstract class HangoutHomeFactory {

    companion object {

        @JvmStatic fun createHangoutHomeService(retrofit: Retrofit?) =
                JsServiceFactory.getInstance().getService(HangoutHomeService::class.java,retrofit!!)

        @JvmStatic fun createHomeRepository(homeService: HangoutHomeService?) =
                HangoutHomeRepository(homeService!!)

        @JvmStatic fun createHangoutPassService(retrofit: Retrofit?) =
                JsServiceFactory.getInstance().getService(HangoutPassService::class.java,retrofit!!)
    }
}
