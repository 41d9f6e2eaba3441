/*
 * Builds the draft screen's presenter from the application factory's user session store and video
 * tag store.
 */
package com.telmelia.android.videoprofile.draft.di

import android.content.Context
import com.telmelia.android.activities.JS
import com.telmelia.android.api.VideoProfileTagStore
import com.telmelia.android.videoprofile.draft.mvp.DraftPresenter
import com.telmelia.android.videoprofile.draft.mvp.VideoProfileTagPresenter

class DraftPresenterProvider {

    fun createPresenter(): DraftPresenter {
        return VideoProfileTagPresenter(
            JS.getInstance().factory.userSessionStore,
            getVideoPreferences(JS.getInstance().applicationContext)
        )
    }

    /**
     * Returns the factory's shared tag store.
     */
    fun getVideoPreferences(context: Context): VideoProfileTagStore {
        return JS.getInstance().factory.videoProfileTagStore
    }
}
