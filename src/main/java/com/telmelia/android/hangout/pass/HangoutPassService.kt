/*
 * Retrofit declaration of a POST that records pass consent, sending the action string as the
 * eventPassAction query parameter and returning a BaseResponseModel of HangoutPassPageModel.
 */
package com.telmelia.android.hangout.pass

import com.telmelia.android.hangout.model.HangoutPassPageModel
import com.telmelia.android.models.newmodel.BaseResponseModel
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

interface HangoutPassService{

    @POST("/app-communication/communication/event/v1/trackpassconsent")
    fun unlockPassConscent(@Query("eventPassAction") eventPassAction : String) : Call<BaseResponseModel<HangoutPassPageModel>>
}
