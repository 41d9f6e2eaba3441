/*
 * Builds the about-me template start-screen presenter from an event tracker and a session store.
 */
package com.telmelia.android.registration.regnew.aboutme.factory

import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.registration.regnew.aboutyourself.template.startscreen.AboutMeTemplatePresenter
import com.telmelia.android.registration.regnew.aboutyourself.template.startscreen.AboutMeTemplatePresenterImpl

class StartScreenFactory {

    fun createStartScreen(analyticsManager: EventTracker,
                          preferencesManager: UserSessionStore): AboutMeTemplatePresenter
    {
        return AboutMeTemplatePresenterImpl(analyticsManager,preferencesManager)
    }
}
