/*
 * Assembles the video profile tag-selection pieces. createTagService gets a Retrofit-backed
 * service, createTagManager wraps it in a VideoTagLoaderImpl, and createTagSelectionView pairs
 * that loader with the user session store in a presenter. createVideoProfileCal builds a
 * VideoProfileCalPresenterImpl from a named CalRepository and collaborators read from
 * JS.getInstance().factory.
 */
package com.telmelia.android.videoprofile.tagselection.di

import android.content.Context
import com.telmelia.android.activities.JS
import com.telmelia.android.cal.CalRepository
import com.telmelia.android.cal.videoprofile.VideoProfileCalPresenterImpl
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.videotags.selection.presenter.TagSelectionPresenterImpl
import com.telmelia.android.videoprofile.tagselection.manager.VideoProfileSelectTagService
import com.telmelia.android.videoprofile.tagselection.manager.VideoTagLoader
import com.telmelia.android.videoprofile.tagselection.manager.VideoTagLoaderImpl
import com.telmelia.android.videoprofile.tagselection.view.TagSelectionPresenter

class VideoProfileTagFactory {

    fun createTagSelectionView(loader: VideoTagLoader?): TagSelectionPresenter {
        // Asserts that the loader is non-null so it smart-casts for the presenter constructor; a
        // null loader throws here.
        loader!!
        val userSessionStore = getTagApi(JS.getInstance().applicationContext)
        return TagSelectionPresenterImpl(loader, userSessionStore)
    }

    fun getTagApi(context: Context?): UserSessionStore {
        return JS.getInstance().factory.userSessionStore
    }

    fun createTagService(): VideoProfileSelectTagService {
        return JsServiceFactory.getInstance()
                .getService(VideoProfileSelectTagService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofitV2)
    }

    fun createTagManager(service: VideoProfileSelectTagService?): VideoTagLoader {
        // The service must be non-null, or the assertion throws NullPointerException.
        return VideoTagLoaderImpl(service!!)
    }

    fun createVideoProfileCal(): VideoProfileCalPresenterImpl {
        // The string names this CalRepository. The presenter receives it first, then five
        // collaborators from the factory.
        val calRepo = CalRepository("video_profile_retrofit_cal")
        val eventTracker = JS.getInstance().factory.eventTracker
        val tokenProvider = JS.getInstance().factory.tokenProvider
        val stringResolver = JS.getInstance().factory.stringResolver
        val userSessionStore = JS.getInstance().factory.userSessionStore
        val videoProfileTagStore = JS.getInstance().factory.videoProfileTagStore
        return VideoProfileCalPresenterImpl(calRepo, eventTracker, tokenProvider, stringResolver, userSessionStore, videoProfileTagStore)
    }
}
