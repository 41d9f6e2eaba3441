/*
 * Defines the operations the Instagram photo picker activity calls on its presenter: setup from
 * the launching intent, starting and paging the photo load, and reporting selection changes and
 * submission; results return through InstaView.
 */
package com.telmelia.android.myalbum.insta

import android.os.Bundle
import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.myalbum.insta.InstagramPhotoAdapter.PhotoViewHolder
import java.util.ArrayList

abstract class InstagramPhotosPresenter : BasePresenter<InstaView>(InstaView::class.java) {
    abstract fun loadPhotos(): Unit?
    abstract fun startLoading()
    /**
     * The arguments come from the intent extras read in the activity's onCreate.
     */
    abstract fun initialize(maxSelectable: Int,
                            alreadySelectedFileList: ArrayList<String>?,
                            isMultiSelectEnabled: Boolean,
                            args: Bundle?)

    abstract fun submitSelection()
    abstract fun updateSelectionCount(count: Int)
    abstract fun addSelectedThumbnail(url: String?)
    abstract fun removeSelectedThumbnail(mediaUrl: String?)
    abstract fun showSelectionOverlay(holder: PhotoViewHolder?, selectedCount: Int, selectedPhotoIndex: Int)
    abstract val maxSelectable: Int
}
