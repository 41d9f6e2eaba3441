/*
 * Implements the presenter by keeping the last tag selection and upload source, and by turning
 * clicks and upload events into calls on the attached view. onTagsSelected stores what
 * onUploadClicked later hands back to showTagSelection, so it must run first. Upload progress only
 * ever hides the loading indicator.
 */
package com.telmelia.android.videoprofile.recorduploadtag.view

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.api.VideoProfileTagStore
import com.telmelia.android.mvp2.ErrorEvent
import com.telmelia.android.myalbum.activities.UploadProgressBuilder.UploadFileInfo.UploadStatus
import com.telmelia.android.utils.Logger2
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag
import com.telmelia.android.videoprofile.upload.FileUploadService
import com.telmelia.android.videoprofile.upload.progress.UploadStatus as UploadState

class RecordUploadTagPresenterImpl(
    private val resourceResolver: StringResolver,
    private val preferencesManager: UserSessionStore,
    private val videoPrefrenceManager: VideoProfileTagStore
) : RecordUploadTagPresenter() {

    private var uploadVideoSource = ""
    private lateinit var tagList: ArrayList<VideoProfileTag>
    /**
     * Lateinit: reading it before onTagsSelected assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var preTagList: MutableList<String>

    private fun handleUploadCompleted(
        position: Int,
        uploaded: Int,
        total: Int,
        isFinal: Boolean
    ) {
        try {
            view?.hideLoading()
        } catch (e: Exception) {
            Logger2.e(e)
        }
    }

    /**
     * True once the pre-selected tag count reaches the configured upload limit, so a limit of 3
     * with 3 names gives true.
     */
    fun isTagLimitReached(): Boolean {
        return (preTagList.size >= preferencesManager.getVideoUploadLimit())
    }

    /**
     * The checks run in order: a running FileUploadService, tags in the global store, the limit,
     * and then the tags stored by onTagsSelected. The first match wins.
     */
    override fun onUploadClicked() {
        if (FileUploadService.isServiceRunning(JS.getInstance()))
            view?.showMessage("Uploading in progress")
        else if (!JS.getInstance().factory.videoProfileTagStore.getTags().isNullOrEmpty()) {
            view?.showTagSelection(
                videoPrefrenceManager.getTags(),
                preTagList,
                uploadVideoSource
            )
        } else if (isTagLimitReached()) {
            view?.showMessage(resourceResolver.getString(R.string.max_limit_reached_video_upload))
        } else {
            view?.showTagSelection(tagList, preTagList, uploadVideoSource)
        }
    }

    override fun onTagsSelected(
        taggedList: MutableList<VideoProfileTag>,
        preSelectedTagList: MutableList<String>,
        uplaodVideoSource: String
    ) {
        if (!isViewAttached()) return
        view?.hideTagDialog()
        view?.showTagDialog()
        // Copies the selection, so later edits to taggedList leave tagList unchanged, while
        // preTagList keeps the caller's own list.
        tagList = ArrayList(taggedList)
        this.preTagList = preSelectedTagList
        this.uploadVideoSource = uplaodVideoSource
    }

    override fun onUploadResult(result: ErrorEvent?) {
        if (!isViewAttached()) return
        view?.showLoading()
        // Code 0 shows the fifth entry of error_type and -1 shows a generic error. A null result
        // or any other code shows no message.
        when (result?.code) {
            0 -> view?.showMessage(
                resourceResolver.getStringArray(R.array.error_type)[4]
            )
            -1 -> view?.showMessage(resourceResolver.getString(R.string.something_went_wrong))
        }
        view?.hideLoading()
    }

    override fun onSampleVideosLoaded(sampleVideoLists: MutableList<SampleVideoList>?) {
        if (sampleVideoLists.isNullOrEmpty()) {
            view?.hideLoading()
        } else {
            view?.showEmptyState()
        }
    }

    override fun onUploadStatusChanged(
        position: Int,
        uploaded: Int,
        total: Int,
        status: UploadStatus?,
        statusCode: Int
    ) {
        try {
            when (status) {
                UploadStatus.UPLOAD_SCCUESSFULLY,UploadStatus.UPLOAD_FAILED -> {
                    // Acts only on a success or failure status whose statusCode equals the
                    // COMPLETED ordinal of the other UploadStatus enum, and only while uploaded is
                    // below total. So 2 of 3 hides loading, and 3 of 3 does not.
                    if (statusCode == UploadState.COMPLETED.ordinal) {
                        if (uploaded < total)
                            handleUploadCompleted(position, uploaded, total, false)
                    }
                }
                else -> {
                }
            }
        } catch (e: Exception) {
            Logger2.e(e)
        }
    }
}
