/*
 * Declares the album screen's presenter contract over AlbumView: opening an album from data it is
 * given or from a fetch, reloading it, reporting a shown card and opening search results.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album

import com.telmelia.android.mvp.BasePresenter
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.VideoBellyCard

abstract class AlbumPresenter : BasePresenter<AlbumView>() {
    abstract fun reportCardShown(noVideoCard: Boolean)

    abstract fun openSearchResults()

    abstract fun openAlbum(isVideo: Boolean, newVideoAlbum: PhotoVideoAlbum?, videoBellyCard: VideoBellyCard?, checksum: String, userName: String, albumType: Int, albumIndex: Int, isFirstLoad: Boolean, videoId: String)

    abstract fun fetchAlbum()
}
