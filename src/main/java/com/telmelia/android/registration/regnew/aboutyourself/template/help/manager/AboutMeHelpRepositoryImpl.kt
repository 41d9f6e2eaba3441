/*
 * Loads the about-me help template by passing the query map unchanged to the Retrofit service and
 * returning its Single as it is.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help.manager

import com.telmelia.android.registration.regnew.aboutyourself.template.help.models.TemplateHelpDataModel
import io.reactivex.Single

class AboutMeHelpRepositoryImpl(private val service: TemplateAboutMeHelpService) : AboutMeHelpRepository {
    override fun loadAboutMeHelp(params: Map<String, String>): Single<TemplateHelpDataModel> {
        return service.getAboutMeHelp(params)
    }
}
