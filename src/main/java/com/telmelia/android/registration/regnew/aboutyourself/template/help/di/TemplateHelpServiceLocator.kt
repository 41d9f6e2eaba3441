/*
 * Static factories for the template help network layer. getService builds the Retrofit-backed
 * service from the app's default configuration, and createRepository wraps a service in the
 * repository implementation.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help.di

import com.telmelia.android.activities.TelmeliaApp
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.registration.regnew.aboutyourself.template.help.manager.AboutMeHelpRepository
import com.telmelia.android.registration.regnew.aboutyourself.template.help.manager.AboutMeHelpRepositoryImpl
import com.telmelia.android.registration.regnew.aboutyourself.template.help.manager.TemplateAboutMeHelpService

abstract class TemplateHelpServiceLocator {

    companion object {

        @JvmStatic
        fun getService(): TemplateAboutMeHelpService {
            return JsServiceFactory.instance.getService(
                TemplateAboutMeHelpService::class.java,
                TelmeliaApp.getInstance().networkConfigHelper.defaultRetrofitV2
            )
        }

        @JvmStatic
        fun createRepository(service: TemplateAboutMeHelpService?): AboutMeHelpRepository {
            // The service must be non-null, because a null argument throws here.
            return AboutMeHelpRepositoryImpl(service!!)
        }

    }
}
