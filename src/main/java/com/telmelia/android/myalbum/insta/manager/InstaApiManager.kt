/*
 * Fetches Instagram photo pages. Each manager builds its Retrofit service once, from the app's
 * Instagram Retrofit setup. Each fetch wraps the service call in a JsCall, tags it with a call id
 * and enqueues it, routing results back through ApiResponseCallback.
 */
package com.telmelia.android.myalbum.insta.manager

import com.telmelia.android.activities.JS
import com.telmelia.android.myalbum.models.TemplateInstagramModel
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsServiceFactory

class InstaApiManager {

    private val service: InstaService = JsServiceFactory.getInstance()
            .getService(InstaService::class.java,
                    JS.getInstance().networkConfigHelper.instaRetroFit)

    companion object {
    }

    fun fetchPhotos(paginationUrl: String?, callback: InstaApiCallback?) {
        val call = JsCall<TemplateInstagramModel>(service.getPhotos(paginationUrl), JS.getInstance())
        // call id of the Instagram photos request
        call.setCallId(24)
        call.enqueue(ApiResponseCallback(callback))
    }
}
