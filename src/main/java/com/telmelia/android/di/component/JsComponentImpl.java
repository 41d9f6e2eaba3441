/*
 * Builds the app's object graph once per Builder.build call. initialize wires the providers, which
 * are mostly thin wrappers over NetworkModule methods, and injectJS gives JS its activity and
 * fragment injectors plus a few shared services. When a registered screen asks to be injected, the
 * dispatching injector finds its class, takes a new subcomponent builder, seeds it with the screen
 * and calls inject, which sets the screen's fields through its members injector. Apart from the
 * fixed context and the DoubleCheck-wrapped VCard repository, providers call their factories on
 * every get.
 */
package com.telmelia.android.di.component;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.telmelia.android.activities.ActivityMembersInjector;
import com.telmelia.android.activities.JS;
import com.telmelia.android.api.UserSessionStore;
import com.telmelia.android.chat.chathelperservice.messageSyncing.MessageSyncer;
import com.telmelia.android.chat.vcard.datasource.CompositeFactory;
import com.telmelia.android.chat.vcard.datasource.ContextBoundFactory;
import com.telmelia.android.chat.vcard.datasource.NoArgFactory;
import com.telmelia.android.chat.vcard.datasource.VCardRepository;
import com.telmelia.android.di2.DefaultRetrofitFactory;
import com.telmelia.android.di2.NetworkModule;
import com.telmelia.android.di2.SchedulerProviderFactory;
import com.telmelia.android.di2.UserSessionStoreFactory;
import com.telmelia.android.di2.XmppManagerFactory;
import com.telmelia.android.network.services.ChatAndMessageService;

import java.util.Collections;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;
import androidx.lifecycle.ViewModel;
import app.xmpp.api.SessionManager;
import com.telmelia.android.FreeTextSearch.data.source.remote.FreeTextSearchRemoteDataSourceFactory;
import com.telmelia.android.FreeTextSearch.data.source.remote.FtsRemoteSourceImpl;
import com.telmelia.android.FreeTextSearch.ui.search.FreeTextSearchActivity;
import com.telmelia.android.FreeTextSearch.ui.search.FreeTextSearchActivityInjector;
import com.telmelia.android.FreeTextSearch.ui.searchfragment.FreeTextSearchListFragment;
import com.telmelia.android.FreeTextSearch.ui.searchfragment.FreeTextSearchListFragmentInjector;
import com.telmelia.android.api.AppHelper;
import com.telmelia.android.api.CrashReporter;
import com.telmelia.android.api.EventTracker;
import com.telmelia.android.api.ModelStore;
import com.telmelia.android.api.StringResolver;
import com.telmelia.android.api.TokenProvider;
import com.telmelia.android.base.view.SearchViewModelFactory;
import com.telmelia.android.cal.horoscope.HoroscopeCalActivity;
import com.telmelia.android.cal.horoscope.HoroscopeCalInjector;
import com.telmelia.android.cal.horoscope.HoroscopePresenterImpl;
import com.telmelia.android.cal.photoprivacy.PhotoPrivacyCalActivity;
import com.telmelia.android.cal.photoprivacy.PhotoPrivacyCalInjector;
import com.telmelia.android.cal.photoprivacy.PhotoPrivacyPresenterImpl;
import com.telmelia.android.cal.videoprofile.VideoProfileCal;
import com.telmelia.android.cal.videoprofile.VideoProfileCalInjector;
import com.telmelia.android.chat.acceptance.AcceptanceAdapter;
import com.telmelia.android.chat.acceptance.AcceptancePresenterImpl;
import com.telmelia.android.chat.acceptance.RealTimeAcceptanceFragment;
import com.telmelia.android.chat.acceptance.RealTimeAcceptanceInjector;
import com.telmelia.android.chat.calllogs.manager.CallLogsRepository;
import com.telmelia.android.chat.calllogs.view.CallLogsFragment;
import com.telmelia.android.chat.calllogs.view.CallLogsFragmentInjector;
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity;
import com.telmelia.android.chat.contact.cache.ChatMessageFactory;
import com.telmelia.android.chat.contactlisting.view.ChatContactPresenterFactory;
import com.telmelia.android.chat.contactlisting.view.ContactListingViewModel;
import com.telmelia.android.chat.contactlisting.view.ContactListingPresenter2;
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivity;
import com.telmelia.android.chat.contactlisting.view.RealTimeChatContactActivityInjector;
import com.telmelia.android.chat.factory.CallLogsAdapterFactory;
import com.telmelia.android.chat.factory.CallLogsServiceFactory;
import com.telmelia.android.chat.factory.ChatWindowActivitySubcomponentFactory;
import com.telmelia.android.chat.factory.ContactListingFactory;
import com.telmelia.android.chat.interest.InterestAdapter;
import com.telmelia.android.chat.interest.InterestPresenterImpl;
import com.telmelia.android.chat.interest.RealTimeInterestsFragment;
import com.telmelia.android.chat.interest.RealTimeInterestsFragmentInjector;
import com.telmelia.android.chat.online.OnlineContactsAdapter;
import com.telmelia.android.chat.online.OnlinePresenterImpl;
import com.telmelia.android.chat.online.RealTimeOnlineFragment;
import com.telmelia.android.chat.online.RealTimeOnlineFragmentInjector;
import com.telmelia.android.di.ProfileDetailsActivitySubcomponentFactory;
import com.telmelia.android.di2.AppHelperFactory;
import com.telmelia.android.di2.CrashReporterFactory;
import com.telmelia.android.di2.EventTrackerFactory;
import com.telmelia.android.di2.IntegerProviderFactory;
import com.telmelia.android.di2.ModelStoreFactory;
import com.telmelia.android.di2.MyJsErrorMapperFactory;
import com.telmelia.android.di2.StringProviderFactory;
import com.telmelia.android.di2.StringResolverFactory;
import com.telmelia.android.di2.TokenProviderFactory;
import com.telmelia.android.edit.common.dppsuggestion.DppSuggestionFragment;
import com.telmelia.android.feedbackaftercall.attachement.AttachmentSheet;
import com.telmelia.android.feedbackaftercall.attachement.AttachmentSheetInjector;
import com.telmelia.android.feedbackaftercall.attachement.di.AttachmentModule;
import com.telmelia.android.feedbackaftercall.attachement.di.AttachmentSheetPresenterFactory;
import com.telmelia.android.feedbackaftercall.attachement.di.ProvideAttachmentFileFactory;
import com.telmelia.android.feedbackaftercall.attachement.di.ProvideImageLoaderFactory;
import com.telmelia.android.feedbackaftercall.attachement.di.ProvideReportAbuseFactory;
import com.telmelia.android.feedbackaftercall.feedbackDialog.mvp.FeedbackBottomSheet;
import com.telmelia.android.feedbackaftercall.feedbackDialog.mvp.FeedbackBottomSheetPresenterInjector;
import com.telmelia.android.feedbackaftercall.flow.di.ApiFactory;
import com.telmelia.android.feedbackaftercall.flow.di.AttachmentRepositoryFactory;
import com.telmelia.android.feedbackaftercall.flow.di.FeedbackFlowModule;
import com.telmelia.android.feedbackaftercall.flow.di.FeedbackPresenterFactory;
import com.telmelia.android.feedbackaftercall.flow.di.ReportAbuseHelperFactory;
import com.telmelia.android.feedbackaftercall.flow.mvp.FeedbackFlowSheet;
import com.telmelia.android.feedbackaftercall.flow.mvp.FeedbackFlowSheetPresenterInjector;
import com.telmelia.android.feedbackdialog.di.FeedbackDialogModule;
import com.telmelia.android.feedbackdialog.di.FeedbackDialogPresenterFactory;
import com.telmelia.android.feedbackdialog.di.ReportAbuseFactory;
import com.telmelia.android.feedbackdialog.di.ReportAttachmentFactory;
import com.telmelia.android.fts.api.FtsApiServiceFactory;
import com.telmelia.android.hangout.di.HangoutHomeManagerFactory;
import com.telmelia.android.hangout.di.HangoutHomeServiceFactory;
import com.telmelia.android.hangout.di.HangoutPassManagerFactory;
import com.telmelia.android.hangout.di.HangoutPassServiceModuleFactory;
import com.telmelia.android.hangout.di.HangoutRulesManagerFactory;
import com.telmelia.android.hangout.di.HangoutRulesServiceFactory;
import com.telmelia.android.hangout.home.HangoutHomeActivity;
import com.telmelia.android.hangout.home.HangoutHomeViewModel2;
import com.telmelia.android.hangout.home.HangoutHomeViewModel;
import com.telmelia.android.hangout.home.HomeDataFactory;
import com.telmelia.android.hangout.home.HomePresenterFactory;
import com.telmelia.android.hangout.home.HomeViewModelFactoryInjector;
import com.telmelia.android.hangout.pass.HangoutPassActivity;
import com.telmelia.android.hangout.pass.HangoutPassActivityInjector;
import com.telmelia.android.hangout.pass.HangoutPassViewModel;
import com.telmelia.android.hangout.pass.PassViewModelFactory;
import com.telmelia.android.hangout.rules.HangoutRulesActivity;
import com.telmelia.android.hangout.rules.HangoutRulesActivityInjector;
import com.telmelia.android.hangout.rules.HangoutRulesViewModel;
import com.telmelia.android.hangout.rules.RulesViewModelFactory;
import com.telmelia.android.hangout.viewall.HangoutViewAllActivity;
import com.telmelia.android.hangout.viewall.HangoutViewAllActivityInjector;
import com.telmelia.android.hangout.viewall.HangoutViewAllViewModel;
import com.telmelia.android.hangout.viewall.ViewAllViewModelFactory;
import com.telmelia.android.injection.providers.AppConfigFactory;
import com.telmelia.android.injection.providers.ConfigConsumerFactory;
import com.telmelia.android.injection.providers.FtsDbManagerImpl;
import com.telmelia.android.injection.subcomponents.AboutMeTemplateStartSubcomponent;
import com.telmelia.android.injection.subcomponents.AlbumPreviewPhotoHeaderSubcomponent;
import com.telmelia.android.injection.subcomponents.AlbumPreviewPhotoItemSubcomponent;
import com.telmelia.android.injection.subcomponents.AlbumPreviewSubcomponent;
import com.telmelia.android.injection.subcomponents.AlbumSelectionHeaderSubcomponent;
import com.telmelia.android.injection.subcomponents.AlbumSelectionItemSubcomponent;
import com.telmelia.android.injection.subcomponents.AttachmentSheetSubcomponent;
import com.telmelia.android.injection.subcomponents.CallLogsSubcomponent;
import com.telmelia.android.injection.subcomponents.DppSuggestionSheetSubcomponent;
import com.telmelia.android.injection.subcomponents.DraftSubcomponent;
import com.telmelia.android.injection.subcomponents.FeedbackBottomSheetSubcomponent;
import com.telmelia.android.injection.subcomponents.FeedbackFlowSheetSubcomponent;
import com.telmelia.android.injection.subcomponents.FreeTextSearchListSubcomponent;
import com.telmelia.android.injection.subcomponents.FreeTextSearchSubcomponent;
import com.telmelia.android.injection.subcomponents.HangoutHomeSubcomponent;
import com.telmelia.android.injection.subcomponents.HangoutPassSubcomponent;
import com.telmelia.android.injection.subcomponents.HangoutRulesSubcomponent;
import com.telmelia.android.injection.subcomponents.HangoutViewAllSubcomponent;
import com.telmelia.android.injection.subcomponents.HoroscopeCalSubcomponent;
import com.telmelia.android.injection.subcomponents.PhotoPrivacyCalSubcomponent;
import com.telmelia.android.injection.subcomponents.ProfileDetailsSubcomponent;
import com.telmelia.android.injection.subcomponents.RealTimeAcceptanceSubcomponent;
import com.telmelia.android.injection.subcomponents.RealTimeChatContactSubcomponent;
import com.telmelia.android.injection.subcomponents.RealTimeChatWindowSubcomponent;
import com.telmelia.android.injection.subcomponents.RealTimeInterestsSubcomponent;
import com.telmelia.android.injection.subcomponents.RealTimeOnlineSubcomponent;
import com.telmelia.android.injection.subcomponents.SampleVideoTagSubcomponent;
import com.telmelia.android.injection.subcomponents.SearchResultEntrySubcomponent;
import com.telmelia.android.injection.subcomponents.SelectMediaTypeSubcomponent;
import com.telmelia.android.injection.subcomponents.TagSelectionSubcomponent;
import com.telmelia.android.injection.subcomponents.TemplateHelpSubcomponent;
import com.telmelia.android.injection.subcomponents.UploadVideoTypeSubcomponent;
import com.telmelia.android.injection.subcomponents.VideoPreviewSubcomponent;
import com.telmelia.android.injection.subcomponents.VideoProfileCalSubcomponent;
import com.telmelia.android.myjs.MyJsErrorMapper;
import com.telmelia.android.pagedata.videosample.RecordUploadTagManagerFactory;
import com.telmelia.android.pagedata.videosample.SampleUploaderFactory;
import com.telmelia.android.pagedata.videosample.VideoSampleServiceFactory;
import com.telmelia.android.profiledetail.ui.ProfileDetailsActivity;
import com.telmelia.android.registration.regnew.aboutme.factory.StartScreenFactory;
import com.telmelia.android.registration.regnew.aboutyourself.template.help.TemplateHelpActivity;
import com.telmelia.android.registration.regnew.aboutyourself.template.help.TemplateHelpActivityMembersInjector;
import com.telmelia.android.registration.regnew.aboutyourself.template.help.TemplateHelpPresenterFactory;
import com.telmelia.android.registration.regnew.aboutyourself.template.help.TemplateHelpPresenterImpl;
import com.telmelia.android.registration.regnew.aboutyourself.template.help.TemplateHelpViewModel;
import com.telmelia.android.registration.regnew.aboutyourself.template.help.di.TemplateAboutMeHelpServiceFactory;
import com.telmelia.android.registration.regnew.aboutyourself.template.help.di.TemplateHelpManagerFactory;
import com.telmelia.android.registration.regnew.aboutyourself.template.startscreen.AboutMeTemplateStartActivity;
import com.telmelia.android.registration.regnew.aboutyourself.template.startscreen.AboutMeTemplateStartActivityMembersInjector;
import com.telmelia.android.registration.regnew.di.aboutme.factory.ProvideStartScreenFactory;
import com.telmelia.android.scheduling.SchedulerProvider;
import com.telmelia.android.search.repository.SearchRepositoryImpl;
import com.telmelia.android.searchresult.binding.ChickletsListFragment;
import com.telmelia.android.searchresult.binding.SearchResultBinder;
import com.telmelia.android.selectmediatype.di.SelectMediaTypeFactory;
import com.telmelia.android.selectmediatype.di.SelectMediaTypeViewFactory;
import com.telmelia.android.uploadvideotype.di.UploadVideoTypeFactory;
import com.telmelia.android.uploadvideotype.di.UploadVideoTypeViewFactory;
import com.telmelia.android.videoprofile.draft.di.DraftPresenterFactory;
import com.telmelia.android.videoprofile.draft.di.DraftPresenterProvider;
import com.telmelia.android.videoprofile.draft.mvp.DraftActivity;
import com.telmelia.android.videoprofile.draft.mvp.DraftActivityInjector;
import com.telmelia.android.videoprofile.recorduploadtag.view.RecordUploadTagPresenterImpl;
import com.telmelia.android.videoprofile.recorduploadtag.view.SampleVideoTagActivity;
import com.telmelia.android.videoprofile.recorduploadtag.view.SampleVideoTagActivityInjector;
import com.telmelia.android.videoprofile.recorduploadtag.view.SampleVideoTagPresenterFactory;
import com.telmelia.android.videoprofile.recorduploadtag.view.SampleVideoViewModel;
import com.telmelia.android.videoprofile.selectmediatype.ui.SelectMediaTypeBottomSheet;
import com.telmelia.android.videoprofile.selectmediatype.ui.SelectMediaTypeBottomSheetInjector;
import com.telmelia.android.videoprofile.tagselection.di.CalVideoProfileFactory;
import com.telmelia.android.videoprofile.tagselection.di.TagSelectionManagerFactory;
import com.telmelia.android.videoprofile.tagselection.di.TagSelectionViewFactory;
import com.telmelia.android.videoprofile.tagselection.di.VideoProfileSelectTagServiceFactory;
import com.telmelia.android.videoprofile.tagselection.di.VideoProfileTagFactory;
import com.telmelia.android.videoprofile.tagselection.view.TagSelectionActivity;
import com.telmelia.android.videoprofile.tagselection.view.TagSelectionActivityInjector;
import com.telmelia.android.videoprofile.uploadvideotype.ui.UploadVideoTypeActivity;
import com.telmelia.android.videoprofile.uploadvideotype.ui.UploadVideoTypeActivityInjector;
import com.telmelia.android.videoprofile.videoprieview.di.AlbumModelFactory;
import com.telmelia.android.videoprofile.videoprieview.di.AlbumModule;
import com.telmelia.android.videoprofile.videoprieview.di.AlbumPresenterFactory;
import com.telmelia.android.videoprofile.videoprieview.di.AlbumSelectionPresenterFactory;
import com.telmelia.android.videoprofile.videoprieview.di.AlbumSelectorFactory;
import com.telmelia.android.videoprofile.videoprieview.di.VideoPreviewCallbackFactory;
import com.telmelia.android.videoprofile.videoprieview.di.VideoPreviewModule;
import com.telmelia.android.videoprofile.videoprieview.di.VideoPreviewViewFactory;
import com.telmelia.android.videoprofile.videoprieview.ui.VideoPreviewActivity;
import com.telmelia.android.videoprofile.videoprieview.ui.VideoPreviewActivityInjector;
import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPresenterImpl;
import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivity;
import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivityInjector;
import com.telmelia.android.videoprofile.videoprieview.ui.album.photo.AlbumPreviewFragment;
import com.telmelia.android.videoprofile.videoprieview.ui.album.photo.AlbumSelectionInjector;
import com.telmelia.android.videoprofile.videoprieview.ui.album.photo.AlbumSelectionListInjector;
import com.telmelia.android.videoprofile.videoprieview.ui.album.photo.PhotoAlbumFragment;
import com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.AlbumPlaybackInjector;
import com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.AlbumPlaybackListInjector;
import com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.AlbumVideoPreviewFragment;
import com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.VideoAlbumFragment;
import com.telmelia.android.viewmodel.ViewModelFactory;
import dagger.internal.MapBuilder;
import java.util.Map;

