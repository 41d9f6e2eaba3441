/*
 * Retrofit calls for the album screens. Each takes a full @Url, so the caller supplies the whole
 * path and query, and each returns a lazy Call that sends nothing until it is executed or
 * enqueued.
 */
package com.telmelia.android.videoprofile.videoprieview.interfaces

import com.telmelia.android.models.NewVideoAlbumResponse
import com.telmelia.android.myalbum.models.MyAlbumPhotoCommonResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Url

interface VideoProfileService {

    @GET
    fun getProfileAlbumService(@Url url: String): Call<NewVideoAlbumResponse>

    @GET
    fun getDeletePhotoService(@Url url: String): Call<MyAlbumPhotoCommonResponse>

    @HTTP(method = "DELETE", hasBody = true)
    fun getDeleteVideoService(@Url url: String, @Body params: HashMap<String, String>): Call<NewVideoAlbumResponse>
}
