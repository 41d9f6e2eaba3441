/*
 * Uploads, deletes or sets profile photos at caller-given URLs and sends crop dimensions to
 * processCropper. Each method returns a parsed response object.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.MyAlbumPhotoCommonResponse
import com.telmelia.android.myalbum.models.ImageCropResponseTemplate
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface PhotoNetworkService {
    @Multipart
    @POST
    fun uploadFile(@Url path: String, @Part photos: MultipartBody.Part, @PartMap request: Map<String, @JvmSuppressWildcards RequestBody>): Call<MyAlbumPhotoCommonResponse>

    @GET
    fun deleteOrMakeProfilePicture(@Url path: String, @QueryMap params: Map<String, String?>): Call<MyAlbumPhotoCommonResponse>

    @POST
    fun uploadFbImage(@Url path: String, @QueryMap params: Map<String, String?>): Call<MyAlbumPhotoCommonResponse>

    @POST("/api/v1/social/processCropper")
    fun sendCropPhotoDimension(@QueryMap params: Map<String, String?>): Call<ImageCropResponseTemplate>
}
