/*
 * Retrofit interface whose single GET call targets a caller-supplied URL, appends the map's
 * entries as query parameters and parses the reply into MyAlbumPhotoCommonResponse.
 */
package com.telmelia.android.myalbum.network.services

import com.telmelia.android.myalbum.models.MyAlbumPhotoCommonResponse
import java.util.HashMap
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface MyAlbumGalleryService {
    @GET
    fun deleteOrMakeProfilePicture(@Url url: String, @QueryMap data: HashMap<String, String>): Call<MyAlbumPhotoCommonResponse>
}
