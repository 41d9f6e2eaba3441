/*
 * Fetches video tags asynchronously. fetchTags wraps a new Retrofit call in a JsCall with call id
 * 1 and enqueues it. TagResponseCallback then turns the outcome into exactly one listener call.
 * Network failures pass on the throwable and response code. A response counts as success only when
 * its header status code is 200.
 */
package com.telmelia.android.videoprofile.tagselection.manager

import com.telmelia.android.activities.JS
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.utils.Logger2
import com.telmelia.android.videoprofile.tagselection.models.VPGetTagResponseModel
import retrofit2.Call
import retrofit2.Response

class VideoTagLoaderImpl(videoProfileTagService: VideoProfileSelectTagService) : VideoTagLoader {

    private var tagService: VideoProfileSelectTagService = videoProfileTagService

    override fun fetchTags(listener: VideoTagListener) {
        Logger2.log("VP", "GET RESPONSE")
        val call = JsCall<VPGetTagResponseModel?>(tagService.getVideoTag(), JS.getInstance())
        call.setCallId(1)
        call.enqueue(TagResponseCallback(listener))
    }

    internal class TagResponseCallback(private val listener: VideoTagListener) : JsCallback {

        override fun onFailure(call: Call<*>?, t: Throwable?, responseCode: Int, msg: String?) {
            Logger2.log("VP", "FAILURE")
            // The response code goes into the listener's callId argument.
            listener.onTagsFailed(t!!, responseCode)
        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, responseCode: Int, msg: String?) {
            val videoProfileTagResponse = response?.body() as VPGetTagResponseModel
            // A missing header gives a null status and takes the else branch. For example, status
            // 404 calls onTagsFailed(Throwable(), 6). The SUCCESS log line is written after either
            // branch.
            when (videoProfileTagResponse.header?.statusCode) {
                200 -> listener.onTagsLoaded(videoProfileTagResponse)
                else -> listener.onTagsFailed(Throwable(), 6)
            }
            Logger2.log("VP", "SUCCESS")
        }
    }

    companion object
}
