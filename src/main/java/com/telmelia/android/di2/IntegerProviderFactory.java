package com.telmelia.android.di2;

import com.telmelia.android.di2.Factory;

/**
 * Provides SearchConfig.searchVersion() as an Integer (no null check, since the
 * value is a primitive int).
 *
 * Uses a shared instance since the factory holds no state.
 */
public final class IntegerProviderFactory implements Factory<Integer> {

  private static final IntegerProviderFactory INSTANCE = new IntegerProviderFactory();

  /** Returns the shared instance. */
  public static IntegerProviderFactory getInstance() {
    return INSTANCE;
  }

  /**
   * The version is read again on every call.
   */
  public static int provideInteger() {
    return SearchConfig.searchVersion();
  }

  @Override
  public Integer get() {
    // The int is autoboxed here, so get() never returns null.
    return provideInteger();
  }
}
