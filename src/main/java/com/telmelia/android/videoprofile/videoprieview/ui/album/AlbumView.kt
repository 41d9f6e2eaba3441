/*
 * Lists the screen operations the album presenter drives: progress, counts, paging, error,
 * blocked, no-network and login states, card tracking, and the final album display, which also
 * gets the stored belly card, tag, checksum and index.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album

import com.telmelia.android.mvp.MvpView
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.VideoBellyCard

interface AlbumView : MvpView {
    fun updateCounts(photoCount: Int, videoCount: Int, showVideoCard: Boolean)

    fun showProgress()

    fun hideProgress()

    fun showFirstPage()

    fun showNextPage()

    fun showError(msg: String?)

    fun showBlockedMessage()

    fun showNoNetwork()

    fun showLoginRequired()

    fun trackCardView(name: String)

    fun showAlbumHeader()

    fun showAlbum(album: PhotoVideoAlbum, isVideo: Boolean, data: VideoBellyCard?, photoUrl: String?, isFirstLoad: Boolean, albumTypeName: String, checksum: String, userName: String, albumIndex: Int, albumType: Int)
}