/**
 * The JS component, in the form of the code Dagger generates for it: the graph of NetworkModule (di2) and the
 * chat VCard factories, injected into JS through ActivityMembersInjector. The activity and fragment dispatching
 * injectors hold one subcomponent builder for each subcomponent of injection/subcomponents; each subcomponent sets
 * its screen's injected fields through the screen's members injector, from the modules' provider methods.
 */
public final class JsComponentImpl implements JsComponent {
  /**
   * Kept for the direct static provide calls in getMessageSyncer, injectJS and the chat window
   * injection, besides the providers built from it in initialize.
   */
  private final NetworkModule networkModule;

  /**
   * Always returns the context passed to the builder; the app config and the VCard repository are
   * built from it.
   */
  private Provider<Context> contextProvider;

  /**
   * Shared by the chat service and by every Retrofit-based service built in initialize: hangout
   * home, pass and rules; the call logs injection also reads it.
   */
  private Provider<Retrofit> defaultRetrofitProvider;

  /**
   * ChatAndMessageService over the default Retrofit; the VCard repository, ChatMessageFactory and
   * MessageSyncer use it.
   */
  private Provider<ChatAndMessageService> chatServiceProvider;

  /**
   * Each get calls the NetworkModule method; whether the store is shared is up to that module.
   */
  private Provider<UserSessionStore> userSessionStoreProvider;

  /**
   * Wrapped in DoubleCheck, so this component creates one VCardRepository and hands that same one
   * to JS, the chat view model, hangout home, the chat window and MessageSyncer.
   */
  private Provider<VCardRepository> vCardRepositoryProvider;

  /**
   * One module object per component, shared by the five album subcomponents below.
   */
  private final AlbumModule albumModule = new AlbumModule();

  /**
   * Used only by the attachment sheet injection.
   */
  private final AttachmentModule attachmentModule = new AttachmentModule();

  /**
   * feedbackDialogModule serves the feedback bottom sheet, and feedbackFlowModule below serves the
   * feedback flow sheet.
   */
  private final FeedbackDialogModule feedbackDialogModule = new FeedbackDialogModule();

  private final FeedbackFlowModule feedbackFlowModule = new FeedbackFlowModule();

  /**
   * Shared by tag selection and the video profile screen, so both draw on the same module object.
   */
  private final VideoProfileTagFactory videoProfileTagFactory = new VideoProfileTagFactory();

  /**
   * This provider and the ones after it, up to the XMPP manager, each wrap one NetworkModule
   * method and are not memoized here.
   */
  private Provider<SchedulerProvider> schedulerProviderProvider;

  private Provider<TokenProvider> tokenProviderProvider;

  private Provider<EventTracker> eventTrackerProvider;

  private Provider<StringResolver> stringResolverProvider;

  private Provider<MyJsErrorMapper> myJsErrorMapperProvider;

  private Provider<CrashReporter> crashReporterProvider;

  private Provider<AppHelper> appHelperProvider;

  private Provider<ModelStore> modelStoreProvider;

  /**
   * A Provider of SessionManager, although its factory is XmppManagerFactory; the acceptance
   * presenter and two view models receive it.
   */
  private Provider<SessionManager> xmppManagerProvider;

  /**
   * Typed as FtsDbManagerImpl but built by ConfigConsumerFactory over an app config; together with
   * the FTS remote source it backs SearchRepositoryImpl.
   */
  private Provider<FtsDbManagerImpl> configConsumerProvider;

  private Provider<FtsRemoteSourceImpl> freeTextSearchRemoteDataSourceProvider;

  /**
   * Despite its name it yields ContactListingViewModel; getChatViewModelFactory maps that class to
   * it.
   */
  private Provider<ContactListingViewModel> chatContactPresenterFactoryProvider;

  /**
   * homeDataFactoryProvider yields HangoutHomeViewModel2 and homePresenterFactoryProvider yields
   * HangoutHomeViewModel; the hangout home factory maps both.
   */
  private Provider<HangoutHomeViewModel2> homeDataFactoryProvider;

  private Provider<HangoutHomeViewModel> homePresenterFactoryProvider;

  /**
   * View model providers for the pass, rules and view-all screens; each is mapped alone in its
   * screen's ViewModelFactory.
   */
  private Provider<HangoutPassViewModel> passViewModelFactoryProvider;

  private Provider<HangoutRulesViewModel> rulesViewModelFactoryProvider;

  private Provider<HangoutViewAllViewModel> viewAllViewModelFactoryProvider;

  /**
   * This provider and templateHelpPresenterFactoryProvider yield view models despite their
   * Presenter names.
   */
  private Provider<SampleVideoViewModel> sampleVideoTagPresenterFactoryProvider;

  private Provider<TemplateHelpViewModel> templateHelpPresenterFactoryProvider;

  /**
   * One builder provider per subcomponent, 34 in all; each returns a new builder on every get, so
   * no seed is shared between injections.
   */
  private Provider<AboutMeTemplateStartSubcomponent.AboutMeTemplateStartSubcomponentBuilder> aboutMeTemplateStartSubcomponentBuilderProvider;

  private Provider<AlbumPreviewPhotoHeaderSubcomponent.AlbumPreviewPhotoHeaderSubcomponentBuilder> albumPreviewPhotoHeaderSubcomponentBuilderProvider;

  private Provider<AlbumPreviewPhotoItemSubcomponent.AlbumPreviewPhotoItemSubcomponentBuilder> albumPreviewPhotoItemSubcomponentBuilderProvider;

  private Provider<AlbumPreviewSubcomponent.AlbumPreviewSubcomponentBuilder> albumPreviewSubcomponentBuilderProvider;

  private Provider<AlbumSelectionHeaderSubcomponent.AlbumSelectionHeaderSubcomponentBuilder> albumSelectionHeaderSubcomponentBuilderProvider;

  private Provider<AlbumSelectionItemSubcomponent.AlbumSelectionItemSubcomponentBuilder> albumSelectionItemSubcomponentBuilderProvider;

  private Provider<AttachmentSheetSubcomponent.AttachmentSheetSubcomponentBuilder> attachmentSheetSubcomponentBuilderProvider;

  private Provider<CallLogsSubcomponent.CallLogsSubcomponentBuilder> callLogsSubcomponentBuilderProvider;

  private Provider<DppSuggestionSheetSubcomponent.DppSuggestionSheetSubcomponentBuilder> dppSuggestionSheetSubcomponentBuilderProvider;

  private Provider<DraftSubcomponent.DraftSubcomponentBuilder> draftSubcomponentBuilderProvider;

