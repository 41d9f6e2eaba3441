/*
 * Lists what the record-upload-tag presenter can ask its screen to do: toggle loading, show an
 * empty state or a message, and open or close tag selection.
 */
package com.telmelia.android.videoprofile.recorduploadtag.view

import com.telmelia.android.mvp.MvpView
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag

interface RecordUploadTagView : MvpView {

    fun showLoading()

    fun hideLoading()

    fun showEmptyState()

    fun showMessage(message: String)

    fun showTagSelection(
        tags: List<VideoProfileTag>?,
        preSelectedTagList: MutableList<String>,
        uplaodVideoSource: String
    )

    fun showTagDialog()

    fun hideTagDialog()
}
