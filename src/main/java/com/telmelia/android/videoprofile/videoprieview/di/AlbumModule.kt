/*
 * Each method builds a new object per call and nothing is cached. The presenters that need a
 * repository take it as an argument. A caller can therefore create one repository and pass that
 * same instance to both createAlbumPresenter and createAlbumSelectionPresenter.
 */
package com.telmelia.android.videoprofile.videoprieview.di

import com.telmelia.android.activities.JS
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.videoprofile.impression.VideoProfileImpl
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileRepository
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileService
import com.telmelia.android.videoprofile.videoprieview.ui.album.photo.AlbumItemPresenter
import com.telmelia.android.videoprofile.videoprieview.ui.album.photo.AlbumPreviewPresenter
import com.telmelia.android.videoprofile.videoprieview.ui.album.photo.AlbumPreviewPresenterImpl
import com.telmelia.android.videoprofile.videoprieview.ui.album.photo.PhotoAlbumPresenter
import com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.AlbumResponseHandler
import com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.VideoAlbumPresenter
import com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.VideoAlbumPresenter2
import com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.VideoAlbumPresenterImpl

/**
 * Provides the album preview's presenters (the photo pages, the photo pager, the video pager and the video
 * player) and the album repository to the factories of this package.
 */
class AlbumModule {

    /**
     * The repository wraps a VideoProfileService obtained from JsServiceFactory on the default
     * Retrofit held by the JS singleton.
     */
    fun createVideoProfileRepository(): VideoProfileRepository =
        VideoProfileImpl(
            JsServiceFactory.getInstance().getService(
                VideoProfileService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit
            )
        )

    /**
     * The photo page presenter takes no dependencies.
     */
    fun createAlbumItemPresenter(): AlbumItemPresenter = PhotoAlbumPresenter()

    fun createAlbumPresenter(tokenProvider: TokenProvider, repository: VideoProfileRepository): AlbumPreviewPresenter =
        AlbumPreviewPresenterImpl(tokenProvider, repository)

    /**
     * The VideoAlbumPresenter interface is met by AlbumResponseHandler, which is built here with
     * no arguments.
     */
    fun createVideoAlbumPresenter(): VideoAlbumPresenter = AlbumResponseHandler()

    /**
     * Unlike createAlbumPresenter, this one also needs the user session store.
     */
    fun createAlbumSelectionPresenter(
        userSessionStore: UserSessionStore,
        tokenProvider: TokenProvider,
        repository: VideoProfileRepository
    ): VideoAlbumPresenter2 = VideoAlbumPresenterImpl(userSessionStore, tokenProvider, repository)
}
