/*
 * Implements VideoProfileRepository by turning each request into a Retrofit call from the injected
 * VideoProfileService, wrapping it in JsCall and enqueueing it with a private callback. Each
 * callback adapts the JsCallback signature to the caller's listener: it casts the response body to
 * the expected model and passes failures through. Deleting and fetching albums report a
 * NewVideoAlbumResponse, and deleting a photo reports a MyAlbumPhotoCommonResponse. Impression
 * tracking uses a separate service and ignores the outcome.
 */
package com.telmelia.android.videoprofile.impression

import com.telmelia.android.activities.JS
import com.telmelia.android.impressiontracking.ImpressionTrackingService
import com.telmelia.android.impressiontracking.models.UserImpressionInfo
import com.telmelia.android.models.NewVideoAlbumResponse
import com.telmelia.android.myalbum.models.MyAlbumPhotoCommonResponse
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileRepository
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileService
import com.telmelia.android.videoprofile.videoprieview.ui.callback.AlbumLoadListener
import retrofit2.Call
import retrofit2.Response

class VideoProfileImpl(videoProfileService: VideoProfileService) : VideoProfileRepository {

    private var service: VideoProfileService = videoProfileService

    override fun deletePhoto(url: String, callback: VideoProfileRepository.AlbumCallback) {
        JsCall(service.getDeletePhotoService(url)).enqueue(DeletePhotoCallback(callback))
    }

    override fun fetchAlbum(url: String, listener: AlbumLoadListener) {
        JsCall(service.getProfileAlbumService(url)).enqueue(LoadAlbumCallback(listener))
    }


    override fun deleteVideo(url: String, params: HashMap<String, String>, listener: AlbumLoadListener) {
        JsCall(service.getDeleteVideoService(url, params)).enqueue(DeleteVideoCallback(listener))
    }

    override fun trackImpression(userImpressionInfo: UserImpressionInfo) {
        // The impression service is built on each call from the impression-tracking Retrofit
        // instance, not from the injected service.
        val impressionService = JsServiceFactory.getInstance().getService(ImpressionTrackingService::class.java, JS.getInstance().networkConfigHelper.impressionTrackingRetrofit)
        // SendImpressionCallback discards the result, so tracking never reports back to a caller.
        JsCall(impressionService.sendImpressionVideo(userImpressionInfo), JS.getInstance()).enqueue(SendImpressionCallback())
    }

    private class DeletePhotoCallback(private val listener: VideoProfileRepository.AlbumCallback) : JsCallback {
        override fun onResponse(call: Call<*>?, response: Response<*>?, requestCode: Int, tag: String?) {
            // If the response or its body is null, the non-null cast throws before onSuccess runs.
            listener.onSuccess(response?.body() as MyAlbumPhotoCommonResponse)
        }

        override fun onFailure(call: Call<*>?, t: Throwable?, requestCode: Int, tag: String?) {
            // Failures pass the Throwable to the listener unchanged; it is asserted to be
            // non-null.
            listener.onFailure(t!!)
        }
    }


    private class LoadAlbumCallback(private val listener: AlbumLoadListener) : JsCallback {
        override fun onResponse(call: Call<*>?, response: Response<*>?, requestCode: Int, tag: String?) {
            listener.onSuccess(response?.body() as NewVideoAlbumResponse)
        }


        override fun onFailure(call: Call<*>?, t: Throwable?, requestCode: Int, tag: String?) {
            listener.onFailure(t!!)
        }

    }

    /**
     * Handled the same way as LoadAlbumCallback: deleting a video reports a NewVideoAlbumResponse
     * to the AlbumLoadListener.
     */
    private class DeleteVideoCallback(private val listener: AlbumLoadListener) : JsCallback {
        override fun onResponse(call: Call<*>?, response: Response<*>?, requestCode: Int, tag: String?) {
            listener.onSuccess(response?.body() as NewVideoAlbumResponse)
        }

        override fun onFailure(call: Call<*>?, t: Throwable?, requestCode: Int, tag: String?) {
            listener.onFailure(t!!)
        }

    }

    /**
     * Both methods are empty, so impression results and errors are dropped.
     */
    private class SendImpressionCallback : JsCallback {
        override fun onResponse(call: Call<*>?, response: Response<*>?, requestCode: Int, tag: String?) {}
        override fun onFailure(call: Call<*>?, t: Throwable?, requestCode: Int, tag: String?) {}
    }
}
