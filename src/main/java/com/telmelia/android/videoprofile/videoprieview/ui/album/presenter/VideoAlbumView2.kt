/*
 * Declares the screen operations that VideoAlbumPresenterImpl calls on its view: loading and
 * control visibility, status messages, errors, thumbnails, the belly card, and playback of a
 * prepared ExoPlayer MediaSource.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.presenter

import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.telmelia.android.mvp.MvpView

interface VideoAlbumView2 : MvpView {
    fun showLoading()
    fun hideControls()
    fun setThumbnail(imageUrl: String?)
    fun hideVideoPlayer()
    fun showPlayerControls()
    fun showPlaybackControls()
    fun showInProgressMessage()
    fun showUnscreenedMessage()
    fun hideProgress()
    fun playMedia(mediaSource: MediaSource)
    fun resetState()
    fun setDescription(description: String?)
    fun showDeleteConfirmation()
    fun showThumbnailImage(imageUrl: String?)
    fun showPlayerError()
    fun showBuffering()
    fun showNetworkError()
    /**
     * Takes a message that is already resolved; the presenters look up the resource strings before
     * calling it.
     */
    fun showError(message: String)
    fun showPlayButton()
    fun showFullScreenControls()
    fun showPreviewButton()
    /**
     * May return null, in which case the presenter builds no media source and shows the thumbnail
     * instead.
     */
    fun getDataSourceFactory(): DataSource.Factory?
    fun showApprovalStatus(isApproved: Boolean, referenceId: String?)
    fun showPlaying()
    fun showPauseState()
    fun showBellyCard(bellyCardReferenceId: String?)
    fun hideLoading()
    fun setLandscape()
}
