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

/**
 * The JS component, in the form of the code Dagger generates for it: the graph of NetworkModule (di2) and the
 * chat VCard factories, injected into JS through ActivityMembersInjector. No activity or fragment subcomponent
 * is bound, so both dispatching injectors hold empty maps.
 */
public final class JsComponentImpl implements JsComponent {
  private final NetworkModule networkModule;

  private Provider<Context> contextProvider;

  private Provider<Retrofit> defaultRetrofitProvider;

  private Provider<ChatAndMessageService> chatServiceProvider;

  private Provider<UserSessionStore> userSessionStoreProvider;

  private Provider<VCardRepository> vCardRepositoryProvider;

  private JsComponentImpl(NetworkModule networkModuleParam, Context contextParam) {
    this.networkModule = networkModuleParam;
    initialize(networkModuleParam, contextParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    return DispatchingAndroidInjector_Factory.newInstance(
        Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap(),
        Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newInstance(
        Collections.<Class<?>, Provider<AndroidInjector.Factory<?>>>emptyMap(),
        Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private MessageSyncer getMessageSyncer() {
    return new MessageSyncer(vCardRepositoryProvider.get(), chatServiceProvider.get(),
        UserSessionStoreFactory.provideUserSessionStore(networkModule));
  }

  @SuppressWarnings("unchecked")
  private void initialize(final NetworkModule networkModuleParam, final Context contextParam) {
    this.contextProvider = InstanceFactory.create(contextParam);
    this.defaultRetrofitProvider = DefaultRetrofitFactory.create(networkModuleParam);
    this.chatServiceProvider =
        com.telmelia.android.di2.ChatServiceFactory.create(defaultRetrofitProvider);
    this.userSessionStoreProvider = UserSessionStoreFactory.create(networkModuleParam);
    this.vCardRepositoryProvider = DoubleCheck.provider(CompositeFactory.create(
        (Provider) NoArgFactory.create(),
        (Provider) ContextBoundFactory.create(contextProvider),
        (Provider) com.telmelia.android.chat.vcard.datasource.ChatServiceFactory.create(chatServiceProvider),
        userSessionStoreProvider));
  }

  @Override
  public void inject(JS application) {
    injectJS(application);
  }

  @SuppressWarnings("unchecked")
  private JS injectJS(JS instance) {
    ActivityMembersInjector.setActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    ActivityMembersInjector.setFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    ActivityMembersInjector.setProvider(instance, (dagger.Lazy) DoubleCheck.lazy(vCardRepositoryProvider));
    ActivityMembersInjector.setMessageSyncer(instance, getMessageSyncer());
    ActivityMembersInjector.setTracker(instance, XmppManagerFactory.provideXmppManager(networkModule));
    ActivityMembersInjector.setSchedulerProvider(instance, SchedulerProviderFactory.provideSchedulerProvider(networkModule));
    return instance;
  }

  public static final class Builder implements JsComponent.Builder {
    private NetworkModule networkModule;

    private Context context;

    private Builder() {
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    @Override
    public Builder setContext(Context context) {
      this.context = Preconditions.checkNotNull(context);
      return this;
    }

    @Override
    public JsComponent build() {
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      Preconditions.checkBuilderRequirement(context, Context.class);
      return new JsComponentImpl(networkModule, context);
    }
  }
}
