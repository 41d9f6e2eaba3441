/*
 * Declares the presenter contract for one album video bound to VideoAlbumView2: setVideoItem
 * pushes the item and its flags in, and the other methods are user actions and player callbacks
 * that an implementation turns into view calls.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.presenter

import com.google.android.exoplayer2.ExoPlaybackException
import com.telmelia.android.models.AlbumItemData
import com.telmelia.android.mvp.BasePresenter

abstract class VideoAlbumPresenter2 : BasePresenter<VideoAlbumView2>() {
    abstract fun refreshButtons()
    abstract fun loadVideoDetails()
    abstract fun setVideoItem(
        isLoading: Boolean,
        data: AlbumItemData?,
        isPreview: Boolean,
        isNoVideo: Boolean,
        isApproved: Boolean,
        iSrc: Boolean,
        referenceId: String?,
        screenResolution: String,
        checksum: String,
        username: String
    )

    abstract fun prepareMedia()
    abstract fun onVideoClicked()
    abstract fun onDeleteClicked()
    abstract fun onRefreshRequested()
    abstract fun onTagChanged(tag: String)
    abstract fun onPause()
    abstract fun onPlay()
    abstract fun onPlayerError(e: ExoPlaybackException?)
    /**
     * playbackState holds one of the ExoPlayer Player.STATE_* values, which
     * VideoAlbumPresenterImpl compares against.
     */
    abstract fun onPlaybackStateChanged(playWhenReady: Boolean, playbackState: Int)
}
