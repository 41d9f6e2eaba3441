/*
 * Declares what the tag selection screen asks of its presenter, bound to TagSelectionView through
 * BasePresenter. That covers loading and selecting tags, tracking the selected count and names,
 * adding, replacing and clearing tags, trimming and uploading a video, and toggling loading and
 * progress.
 */
package com.telmelia.android.videoprofile.tagselection.view

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag

abstract class TagSelectionPresenter : BasePresenter<TagSelectionView>() {

    abstract fun fetchTags()

    abstract fun getTags(): List<VideoProfileTag>

    /**
     * A tag is picked by a string identifier rather than by its VideoProfileTag object.
     */
    abstract fun selectTag(uniqueIdentifier: String)

    abstract fun getSelectedCount(): Int

    abstract fun getTagNames(): List<String>

    abstract fun setTagNames(tagNames: ArrayList<String>)

    abstract fun saveSelection()

    abstract fun setSelectedCount(count: Int)

    abstract fun startTrimming()

    abstract fun uploadVideo()

    abstract fun updateTag(videoProfileTag: String?, tagName: String?)

    abstract fun addTag(videoProfileTag: VideoProfileTag?)

    abstract fun setUploadEnabled(uploadEnabled: Boolean)

    abstract fun replaceTags(oldList: ArrayList<VideoProfileTag>, newList: ArrayList<VideoProfileTag>)

    /**
     * This check and canUploadVideo are suspend functions, so callers must invoke them from a
     * coroutine or from another suspend function.
     */
    abstract suspend fun hasStoragePermission(): Boolean

    abstract suspend fun canUploadVideo(): Boolean

    abstract fun hasSelectedTags(): Boolean

    abstract fun isVideoUploaded(): Boolean

    abstract fun clearTags()

    abstract fun isTagLimitReached(): Boolean

    abstract fun setLoading(show: Boolean)

    abstract fun setShowProgress(show: Boolean)

    abstract fun getSelectedTagList():List<VideoProfileTag>?

    /** Runs when the screen starts (TagSelectionActivity.onStart). */
    abstract fun onViewStarted()
}
