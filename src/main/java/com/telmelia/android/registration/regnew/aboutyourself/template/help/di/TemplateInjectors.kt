/*
 * Builds, by hand from one NetworkModule, the injector factories for the about-me template start
 * screen and its help screen, keyed by activity class. Each Provider in the map makes a new
 * builder. The builder's seedInstance keeps nothing, and build returns an injector lambda that
 * creates the dependencies only when inject runs. So every injected activity gets its own
 * presenter, built from the module's factories.
 */
package com.telmelia.android.registration.regnew.aboutyourself.template.help.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telmelia.android.di2.EventTrackerFactory
import com.telmelia.android.di2.NetworkModule
import com.telmelia.android.di2.SchedulerProviderFactory
import com.telmelia.android.di2.StringResolverFactory
import com.telmelia.android.di2.TokenProviderFactory
import com.telmelia.android.di2.UserSessionStoreFactory
import com.telmelia.android.injection.subcomponents.AboutMeTemplateStartSubcomponent
import com.telmelia.android.injection.subcomponents.TemplateHelpSubcomponent
import com.telmelia.android.registration.regnew.aboutyourself.template.help.TemplateHelpActivity
import com.telmelia.android.registration.regnew.aboutyourself.template.help.TemplateHelpActivityMembersInjector
import com.telmelia.android.registration.regnew.aboutyourself.template.help.TemplateHelpPresenterFactory
import com.telmelia.android.registration.regnew.aboutyourself.template.help.TemplateHelpPresenterImpl
import com.telmelia.android.registration.regnew.aboutyourself.template.startscreen.AboutMeTemplatePresenterImpl
import com.telmelia.android.registration.regnew.aboutyourself.template.startscreen.AboutMeTemplateStartActivity
import com.telmelia.android.registration.regnew.aboutyourself.template.startscreen.AboutMeTemplateStartActivityMembersInjector
import dagger.android.AndroidInjector
import javax.inject.Provider

/**
 * The activity injectors of the about-me template screens (the two subcomponents in
 * injection/subcomponents), in the form Dagger generates them, for the app component's
 * DispatchingAndroidInjector.
 */
object TemplateInjectors {

    /**
     * Keys are the activity classes. Each get() on a value creates a new builder around the same
     * module, so no builder or injector is shared between activities.
     */
    @JvmStatic
    fun activityInjectors(module: NetworkModule): Map<Class<*>, Provider<AndroidInjector.Factory<*>>> = mapOf(
        AboutMeTemplateStartActivity::class.java to Provider<AndroidInjector.Factory<*>> { AboutMeTemplateStartSubcomponentBuilder(module) },
        TemplateHelpActivity::class.java to Provider<AndroidInjector.Factory<*>> { TemplateHelpSubcomponentBuilder(module) }
    )

    private class AboutMeTemplateStartSubcomponentBuilder(private val module: NetworkModule) :
        AboutMeTemplateStartSubcomponent.AboutMeTemplateStartSubcomponentBuilder() {
        // Left empty because the activity reaches the wiring only as the argument of the inject
        // lambda, never through the builder.
        override fun seedInstance(instance: AboutMeTemplateStartActivity) {}

        // Each inject call creates a new AboutMeTemplatePresenterImpl from the module's event
        // tracker and session store, and sets it on the activity.
        override fun build(): AndroidInjector<AboutMeTemplateStartActivity> = AndroidInjector { instance ->
            AboutMeTemplateStartActivityMembersInjector.injectPresenter(instance, AboutMeTemplatePresenterImpl(
                EventTrackerFactory.provideEventTracker(module), UserSessionStoreFactory.provideUserSessionStore(module)))
        }
    }

    private class TemplateHelpSubcomponentBuilder(private val module: NetworkModule) :
        TemplateHelpSubcomponent.TemplateHelpSubcomponentBuilder() {
        override fun seedInstance(instance: TemplateHelpActivity) {}

        /**
         * On each inject call, viewModels is a factory over three things: a token provider, a help
         * manager built on its own help service, and a scheduler provider. Both the view model
         * factory and the presenter are set on the activity before the lambda returns.
         */
        override fun build(): AndroidInjector<TemplateHelpActivity> = AndroidInjector { instance ->
            val viewModels = TemplateHelpPresenterFactory.create(TokenProviderFactory.create(module),
                TemplateHelpManagerFactory.create(TemplateAboutMeHelpServiceFactory.create()),
                SchedulerProviderFactory.create(module))
            // The factory ignores modelClass and returns whatever viewModels.get() yields. The
            // activity may therefore ask it only for the type viewModels builds; any other class
            // fails at the cast where the result is used.
            TemplateHelpActivityMembersInjector.injectViewModelFactory(instance, object : ViewModelProvider.Factory {
                // Needed because a cast to the erased type parameter T cannot be checked at run
                // time.
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModels.get() as T
            })
            TemplateHelpActivityMembersInjector.injectPresenter(instance, TemplateHelpPresenterImpl(
                EventTrackerFactory.provideEventTracker(module), UserSessionStoreFactory.provideUserSessionStore(module),
                StringResolverFactory.provideStringResolver(module)))
        }
    }
}
