/*
 * Static builders for the hangout rules: JsServiceFactory supplies HangoutRulesService from the
 * given Retrofit, and HangoutRulesRepository wraps that service. Either null argument throws at
 * its !!.
 */
package com.telmelia.android.hangout.di

import com.telmelia.android.hangout.rules.HangoutRulesRepository
import com.telmelia.android.hangout.rules.HangoutRulesService
import com.telmelia.android.network.JsServiceFactory

import retrofit2.Retrofit

abstract class HangoutRulesFactory {

    companion object {
        @JvmStatic fun createHangoutRulesService(retrofit: Retrofit?) =
                JsServiceFactory.getInstance().getService(HangoutRulesService::class.java,retrofit!!)

        @JvmStatic fun createRulesRepository(hangoutRulesService: HangoutRulesService?) =
                HangoutRulesRepository(hangoutRulesService!!)
    }
}
