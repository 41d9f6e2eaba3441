/*
 * Retrofit endpoints for the hangout rules screen, each returning a BaseResponseModel wrapper. The
 * rules page uses a fixed path on the base URL. FAQ and sign-up take a full URL from the caller
 * through @Url.
 */
package com.telmelia.android.hangout.rules

import com.telmelia.android.hangout.model.FaqModel
import com.telmelia.android.hangout.model.HangoutRulesPageModel
import com.telmelia.android.hangout.model.HangoutSignupInsertModel
import com.telmelia.android.models.newmodel.BaseResponseModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface HangoutRulesService {

  @GET("/v1/event/rulesPage")
  fun getHangoutRulesPageData(): Call<BaseResponseModel<HangoutRulesPageModel>>

  @GET
  fun getFaq(@Url url:String): Call<BaseResponseModel<FaqModel>>

  @GET
  fun hangoutSignUp(@Url url:String): Call<BaseResponseModel<HangoutSignupInsertModel>>
}
