/*
 * Retrofit interface with one GET endpoint that returns the video tag metadata model.
 * VideoTagLoaderImpl wraps this call.
 */
package com.telmelia.android.videoprofile.tagselection.manager

import com.telmelia.android.videoprofile.tagselection.models.VPGetTagResponseModel
import retrofit2.Call
import retrofit2.http.GET

interface VideoProfileSelectTagService {

    @GET("/jsprofile/v2/video/mdata")
    fun getVideoTag(): Call<VPGetTagResponseModel?>?

}
