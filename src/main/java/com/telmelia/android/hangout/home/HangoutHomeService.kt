package com.telmelia.android.hangout.home

import com.telmelia.android.hangout.model.HangoutHomePageModel
import com.telmelia.android.hangout.model.ProfileData
import com.telmelia.android.models.newmodel.BaseResponseModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

/** The hangout event's home page and the profile lists of its sections (each section names its URL). */
interface HangoutHomeService {

  @GET("/v1/event/homePage")
  fun getHangoutHomePageData(): Call<BaseResponseModel<HangoutHomePageModel>>

  @GET
  fun getListData(@Url url: String): Call<BaseResponseModel<ProfileData>>
}
