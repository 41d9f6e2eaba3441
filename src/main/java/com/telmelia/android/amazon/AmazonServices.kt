package com.telmelia.android.amazon

import com.telmelia.android.amazon.models.AmazonLoginResponseModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

// network call that saves the Amazon Pay token on the server
interface AmazonServices {
    /**
     * Every entry of the map is sent as a query parameter of this GET.
     */
    @GET("membership/saveTokenAmazonPay")
    fun setAuthToServer(@QueryMap param: Map<String, String>): Call<AmazonLoginResponseModel>
}
