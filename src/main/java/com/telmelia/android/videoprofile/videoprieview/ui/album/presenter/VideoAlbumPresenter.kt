/*
 * Abstract contract for the video album presenter. VideoAlbumFragment.initViews passes its launch
 * arguments to loadAlbum, and results return through VideoAlbumView.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.presenter

import com.telmelia.android.models.VideoAlbum
import com.telmelia.android.models.VideoBellyCard
import com.telmelia.android.mvp.BasePresenter

abstract class VideoAlbumPresenter : BasePresenter<VideoAlbumView>() {
    abstract fun loadAlbum(
        item: VideoAlbum?, isMyAlbum: Boolean,
        isSelfPreview: Boolean, card: VideoBellyCard?, selfPhotoUrl: String?,
        checksum: String, username: String, selectedCount: Int
    )
}
