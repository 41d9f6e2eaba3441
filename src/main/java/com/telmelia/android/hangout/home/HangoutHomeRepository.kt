package com.telmelia.android.hangout.home

import com.telmelia.android.hangout.model.HangoutHomePageModel
import com.telmelia.android.hangout.model.ProfileData
import com.telmelia.android.models.newmodel.BaseResponseModel
import com.telmelia.android.network.JsCall
import retrofit2.Response
import java.io.IOException

/**
 * Runs the hangout home calls on the caller's thread (the view models call from Dispatchers.IO) and lets
 * IOException reach the caller.
 */
class HangoutHomeRepository(private val service: HangoutHomeService) {

  @Throws(IOException::class)
  fun fetchHomePageData(): Response<BaseResponseModel<HangoutHomePageModel>>? {
    return JsCall(service.getHangoutHomePageData()).execute()
  }

  @Throws(IOException::class)
  fun fetchListData(url: String): Response<BaseResponseModel<ProfileData>>? {
    return JsCall(service.getListData(url)).execute()
  }
}
