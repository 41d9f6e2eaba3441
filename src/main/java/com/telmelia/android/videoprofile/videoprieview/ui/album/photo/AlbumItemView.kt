/*
 * Screen contract for one album item: empty state on or off, progress or loading indicators, and
 * error or plain messages.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.photo

import com.telmelia.android.mvp.MvpView

interface AlbumItemView : MvpView {

    fun showEmptyState()
    fun hideEmptyState()
    fun showProgress()
    fun showLoading()
    fun showItemError(errorMsg: String?)
    fun showItemMessage(message: String?)
}
