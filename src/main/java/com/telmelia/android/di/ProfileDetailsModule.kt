/*
 * Makes a new presenter for each ProfileDetailsActivity injection. Shared services come from the
 * JS application's factory rather than from parameters, so JS.getInstance() must be ready before a
 * profile page is injected. The fetchers, downloaders, cache and sources passed in are new on each
 * call, and the two downloaders and the response check are bound to the given activity.
 */
package com.telmelia.android.di

import com.telmelia.android.activities.JS
import com.telmelia.android.api.TemplateValidator
import com.telmelia.android.cache.SectionCache
import com.telmelia.android.di.model.BroadcastDownloaderImpl
import com.telmelia.android.di.model.ContactActions
import com.telmelia.android.di.model.ContactActionsImpl
import com.telmelia.android.di.model.GunaScoreFetcherImpl
import com.telmelia.android.di.model.ProfileDataFetcherImpl
import com.telmelia.android.di.model.SimilarProfilesFetcherImpl
import com.telmelia.android.di.model.SystemDownloader
import com.telmelia.android.factory.managers.impl.TemplateAcceptChecker
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ListingService
import com.telmelia.android.profiledetail.manager.SocialServiceApiImpl
import com.telmelia.android.profiledetail.presenter.ProfileDetailPresenter
import com.telmelia.android.profiledetail.presenter.ProfileDetailsPresenter
import com.telmelia.android.profiledetail.service.ProfileDetailService
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity
import com.telmelia.android.searchresult.api.SearchResultRemoteSource
import com.telmelia.android.searchresult.api.SearchResultService
import retrofit2.Retrofit

/**
 * The bindings of the profile-detail screen: its presenter with the fetchers, downloaders and stores it
 * works through, built per screen from the app's container.
 */
object ProfileDetailsModule {

    /** The response check of the screen (named as the generated factory names it). */
    @JvmStatic
    fun providePresenter(activity: ProfileDetailsActivity): TemplateValidator = TemplateAcceptChecker(activity)

    /**
     * Creates a Retrofit proxy for ProfileDetailService from the given Retrofit.
     */
    @JvmStatic
    fun provideProfileDetailService(retrofit: Retrofit): ProfileDetailService =
        retrofit.create(ProfileDetailService::class.java)

    /**
     * Both this method and provideSearchResult construct their object with the string
     * profile_detail.
     */
    @JvmStatic
    fun provideCoreDependency(): ContactActions = ContactActionsImpl("profile_detail")

    @JvmStatic
    fun provideSearchResult(): SearchResultService = SearchResultRemoteSource("profile_detail")

    @JvmStatic
    fun provideProfileDetailsPresenter(activity: ProfileDetailsActivity): ProfileDetailsPresenter {
        val factory = JS.getInstance().factory
        // ListingService is built over the default Retrofit of the factory's network config and
        // feeds SimilarProfilesFetcherImpl.
        val listingService = JsServiceFactory.instance
            .getService(ListingService::class.java, factory.networkConfigHelper.defaultRetrofit)
        // Arguments follow ProfileDetailPresenter's constructor order; the last one builds a
        // SearchResultRemoteSource directly, with the same profile_detail argument that
        // provideSearchResult uses.
        return ProfileDetailPresenter(
            ProfileDataFetcherImpl(),
            factory.userSessionStore,
            factory.appHelper,
            factory.tokenProvider,
            factory.stringResolver,
            factory.eventTracker,
            factory.trackingLogger,
            factory.downloadCounter,
            factory.recentHistoryStore,
            BroadcastDownloaderImpl(activity),
            SystemDownloader(activity),
            SectionCache(),
            GunaScoreFetcherImpl(),
            SimilarProfilesFetcherImpl(listingService),
            SocialServiceApiImpl(),
            provideCoreDependency(),
            providePresenter(activity),
            SearchResultRemoteSource("profile_detail")
        )
    }
}
