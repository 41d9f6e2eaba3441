/*
 * Runs the consent request by wrapping the service's Call in JsCall and returning the Response
 * from its execute(). IOException is declared, and the view model catches it along with other
 * exceptions.
 */
package com.telmelia.android.hangout.pass

import com.telmelia.android.hangout.model.HangoutPassPageModel
import com.telmelia.android.models.newmodel.BaseResponseModel
import com.telmelia.android.network.JsCall
import retrofit2.Response
import java.io.IOException

class PassRepository(private val service: HangoutPassService){
    @Throws(IOException::class)
    fun unlockPass(action:String): Response<BaseResponseModel<HangoutPassPageModel>> = JsCall(service.unlockPassConscent(action)).execute()
}
