/*
 * Declares a multipart upload of a video to a URL chosen at call time, along with extra form
 * parts.
 */
package com.telmelia.android.network.services

import com.telmelia.android.videoprofile.upload.UploadResponseModel
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Url

interface VideoNetworkService {

    /**
     * Url replaces the configured base URL for this call, so videoUrl must be a full address. A
     * null document part is skipped. A null value in the PartMap makes Retrofit throw.
     */
    @Multipart
    @POST
    fun uploadVideo(
        @Url videoUrl: String,
        @Part document: MultipartBody.Part?,
        @PartMap params: Map<String, @JvmSuppressWildcards RequestBody?>
    ): Call<UploadResponseModel>
}
