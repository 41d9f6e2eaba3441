/*
 * Supplies a MyJsErrorMapper from the held NetworkModule's provideMyJsRepository, delegating on
 * every get() without storing the result.
 */
package com.telmelia.android.di2;

import com.telmelia.android.myjs.MyJsErrorMapper;

import com.telmelia.android.di2.Factory;
import dagger.internal.Preconditions;

public final class MyJsErrorMapperFactory implements Factory<MyJsErrorMapper> {
  private final NetworkModule module;

  public MyJsErrorMapperFactory(NetworkModule module) {
    // The module is stored unchecked; a null one fails with a NullPointerException only on the
    // first get().
    this.module = module;
  }

  @Override
  public MyJsErrorMapper get() {
    return provideMyJsErrorMapper(module);
  }

  public static MyJsErrorMapperFactory create(NetworkModule module) {
    return new MyJsErrorMapperFactory(module);
  }

  public static MyJsErrorMapper provideMyJsErrorMapper(NetworkModule instance) {
    // A null from provideMyJsRepository makes checkNotNull throw a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideMyJsRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
