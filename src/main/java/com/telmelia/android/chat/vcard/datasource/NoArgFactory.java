/*
 * Supplies new VCardCacheDataSource objects from a factory that holds no state.
 */
package com.telmelia.android.chat.vcard.datasource;

import dagger.internal.Factory;

public final class NoArgFactory implements Factory<VCardCacheDataSource> {
   /**
    * One shared factory is enough because it has no fields; create() always returns it.
    */
   private static final NoArgFactory INSTANCE = new NoArgFactory();

   @Override
   public VCardCacheDataSource get() {
      return new VCardCacheDataSource();
   }

   public static NoArgFactory create() {
      return INSTANCE;
   }
}
