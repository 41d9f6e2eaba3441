package com.telmelia.android.videoprofile.recorduploadtag.manager

import io.reactivex.Single as u_2
import com.telmelia.android.videoprofile.tagselection.models.VPGetTagResponseModel

class SampleVideoRepository(
    private var videoProfileTagService: VideoSampleService
) : SampleVideoSource {

    /**
     * Delegates to the wrapped getSampleVideoUrls variant, not the direct getSampleVideoUrl.
     */
    override fun fetchSampleVideos(): u_2<VPGetTagResponseModel> {
        return videoProfileTagService.getSampleVideoUrls()
    }
}
