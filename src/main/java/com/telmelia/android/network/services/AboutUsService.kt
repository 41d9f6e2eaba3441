/*
 * Retrofit API that fetches a static page, sending the page type as the type query parameter.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.TemplateStaticPages
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

interface AboutUsService {

    @POST("/api/v1/static/page")
    fun getData(@Query("type") url: String) : Call<TemplateStaticPages>
}
