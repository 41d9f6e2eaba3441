/*
 * Supplies a DeviceManagerImpl by calling provideContextBasedAndroidUtils on the stored
 * AttachmentModule at each get, with no caching here. The static provideImageLoader does the same
 * for a caller holding only the module.
 */
package com.telmelia.android.feedbackaftercall.attachement.di;

import com.telmelia.android.factory.managers.impl.DeviceManagerImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideImageLoaderFactory implements Factory<DeviceManagerImpl> {
  private final AttachmentModule module;

  public ProvideImageLoaderFactory(AttachmentModule module) {
    this.module = module;
  }

  public static DeviceManagerImpl provideImageLoader(AttachmentModule module) {
    DeviceManagerImpl abc = module.provideContextBasedAndroidUtils();
    // A null from the module raises a NullPointerException with this message.
    Preconditions.checkNotNull(abc,"Cannot return null from a non-@Nullable @Provides method");
    return abc;
  }

  @Override
  public DeviceManagerImpl get() {
    return provideImageLoader(module);
  }

  public static ProvideImageLoaderFactory create(AttachmentModule module) {
    return new ProvideImageLoaderFactory(module);
  }
}
