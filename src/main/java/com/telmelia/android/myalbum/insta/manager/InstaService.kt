/*
 * Retrofit endpoint whose @Url parameter takes the full request URL, so callers pass the complete
 * page address with its query.
 */
package com.telmelia.android.myalbum.insta.manager

import com.telmelia.android.myalbum.models.TemplateInstagramModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface InstaService {
    @GET
    fun getPhotos(@Url url: String?): Call<TemplateInstagramModel>
}