  private Provider<FeedbackBottomSheetSubcomponent.FeedbackBottomSheetSubcomponentBuilder> feedbackBottomSheetSubcomponentBuilderProvider;

  private Provider<FeedbackFlowSheetSubcomponent.FeedbackFlowSheetSubcomponentBuilder> feedbackFlowSheetSubcomponentBuilderProvider;

  private Provider<FreeTextSearchListSubcomponent.FreeTextSearchListSubcomponentBuilder> freeTextSearchListSubcomponentBuilderProvider;

  private Provider<FreeTextSearchSubcomponent.FreeTextSearchSubcomponentBuilder> freeTextSearchSubcomponentBuilderProvider;

  private Provider<HangoutHomeSubcomponent.HangoutHomeSubcomponentBuilder> hangoutHomeSubcomponentBuilderProvider;

  private Provider<HangoutPassSubcomponent.HangoutPassSubcomponentBuilder> hangoutPassSubcomponentBuilderProvider;

  private Provider<HangoutRulesSubcomponent.HangoutRulesSubcomponentBuilder> hangoutRulesSubcomponentBuilderProvider;

  private Provider<HangoutViewAllSubcomponent.HangoutViewAllSubcomponentBuilder> hangoutViewAllSubcomponentBuilderProvider;

  private Provider<HoroscopeCalSubcomponent.HoroscopeCalSubcomponentBuilder> horoscopeCalSubcomponentBuilderProvider;

  private Provider<PhotoPrivacyCalSubcomponent.PhotoPrivacyCalSubcomponentBuilder> photoPrivacyCalSubcomponentBuilderProvider;

  private Provider<ProfileDetailsSubcomponent.ProfileDetailsSubcomponentBuilder> profileDetailsSubcomponentBuilderProvider;

  private Provider<RealTimeAcceptanceSubcomponent.RealTimeAcceptanceSubcomponentBuilder> realTimeAcceptanceSubcomponentBuilderProvider;

  private Provider<RealTimeChatContactSubcomponent.RealTimeChatContactSubcomponentBuilder> realTimeChatContactSubcomponentBuilderProvider;

  private Provider<RealTimeChatWindowSubcomponent.RealTimeChatWindowSubcomponentBuilder> realTimeChatWindowSubcomponentBuilderProvider;

  private Provider<RealTimeInterestsSubcomponent.RealTimeInterestsSubcomponentBuilder> realTimeInterestsSubcomponentBuilderProvider;

  private Provider<RealTimeOnlineSubcomponent.RealTimeOnlineSubcomponentBuilder> realTimeOnlineSubcomponentBuilderProvider;

  private Provider<SampleVideoTagSubcomponent.SampleVideoTagSubcomponentBuilder> sampleVideoTagSubcomponentBuilderProvider;

  private Provider<SearchResultEntrySubcomponent.SearchResultEntrySubcomponentBuilder> searchResultEntrySubcomponentBuilderProvider;

  private Provider<SelectMediaTypeSubcomponent.SelectMediaTypeSubcomponentBuilder> selectMediaTypeSubcomponentBuilderProvider;

  private Provider<TagSelectionSubcomponent.TagSelectionSubcomponentBuilder> tagSelectionSubcomponentBuilderProvider;

  private Provider<TemplateHelpSubcomponent.TemplateHelpSubcomponentBuilder> templateHelpSubcomponentBuilderProvider;

  private Provider<UploadVideoTypeSubcomponent.UploadVideoTypeSubcomponentBuilder> uploadVideoTypeSubcomponentBuilderProvider;

  private Provider<VideoPreviewSubcomponent.VideoPreviewSubcomponentBuilder> videoPreviewSubcomponentBuilderProvider;

  private Provider<VideoProfileCalSubcomponent.VideoProfileCalSubcomponentBuilder> videoProfileCalSubcomponentBuilderProvider;

  /**
   * Private, so components come only from Builder.build, which supplies the module and the
   * context; initialize finishes before the constructor returns.
   */
  private JsComponentImpl(NetworkModule networkModuleParam, Context contextParam) {
    this.networkModule = networkModuleParam;
    initialize(networkModuleParam, contextParam);
  }

  /**
   * The Builder falls back to a new NetworkModule when none is given, but requires a context.
   */
  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfActivityInjectorFactory() {
    // Nineteen activity classes, each keyed to the builder whose seed type is that class;
    // dagger-android looks a screen up by its exact runtime class, so a subclass of one of these
    // finds no entry.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(19)
        .put(AboutMeTemplateStartActivity.class, (Provider) aboutMeTemplateStartSubcomponentBuilderProvider)
        .put(AlbumPreviewActivity.class, (Provider) albumPreviewSubcomponentBuilderProvider)
        .put(DraftActivity.class, (Provider) draftSubcomponentBuilderProvider)
        .put(FreeTextSearchActivity.class, (Provider) freeTextSearchSubcomponentBuilderProvider)
        .put(HangoutHomeActivity.class, (Provider) hangoutHomeSubcomponentBuilderProvider)
        .put(HangoutPassActivity.class, (Provider) hangoutPassSubcomponentBuilderProvider)
        .put(HangoutRulesActivity.class, (Provider) hangoutRulesSubcomponentBuilderProvider)
        .put(HangoutViewAllActivity.class, (Provider) hangoutViewAllSubcomponentBuilderProvider)
        .put(HoroscopeCalActivity.class, (Provider) horoscopeCalSubcomponentBuilderProvider)
        .put(PhotoPrivacyCalActivity.class, (Provider) photoPrivacyCalSubcomponentBuilderProvider)
        .put(ProfileDetailsActivity.class, (Provider) profileDetailsSubcomponentBuilderProvider)
        .put(RealTimeChatContactActivity.class, (Provider) realTimeChatContactSubcomponentBuilderProvider)
        .put(RealTimeChatWindowActivity.class, (Provider) realTimeChatWindowSubcomponentBuilderProvider)
        .put(SampleVideoTagActivity.class, (Provider) sampleVideoTagSubcomponentBuilderProvider)
        .put(TagSelectionActivity.class, (Provider) tagSelectionSubcomponentBuilderProvider)
        .put(TemplateHelpActivity.class, (Provider) templateHelpSubcomponentBuilderProvider)
        .put(UploadVideoTypeActivity.class, (Provider) uploadVideoTypeSubcomponentBuilderProvider)
        .put(VideoPreviewActivity.class, (Provider) videoPreviewSubcomponentBuilderProvider)
        .put(VideoProfileCal.class, (Provider) videoProfileCalSubcomponentBuilderProvider)
        .build();
  }

  @SuppressWarnings("unchecked")
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfFragmentInjectorFactory() {
    // Fifteen fragment classes; the subcomponent names differ from the fragment names
    // (PhotoAlbumFragment goes to the AlbumPreviewPhotoHeader builder), but each builder is typed
    // to its key.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(15)
        .put(PhotoAlbumFragment.class, (Provider) albumPreviewPhotoHeaderSubcomponentBuilderProvider)
        .put(AlbumPreviewFragment.class, (Provider) albumPreviewPhotoItemSubcomponentBuilderProvider)
        .put(AlbumVideoPreviewFragment.class, (Provider) albumSelectionHeaderSubcomponentBuilderProvider)
        .put(VideoAlbumFragment.class, (Provider) albumSelectionItemSubcomponentBuilderProvider)
        .put(AttachmentSheet.class, (Provider) attachmentSheetSubcomponentBuilderProvider)
        .put(CallLogsFragment.class, (Provider) callLogsSubcomponentBuilderProvider)
        .put(DppSuggestionFragment.class, (Provider) dppSuggestionSheetSubcomponentBuilderProvider)
        .put(FeedbackBottomSheet.class, (Provider) feedbackBottomSheetSubcomponentBuilderProvider)
        .put(FeedbackFlowSheet.class, (Provider) feedbackFlowSheetSubcomponentBuilderProvider)
        .put(FreeTextSearchListFragment.class, (Provider) freeTextSearchListSubcomponentBuilderProvider)
        .put(RealTimeAcceptanceFragment.class, (Provider) realTimeAcceptanceSubcomponentBuilderProvider)
        .put(RealTimeInterestsFragment.class, (Provider) realTimeInterestsSubcomponentBuilderProvider)
        .put(RealTimeOnlineFragment.class, (Provider) realTimeOnlineSubcomponentBuilderProvider)
        .put(ChickletsListFragment.class, (Provider) searchResultEntrySubcomponentBuilderProvider)
        .put(SelectMediaTypeBottomSheet.class, (Provider) selectMediaTypeSubcomponentBuilderProvider)
        .build();
  }

  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    // The string-keyed map is empty, so only the class keys count; every call builds a new
    // injector, and injectJS calls this once.
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfActivityInjectorFactory(),
        Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    // Same construction for fragments, from the fifteen-entry map.
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfFragmentInjectorFactory(),
        Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private SearchViewModelFactory getSearchViewModelFactory() {
    // Every call builds a new factory over a new SearchRepositoryImpl, so the free-text search
    // activity, its list fragment and ChickletsListFragment each get their own.
    return new SearchViewModelFactory(
        new SearchRepositoryImpl(configConsumerProvider.get(), freeTextSearchRemoteDataSourceProvider.get()),
        userSessionStoreProvider.get(), appHelperProvider.get(), tokenProviderProvider.get(),
        eventTrackerProvider.get());
  }

  @SuppressWarnings("unchecked")
  private ViewModelFactory getChatViewModelFactory() {
    // Maps only ContactListingViewModel; the chat contact activity and its acceptance, interests
    // and online fragments each get a new factory over this same provider.
    return new ViewModelFactory(Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(
        ContactListingViewModel.class, (Provider) chatContactPresenterFactoryProvider));
  }

