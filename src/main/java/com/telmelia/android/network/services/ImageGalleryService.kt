/*
 * Loads an album from the fixed getAlbum path or from a caller-given URL, adding the map's entries
 * as query parameters.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.Album
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ImageGalleryService {

    @GET
    fun loadAlbum(@Url param: String, @QueryMap request: Map<String, String?>): Call<Album>

    @GET("/api/v1/social/getAlbum")
    fun loadAlbum(@QueryMap request: Map<String, String?>): Call<Album>
}
