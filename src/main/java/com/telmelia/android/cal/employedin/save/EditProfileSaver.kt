/*
 * Implements the save contract with an EditProfileService from JsServiceFactory and one JsCallback
 * built in init. save stores the listener and the wrapped call, then enqueues it. The shared
 * callback reports to whichever listener the latest save stored, and onCancel acts only on the
 * latest call.
 */
package com.telmelia.android.cal.employedin.save

import com.telmelia.android.activities.JS
import com.telmelia.android.cal.employedin.view.SaveResultListener
import com.telmelia.android.models.EditProfileSaveVOParcel
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.EditProfileService
import retrofit2.Call
import retrofit2.Response

internal class EditProfileSaver : EditProfileSaveController {

    private val editProfileService : EditProfileService
    private val callback : JsCallback
    private var view : SaveResultListener? = null
    private var currentCall : JsCall<EditProfileSaveVOParcel>? = null

    init {
        callback = object : JsCallback{
            override fun onFailure(call: Call<*>?, e: Throwable?, httpStatusCode: Int, message: String?) {
                view!!.onFailure(e)
            }

            override fun onResponse(call: Call<*>?, resp: Response<*>?, httpStatusCode: Int, message: String?) {
                // Null or unsuccessful responses return without calling the listener.
                if (resp == null || !resp.isSuccessful) {
                    return
                }
                view!!.onSuccess(resp.body() as EditProfileSaveVOParcel?)
            }
        }
        editProfileService = JsServiceFactory.getInstance().getService(EditProfileService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit)
    }

    override fun save(fieldDatas: Map<String, String?>, view: SaveResultListener) {
        // This replaces any earlier listener, so results of an earlier in-flight call go to the
        // new one.
        this.view = view
        currentCall = JsCall(editProfileService.saveEditProfileData(fieldDatas))
        currentCall!!.enqueue(callback)
    }

    override fun onCancel() {
        // Cancels only when the latest call reports isExecuted; calls replaced by later saves are
        // no longer referenced here.
        if (currentCall != null && currentCall!!.isExecuted) {
            currentCall!!.cancel()
        }
    }

}