  private MessageSyncer getMessageSyncer() {
    // Uses the single VCard repository and a chat service from the unscoped provider, and takes
    // the session store straight from NetworkModule.
    return new MessageSyncer(vCardRepositoryProvider.get(), chatServiceProvider.get(),
        UserSessionStoreFactory.provideUserSessionStore(networkModule));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final NetworkModule networkModuleParam, final Context contextParam) {
    // Order matters in this method: providers are passed to later factories as objects, so each
    // must be assigned before any line that uses it, or a null would be captured.
    this.contextProvider = InstanceFactory.create(contextParam);
    this.defaultRetrofitProvider = DefaultRetrofitFactory.create(networkModuleParam);
    // Fully qualified because the VCard package has its own ChatServiceFactory, which is used two
    // lines below.
    this.chatServiceProvider =
        com.telmelia.android.di2.ChatServiceFactory.create(defaultRetrofitProvider);
    this.userSessionStoreProvider = UserSessionStoreFactory.create(networkModuleParam);
    // CompositeFactory takes three factories from the VCard package, fed by nothing, by the
    // context and by the chat service, plus the session store provider; DoubleCheck turns the
    // result into one instance for this component.
    this.vCardRepositoryProvider = DoubleCheck.provider(CompositeFactory.create(
        (Provider) NoArgFactory.create(),
        (Provider) ContextBoundFactory.create(contextProvider),
        (Provider) com.telmelia.android.chat.vcard.datasource.ChatServiceFactory.create(chatServiceProvider),
        userSessionStoreProvider));
    // Nine thin providers follow, each calling one NetworkModule method on every get.
    this.schedulerProviderProvider = SchedulerProviderFactory.create(networkModuleParam);
    this.tokenProviderProvider = TokenProviderFactory.create(networkModuleParam);
    this.eventTrackerProvider = EventTrackerFactory.create(networkModuleParam);
    this.stringResolverProvider = StringResolverFactory.create(networkModuleParam);
    this.myJsErrorMapperProvider = MyJsErrorMapperFactory.create(networkModuleParam);
    this.crashReporterProvider = CrashReporterFactory.create(networkModuleParam);
    this.appHelperProvider = AppHelperFactory.create(networkModuleParam);
    this.modelStoreProvider = ModelStoreFactory.create(networkModuleParam);
    this.xmppManagerProvider = XmppManagerFactory.create(networkModuleParam);
    // An app config built from the context and the string and integer provider singletons feeds
    // the FTS database manager.
    this.configConsumerProvider = ConfigConsumerFactory.create(AppConfigFactory.create(contextProvider,
        StringProviderFactory.getInstance(), IntegerProviderFactory.getInstance()));
    // The FTS remote data source is built over the FTS API service singleton.
    this.freeTextSearchRemoteDataSourceProvider =
        FreeTextSearchRemoteDataSourceFactory.create(FtsApiServiceFactory.getInstance());
    // The chat view model gets the shared VCard repository, a ChatMessageFactory over the chat
    // service, and the scheduler, XMPP and token providers.
    this.chatContactPresenterFactoryProvider = ChatContactPresenterFactory.create(
        (Provider) vCardRepositoryProvider, userSessionStoreProvider,
        (Provider) ChatMessageFactory.create(chatServiceProvider), schedulerProviderProvider,
        xmppManagerProvider, tokenProviderProvider);
    // Hangout home data sits over new manager and service providers on the default Retrofit, plus
    // a pass manager chain; similar chains are built separately for the pass and view-all view
    // models.
    this.homeDataFactoryProvider = HomeDataFactory.create(
        HangoutHomeManagerFactory.create(HangoutHomeServiceFactory.create(defaultRetrofitProvider)),
        myJsErrorMapperProvider, stringResolverProvider, userSessionStoreProvider,
        HangoutPassManagerFactory.create(HangoutPassServiceModuleFactory.create(defaultRetrofitProvider)),
        crashReporterProvider);
    // The second hangout home view model shares the VCard repository with the chat screens.
    this.homePresenterFactoryProvider = HomePresenterFactory.create((Provider) vCardRepositoryProvider,
        schedulerProviderProvider, xmppManagerProvider, tokenProviderProvider);
    // The pass view model gets its own pass manager chain, the error mapper and the string
    // resolver.
    this.passViewModelFactoryProvider = PassViewModelFactory.create(
        HangoutPassManagerFactory.create(HangoutPassServiceModuleFactory.create(defaultRetrofitProvider)),
        myJsErrorMapperProvider, stringResolverProvider);
    // The rules view model also receives the event tracker.
    this.rulesViewModelFactoryProvider = RulesViewModelFactory.create(
        HangoutRulesManagerFactory.create(HangoutRulesServiceFactory.create(defaultRetrofitProvider)),
        myJsErrorMapperProvider, stringResolverProvider, eventTrackerProvider);
    // View all reuses the hangout home service type, through a chain of its own, with the crash
    // reporter.
    this.viewAllViewModelFactoryProvider = ViewAllViewModelFactory.create(
        HangoutHomeManagerFactory.create(HangoutHomeServiceFactory.create(defaultRetrofitProvider)),
        myJsErrorMapperProvider, stringResolverProvider, crashReporterProvider);
    // Both of these take the token and scheduler providers plus a manager over a service whose
    // factory needs no Retrofit.
    this.sampleVideoTagPresenterFactoryProvider = SampleVideoTagPresenterFactory.create(tokenProviderProvider,
        RecordUploadTagManagerFactory.create(VideoSampleServiceFactory.create()), schedulerProviderProvider);
    this.templateHelpPresenterFactoryProvider = TemplateHelpPresenterFactory.create(tokenProviderProvider,
        TemplateHelpManagerFactory.create(TemplateAboutMeHelpServiceFactory.create()), schedulerProviderProvider);
    // Mapped to AboutMeTemplateStartActivity; each anonymous Provider creates a fresh builder that
    // holds only the seed it will receive.
    this.aboutMeTemplateStartSubcomponentBuilderProvider =
        new Provider<AboutMeTemplateStartSubcomponent.AboutMeTemplateStartSubcomponentBuilder>() {
          @Override
          public AboutMeTemplateStartSubcomponent.AboutMeTemplateStartSubcomponentBuilder get() {
            return new AboutMeTemplateStartSubcomponentBuilder();
          }
        };
    // Mapped to PhotoAlbumFragment.
    this.albumPreviewPhotoHeaderSubcomponentBuilderProvider =
        new Provider<AlbumPreviewPhotoHeaderSubcomponent.AlbumPreviewPhotoHeaderSubcomponentBuilder>() {
          @Override
          public AlbumPreviewPhotoHeaderSubcomponent.AlbumPreviewPhotoHeaderSubcomponentBuilder get() {
            return new AlbumPreviewPhotoHeaderSubcomponentBuilder();
          }
        };
    // Mapped to AlbumPreviewFragment.
    this.albumPreviewPhotoItemSubcomponentBuilderProvider =
        new Provider<AlbumPreviewPhotoItemSubcomponent.AlbumPreviewPhotoItemSubcomponentBuilder>() {
          @Override
          public AlbumPreviewPhotoItemSubcomponent.AlbumPreviewPhotoItemSubcomponentBuilder get() {
            return new AlbumPreviewPhotoItemSubcomponentBuilder();
          }
        };
    // Mapped to AlbumPreviewActivity.
    this.albumPreviewSubcomponentBuilderProvider =
        new Provider<AlbumPreviewSubcomponent.AlbumPreviewSubcomponentBuilder>() {
          @Override
          public AlbumPreviewSubcomponent.AlbumPreviewSubcomponentBuilder get() {
            return new AlbumPreviewSubcomponentBuilder();
          }
        };
    // Mapped to AlbumVideoPreviewFragment.
    this.albumSelectionHeaderSubcomponentBuilderProvider =
        new Provider<AlbumSelectionHeaderSubcomponent.AlbumSelectionHeaderSubcomponentBuilder>() {
          @Override
          public AlbumSelectionHeaderSubcomponent.AlbumSelectionHeaderSubcomponentBuilder get() {
            return new AlbumSelectionHeaderSubcomponentBuilder();
          }
        };
    // Mapped to VideoAlbumFragment.
    this.albumSelectionItemSubcomponentBuilderProvider =
        new Provider<AlbumSelectionItemSubcomponent.AlbumSelectionItemSubcomponentBuilder>() {
          @Override
          public AlbumSelectionItemSubcomponent.AlbumSelectionItemSubcomponentBuilder get() {
            return new AlbumSelectionItemSubcomponentBuilder();
          }
        };
    // Mapped to AttachmentSheet.
    this.attachmentSheetSubcomponentBuilderProvider =
        new Provider<AttachmentSheetSubcomponent.AttachmentSheetSubcomponentBuilder>() {
          @Override
          public AttachmentSheetSubcomponent.AttachmentSheetSubcomponentBuilder get() {
            return new AttachmentSheetSubcomponentBuilder();
          }
        };
    // Mapped to CallLogsFragment.
    this.callLogsSubcomponentBuilderProvider =
        new Provider<CallLogsSubcomponent.CallLogsSubcomponentBuilder>() {
          @Override
          public CallLogsSubcomponent.CallLogsSubcomponentBuilder get() {
            return new CallLogsSubcomponentBuilder();
          }
        };
    // Mapped to DppSuggestionFragment.
    this.dppSuggestionSheetSubcomponentBuilderProvider =
        new Provider<DppSuggestionSheetSubcomponent.DppSuggestionSheetSubcomponentBuilder>() {
          @Override
          public DppSuggestionSheetSubcomponent.DppSuggestionSheetSubcomponentBuilder get() {
            return new DppSuggestionSheetSubcomponentBuilder();
          }
        };
    // Mapped to DraftActivity.
    this.draftSubcomponentBuilderProvider =
        new Provider<DraftSubcomponent.DraftSubcomponentBuilder>() {
          @Override
          public DraftSubcomponent.DraftSubcomponentBuilder get() {
            return new DraftSubcomponentBuilder();
          }
        };
    // Mapped to FeedbackBottomSheet.
    this.feedbackBottomSheetSubcomponentBuilderProvider =
        new Provider<FeedbackBottomSheetSubcomponent.FeedbackBottomSheetSubcomponentBuilder>() {
          @Override
          public FeedbackBottomSheetSubcomponent.FeedbackBottomSheetSubcomponentBuilder get() {
            return new FeedbackBottomSheetSubcomponentBuilder();
          }
        };
    // Mapped to FeedbackFlowSheet.
    this.feedbackFlowSheetSubcomponentBuilderProvider =
        new Provider<FeedbackFlowSheetSubcomponent.FeedbackFlowSheetSubcomponentBuilder>() {
          @Override
          public FeedbackFlowSheetSubcomponent.FeedbackFlowSheetSubcomponentBuilder get() {
            return new FeedbackFlowSheetSubcomponentBuilder();
          }
        };
    // Mapped to FreeTextSearchListFragment.
    this.freeTextSearchListSubcomponentBuilderProvider =
        new Provider<FreeTextSearchListSubcomponent.FreeTextSearchListSubcomponentBuilder>() {
          @Override
          public FreeTextSearchListSubcomponent.FreeTextSearchListSubcomponentBuilder get() {
            return new FreeTextSearchListSubcomponentBuilder();
          }
        };
    // Mapped to FreeTextSearchActivity.
    this.freeTextSearchSubcomponentBuilderProvider =
        new Provider<FreeTextSearchSubcomponent.FreeTextSearchSubcomponentBuilder>() {
          @Override
          public FreeTextSearchSubcomponent.FreeTextSearchSubcomponentBuilder get() {
            return new FreeTextSearchSubcomponentBuilder();
          }
        };
    // Mapped to HangoutHomeActivity.
    this.hangoutHomeSubcomponentBuilderProvider =
        new Provider<HangoutHomeSubcomponent.HangoutHomeSubcomponentBuilder>() {
          @Override
          public HangoutHomeSubcomponent.HangoutHomeSubcomponentBuilder get() {
            return new HangoutHomeSubcomponentBuilder();
          }
        };
    // Mapped to HangoutPassActivity.
    this.hangoutPassSubcomponentBuilderProvider =
        new Provider<HangoutPassSubcomponent.HangoutPassSubcomponentBuilder>() {
          @Override
          public HangoutPassSubcomponent.HangoutPassSubcomponentBuilder get() {
            return new HangoutPassSubcomponentBuilder();
          }
        };
    // Mapped to HangoutRulesActivity.
    this.hangoutRulesSubcomponentBuilderProvider =
        new Provider<HangoutRulesSubcomponent.HangoutRulesSubcomponentBuilder>() {
          @Override
          public HangoutRulesSubcomponent.HangoutRulesSubcomponentBuilder get() {
            return new HangoutRulesSubcomponentBuilder();
          }
        };
    // Mapped to HangoutViewAllActivity.
    this.hangoutViewAllSubcomponentBuilderProvider =
        new Provider<HangoutViewAllSubcomponent.HangoutViewAllSubcomponentBuilder>() {
          @Override
          public HangoutViewAllSubcomponent.HangoutViewAllSubcomponentBuilder get() {
            return new HangoutViewAllSubcomponentBuilder();
          }
        };
    // Mapped to HoroscopeCalActivity.
    this.horoscopeCalSubcomponentBuilderProvider =
        new Provider<HoroscopeCalSubcomponent.HoroscopeCalSubcomponentBuilder>() {
          @Override
          public HoroscopeCalSubcomponent.HoroscopeCalSubcomponentBuilder get() {
            return new HoroscopeCalSubcomponentBuilder();
          }
        };
    // Mapped to PhotoPrivacyCalActivity.
    this.photoPrivacyCalSubcomponentBuilderProvider =
        new Provider<PhotoPrivacyCalSubcomponent.PhotoPrivacyCalSubcomponentBuilder>() {
          @Override
          public PhotoPrivacyCalSubcomponent.PhotoPrivacyCalSubcomponentBuilder get() {
            return new PhotoPrivacyCalSubcomponentBuilder();
          }
        };
    // Mapped to ProfileDetailsActivity.
    this.profileDetailsSubcomponentBuilderProvider =
        new Provider<ProfileDetailsSubcomponent.ProfileDetailsSubcomponentBuilder>() {
          @Override
          public ProfileDetailsSubcomponent.ProfileDetailsSubcomponentBuilder get() {
            return new ProfileDetailsSubcomponentBuilder();
          }
        };
    // Mapped to RealTimeAcceptanceFragment.
    this.realTimeAcceptanceSubcomponentBuilderProvider =
        new Provider<RealTimeAcceptanceSubcomponent.RealTimeAcceptanceSubcomponentBuilder>() {
          @Override
          public RealTimeAcceptanceSubcomponent.RealTimeAcceptanceSubcomponentBuilder get() {
            return new RealTimeAcceptanceSubcomponentBuilder();
          }
        };
    // Mapped to RealTimeChatContactActivity.
    this.realTimeChatContactSubcomponentBuilderProvider =
        new Provider<RealTimeChatContactSubcomponent.RealTimeChatContactSubcomponentBuilder>() {
          @Override
          public RealTimeChatContactSubcomponent.RealTimeChatContactSubcomponentBuilder get() {
            return new RealTimeChatContactSubcomponentBuilder();
          }
        };
    // Mapped to RealTimeChatWindowActivity.
    this.realTimeChatWindowSubcomponentBuilderProvider =
        new Provider<RealTimeChatWindowSubcomponent.RealTimeChatWindowSubcomponentBuilder>() {
          @Override
          public RealTimeChatWindowSubcomponent.RealTimeChatWindowSubcomponentBuilder get() {
            return new RealTimeChatWindowSubcomponentBuilder();
          }
        };
    // Mapped to RealTimeInterestsFragment.
    this.realTimeInterestsSubcomponentBuilderProvider =
        new Provider<RealTimeInterestsSubcomponent.RealTimeInterestsSubcomponentBuilder>() {
          @Override
          public RealTimeInterestsSubcomponent.RealTimeInterestsSubcomponentBuilder get() {
            return new RealTimeInterestsSubcomponentBuilder();
          }
        };
    // Mapped to RealTimeOnlineFragment.
    this.realTimeOnlineSubcomponentBuilderProvider =
        new Provider<RealTimeOnlineSubcomponent.RealTimeOnlineSubcomponentBuilder>() {
          @Override
          public RealTimeOnlineSubcomponent.RealTimeOnlineSubcomponentBuilder get() {
            return new RealTimeOnlineSubcomponentBuilder();
          }
        };
    // Mapped to SampleVideoTagActivity.
    this.sampleVideoTagSubcomponentBuilderProvider =
        new Provider<SampleVideoTagSubcomponent.SampleVideoTagSubcomponentBuilder>() {
          @Override
          public SampleVideoTagSubcomponent.SampleVideoTagSubcomponentBuilder get() {
            return new SampleVideoTagSubcomponentBuilder();
          }
        };
    // Mapped to ChickletsListFragment, whose subcomponent is named SearchResultEntry.
    this.searchResultEntrySubcomponentBuilderProvider =
        new Provider<SearchResultEntrySubcomponent.SearchResultEntrySubcomponentBuilder>() {
          @Override
          public SearchResultEntrySubcomponent.SearchResultEntrySubcomponentBuilder get() {
            return new SearchResultEntrySubcomponentBuilder();
          }
        };
    // Mapped to SelectMediaTypeBottomSheet.
    this.selectMediaTypeSubcomponentBuilderProvider =
        new Provider<SelectMediaTypeSubcomponent.SelectMediaTypeSubcomponentBuilder>() {
          @Override
          public SelectMediaTypeSubcomponent.SelectMediaTypeSubcomponentBuilder get() {
            return new SelectMediaTypeSubcomponentBuilder();
          }
        };
    // Mapped to TagSelectionActivity.
    this.tagSelectionSubcomponentBuilderProvider =
        new Provider<TagSelectionSubcomponent.TagSelectionSubcomponentBuilder>() {
          @Override
          public TagSelectionSubcomponent.TagSelectionSubcomponentBuilder get() {
            return new TagSelectionSubcomponentBuilder();
          }
        };
    // Mapped to TemplateHelpActivity.
    this.templateHelpSubcomponentBuilderProvider =
        new Provider<TemplateHelpSubcomponent.TemplateHelpSubcomponentBuilder>() {
          @Override
          public TemplateHelpSubcomponent.TemplateHelpSubcomponentBuilder get() {
            return new TemplateHelpSubcomponentBuilder();
          }
        };
    // Mapped to UploadVideoTypeActivity.
    this.uploadVideoTypeSubcomponentBuilderProvider =
        new Provider<UploadVideoTypeSubcomponent.UploadVideoTypeSubcomponentBuilder>() {
          @Override
          public UploadVideoTypeSubcomponent.UploadVideoTypeSubcomponentBuilder get() {
            return new UploadVideoTypeSubcomponentBuilder();
          }
        };
    // Mapped to VideoPreviewActivity.
    this.videoPreviewSubcomponentBuilderProvider =
        new Provider<VideoPreviewSubcomponent.VideoPreviewSubcomponentBuilder>() {
          @Override
          public VideoPreviewSubcomponent.VideoPreviewSubcomponentBuilder get() {
            return new VideoPreviewSubcomponentBuilder();
          }
        };
    // Mapped to VideoProfileCal.
    this.videoProfileCalSubcomponentBuilderProvider =
        new Provider<VideoProfileCalSubcomponent.VideoProfileCalSubcomponentBuilder>() {
          @Override
          public VideoProfileCalSubcomponent.VideoProfileCalSubcomponentBuilder get() {
            return new VideoProfileCalSubcomponentBuilder();
          }
        };
  }

