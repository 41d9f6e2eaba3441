/*
 * Builds the chat window's dependencies by hand at each injection. JsComponentImpl passes in its
 * NetworkModule and a Lazy over its VCard repository; create() returns an injector that holds no
 * state, and inject() calls the static provider methods directly. Apart from the Lazy, nothing
 * here caches, so each injection gets a new ChatRepositoryImpl and a new presenter. Whether the
 * services taken from NetworkModule are shared depends on that module.
 */
package com.telmelia.android.chat.factory;

import com.telmelia.android.chat.chatwindow.view.ChatWindowPresenter2;
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowActivity;
import com.telmelia.android.chat.chatwindow.view.RealTimeChatWindowInjector;
import com.telmelia.android.chat.store.ChatRepositoryImpl;
import com.telmelia.android.di2.AppHelperFactory;
import com.telmelia.android.di2.ChatServiceFactory;
import com.telmelia.android.di2.ContactEngineServiceFactory;
import com.telmelia.android.di2.DefaultRetrofitFactory;
import com.telmelia.android.di2.EventTrackerFactory;
import com.telmelia.android.di2.MessageSyncingProviderFactory;
import com.telmelia.android.di2.ModelStoreFactory;
import com.telmelia.android.di2.NetworkModule;
import com.telmelia.android.di2.SchedulerProviderFactory;
import com.telmelia.android.di2.StringResolverFactory;
import com.telmelia.android.di2.TokenProviderFactory;
import com.telmelia.android.di2.UserSessionStoreFactory;
import com.telmelia.android.di2.XmppManagerFactory;

import dagger.android.AndroidInjector;
import dagger.Lazy;

/**
 * The activity subcomponent of RealTimeChatWindowActivity, in the form of the code Dagger generates for a
 * contributed injector: each create() gives an injector that sets the window's adapter (ChatWindowFactory) and
 * its presenter, ChatWindowPresenter2 over the app's services (NetworkModule), a ChatRepositoryImpl and the
 * message-type extensions ChatWindowFactory provides.
 */
public final class ChatWindowActivitySubcomponentFactory implements AndroidInjector.Factory<RealTimeChatWindowActivity> {
  /**
   * Source of every service below; each provide call goes back to it when inject runs.
   */
  private final NetworkModule networkModule;

  /**
   * Not resolved until getChatRepositoryImpl runs, so the repository is fetched only when a chat
   * window is injected.
   */
  private final Lazy<com.telmelia.android.chat.vcard.datasource.VCardRepositoryContract> vCardRepository;

  public ChatWindowActivitySubcomponentFactory(NetworkModule networkModule,
      Lazy<com.telmelia.android.chat.vcard.datasource.VCardRepositoryContract> vCardRepository) {
    this.networkModule = networkModule;
    this.vCardRepository = vCardRepository;
  }

  @Override
  public AndroidInjector<RealTimeChatWindowActivity> create(RealTimeChatWindowActivity arg0) {
    // The activity is not kept; inject receives it again.
    return new ChatWindowActivitySubcomponentImpl();
  }

  private final class ChatWindowActivitySubcomponentImpl implements AndroidInjector<RealTimeChatWindowActivity> {
    private ChatRepositoryImpl getChatRepositoryImpl() {
      // Asks NetworkModule for the default Retrofit twice, once for each service; the scheduler,
      // the VCard repository and the XMPP manager complete the constructor.
      return new ChatRepositoryImpl(SchedulerProviderFactory.provideSchedulerProvider(networkModule),
          ChatServiceFactory.provideService(DefaultRetrofitFactory.provideDefaultRetrofit(networkModule)),
          ContactEngineServiceFactory.provideContactEngineService(DefaultRetrofitFactory.provideDefaultRetrofit(networkModule)),
          vCardRepository.get(), XmppManagerFactory.provideXmppManager(networkModule));
    }

    /**
     * Arguments follow the ChatWindowPresenter2 constructor; the app helper is requested twice,
     * once directly and once for ChatDataFactory, and the repository is the new one from
     * getChatRepositoryImpl.
     */
    private ChatWindowPresenter2 getChatWindowPresenter2() {
      return new ChatWindowPresenter2(StringResolverFactory.provideStringResolver(networkModule),
          XmppManagerFactory.provideXmppManager(networkModule), getChatRepositoryImpl(),
          AppHelperFactory.provideAppHelper(networkModule), TokenProviderFactory.provideTokenProvider(networkModule),
          UserSessionStoreFactory.provideUserSessionStore(networkModule),
          EventTrackerFactory.provideEventTracker(networkModule),
          SchedulerProviderFactory.provideSchedulerProvider(networkModule),
          ChatHelperFactory.proxyProvideChatHelper(), ChatComponentFactory.proxyProvideChatComponent(),
          ChatDataFactory.proxyProvideChatData(AppHelperFactory.provideAppHelper(networkModule)),
          MessageSyncingProviderFactory.provideMessageSyncing(networkModule),
          ModelStoreFactory.provideModelStore(networkModule));
    }

    @Override
    public void inject(RealTimeChatWindowActivity arg0) {
      // The adapter is built from the activity itself and is set before the presenter.
      RealTimeChatWindowInjector.injectChatAdapter(arg0, ChatWindowAdapterFactory.proxyProvideChatWindowAdapter(arg0));
      RealTimeChatWindowInjector.injectChatHandler(arg0, getChatWindowPresenter2());
    }
  }
}
