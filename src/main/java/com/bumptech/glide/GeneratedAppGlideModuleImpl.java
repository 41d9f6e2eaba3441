package com.bumptech.glide;

import android.content.Context;
import android.util.Log;

import com.telmelia.android.factory.managers.impl.JSGlideAppModule;

import java.util.Collections;
import java.util.Set;

/**
 * Glide's generated module for the app's AppGlideModule (JSGlideAppModule), written by hand in the
 * form Glide 4.12's annotation processor gives it. Glide loads it by name when it starts, applies
 * the app module's options and components, and builds request managers as GlideRequestManager.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final JSGlideAppModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new JSGlideAppModule();
    if (Log.isLoggable("Glide", Log.DEBUG)) {
      Log.d("Glide", "Discovered AppGlideModule from annotation: com.telmelia.android.factory.managers.impl.JSGlideAppModule");
    }
  }

  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(Context context, Glide glide, Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  public Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @Override
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    return new GeneratedRequestManagerFactory();
  }
}