  /**
   * Fills JS's fields; the instance that injectJS returns is dropped.
   */
  @Override
  public void inject(JS application) {
    injectJS(application);
  }

  @SuppressWarnings("unchecked")
  private JS injectJS(JS instance) {
    // JS receives the two dispatching injectors, each built from its class map above.
    ActivityMembersInjector.setActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    ActivityMembersInjector.setFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    // A Lazy over the scoped VCard provider, so JS shares the component's one repository.
    ActivityMembersInjector.setProvider(instance, (dagger.Lazy) DoubleCheck.lazy(vCardRepositoryProvider));
    // The message syncer is built here, so the VCard repository and a chat service are created
    // while JS is being injected.
    ActivityMembersInjector.setMessageSyncer(instance, getMessageSyncer());
    // The XMPP manager and the scheduler are taken straight from NetworkModule, not through the
    // providers.
    ActivityMembersInjector.setTracker(instance, XmppManagerFactory.provideXmppManager(networkModule));
    ActivityMembersInjector.setSchedulerProvider(instance, SchedulerProviderFactory.provideSchedulerProvider(networkModule));
    return instance;
  }

  /**
   * Every subcomponent builder follows this pattern: dagger-android's create(screen) calls
   * seedInstance and then build.
   */
  private final class AboutMeTemplateStartSubcomponentBuilder extends AboutMeTemplateStartSubcomponent.AboutMeTemplateStartSubcomponentBuilder {
    private AboutMeTemplateStartActivity seedInstance;

    @Override
    public void seedInstance(AboutMeTemplateStartActivity arg0) {
      // A null screen throws NullPointerException here.
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public AboutMeTemplateStartSubcomponent build() {
      // build throws IllegalStateException if seedInstance was never called.
      Preconditions.checkBuilderRequirement(seedInstance, AboutMeTemplateStartActivity.class);
      return new AboutMeTemplateStartSubcomponentImpl(seedInstance);
    }
  }

  private final class AboutMeTemplateStartSubcomponentImpl implements AboutMeTemplateStartSubcomponent {
    /**
     * The seed is not kept; inject receives the screen again.
     */
    private AboutMeTemplateStartSubcomponentImpl(AboutMeTemplateStartActivity seedInstance) {}

    @Override
    public void inject(AboutMeTemplateStartActivity arg0) {
      injectAboutMeTemplateStartActivity(arg0);
    }

    private AboutMeTemplateStartActivity injectAboutMeTemplateStartActivity(AboutMeTemplateStartActivity instance) {
      // Presenter from the start-screen provider method, with a new StartScreenFactory, the event
      // tracker and the session store.
      AboutMeTemplateStartActivityMembersInjector.injectPresenter(instance, ProvideStartScreenFactory.provideStartScreen(new StartScreenFactory(), eventTrackerProvider.get(), userSessionStoreProvider.get()));
      return instance;
    }
  }

  /**
   * Seeded by the fragment injector with a PhotoAlbumFragment.
   */
  private final class AlbumPreviewPhotoHeaderSubcomponentBuilder extends AlbumPreviewPhotoHeaderSubcomponent.AlbumPreviewPhotoHeaderSubcomponentBuilder {
    private PhotoAlbumFragment seedInstance;

    @Override
    public void seedInstance(PhotoAlbumFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public AlbumPreviewPhotoHeaderSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, PhotoAlbumFragment.class);
      return new AlbumPreviewPhotoHeaderSubcomponentImpl(seedInstance);
    }
  }

  private final class AlbumPreviewPhotoHeaderSubcomponentImpl implements AlbumPreviewPhotoHeaderSubcomponent {
    private AlbumPreviewPhotoHeaderSubcomponentImpl(PhotoAlbumFragment seedInstance) {}

    @Override
    public void inject(PhotoAlbumFragment arg0) {
      injectPhotoAlbumFragment(arg0);
    }

    private PhotoAlbumFragment injectPhotoAlbumFragment(PhotoAlbumFragment instance) {
      // The list handler comes from the shared albumModule, with no other input.
      AlbumSelectionListInjector.setListHandler(instance, AlbumModelFactory.provideAlbumModel(albumModule));
      return instance;
    }
  }

  /**
   * Seeded with an AlbumPreviewFragment.
   */
  private final class AlbumPreviewPhotoItemSubcomponentBuilder extends AlbumPreviewPhotoItemSubcomponent.AlbumPreviewPhotoItemSubcomponentBuilder {
    private AlbumPreviewFragment seedInstance;

