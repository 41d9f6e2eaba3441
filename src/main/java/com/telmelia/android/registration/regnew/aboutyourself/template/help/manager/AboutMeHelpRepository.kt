package com.telmelia.android.registration.regnew.aboutyourself.template.help.manager

import com.telmelia.android.registration.regnew.aboutyourself.template.help.models.TemplateHelpDataModel
import io.reactivex.Single

/**
 * Source of the about-me help template that TemplateHelpViewModel loads.
 */
interface AboutMeHelpRepository {
    fun loadAboutMeHelp(params: Map<String, String>): Single<TemplateHelpDataModel>
}
