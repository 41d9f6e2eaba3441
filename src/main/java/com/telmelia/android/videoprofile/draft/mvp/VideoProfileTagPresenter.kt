/*
 * Keeps an editable list of video-profile tag rows (data rows plus header and footer rows) and
 * sends every change to the attached view. It also tracks how many more data rows fit under the
 * limit from the session store. initSelection must run first, because it sets the lateinit lists
 * that almost every other method reads. Most edits follow the same order: change tagList,
 * recalculate the remaining count, let refreshCount add or drop the footer, then update the upload
 * buttons. showUploadPrompt prunes empty rows and replaces the stored tags in the tag store with
 * the current list.
 */
package com.telmelia.android.videoprofile.draft.mvp

import android.text.TextUtils
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.api.VideoProfileTagStore
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Logger2
import com.telmelia.android.videoprofile.tagselection.models.TagStatus
import com.telmelia.android.videoprofile.tagselection.models.TagTypeForViewHolder
import com.telmelia.android.videoprofile.tagselection.models.TopicUploadStatus
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag

class VideoProfileTagPresenter(
    private val sharedPreferencesManager: UserSessionStore,
    private val videoPrefrenceManager: VideoProfileTagStore
) : DraftPresenter() {

    private lateinit var tagList: ArrayList<VideoProfileTag>
    private lateinit var preTagList: List<String>
    /**
     * Remaining free slots: the limit minus data rows minus preselected names. For example, a
     * limit of 5 with 2 data rows and 1 preselected name gives 2. It can go below zero.
     */
    private var itemCount: Int = 0
    private var source: String? = ""

    private val countDataTags get() = tagList.count { it.tagType == TagTypeForViewHolder.DATA.type }

    private fun newDataTag() = VideoProfileTag(
        "",
        "",
        "9",
        TagStatus.IS_UNSELECTED.type,
        TagTypeForViewHolder.DATA.type,
        null
    )

    /**
     * Rows that have a video url but whose upload status is not yet successful; submitTags passes
     * these to the view.
     */
    private fun getTagsToUpload(): ArrayList<VideoProfileTag> {
        return tagList.filter { !it.videoUrl.isNullOrEmpty() }
            .filter { it.videoUploaded != TopicUploadStatus.IS_SUCCESSFULL.type }
            .toCollection(ArrayList())
    }

    /**
     * Only data rows are touched. The row at position becomes disabled if it was selected or
     * unselected. Every other data row that is not unselected becomes hidden, and a null position
     * applies that rule to all data rows.
     */
    private fun updateSelectedState(position: Int?) {
        (0 until tagList.size).forEach { mPos ->
            if (tagList[mPos].tagType != TagTypeForViewHolder.DATA.type) return@forEach
            if (position != null && mPos == position) {
                if (tagList[mPos].mIsSelected == TagStatus.IS_SELECTED.type ||
                    tagList[mPos].mIsSelected == TagStatus.IS_UNSELECTED.type
                ) {
                    tagList[mPos].mIsSelected = TagStatus.IS_DISABLED.type
                }
                return@forEach
            }
            if (tagList[mPos].mIsSelected != TagStatus.IS_UNSELECTED.type) {
                tagList[mPos].mIsSelected = TagStatus.IS_HIDDEN.type
            }
        }
    }

    fun hasAnyVideoUrl() = tagList.any { !it.videoUrl.isNullOrEmpty() }
    fun hasAnyTagName() = tagList.any { !it.mVideoProfileTagName.isNullOrEmpty() }
    private fun isTagListNotEmpty() = tagList.isNotEmpty()
    /**
     * True when at least one row with a url has not reached the successful upload status.
     */
    private fun hasUploadedVideo() = tagList.filter { !it.videoUrl.isNullOrEmpty() }
        .any { it.videoUploaded != TopicUploadStatus.IS_SUCCESSFULL.type }

    private fun hasDataTagWithoutUrl() = getDataTags()
        .any { it.videoUrl.isNullOrEmpty() }

    private fun getDataTags() =
        tagList.filter { it.tagType == TagTypeForViewHolder.DATA.type }.toCollection(ArrayList())

    private fun hasFooter() = tagList.any { it.tagType == TagTypeForViewHolder.FOOTER.type }

    private fun addFooter() {
        if (!hasFooter()) {
            tagList.add(
                tagList.size,
                VideoProfileTag(
                    null,
                    null,
                    null,
                    TagStatus.IS_HIDDEN.type,
                    TagTypeForViewHolder.FOOTER.type,
                    null
                )
            )
        }
    }

    private fun removeFooter() {
        if (hasFooter()) {
            // hasFooter guarantees indexOfFirst finds a match here, so removeAt never gets -1.
            tagList.removeAt(tagList.indexOfFirst { it.tagType == TagTypeForViewHolder.FOOTER.type })
        }
    }

    private fun removeEmptyTags() {
        // filter builds a separate list first, so removing from tagList inside forEach does not
        // modify the list being iterated.
        tagList.filter {
            it.mVideoProfileTagName.isNullOrEmpty() && it.videoUrl.isNullOrEmpty() &&
                it.tagType != TagTypeForViewHolder.FOOTER.type &&
                it.tagType != TagTypeForViewHolder.HEADER.type
        }.forEach { tagList.remove(it) }
    }

    private fun initState() {
    }

    private fun recalculateItemCount() {
        itemCount = sharedPreferencesManager.getVideoTagLimit()
        if (tagList.isNotEmpty()) itemCount -= countDataTags
        if (preTagList.isNotEmpty()) itemCount -= preTagList.size
    }

    private fun refreshCount(notifyView: Boolean) {
        Logger2.log("count", "items $itemCount")
        when {
            itemCount <= 0 -> {
                // The footer index is taken before removal so the view can be told which position
                // disappeared.
                val footerIndex = tagList.indexOfFirst { it.tagType == TagTypeForViewHolder.FOOTER.type }
                removeFooter()
                if (notifyView && footerIndex != -1) view?.showPreSelectedTags(tagList, footerIndex)
            }
            // A footer row is present only while free slots remain; it is appended as the last
            // row.
            !hasFooter() && itemCount > 0 -> {
                addFooter()
                if (notifyView) view?.showSelectedTagsAt(tagList, tagList.size - 1)
            }
        }
    }

    private fun updateUploadButtons() {
        if (hasAnyVideoUrl()) view?.showEmptyState()
        else view?.showRetryPrompt()
    }

    fun submitTags(uploadSource: String) {
        view?.showTagsWithSource(getTagsToUpload(), uploadSource)
    }

    override fun hasTags() = hasAnyVideoUrl() || hasAnyTagName()

    override fun updateCaption(uploadSource: String) {
        // Stops with an error when no row has a url, or when every row with a url is already
        // uploaded.
        if (!hasAnyVideoUrl() || !hasUploadedVideo()) {
            view?.showErrorMessage("Nothing to be uploaded")
            return
        }

        // Any data row still lacking a url opens the upload dialog; otherwise the final-upload
        // event is logged and the pending rows are submitted.
        if (hasDataTagWithoutUrl()) view?.showUploadDialog()
        else {
            onSourceSelected("V_P_FinalUpload")
            onTagAdded(uploadSource)
        }
    }

    override fun saveDraft() {
        videoPrefrenceManager.clear()
    }

    override fun getSelectedTagNames(): List<String> = preTagList

    override fun getSelectedTags() = tagList

    override fun initSelection(taggedList: List<VideoProfileTag>, preSelectedTagList: List<String>, source: String?) {
        try {
            // Copies the caller's rows so later inserts and removals do not change the passed-in
            // list.
            tagList = ArrayList<VideoProfileTag>().apply { addAll(taggedList) }
            preTagList = preSelectedTagList
            this@VideoProfileTagPresenter.source = source
            recalculateItemCount()
            initState()
            // The view is not notified here because the whole list is shown in the next step.
            refreshCount(false)
            // The elvis branch runs only when view is null, since updateUploadButtons returns
            // Unit; the buttons update in both cases.
            view?.run {
                showTagsAtPosition(tagList, itemCount)
                updateUploadButtons()
            } ?: updateUploadButtons()
        } catch (e: Exception) {
            view?.finish()
        }
    }

    override fun clearSelection() {
        if (itemCount <= 0) return
        // Inserts a blank data row just before the last row, where the footer sits while slots
        // remain. For example, [A, footer] becomes [A, new, footer], and the view is told about
        // index 1.
        tagList.also { it.add(it.size - 1, newDataTag()) }
        view?.showSelectedTagsAt(tagList, tagList.size - 2)
        // When this is the only data row, the last row is refreshed too.
        if (countDataTags == 1) view?.showTagList(tagList, tagList.size - 1)
        recalculateItemCount()
        refreshCount(true)
    }

    override fun onTagClicked(position: Int) {
        updateSelectedState(position)
        view?.setSaveEnabled(true)
    }

    override fun onSampleClicked(position: Int) {
        if (position == -1) return
        // Removing a row frees a slot, so the footer may come back in refreshCount.
        tagList.removeAt(position)
        view?.showPreSelectedTags(tagList, position)
        recalculateItemCount()
        refreshCount(true)
        updateUploadButtons()
    }

    override fun onTagRemoved(position: Int) {
        if (tagList.size <= position) return
        val videoProfileTag = tagList[position]
        // Rows already uploaded successfully are never downgraded to failed.
        if (videoProfileTag.videoUploaded == TopicUploadStatus.IS_SUCCESSFULL.type) return
        videoProfileTag.videoUploaded = TopicUploadStatus.IS_FAILED.type
        view?.showTagList(tagList, position)
    }

    override fun onSampleSelected(position: Int) {
        if (tagList.size <= position) return
        tagList[position].videoUploaded = TopicUploadStatus.IS_SUCCESSFULL.type
        view?.showTagList(tagList, position)
    }

    override fun showUploadPrompt() {
        if (!isTagListNotEmpty()) return
        refreshCount(true)
        // Empty rows are pruned before saving, and clear then setTags replaces whatever was stored
        // before.
        removeEmptyTags()
        videoPrefrenceManager.clear()
        videoPrefrenceManager.setTags(tagList)
        videoPrefrenceManager.setTagName(source ?: "")
    }

    override fun onSourceSelected(action: String) {
        AppUtils2.logAnalyticsEvent("Video_Profile", action)
    }

    override fun setSelectionRange(videoSource: Int, position: Int) {
        if (position == -1) return
        tagList[position].videoSource = videoSource
    }

    override fun onTagAdded(uploadSource: String) {
        submitTags(uploadSource)
        view?.showTagLimitReached()
    }

    override fun updateTagName(position: Int, url: String) {
        var mPos: Int = position

        // A position of -1 means a new blank row is put at the top; the footer is dropped first
        // and re-added by refreshCount if slots remain.
        if (mPos == -1) {
            mPos = 0
            removeFooter()
            tagList.add(0, newDataTag())
        }

        // An empty url leaves the row without a url, but a row inserted above still stays in the
        // list and counts against the limit.
        if (mPos != -1 && !TextUtils.isEmpty(url)) {
            tagList[mPos].videoUrl = url
            view?.showTagList(tagList, mPos)
        }

        recalculateItemCount()
        refreshCount(true)
        updateUploadButtons()
    }
}
