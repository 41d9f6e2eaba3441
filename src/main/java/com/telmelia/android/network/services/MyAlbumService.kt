/*
 * Gets an album from the getAlbum endpoint, the path ImageGalleryService also uses, but parses it
 * as MyAlbum.
 */
package com.telmelia.android.network.services

import com.telmelia.android.models.MyAlbum
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

// Template interface in Retrofit
interface MyAlbumService {

    @GET("/api/v1/social/getAlbum")
    fun getAlbumData(@QueryMap request: Map<String, String?>): Call<MyAlbum>

}
