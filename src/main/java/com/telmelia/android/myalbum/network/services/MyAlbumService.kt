/*
 * Retrofit interface for album endpoints: a GET that sends the given map as query parameters and
 * returns MyAlbum, and a POST that returns PhotoPrivacyTemplate.
 */
package com.telmelia.android.myalbum.network.services

import com.telmelia.android.models.MyAlbum
import com.telmelia.android.models.PhotoPrivacyTemplate
import java.util.HashMap
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface MyAlbumService {

    @GET("/api/v1/social/getAlbum")
    fun getAlbumData(@QueryMap params: HashMap<String, String>): Call<MyAlbum>

    /**
     * All three arguments go into the query string, so the POST carries them in the URL rather
     * than in a body.
     */
    @POST("/api/v1/social/changePhotoPrivacy")
    fun changePhotoPrivacyRequest(@Query("photo_display") photoDisplay: String,
                                  @Query("rnumber") rphotoRequest: String,
                                  @Query("json") json: String): Call<PhotoPrivacyTemplate>
}
