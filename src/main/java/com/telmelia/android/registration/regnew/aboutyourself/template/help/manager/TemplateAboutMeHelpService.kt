/*
 * Retrofit description of the GET request for the about-me help template: each map entry becomes a
 * query parameter.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help.manager

import com.telmelia.android.registration.regnew.aboutyourself.template.help.models.TemplateHelpDataModel
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * The about-me help questions, on the v2 host (TemplateHelpServiceLocator).
 */
interface TemplateAboutMeHelpService {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * part of the base URL.
     */
    @GET("/api/v2/register/aboutMeTemplate")
    fun getAboutMeHelp(@QueryMap params: Map<String, String>): Single<TemplateHelpDataModel>
}
