/*
 * Static accessors for the sample-video feature. The service and the profile store are looked up
 * again on every property read, and createManager wraps a service in a SampleVideoRepository.
 */
package com.telmelia.android.pagedata.videosample

import com.telmelia.android.activities.JS
import com.telmelia.android.api.VideoProfileTagStore as UploadPhotoService
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.videoprofile.recorduploadtag.manager.SampleVideoRepository
import com.telmelia.android.videoprofile.recorduploadtag.manager.SampleVideoSource
import com.telmelia.android.videoprofile.recorduploadtag.manager.VideoSampleService

abstract class VideoSampleProvider {
    companion object {
        @JvmStatic
        val videoSampleService: VideoSampleService
            get() = JsServiceFactory.getInstance()
                    .getService(VideoSampleService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofitV2)

        @JvmStatic
        val profileApi: UploadPhotoService
            get() = JS.getInstance().factory.videoProfileTagStore
        @JvmStatic
        fun createManager(service: VideoSampleService?):SampleVideoSource{
            // Callers must pass a non-null service, or the assertion throws NullPointerException.
            return SampleVideoRepository(service!!)
        }

    }
}
