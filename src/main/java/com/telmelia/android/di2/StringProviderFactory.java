package com.telmelia.android.di2;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

/**
 * Provides SearchConfig.searchKey() as a String.
 *
 * Uses a shared instance since the factory holds no state.
 */
public final class StringProviderFactory implements Factory<String> {

  /**
   * One stateless instance serves every caller; this factory has no create() method.
   */
  private static final StringProviderFactory INSTANCE = new StringProviderFactory();

  /** Returns the shared instance. */
  public static StringProviderFactory getInstance() {
    return INSTANCE;
  }

  public static String provideString() {
    // The key is read again on every call, and a null key throws NullPointerException with this
    // message.
    return Preconditions.checkNotNull(SearchConfig.searchKey(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public String get() {
    return provideString();
  }
}
