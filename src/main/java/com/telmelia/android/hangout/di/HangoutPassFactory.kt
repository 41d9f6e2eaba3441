/*
 * Static builders for the hangout pass: the service is obtained from JsServiceFactory with the
 * given Retrofit, and PassRepository wraps it. A null argument throws at its !!.
 */
package com.telmelia.android.hangout.di

import com.telmelia.android.hangout.pass.HangoutPassService
import com.telmelia.android.hangout.pass.PassRepository
import com.telmelia.android.network.JsServiceFactory

import retrofit2.Retrofit

abstract class HangoutPassFactory {

    companion object {
        @JvmStatic fun createHangoutPassService(retrofit: Retrofit?) =
                JsServiceFactory.getInstance().getService(HangoutPassService::class.java, retrofit!!)

        @JvmStatic fun createPassRepository(passService: HangoutPassService?) = PassRepository(passService!!)
    }
}
