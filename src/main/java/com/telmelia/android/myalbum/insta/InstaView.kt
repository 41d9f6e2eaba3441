/*
 * Callbacks the Instagram presenter uses to drive its screen: photo pages, loader and load-more
 * state, messages, grid density and the next page URL.
 */
package com.telmelia.android.myalbum.insta

import com.telmelia.android.mvp.MvpView
import com.telmelia.android.myalbum.models.JSInstagramModel

interface InstaView : MvpView {
    fun openPhotoDetail(photoHolder: InstagramPhotoAdapter.PhotoViewHolder?, position: Int)
    fun showPhotos(photoModelList: ArrayList<JSInstagramModel>?)
    fun showLoader()
    fun hideLoader()
    fun showEmptyState()
    fun showMessage(message: String)
    fun showErrorMessage(error: String)
    fun showMissingProfile()
    fun setGridCompact(isCompact: Boolean)
    fun onPaginationUpdated(paginationNextUrl: String?)
    fun setLoadMoreEnabled(shouldEnable: Boolean)
}
