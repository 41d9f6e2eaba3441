/*
 * Builds a ReportAbuseAttachmentPresenter by pulling one value from each of seven providers and
 * passing them, along with the AttachmentModule, to the module's createAttachmentController. get
 * is the entry point for callers that hold this factory. provideAttachmentPresenter does the same
 * work for callers that already hold the values, and create is a static form of the constructor. A
 * null presenter from the module is rejected.
 */
package com.telmelia.android.feedbackaftercall.attachement.di;

import com.telmelia.android.api.EventTracker;
import com.telmelia.android.api.StringResolver;
import com.telmelia.android.api.TokenProvider;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.factory.managers.impl.DeviceManagerImpl;
import com.telmelia.android.feedbackaftercall.attachement.ReportAbuseAttachmentPresenter;
import com.telmelia.android.reportabuse.ReportAbuseManager;
import com.telmelia.android.reportabuse.attachment.DeleteAttachmentApiManager;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AttachmentSheetPresenterFactory implements Factory<ReportAbuseAttachmentPresenter> {
  private final AttachmentModule module;

  /**
   * Each provider field supplies one type, in constructor order: basePresenterProvider the
   * EventTracker, modelProvider the TokenProvider, dataProvider the StringResolver, resultProvider
   * the UserSessionStore, attachmentProvider the DeleteAttachmentApiManager, reportAbuseProvider
   * the ReportAbuseManager and imageLoaderProvider the DeviceManagerImpl.
   */
  private final Provider<EventTracker> basePresenterProvider;

  private final Provider<TokenProvider> modelProvider;

  private final Provider<StringResolver> dataProvider;

  private final Provider<UserSessionStore> resultProvider;

  private final Provider<DeleteAttachmentApiManager> attachmentProvider;

  private final Provider<ReportAbuseManager> reportAbuseProvider;

  private final Provider<DeviceManagerImpl> imageLoaderProvider;

  public AttachmentSheetPresenterFactory(AttachmentModule module,
      Provider<EventTracker> basePresenterProvider, Provider<TokenProvider> modelProvider,
      Provider<StringResolver> dataProvider, Provider<UserSessionStore> resultProvider,
      Provider<DeleteAttachmentApiManager> attachmentProvider,
      Provider<ReportAbuseManager> reportAbuseProvider, Provider<DeviceManagerImpl> imageLoaderProvider) {

    this.module = module;
    this.basePresenterProvider = basePresenterProvider;
    this.modelProvider = modelProvider;
    this.dataProvider = dataProvider;
    this.resultProvider = resultProvider;
    this.attachmentProvider = attachmentProvider;
    this.reportAbuseProvider = reportAbuseProvider;
    this.imageLoaderProvider = imageLoaderProvider;
  }

  public static ReportAbuseAttachmentPresenter provideAttachmentPresenter(AttachmentModule module, EventTracker basePresenter, TokenProvider model, StringResolver data, UserSessionStore result, DeleteAttachmentApiManager attachmentFile, ReportAbuseManager reportAbuseHelper, DeviceManagerImpl imageLoader) {
    ReportAbuseAttachmentPresenter presenter = module.createAttachmentController(basePresenter, model, data, result, attachmentFile, reportAbuseHelper, imageLoader);
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null.
    Preconditions.checkNotNull(presenter,"Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }

  @Override
  public ReportAbuseAttachmentPresenter get() {
    return provideAttachmentPresenter(module, basePresenterProvider.get(), modelProvider.get(), dataProvider.get(), resultProvider.get(), attachmentProvider.get(), reportAbuseProvider.get(), imageLoaderProvider.get());
  }

  /**
   * Equivalent to the constructor: it stores the module and providers without calling any of them.
   */
  public static AttachmentSheetPresenterFactory create(AttachmentModule module,
      Provider<EventTracker> basePresenterProvider, Provider<TokenProvider> modelProvider,
      Provider<StringResolver> dataProvider, Provider<UserSessionStore> resultProvider,
      Provider<DeleteAttachmentApiManager> attachmentProvider,
      Provider<ReportAbuseManager> reportAbuseProvider, Provider<DeviceManagerImpl> imageLoaderProvider) {
    return new AttachmentSheetPresenterFactory(module, basePresenterProvider, modelProvider, dataProvider, resultProvider, attachmentProvider, reportAbuseProvider, imageLoaderProvider);
  }
}
