package com.telmelia.android.commonapihandler

import com.telmelia.android.models.NearByLocationModel
import io.reactivex.Single
import retrofit2.http.GET

/**
 * API service for fetching nearby cities.
 * Endpoint: GET jsprofile/v1/nearbyLocations
 */
interface NearByLocationApiService {

    /**
     * Each subscription sends one request; NearByCitiesRepository stores the response off the main
     * thread.
     */
    @GET("jsprofile/v1/nearbyLocations")
    fun getNearByCities(): Single<NearByLocationModel>
}
