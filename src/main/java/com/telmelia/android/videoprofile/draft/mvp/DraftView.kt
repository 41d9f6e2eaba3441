/*
 * Lists the calls a draft presenter can make on its screen, extending MvpView. They cover showing
 * tag lists at a given index or position, tag-limit, error and empty-state messages, upload or
 * retry prompts, enabling save, and closing the screen.
 */
package com.telmelia.android.videoprofile.draft.mvp

import com.telmelia.android.mvp.MvpView
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag
import java.util.ArrayList

interface DraftView : MvpView {

    fun showTagsWithSource(taggedList: java.util.ArrayList<VideoProfileTag>, uplaodSource: String)

    fun showPreSelectedTags(tagsSelected: ArrayList<VideoProfileTag>, index: Int)

    fun showSelectedTagsAt(tagsSelected: ArrayList<VideoProfileTag>, start: Int)

    fun showTagList(tags: ArrayList<VideoProfileTag>, index: Int)

    fun showTagLimitReached()

    fun showErrorMessage(message: String)

    fun showUploadDialog()

    fun showRetryPrompt()

    fun setSaveEnabled(enabled: Boolean)

    fun showEmptyState()

    fun finish()

    fun showTagsAtPosition(tags: ArrayList<VideoProfileTag>, position: Int)
}
