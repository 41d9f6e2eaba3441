package com.telmelia.android.videoprofile.recorduploadtag.manager

import io.reactivex.Single as u_2
import com.telmelia.android.activities.JS
import com.telmelia.android.videoprofile.tagselection.models.VPGetTagResponseModel

class SampleVideoRepository(
    private var videoProfileTagService: VideoSampleService
) : SampleVideoSource {

    /**
     * Delegates to the wrapped getSampleVideoUrls variant, not the direct getSampleVideoUrl. The answer's video
     * configuration is stored as the topics screen stores it: the video limit and the recording length, which the
     * album, the draft, the camera and the trimmer read before the topics screen runs.
     */
    override fun fetchSampleVideos(): u_2<VPGetTagResponseModel> {
        return videoProfileTagService.getSampleVideoUrls().doOnSuccess { model ->
            val session = JS.getInstance().factory.userSessionStore
            model.data?.vpItems?.firstOrNull()?.config?.maxTagAllowed?.toIntOrNull()?.let { session.setMaxVideoTagCount(it) }
            model.data?.vpItems?.firstOrNull()?.config?.duration?.toLongOrNull()?.let { session.setMaxVideoDuration(it) }
        }
    }
}
