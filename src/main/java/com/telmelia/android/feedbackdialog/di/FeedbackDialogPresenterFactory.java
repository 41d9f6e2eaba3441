/*
 * Supplies a FeedbackPresenter to a Dagger graph by delegating to
 * FeedbackDialogModule.providePresenter. The constructor and create only store the module and five
 * providers, and nothing is resolved until get() runs. Each get() pulls one value from every
 * provider, in constructor order, and passes them to the static provideFeedbackDialogPresenter,
 * which calls the module and rejects a null result. No result is held here, so whether callers
 * share one presenter depends on the providers and on any scoping wrapped around this factory.
 */
package com.telmelia.android.feedbackdialog.di;

import com.telmelia.android.api.EventTracker;
import com.telmelia.android.api.StringResolver;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.feedbackaftercall.feedbackDialog.mvp.FeedbackPresenter;
import com.telmelia.android.reportabuse.ReportAbuseManager;
import com.telmelia.android.reportabuse.attachment.DeleteAttachmentApiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FeedbackDialogPresenterFactory implements Factory<FeedbackPresenter> {
    private final FeedbackDialogModule module;

    private final Provider<UserSessionStore> profileProvider;

    private final Provider<EventTracker> settingsProvider;

    private final Provider<StringResolver> userProvider;

    private final Provider<DeleteAttachmentApiManager> attachmentProvider;

    private final Provider<ReportAbuseManager> reportAbuseProvider;

    public FeedbackDialogPresenterFactory(FeedbackDialogModule module,
                                          Provider<UserSessionStore> profileProvider,
                                          Provider<EventTracker> settingsProvider,
                                          Provider<StringResolver> userProvider,
                                          Provider<DeleteAttachmentApiManager> attachmentProvider,
                                          Provider<ReportAbuseManager> reportAbuseProvider) {
        this.module = module;
        this.profileProvider = profileProvider;
        this.settingsProvider = settingsProvider;
        this.userProvider = userProvider;
        this.attachmentProvider = attachmentProvider;
        this.reportAbuseProvider = reportAbuseProvider;
    }

    /**
     * Static alternative to the constructor with the same arguments. It does no validation, so a
     * null module or provider only fails later, when get() is called.
     */
    public static FeedbackDialogPresenterFactory create(FeedbackDialogModule module,
                                                        Provider<UserSessionStore> profileProvider,
                                                        Provider<EventTracker> settingsProvider,
                                                        Provider<StringResolver> userProvider,
                                                        Provider<DeleteAttachmentApiManager> attachmentProvider,
                                                        Provider<ReportAbuseManager> reportAbuseProvider) {
        return new FeedbackDialogPresenterFactory(module, profileProvider, settingsProvider, userProvider, attachmentProvider, reportAbuseProvider);
    }

    public static FeedbackPresenter provideFeedbackDialogPresenter(FeedbackDialogModule instance,
                                                                   UserSessionStore profile,
                                                                   EventTracker settings,
                                                                   StringResolver user,
                                                                   DeleteAttachmentApiManager attachment,
                                                                   ReportAbuseManager reportAbuse) {
        // checkNotNull throws NullPointerException with this message when the module returns null,
        // so callers never receive a null presenter.
        return Preconditions.checkNotNull(instance.providePresenter(profile, settings, user, attachment, reportAbuse), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public FeedbackPresenter get() {
        // Each call asks all five providers for a value and calls the module again; nothing is
        // cached between calls.
        return provideFeedbackDialogPresenter(module, profileProvider.get(), settingsProvider.get(), userProvider.get(), attachmentProvider.get(), reportAbuseProvider.get());
    }
}
