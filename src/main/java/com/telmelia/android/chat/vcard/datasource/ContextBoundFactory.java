/*
 * Builds VCardDbDataSource objects from an Android Context obtained through a provider.
 */
package com.telmelia.android.chat.vcard.datasource;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextBoundFactory implements Factory<VCardDbDataSource> {
   private final Provider<Context> contextProvider;

   public ContextBoundFactory(Provider<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   @Override
   public VCardDbDataSource get() {
      // Each call resolves the Context again and returns a new data source; no instance is kept
      // between calls.
      return new VCardDbDataSource(this.contextProvider.get());
   }

   public static ContextBoundFactory create(Provider<Context> contextProvider) {
      return new ContextBoundFactory(contextProvider);
   }
}
