/*
 * Retrofit API with two methods on the same GET path: one returns an RxJava Single, the other
 * returns the model itself.
 */
package com.telmelia.android.videoprofile.recorduploadtag.manager

import io.reactivex.Single as u_2
import com.telmelia.android.videoprofile.tagselection.models.VPGetTagResponseModel
import retrofit2.http.GET

interface VideoSampleService {
    @GET("/jsprofile/v2/video/mdata")
    fun getSampleVideoUrls(): u_2<VPGetTagResponseModel>

    @GET("/jsprofile/v2/video/mdata")
    fun getSampleVideoUrl(): VPGetTagResponseModel
}
