/*
 * Declares the presenter contract for the record, upload and tag screen. The view calls
 * onUploadClicked and onTagsSelected, while upload outcomes and sample-video results come back
 * through the other three callbacks, which are meant to drive a RecordUploadTagView.
 */
package com.telmelia.android.videoprofile.recorduploadtag.view

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.mvp2.ErrorEvent
import com.telmelia.android.myalbum.activities.UploadProgressBuilder.UploadFileInfo.UploadStatus
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag

abstract class RecordUploadTagPresenter : BasePresenter<RecordUploadTagView>() {
    abstract fun onUploadClicked()

    abstract fun onTagsSelected(
        taggedList: MutableList<VideoProfileTag>,
        preSelectedTagList: MutableList<String>,
        uplaodVideoSource: String
    )

    abstract fun onUploadResult(result: ErrorEvent?)

    abstract fun onSampleVideosLoaded(sampleVideoLists: MutableList<SampleVideoList>?)

    /**
     * Position, uploaded and total carry progress, while statusCode is checked separately from
     * status.
     */
    abstract fun onUploadStatusChanged(
        position: Int,
        uploaded: Int,
        total: Int,
        status: UploadStatus?,
        statusCode: Int
    )
}
