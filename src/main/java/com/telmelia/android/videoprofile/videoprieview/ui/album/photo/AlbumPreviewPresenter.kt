/*
 * Operations the album preview screen asks of its presenter: loading an album, a two-step delete
 * (request, then perform), forwarding photo status changes, and logging taps.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.photo

import com.telmelia.android.models.PhotoAlbum
import com.telmelia.android.mvp.BasePresenter

abstract class AlbumPreviewPresenter : BasePresenter<AlbumPreviewView>() {

    abstract fun loadAlbum(album: PhotoAlbum?, isMyAlbum: Boolean, isSelfPreview: Boolean, position: Int)
    abstract fun deletePhoto(position: Int)
    abstract fun requestDeletePhoto(position: Int)
    abstract fun notifyPhotoChanged(position: Int, status: String?)
    abstract fun trackTapAction(tapAction: String)
}