    @Override
    public void seedInstance(AlbumPreviewFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public AlbumPreviewPhotoItemSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, AlbumPreviewFragment.class);
      return new AlbumPreviewPhotoItemSubcomponentImpl(seedInstance);
    }
  }

  private final class AlbumPreviewPhotoItemSubcomponentImpl implements AlbumPreviewPhotoItemSubcomponent {
    private AlbumPreviewPhotoItemSubcomponentImpl(AlbumPreviewFragment seedInstance) {}

    @Override
    public void inject(AlbumPreviewFragment arg0) {
      injectAlbumPreviewFragment(arg0);
    }

    private AlbumPreviewFragment injectAlbumPreviewFragment(AlbumPreviewFragment instance) {
      // The selection handler gets the albumModule, a token provider and a video preview callback
      // from the same module.
      AlbumSelectionInjector.setSelectionHandler(instance, AlbumPresenterFactory.provideAlbumPresenter(albumModule, tokenProviderProvider.get(), VideoPreviewCallbackFactory.provideVideoPreviewCallback(albumModule)));
      return instance;
    }
  }

  /**
   * Seeded by the activity injector with an AlbumPreviewActivity.
   */
  private final class AlbumPreviewSubcomponentBuilder extends AlbumPreviewSubcomponent.AlbumPreviewSubcomponentBuilder {
    private AlbumPreviewActivity seedInstance;

    @Override
    public void seedInstance(AlbumPreviewActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public AlbumPreviewSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, AlbumPreviewActivity.class);
      return new AlbumPreviewSubcomponentImpl(seedInstance);
    }
  }

  private final class AlbumPreviewSubcomponentImpl implements AlbumPreviewSubcomponent {
    private AlbumPreviewSubcomponentImpl(AlbumPreviewActivity seedInstance) {}

    @Override
    public void inject(AlbumPreviewActivity arg0) {
      injectAlbumPreviewActivity(arg0);
    }

    private AlbumPreviewActivity injectAlbumPreviewActivity(AlbumPreviewActivity instance) {
      // Unlike the album fragments, this presenter is constructed directly rather than by a module
      // method; its callback still comes from albumModule.
      AlbumPreviewActivityInjector.setPresenter(instance, new AlbumPresenterImpl(tokenProviderProvider.get(), VideoPreviewCallbackFactory.provideVideoPreviewCallback(albumModule), userSessionStoreProvider.get(), eventTrackerProvider.get()));
      return instance;
    }
  }

  /**
   * Seeded with an AlbumVideoPreviewFragment.
   */
  private final class AlbumSelectionHeaderSubcomponentBuilder extends AlbumSelectionHeaderSubcomponent.AlbumSelectionHeaderSubcomponentBuilder {
    private AlbumVideoPreviewFragment seedInstance;

    @Override
    public void seedInstance(AlbumVideoPreviewFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public AlbumSelectionHeaderSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, AlbumVideoPreviewFragment.class);
      return new AlbumSelectionHeaderSubcomponentImpl(seedInstance);
    }
  }

  private final class AlbumSelectionHeaderSubcomponentImpl implements AlbumSelectionHeaderSubcomponent {
    private AlbumSelectionHeaderSubcomponentImpl(AlbumVideoPreviewFragment seedInstance) {}

    @Override
    public void inject(AlbumVideoPreviewFragment arg0) {
      injectAlbumVideoPreviewFragment(arg0);
    }

    private AlbumVideoPreviewFragment injectAlbumVideoPreviewFragment(AlbumVideoPreviewFragment instance) {
      // The playback list handler comes from the album selection presenter method, with the
      // session store, a token provider and the module's callback.
      AlbumPlaybackListInjector.setPlaybackListHandler(instance, AlbumSelectionPresenterFactory.provideAlbumSelectionPresenter(albumModule, userSessionStoreProvider.get(), tokenProviderProvider.get(), VideoPreviewCallbackFactory.provideVideoPreviewCallback(albumModule)));
      return instance;
    }
  }

  /**
   * Seeded with a VideoAlbumFragment.
   */
  private final class AlbumSelectionItemSubcomponentBuilder extends AlbumSelectionItemSubcomponent.AlbumSelectionItemSubcomponentBuilder {
    private VideoAlbumFragment seedInstance;

    @Override
    public void seedInstance(VideoAlbumFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public AlbumSelectionItemSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, VideoAlbumFragment.class);
      return new AlbumSelectionItemSubcomponentImpl(seedInstance);
    }
  }

  private final class AlbumSelectionItemSubcomponentImpl implements AlbumSelectionItemSubcomponent {
    private AlbumSelectionItemSubcomponentImpl(VideoAlbumFragment seedInstance) {}

    @Override
    public void inject(VideoAlbumFragment arg0) {
      injectVideoAlbumFragment(arg0);
    }

    private VideoAlbumFragment injectVideoAlbumFragment(VideoAlbumFragment instance) {
      // The playback handler is the module's album selector.
      AlbumPlaybackInjector.setPlaybackHandler(instance, AlbumSelectorFactory.provideAlbumSelector(albumModule));
      return instance;
    }
  }

  /**
   * Seeded with an AttachmentSheet.
   */
  private final class AttachmentSheetSubcomponentBuilder extends AttachmentSheetSubcomponent.AttachmentSheetSubcomponentBuilder {
    private AttachmentSheet seedInstance;

    @Override
    public void seedInstance(AttachmentSheet arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public AttachmentSheetSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, AttachmentSheet.class);
      return new AttachmentSheetSubcomponentImpl(seedInstance);
    }
  }

  private final class AttachmentSheetSubcomponentImpl implements AttachmentSheetSubcomponent {
    private AttachmentSheetSubcomponentImpl(AttachmentSheet seedInstance) {}

    @Override
    public void inject(AttachmentSheet arg0) {
      injectAttachmentSheet(arg0);
    }

    private AttachmentSheet injectAttachmentSheet(AttachmentSheet instance) {
      // Presenter from the attachment module together with that module's file, report-abuse helper
      // and image loader, plus four shared services.
      AttachmentSheetInjector.injectPresenter(instance, AttachmentSheetPresenterFactory.provideAttachmentPresenter(attachmentModule, eventTrackerProvider.get(), tokenProviderProvider.get(), stringResolverProvider.get(), userSessionStoreProvider.get(), ProvideAttachmentFileFactory.provideAttachmentFile(attachmentModule), ProvideReportAbuseFactory.provideReportAbuseHelper(attachmentModule), ProvideImageLoaderFactory.provideImageLoader(attachmentModule)));
      return instance;
    }
  }

  /**
   * Seeded with a CallLogsFragment.
   */
  private final class CallLogsSubcomponentBuilder extends CallLogsSubcomponent.CallLogsSubcomponentBuilder {
    private CallLogsFragment seedInstance;

    @Override
    public void seedInstance(CallLogsFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public CallLogsSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, CallLogsFragment.class);
      return new CallLogsSubcomponentImpl(seedInstance);
    }
  }

  private final class CallLogsSubcomponentImpl implements CallLogsSubcomponent {
    private CallLogsSubcomponentImpl(CallLogsFragment seedInstance) {}

    @Override
    public void inject(CallLogsFragment arg0) {
      injectCallLogsFragment(arg0);
    }

    private CallLogsFragment injectCallLogsFragment(CallLogsFragment instance) {
      // The presenter owns a new CallLogsRepository over a call-logs service made from the default
      // Retrofit.
      CallLogsFragmentInjector.injectPresenter(instance, new com.telmelia.android.permission.calllogs.presenter.CallLogsPresenter(new CallLogsRepository(schedulerProviderProvider.get(), CallLogsServiceFactory.proxyProvideCallLogsService(defaultRetrofitProvider.get())), stringResolverProvider.get(), userSessionStoreProvider.get(), tokenProviderProvider.get(), eventTrackerProvider.get()));
      // The adapter is built with the fragment itself, after the presenter is set.
      CallLogsFragmentInjector.injectCallLogsAdapter(instance, CallLogsAdapterFactory.proxyProvideCallLogsAdapter(instance, userSessionStoreProvider.get(), eventTrackerProvider.get()));
      return instance;
    }
  }

  /**
   * Seeded with a DppSuggestionFragment.
   */
  private final class DppSuggestionSheetSubcomponentBuilder extends DppSuggestionSheetSubcomponent.DppSuggestionSheetSubcomponentBuilder {
    private DppSuggestionFragment seedInstance;

    @Override
    public void seedInstance(DppSuggestionFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public DppSuggestionSheetSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, DppSuggestionFragment.class);
      return new DppSuggestionSheetSubcomponentImpl(seedInstance);
    }
  }

  private final class DppSuggestionSheetSubcomponentImpl implements DppSuggestionSheetSubcomponent {
    private DppSuggestionSheetSubcomponentImpl(DppSuggestionFragment seedInstance) {}

    /**
     * Sets no fields; the fragment injector still accepts the fragment.
     */
    @Override
    public void inject(DppSuggestionFragment arg0) {}
  }

  /**
   * Seeded with a DraftActivity.
   */
  private final class DraftSubcomponentBuilder extends DraftSubcomponent.DraftSubcomponentBuilder {
    private DraftActivity seedInstance;

    @Override
    public void seedInstance(DraftActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public DraftSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, DraftActivity.class);
      return new DraftSubcomponentImpl(seedInstance);
    }
  }

  private final class DraftSubcomponentImpl implements DraftSubcomponent {
    private DraftSubcomponentImpl(DraftActivity seedInstance) {}

    @Override
    public void inject(DraftActivity arg0) {
      injectDraftActivity(arg0);
    }

    private DraftActivity injectDraftActivity(DraftActivity instance) {
      // Draft presenter from its provider method, with a new DraftPresenterProvider each time.
      DraftActivityInjector.injectDraftDependency(instance, DraftPresenterFactory.provideDraftPresenter(new DraftPresenterProvider()));
      return instance;
    }
  }

  /**
   * Seeded with a FeedbackBottomSheet.
   */
  private final class FeedbackBottomSheetSubcomponentBuilder extends FeedbackBottomSheetSubcomponent.FeedbackBottomSheetSubcomponentBuilder {
    private FeedbackBottomSheet seedInstance;

    @Override
    public void seedInstance(FeedbackBottomSheet arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public FeedbackBottomSheetSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, FeedbackBottomSheet.class);
      return new FeedbackBottomSheetSubcomponentImpl(seedInstance);
    }
  }

  private final class FeedbackBottomSheetSubcomponentImpl implements FeedbackBottomSheetSubcomponent {
    private FeedbackBottomSheetSubcomponentImpl(FeedbackBottomSheet seedInstance) {}

    @Override
    public void inject(FeedbackBottomSheet arg0) {
      injectFeedbackBottomSheet(arg0);
    }

    private FeedbackBottomSheet injectFeedbackBottomSheet(FeedbackBottomSheet instance) {
      // Presenter from the dialog module, with that module's attachment and report-abuse parts and
      // three shared services.
      FeedbackBottomSheetPresenterInjector.setPresenter(instance, FeedbackDialogPresenterFactory.provideFeedbackDialogPresenter(feedbackDialogModule, userSessionStoreProvider.get(), eventTrackerProvider.get(), stringResolverProvider.get(), ReportAttachmentFactory.provideAttachment(feedbackDialogModule), ReportAbuseFactory.provideReportAbuse(feedbackDialogModule)));
      return instance;
    }
  }

  /**
   * Seeded with a FeedbackFlowSheet.
   */
  private final class FeedbackFlowSheetSubcomponentBuilder extends FeedbackFlowSheetSubcomponent.FeedbackFlowSheetSubcomponentBuilder {
    private FeedbackFlowSheet seedInstance;

    @Override
    public void seedInstance(FeedbackFlowSheet arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public FeedbackFlowSheetSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, FeedbackFlowSheet.class);
      return new FeedbackFlowSheetSubcomponentImpl(seedInstance);
    }
  }

  private final class FeedbackFlowSheetSubcomponentImpl implements FeedbackFlowSheetSubcomponent {
    private FeedbackFlowSheetSubcomponentImpl(FeedbackFlowSheet seedInstance) {}

    @Override
    public void inject(FeedbackFlowSheet arg0) {
      injectFeedbackFlowSheet(arg0);
    }

    private FeedbackFlowSheet injectFeedbackFlowSheet(FeedbackFlowSheet instance) {
      // Presenter from the flow module, with its API, attachment repository and report-abuse
      // helper plus four shared services.
      FeedbackFlowSheetPresenterInjector.setPresenter(instance, FeedbackPresenterFactory.provideFeedbackPresenter(feedbackFlowModule, eventTrackerProvider.get(), tokenProviderProvider.get(), stringResolverProvider.get(), userSessionStoreProvider.get(), ApiFactory.provideApi(feedbackFlowModule), AttachmentRepositoryFactory.provideAttachmentRepository(feedbackFlowModule), ReportAbuseHelperFactory.provideReportAbuseHelper(feedbackFlowModule)));
      return instance;
    }
  }

  /**
   * Seeded with a FreeTextSearchListFragment.
   */
  private final class FreeTextSearchListSubcomponentBuilder extends FreeTextSearchListSubcomponent.FreeTextSearchListSubcomponentBuilder {
    private FreeTextSearchListFragment seedInstance;

    @Override
    public void seedInstance(FreeTextSearchListFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public FreeTextSearchListSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, FreeTextSearchListFragment.class);
      return new FreeTextSearchListSubcomponentImpl(seedInstance);
    }
  }

  private final class FreeTextSearchListSubcomponentImpl implements FreeTextSearchListSubcomponent {
    private FreeTextSearchListSubcomponentImpl(FreeTextSearchListFragment seedInstance) {}

    @Override
    public void inject(FreeTextSearchListFragment arg0) {
      injectFreeTextSearchListFragment(arg0);
    }

    private FreeTextSearchListFragment injectFreeTextSearchListFragment(FreeTextSearchListFragment instance) {
      // Gets a new SearchViewModelFactory of its own, not the activity's.
      FreeTextSearchListFragmentInjector.injectPresenter(instance, getSearchViewModelFactory());
      return instance;
    }
  }

  /**
   * Seeded with a FreeTextSearchActivity.
   */
  private final class FreeTextSearchSubcomponentBuilder extends FreeTextSearchSubcomponent.FreeTextSearchSubcomponentBuilder {
    private FreeTextSearchActivity seedInstance;

    @Override
    public void seedInstance(FreeTextSearchActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public FreeTextSearchSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, FreeTextSearchActivity.class);
      return new FreeTextSearchSubcomponentImpl(seedInstance);
    }
  }

  private final class FreeTextSearchSubcomponentImpl implements FreeTextSearchSubcomponent {
    private FreeTextSearchSubcomponentImpl(FreeTextSearchActivity seedInstance) {}

    @Override
    public void inject(FreeTextSearchActivity arg0) {
      injectFreeTextSearchActivity(arg0);
    }

    private FreeTextSearchActivity injectFreeTextSearchActivity(FreeTextSearchActivity instance) {
      // Gets a new SearchViewModelFactory of its own as well.
      FreeTextSearchActivityInjector.injectPresenter(instance, getSearchViewModelFactory());
      return instance;
    }
  }

  /**
   * Seeded with a HangoutHomeActivity.
   */
  private final class HangoutHomeSubcomponentBuilder extends HangoutHomeSubcomponent.HangoutHomeSubcomponentBuilder {
    private HangoutHomeActivity seedInstance;

    @Override
    public void seedInstance(HangoutHomeActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public HangoutHomeSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, HangoutHomeActivity.class);
      return new HangoutHomeSubcomponentImpl(seedInstance);
    }
  }

  private final class HangoutHomeSubcomponentImpl implements HangoutHomeSubcomponent {
    private HangoutHomeSubcomponentImpl(HangoutHomeActivity seedInstance) {}

    @Override
    public void inject(HangoutHomeActivity arg0) {
      injectHangoutHomeActivity(arg0);
    }

    private HangoutHomeActivity injectHangoutHomeActivity(HangoutHomeActivity instance) {
      // Two view models in one factory: HangoutHomeViewModel2 from home data, and
      // HangoutHomeViewModel from the VCard-backed provider.
      HomeViewModelFactoryInjector.injectViewModelFactory(instance, new ViewModelFactory(MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2).put(HangoutHomeViewModel2.class, (Provider) homeDataFactoryProvider).put(HangoutHomeViewModel.class, (Provider) homePresenterFactoryProvider).build()));
      return instance;
    }
  }

  /**
   * Seeded with a HangoutPassActivity.
   */
  private final class HangoutPassSubcomponentBuilder extends HangoutPassSubcomponent.HangoutPassSubcomponentBuilder {
    private HangoutPassActivity seedInstance;

    @Override
    public void seedInstance(HangoutPassActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public HangoutPassSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, HangoutPassActivity.class);
      return new HangoutPassSubcomponentImpl(seedInstance);
    }
  }

  private final class HangoutPassSubcomponentImpl implements HangoutPassSubcomponent {
    private HangoutPassSubcomponentImpl(HangoutPassActivity seedInstance) {}

    @Override
    public void inject(HangoutPassActivity arg0) {
      injectHangoutPassActivity(arg0);
    }

    private HangoutPassActivity injectHangoutPassActivity(HangoutPassActivity instance) {
      // The factory maps only HangoutPassViewModel.
      HangoutPassActivityInjector.injectViewModelFactory(instance, new ViewModelFactory(Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(HangoutPassViewModel.class, (Provider) passViewModelFactoryProvider)));
      return instance;
    }
  }

  /**
   * Seeded with a HangoutRulesActivity.
   */
  private final class HangoutRulesSubcomponentBuilder extends HangoutRulesSubcomponent.HangoutRulesSubcomponentBuilder {
    private HangoutRulesActivity seedInstance;

    @Override
    public void seedInstance(HangoutRulesActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public HangoutRulesSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, HangoutRulesActivity.class);
      return new HangoutRulesSubcomponentImpl(seedInstance);
    }
  }

  private final class HangoutRulesSubcomponentImpl implements HangoutRulesSubcomponent {
    private HangoutRulesSubcomponentImpl(HangoutRulesActivity seedInstance) {}

    @Override
    public void inject(HangoutRulesActivity arg0) {
      injectHangoutRulesActivity(arg0);
    }

    private HangoutRulesActivity injectHangoutRulesActivity(HangoutRulesActivity instance) {
      // The factory maps only HangoutRulesViewModel.
      HangoutRulesActivityInjector.injectViewModelFactory(instance, new ViewModelFactory(Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(HangoutRulesViewModel.class, (Provider) rulesViewModelFactoryProvider)));
      return instance;
    }
  }

  /**
   * Seeded with a HangoutViewAllActivity.
   */
  private final class HangoutViewAllSubcomponentBuilder extends HangoutViewAllSubcomponent.HangoutViewAllSubcomponentBuilder {
    private HangoutViewAllActivity seedInstance;

    @Override
    public void seedInstance(HangoutViewAllActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public HangoutViewAllSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, HangoutViewAllActivity.class);
      return new HangoutViewAllSubcomponentImpl(seedInstance);
    }
  }

  private final class HangoutViewAllSubcomponentImpl implements HangoutViewAllSubcomponent {
    private HangoutViewAllSubcomponentImpl(HangoutViewAllActivity seedInstance) {}

    @Override
    public void inject(HangoutViewAllActivity arg0) {
      injectHangoutViewAllActivity(arg0);
    }

    private HangoutViewAllActivity injectHangoutViewAllActivity(HangoutViewAllActivity instance) {
      // The factory maps only HangoutViewAllViewModel.
      HangoutViewAllActivityInjector.injectViewModelFactory(instance, new ViewModelFactory(Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(HangoutViewAllViewModel.class, (Provider) viewAllViewModelFactoryProvider)));
      return instance;
    }
  }

  /**
   * Seeded with a HoroscopeCalActivity.
   */
  private final class HoroscopeCalSubcomponentBuilder extends HoroscopeCalSubcomponent.HoroscopeCalSubcomponentBuilder {
    private HoroscopeCalActivity seedInstance;

    @Override
    public void seedInstance(HoroscopeCalActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public HoroscopeCalSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, HoroscopeCalActivity.class);
      return new HoroscopeCalSubcomponentImpl(seedInstance);
    }
  }

  private final class HoroscopeCalSubcomponentImpl implements HoroscopeCalSubcomponent {
    private HoroscopeCalSubcomponentImpl(HoroscopeCalActivity seedInstance) {}

    @Override
    public void inject(HoroscopeCalActivity arg0) {
      injectHoroscopeCalActivity(arg0);
    }

    private HoroscopeCalActivity injectHoroscopeCalActivity(HoroscopeCalActivity instance) {
      // The horoscope presenter needs only the token provider.
      HoroscopeCalInjector.setHoroscope(instance, new HoroscopePresenterImpl(tokenProviderProvider.get()));
      return instance;
    }
  }

  /**
   * Seeded with a PhotoPrivacyCalActivity.
   */
  private final class PhotoPrivacyCalSubcomponentBuilder extends PhotoPrivacyCalSubcomponent.PhotoPrivacyCalSubcomponentBuilder {
    private PhotoPrivacyCalActivity seedInstance;

    @Override
    public void seedInstance(PhotoPrivacyCalActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public PhotoPrivacyCalSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, PhotoPrivacyCalActivity.class);
      return new PhotoPrivacyCalSubcomponentImpl(seedInstance);
    }
  }

  private final class PhotoPrivacyCalSubcomponentImpl implements PhotoPrivacyCalSubcomponent {
    private PhotoPrivacyCalSubcomponentImpl(PhotoPrivacyCalActivity seedInstance) {}

    @Override
    public void inject(PhotoPrivacyCalActivity arg0) {
      injectPhotoPrivacyCalActivity(arg0);
    }

    private PhotoPrivacyCalActivity injectPhotoPrivacyCalActivity(PhotoPrivacyCalActivity instance) {
      // The photo privacy presenter gets the tracker, the token provider and the session store.
      PhotoPrivacyCalInjector.setPhotoPrivacy(instance, new PhotoPrivacyPresenterImpl(eventTrackerProvider.get(), tokenProviderProvider.get(), userSessionStoreProvider.get()));
      return instance;
    }
  }

  /**
   * Seeded with a ProfileDetailsActivity.
   */
  private final class ProfileDetailsSubcomponentBuilder extends ProfileDetailsSubcomponent.ProfileDetailsSubcomponentBuilder {
    private ProfileDetailsActivity seedInstance;

    @Override
    public void seedInstance(ProfileDetailsActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public ProfileDetailsSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, ProfileDetailsActivity.class);
      return new ProfileDetailsSubcomponentImpl(seedInstance);
    }
  }

  private final class ProfileDetailsSubcomponentImpl implements ProfileDetailsSubcomponent {
    private ProfileDetailsSubcomponentImpl(ProfileDetailsActivity seedInstance) {}

    @Override
    public void inject(ProfileDetailsActivity arg0) {
      injectProfileDetailsActivity(arg0);
    }

    private ProfileDetailsActivity injectProfileDetailsActivity(ProfileDetailsActivity instance) {
      // Hands off to ProfileDetailsActivitySubcomponentFactory, whose presenter takes its services
      // from JS.getInstance().factory, not from this component.
      new ProfileDetailsActivitySubcomponentFactory().create(instance).inject(instance);
      return instance;
    }
  }

  /**
   * Seeded with a RealTimeAcceptanceFragment.
   */
  private final class RealTimeAcceptanceSubcomponentBuilder extends RealTimeAcceptanceSubcomponent.RealTimeAcceptanceSubcomponentBuilder {
    private RealTimeAcceptanceFragment seedInstance;

    @Override
    public void seedInstance(RealTimeAcceptanceFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public RealTimeAcceptanceSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, RealTimeAcceptanceFragment.class);
      return new RealTimeAcceptanceSubcomponentImpl(seedInstance);
    }
  }

  private final class RealTimeAcceptanceSubcomponentImpl implements RealTimeAcceptanceSubcomponent {
    private RealTimeAcceptanceSubcomponentImpl(RealTimeAcceptanceFragment seedInstance) {}

    @Override
    public void inject(RealTimeAcceptanceFragment arg0) {
      injectRealTimeAcceptanceFragment(arg0);
    }

    private RealTimeAcceptanceFragment injectRealTimeAcceptanceFragment(RealTimeAcceptanceFragment instance) {
      // Sets the adapter, then the acceptance presenter, then the chat view model factory.
      RealTimeAcceptanceInjector.injectAcceptanceFirstField(instance, new AcceptanceAdapter());
      RealTimeAcceptanceInjector.injectAcceptanceSecondField(instance, new AcceptancePresenterImpl(xmppManagerProvider.get(), tokenProviderProvider.get(), stringResolverProvider.get(), userSessionStoreProvider.get()));
      RealTimeAcceptanceInjector.injectViewModelFactory(instance, getChatViewModelFactory());
      return instance;
    }
  }

  /**
   * Seeded with a RealTimeChatContactActivity.
   */
  private final class RealTimeChatContactSubcomponentBuilder extends RealTimeChatContactSubcomponent.RealTimeChatContactSubcomponentBuilder {
    private RealTimeChatContactActivity seedInstance;

    @Override
    public void seedInstance(RealTimeChatContactActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public RealTimeChatContactSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, RealTimeChatContactActivity.class);
      return new RealTimeChatContactSubcomponentImpl(seedInstance);
    }
  }

  private final class RealTimeChatContactSubcomponentImpl implements RealTimeChatContactSubcomponent {
    private RealTimeChatContactSubcomponentImpl(RealTimeChatContactActivity seedInstance) {}

    @Override
    public void inject(RealTimeChatContactActivity arg0) {
      injectRealTimeChatContactActivity(arg0);
    }

    private RealTimeChatContactActivity injectRealTimeChatContactActivity(RealTimeChatContactActivity instance) {
      // The listener comes from ContactListingFactory with the activity itself;
      // ContactListingPresenter2 is built from five shared services.
      RealTimeChatContactActivityInjector.injectListener(instance, ContactListingFactory.proxyProvideContactPresenter(instance));
      RealTimeChatContactActivityInjector.injectNavigator(instance, new ContactListingPresenter2(userSessionStoreProvider.get(), stringResolverProvider.get(), eventTrackerProvider.get(), tokenProviderProvider.get(), modelStoreProvider.get()));
      // The same kind of chat view model mapping the tab fragments get.
      RealTimeChatContactActivityInjector.injectViewModelFactory(instance, getChatViewModelFactory());
      return instance;
    }
  }

  /**
   * Seeded with a RealTimeChatWindowActivity.
   */
  private final class RealTimeChatWindowSubcomponentBuilder extends RealTimeChatWindowSubcomponent.RealTimeChatWindowSubcomponentBuilder {
    private RealTimeChatWindowActivity seedInstance;

    @Override
    public void seedInstance(RealTimeChatWindowActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public RealTimeChatWindowSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, RealTimeChatWindowActivity.class);
      return new RealTimeChatWindowSubcomponentImpl(seedInstance);
    }
  }

  private final class RealTimeChatWindowSubcomponentImpl implements RealTimeChatWindowSubcomponent {
    private RealTimeChatWindowSubcomponentImpl(RealTimeChatWindowActivity seedInstance) {}

    @Override
    public void inject(RealTimeChatWindowActivity arg0) {
      injectRealTimeChatWindowActivity(arg0);
    }

    private RealTimeChatWindowActivity injectRealTimeChatWindowActivity(RealTimeChatWindowActivity instance) {
      // Hands off to ChatWindowActivitySubcomponentFactory; DoubleCheck.lazy over the scoped
      // provider gives that factory this component's single VCard repository.
      new ChatWindowActivitySubcomponentFactory(networkModule, DoubleCheck.lazy((Provider) vCardRepositoryProvider)).create(instance).inject(instance);
      return instance;
    }
  }

  /**
   * Seeded with a RealTimeInterestsFragment.
   */
  private final class RealTimeInterestsSubcomponentBuilder extends RealTimeInterestsSubcomponent.RealTimeInterestsSubcomponentBuilder {
    private RealTimeInterestsFragment seedInstance;

    @Override
    public void seedInstance(RealTimeInterestsFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public RealTimeInterestsSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, RealTimeInterestsFragment.class);
      return new RealTimeInterestsSubcomponentImpl(seedInstance);
    }
  }

  private final class RealTimeInterestsSubcomponentImpl implements RealTimeInterestsSubcomponent {
    private RealTimeInterestsSubcomponentImpl(RealTimeInterestsFragment seedInstance) {}

    @Override
    public void inject(RealTimeInterestsFragment arg0) {
      injectRealTimeInterestsFragment(arg0);
    }

    private RealTimeInterestsFragment injectRealTimeInterestsFragment(RealTimeInterestsFragment instance) {
      // Interest adapter, then a presenter over the tracker and the session store, then the chat
      // view model factory.
      RealTimeInterestsFragmentInjector.injectListener(instance, new InterestAdapter());
      RealTimeInterestsFragmentInjector.injectNavigator(instance, new InterestPresenterImpl(eventTrackerProvider.get(), userSessionStoreProvider.get()));
      RealTimeInterestsFragmentInjector.injectViewModelFactory(instance, getChatViewModelFactory());
      return instance;
    }
  }

  /**
   * Seeded with a RealTimeOnlineFragment.
   */
  private final class RealTimeOnlineSubcomponentBuilder extends RealTimeOnlineSubcomponent.RealTimeOnlineSubcomponentBuilder {
    private RealTimeOnlineFragment seedInstance;

    @Override
    public void seedInstance(RealTimeOnlineFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public RealTimeOnlineSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, RealTimeOnlineFragment.class);
      return new RealTimeOnlineSubcomponentImpl(seedInstance);
    }
  }

  private final class RealTimeOnlineSubcomponentImpl implements RealTimeOnlineSubcomponent {
    private RealTimeOnlineSubcomponentImpl(RealTimeOnlineFragment seedInstance) {}

    @Override
    public void inject(RealTimeOnlineFragment arg0) {
      injectRealTimeOnlineFragment(arg0);
    }

    private RealTimeOnlineFragment injectRealTimeOnlineFragment(RealTimeOnlineFragment instance) {
      // Online adapter, then a presenter over the tracker and the session store, then the chat
      // view model factory.
      RealTimeOnlineFragmentInjector.injectListener(instance, new OnlineContactsAdapter());
      RealTimeOnlineFragmentInjector.injectNavigator(instance, new OnlinePresenterImpl(eventTrackerProvider.get(), userSessionStoreProvider.get()));
      RealTimeOnlineFragmentInjector.injectViewModelFactory(instance, getChatViewModelFactory());
      return instance;
    }
  }

  /**
   * Seeded with a SampleVideoTagActivity.
   */
  private final class SampleVideoTagSubcomponentBuilder extends SampleVideoTagSubcomponent.SampleVideoTagSubcomponentBuilder {
    private SampleVideoTagActivity seedInstance;

    @Override
    public void seedInstance(SampleVideoTagActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public SampleVideoTagSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, SampleVideoTagActivity.class);
      return new SampleVideoTagSubcomponentImpl(seedInstance);
    }
  }

  private final class SampleVideoTagSubcomponentImpl implements SampleVideoTagSubcomponent {
    private SampleVideoTagSubcomponentImpl(SampleVideoTagActivity seedInstance) {}

    @Override
    public void inject(SampleVideoTagActivity arg0) {
      injectSampleVideoTagActivity(arg0);
    }

    private SampleVideoTagActivity injectSampleVideoTagActivity(SampleVideoTagActivity instance) {
      // A tag presenter with the sample uploader; the view model factory below maps only
      // SampleVideoViewModel.
      SampleVideoTagActivityInjector.injectTagPresenter(instance, new RecordUploadTagPresenterImpl(stringResolverProvider.get(), userSessionStoreProvider.get(), SampleUploaderFactory.provideSampleUploader()));
      SampleVideoTagActivityInjector.injectViewModelFactory(instance, new ViewModelFactory(Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(SampleVideoViewModel.class, (Provider) sampleVideoTagPresenterFactoryProvider)));
      return instance;
    }
  }

  /**
   * Seeded with a ChickletsListFragment.
   */
  private final class SearchResultEntrySubcomponentBuilder extends SearchResultEntrySubcomponent.SearchResultEntrySubcomponentBuilder {
    private ChickletsListFragment seedInstance;

    @Override
    public void seedInstance(ChickletsListFragment arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public SearchResultEntrySubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, ChickletsListFragment.class);
      return new SearchResultEntrySubcomponentImpl(seedInstance);
    }
  }

  private final class SearchResultEntrySubcomponentImpl implements SearchResultEntrySubcomponent {
    private SearchResultEntrySubcomponentImpl(ChickletsListFragment seedInstance) {}

    @Override
    public void inject(ChickletsListFragment arg0) {
      injectChickletsListFragment(arg0);
    }

    private ChickletsListFragment injectChickletsListFragment(ChickletsListFragment instance) {
      // SearchResultBinder receives a new search view model factory for this fragment.
      SearchResultBinder.setProfile(instance, getSearchViewModelFactory());
      return instance;
    }
  }

  /**
   * Seeded with a SelectMediaTypeBottomSheet.
   */
  private final class SelectMediaTypeSubcomponentBuilder extends SelectMediaTypeSubcomponent.SelectMediaTypeSubcomponentBuilder {
    private SelectMediaTypeBottomSheet seedInstance;

    @Override
    public void seedInstance(SelectMediaTypeBottomSheet arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public SelectMediaTypeSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, SelectMediaTypeBottomSheet.class);
      return new SelectMediaTypeSubcomponentImpl(seedInstance);
    }
  }

  private final class SelectMediaTypeSubcomponentImpl implements SelectMediaTypeSubcomponent {
    private SelectMediaTypeSubcomponentImpl(SelectMediaTypeBottomSheet seedInstance) {}

    @Override
    public void inject(SelectMediaTypeBottomSheet arg0) {
      injectSelectMediaTypeBottomSheet(arg0);
    }

    private SelectMediaTypeBottomSheet injectSelectMediaTypeBottomSheet(SelectMediaTypeBottomSheet instance) {
      // The callback comes from a new SelectMediaTypeFactory.
      SelectMediaTypeBottomSheetInjector.injectCallback(instance, SelectMediaTypeViewFactory.provideSelectMediaTypeView(new SelectMediaTypeFactory()));
      return instance;
    }
  }

  /**
   * Seeded with a TagSelectionActivity.
   */
  private final class TagSelectionSubcomponentBuilder extends TagSelectionSubcomponent.TagSelectionSubcomponentBuilder {
    private TagSelectionActivity seedInstance;

    @Override
    public void seedInstance(TagSelectionActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public TagSelectionSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, TagSelectionActivity.class);
      return new TagSelectionSubcomponentImpl(seedInstance);
    }
  }

  private final class TagSelectionSubcomponentImpl implements TagSelectionSubcomponent {
    private TagSelectionSubcomponentImpl(TagSelectionActivity seedInstance) {}

    @Override
    public void inject(TagSelectionActivity arg0) {
      injectTagSelectionActivity(arg0);
    }

    private TagSelectionActivity injectTagSelectionActivity(TagSelectionActivity instance) {
      // The presenter, the manager and the select-tag service all come from the shared
      // videoProfileTagFactory: the service feeds the manager, and the manager feeds the
      // presenter.
      TagSelectionActivityInjector.setPresenter(instance, TagSelectionViewFactory.provideTagSelectionView(videoProfileTagFactory, TagSelectionManagerFactory.provideTagSelectionManager(videoProfileTagFactory, VideoProfileSelectTagServiceFactory.provideVideoProfileSelectTagService(videoProfileTagFactory))));
      return instance;
    }
  }

  /**
   * Seeded with a TemplateHelpActivity.
   */
  private final class TemplateHelpSubcomponentBuilder extends TemplateHelpSubcomponent.TemplateHelpSubcomponentBuilder {
    private TemplateHelpActivity seedInstance;

    @Override
    public void seedInstance(TemplateHelpActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public TemplateHelpSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, TemplateHelpActivity.class);
      return new TemplateHelpSubcomponentImpl(seedInstance);
    }
  }

  private final class TemplateHelpSubcomponentImpl implements TemplateHelpSubcomponent {
    private TemplateHelpSubcomponentImpl(TemplateHelpActivity seedInstance) {}

    @Override
    public void inject(TemplateHelpActivity arg0) {
      injectTemplateHelpActivity(arg0);
    }

    private TemplateHelpActivity injectTemplateHelpActivity(TemplateHelpActivity instance) {
      // The view model factory is set before the presenter.
      TemplateHelpActivityMembersInjector.injectViewModelFactory(instance, new ViewModelFactory(Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(TemplateHelpViewModel.class, (Provider) templateHelpPresenterFactoryProvider)));
      TemplateHelpActivityMembersInjector.injectPresenter(instance, new TemplateHelpPresenterImpl(eventTrackerProvider.get(), userSessionStoreProvider.get(), stringResolverProvider.get()));
      return instance;
    }
  }

  /**
   * Seeded with an UploadVideoTypeActivity.
   */
  private final class UploadVideoTypeSubcomponentBuilder extends UploadVideoTypeSubcomponent.UploadVideoTypeSubcomponentBuilder {
    private UploadVideoTypeActivity seedInstance;

    @Override
    public void seedInstance(UploadVideoTypeActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public UploadVideoTypeSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, UploadVideoTypeActivity.class);
      return new UploadVideoTypeSubcomponentImpl(seedInstance);
    }
  }

  private final class UploadVideoTypeSubcomponentImpl implements UploadVideoTypeSubcomponent {
    private UploadVideoTypeSubcomponentImpl(UploadVideoTypeActivity seedInstance) {}

    @Override
    public void inject(UploadVideoTypeActivity arg0) {
      injectUploadVideoTypeActivity(arg0);
    }

    private UploadVideoTypeActivity injectUploadVideoTypeActivity(UploadVideoTypeActivity instance) {
      // The presenter comes from a new UploadVideoTypeFactory.
      UploadVideoTypeActivityInjector.setPresenter(instance, UploadVideoTypeViewFactory.provideUploadVideoTypeView(new UploadVideoTypeFactory()));
      return instance;
    }
  }

  /**
   * Seeded with a VideoPreviewActivity.
   */
  private final class VideoPreviewSubcomponentBuilder extends VideoPreviewSubcomponent.VideoPreviewSubcomponentBuilder {
    private VideoPreviewActivity seedInstance;

    @Override
    public void seedInstance(VideoPreviewActivity arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public VideoPreviewSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, VideoPreviewActivity.class);
      return new VideoPreviewSubcomponentImpl(seedInstance);
    }
  }

  private final class VideoPreviewSubcomponentImpl implements VideoPreviewSubcomponent {
    private VideoPreviewSubcomponentImpl(VideoPreviewActivity seedInstance) {}

    @Override
    public void inject(VideoPreviewActivity arg0) {
      injectVideoPreviewActivity(arg0);
    }

    private VideoPreviewActivity injectVideoPreviewActivity(VideoPreviewActivity instance) {
      // A new VideoPreviewModule for each injection, unlike the shared albumModule.
      VideoPreviewActivityInjector.setPresenter(instance, VideoPreviewViewFactory.provideVideoPreviewView(new VideoPreviewModule(), userSessionStoreProvider.get(), tokenProviderProvider.get()));
      return instance;
    }
  }

  /**
   * Seeded with a VideoProfileCal.
   */
  private final class VideoProfileCalSubcomponentBuilder extends VideoProfileCalSubcomponent.VideoProfileCalSubcomponentBuilder {
    private VideoProfileCal seedInstance;

    @Override
    public void seedInstance(VideoProfileCal arg0) {
      this.seedInstance = Preconditions.checkNotNull(arg0);
    }

    @Override
    public VideoProfileCalSubcomponent build() {
      Preconditions.checkBuilderRequirement(seedInstance, VideoProfileCal.class);
      return new VideoProfileCalSubcomponentImpl(seedInstance);
    }
  }

  private final class VideoProfileCalSubcomponentImpl implements VideoProfileCalSubcomponent {
    private VideoProfileCalSubcomponentImpl(VideoProfileCal seedInstance) {}

    @Override
    public void inject(VideoProfileCal arg0) {
      injectVideoProfileCal(arg0);
    }

    private VideoProfileCal injectVideoProfileCal(VideoProfileCal instance) {
      // The cal field comes from the same videoProfileTagFactory that tag selection uses.
      VideoProfileCalInjector.injectCalField(instance, CalVideoProfileFactory.provideCalVideoProfile(videoProfileTagFactory));
      return instance;
    }
  }

  /**
   * Collects the module and the context, then makes one component per build call.
   */
  public static final class Builder implements JsComponent.Builder {
    private NetworkModule networkModule;

    private Context context;

    private Builder() {
    }

    public Builder networkModule(NetworkModule networkModule) {
      // Optional; a null module throws here.
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    @Override
    public Builder setContext(Context context) {
      // Required; a null context throws here.
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public JsComponent build() {
      // Without a module, a new NetworkModule is used.
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      // A missing context throws IllegalStateException.
      Preconditions.checkBuilderRequirement(context, Context.class);
      return new JsComponentImpl(networkModule, context);
    }
  }
}
