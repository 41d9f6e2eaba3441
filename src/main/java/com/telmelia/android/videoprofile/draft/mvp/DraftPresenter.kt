/*
 * Declares the draft screen's presenter contract, typed to DraftView through BasePresenter.
 * Implementations handle tag, sample, caption and upload-source events, save or clear the draft,
 * and expose the selected tags both as names and as tag objects.
 */
package com.telmelia.android.videoprofile.draft.mvp

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag

abstract class DraftPresenter : BasePresenter<DraftView>() {

    abstract fun onSourceSelected(source: String)

    abstract fun initSelection(taggedList: List<VideoProfileTag>, preSelectedTagList: List<String>, uplaodSource: String?)

    abstract fun onTagRemoved(position: Int)

    abstract fun showUploadPrompt()

    abstract fun onSampleClicked(position: Int)

    abstract fun saveDraft()

    abstract fun clearSelection()

    abstract fun onTagClicked(position: Int)

    abstract fun hasTags(): Boolean

    abstract fun updateTagName(position: Int, name: String)

    abstract fun updateCaption(caption: String)

    abstract fun setSelectionRange(start: Int, end: Int)

    abstract fun onSampleSelected(position: Int)

    abstract fun onTagAdded(mCaption: String)

    abstract fun getSelectedTagNames(): List<String>

    /**
     * Nullable, unlike getSelectedTagNames, so callers must handle a null list.
     */
    abstract fun getSelectedTags(): java.util.ArrayList<VideoProfileTag>?
}
