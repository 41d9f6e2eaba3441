/*
 * Supplies the sample-video response as an RxJava Single; SampleVideoRepository implements it.
 */
package com.telmelia.android.videoprofile.recorduploadtag.manager

import io.reactivex.Single as u_2
import com.telmelia.android.videoprofile.tagselection.models.VPGetTagResponseModel

interface SampleVideoSource {
    fun fetchSampleVideos(): u_2<VPGetTagResponseModel>
}
