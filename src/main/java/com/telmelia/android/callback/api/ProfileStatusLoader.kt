/*
 * Loads a profile's data and the user's status through AppRatingService and hands the results to a
 * ResponseListener and a ProfileStatusListener. Both methods enqueue a JsCall and return at once.
 * Profile data goes through the TemplateAcceptChecker given at construction before it reaches its
 * listener, while status results are passed on as they arrive. The unchecked-cast suppression
 * covers the map casts made while building the request.
 */
@file:Suppress("UNCHECKED_CAST")

package com.telmelia.android.callback.api

import android.content.Context
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.callback.view.ProfileStatusListener
import com.telmelia.android.callback.view.ResponseListener
import com.telmelia.android.edit.myprofile.model.MyProfileData
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.models.ProfileStatusResponseModel
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.AppRatingService
import com.telmelia.android.utils.AppUtils2
import retrofit2.Call
import retrofit2.Response
import java.util.HashMap

class ProfileStatusLoader(
    private val context: Context?,
    appResponseChecker: TemplateAcceptChecker
) {
    private val appRatingService: AppRatingService
    /**
     * Kept from the constructor and readable from outside; fetchProfileData consults it on every
     * response that has a body.
     */
    var responseChecker: TemplateAcceptChecker
        private set

    init {
        this.responseChecker = appResponseChecker
        appRatingService = JsServiceFactory.getInstance()
            .getService(AppRatingService::class.java, JS.getInstance()
                .networkConfigHelper
                .defaultRetrofit)
    }
    fun fetchProfileData(stype: String?, profileId: String?, listener: ResponseListener, linkType: String?) {
        // Example: stype "S" with an empty linkType gives {sectionFlag=all, newdpplist=1,
        // stype=S}; linkType is added only when non-empty, and stype only when non-null.
        val reqMap = HashMap<String?, String?>()
        reqMap["sectionFlag"] = "all"
        reqMap["newdpplist"] = "1"
        if (linkType != null && linkType.length > 0) {
            reqMap["linkType"] = linkType
        }
        if (stype != null) {
            reqMap["stype"] = stype
        }
        AppUtils2.removeNullValues(reqMap as HashMap<String, String>)

        val call = JsCall(appRatingService.editFetchProfileDataRequest(reqMap as HashMap<String, String>))
        call.enqueue(object : JsCallback {
            override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, failMsg: String?) {
                // A cancelled call reports nothing to the listener, whether it failed or
                // succeeded.
                if (!call!!.isCanceled()) {
                    listener.onFailure(t)
                }
            }

            override fun onResponse(
                call: Call<*>?,
                response: Response<*>?,
                callId: Int,
                methodName: String?
            ) {
                if (!call!!.isCanceled()) {
                    val data: MyProfileData? = if (response != null) response.body() as MyProfileData? else null
                    // A response with no body is dropped without calling either listener method.
                    if (data == null) return
                    // When the checker accepts the data as a new template, onProfileLoaded is
                    // skipped; only data the checker declines is delivered.
                    if (responseChecker.canAcceptNewTemplate(data)) return
                    listener.onProfileLoaded(data)
                }
            }
        })
    }

    fun fetchUserStatus(listener: ProfileStatusListener) {
        val call = JsCall(appRatingService.getUserStatus(), context)
        call.enqueue(object : JsCallback {
            override fun onFailure(call: Call<*>?, t: Throwable?, callId: Int, failMsg: String?) {
                // Same error_type lookup as the other loaders: the mapped code indexes the string
                // array, so context must be non-null on failure.
                val errorArray = context!!.getResources()
                    .getStringArray(R.array.error_type)
                listener.onError(errorArray[MyJsErrorMapper.instance.getErrorCode(t)])
            }

            override fun onResponse(
                call: Call<*>?,
                response: Response<*>?,
                callId: Int,
                methodName: String?
            ) {
                val response: ProfileStatusResponseModel? = if (response != null) response.body() as ProfileStatusResponseModel? else null
                listener.onStatusLoaded(response)
            }
        })
    }
}
