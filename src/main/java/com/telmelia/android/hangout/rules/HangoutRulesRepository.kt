/*
 * Runs each hangout rules request by wrapping the service's Call in JsCall and returning the
 * result of its execute. Any IOException is passed on to the caller, and the response may be null.
 */
package com.telmelia.android.hangout.rules

import com.telmelia.android.hangout.model.FaqModel
import com.telmelia.android.hangout.model.HangoutRulesPageModel
import com.telmelia.android.hangout.model.HangoutSignupInsertModel
import com.telmelia.android.models.newmodel.BaseResponseModel
import com.telmelia.android.network.JsCall
import java.io.IOException
import retrofit2.Response

class HangoutRulesRepository(private val service: HangoutRulesService) {

  @Throws(IOException::class)
  fun signUp(url: String) : Response<BaseResponseModel<HangoutSignupInsertModel>>? {
    return JsCall(service.hangoutSignUp(url)).execute()
  }
  @Throws(IOException::class)
  fun fetchFaq(url: String) : Response<BaseResponseModel<FaqModel>>? {
    return JsCall(service.getFaq(url)).execute()
  }

  @Throws(IOException::class)
  fun fetchRulesPage() : Response<BaseResponseModel<HangoutRulesPageModel>>? {
    return JsCall(service.getHangoutRulesPageData()).execute()
  }


}
