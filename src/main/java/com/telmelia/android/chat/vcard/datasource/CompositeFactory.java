/*
 * Assembles a VCardRepository from a cache, a database and a network data source plus the user
 * session store, each taken from its own provider. create() and the constructor only store the
 * four providers, and nothing is resolved until get() is called.
 */
package com.telmelia.android.chat.vcard.datasource;

import com.telmelia.android.api.UserSessionStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CompositeFactory implements Factory<VCardRepository> {
   private final Provider<CacheDataSource> cacheDataSourceProvider;
   private final Provider<DbDataSource> dbDataSourceProvider;
   private final Provider<NetworkDataSource> networkDataSourceProvider;
   private final Provider<UserSessionStore> sessionStoreProvider;

   public CompositeFactory(Provider<CacheDataSource> cacheDataSourceProvider, Provider<DbDataSource> dbDataSourceProvider, Provider<NetworkDataSource> networkDataSourceProvider, Provider<UserSessionStore> sessionStoreProvider) {
      this.cacheDataSourceProvider = cacheDataSourceProvider;
      this.dbDataSourceProvider = dbDataSourceProvider;
      this.networkDataSourceProvider = networkDataSourceProvider;
      this.sessionStoreProvider = sessionStoreProvider;
   }

   @Override
   public VCardRepository get() {
      // All four providers are resolved on every call, in the order cache, database, network,
      // session, and a fresh repository is returned each time rather than a shared one.
      return new VCardRepository(this.cacheDataSourceProvider.get(), this.dbDataSourceProvider.get(), this.networkDataSourceProvider.get(), this.sessionStoreProvider.get());
   }

   /**
    * Passes the providers through in the same order as the constructor, with no lookup yet.
    */
   public static CompositeFactory create(Provider<CacheDataSource> cacheDataSourceProvider, Provider<DbDataSource> dbDataSourceProvider, Provider<NetworkDataSource> networkDataSourceProvider, Provider<UserSessionStore> sessionStoreProvider) {
      return new CompositeFactory(cacheDataSourceProvider, dbDataSourceProvider, networkDataSourceProvider, sessionStoreProvider);
   }
}
