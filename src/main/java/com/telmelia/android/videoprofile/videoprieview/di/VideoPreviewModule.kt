/*
 * Each call builds a new object. The preview presenter takes only the session store and token
 * provider, so the repository built here is not passed to it.
 */
package com.telmelia.android.videoprofile.videoprieview.di

import com.telmelia.android.activities.JS
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.videoprofile.impression.VideoProfileImpl
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileRepository
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileService
import com.telmelia.android.videoprofile.videoprieview.ui.VideoPreviewPresenter
import com.telmelia.android.videoprofile.videoprieview.ui.VideoPreviewPresenterImpl

/** Provides the single-video preview's presenter and the album repository. */
class VideoPreviewModule {

    /**
     * Built the same way as in AlbumModule, from the default Retrofit of the JS singleton.
     */
    fun createVideoProfileRepository(): VideoProfileRepository =
        VideoProfileImpl(
            JsServiceFactory.getInstance().getService(
                VideoProfileService::class.java,
                JS.getInstance().networkConfigHelper.defaultRetrofit
            )
        )

    fun createVideoPreviewPresenter(userSessionStore: UserSessionStore, tokenProvider: TokenProvider): VideoPreviewPresenter =
        VideoPreviewPresenterImpl(userSessionStore, tokenProvider)
}
