/*
 * Supplies a SessionManager from the held NetworkModule's provideXmppManager, delegating on each
 * get() without caching, so any reuse of one manager rests with the module.
 */
package com.telmelia.android.di2;

import com.telmelia.android.di2.Factory;
import app.xmpp.api.SessionManager;
import dagger.internal.Preconditions;

public final class XmppManagerFactory implements Factory<SessionManager> {
  private final NetworkModule module;

  public XmppManagerFactory(NetworkModule module) {
    // A null module is accepted here and fails with a NullPointerException only when get() runs.
    this.module = module;
  }

  @Override
  public SessionManager get() {
    return provideXmppManager(module);
  }

  public static XmppManagerFactory create(NetworkModule module) {
    return new XmppManagerFactory(module);
  }

  public static SessionManager provideXmppManager(NetworkModule instance) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideXmppManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
