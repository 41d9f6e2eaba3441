package com.telmelia.android.di2;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

public final class XmppManagerFactory implements Factory<t1.f.a.f.e> {
  private final NetworkModule module;

  public XmppManagerFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public t1.f.a.f.e get() {
    // Nothing is cached here; every get() calls the module again.
    return provideXmppManager(module);
  }

  public static XmppManagerFactory create(NetworkModule module) {
    return new XmppManagerFactory(module);
  }

  public static t1.f.a.f.e provideXmppManager(NetworkModule instance) {
    // A null result from provideXmppManager() throws NullPointerException.
    return Preconditions.checkNotNull(instance.provideXmppManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
