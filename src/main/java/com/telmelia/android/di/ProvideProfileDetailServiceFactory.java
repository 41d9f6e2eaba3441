package com.telmelia.android.di;

import com.telmelia.android.profiledetail.service.ProfileDetailService;

import retrofit2.Retrofit;

public final class ProvideProfileDetailServiceFactory implements x1.b.c<ProfileDetailService> {
  /**
   * The Retrofit goes straight to ProfileDetailsModule. Nothing is cached, so each call asks the
   * module for the service again.
   */
  public static ProfileDetailService provideProfileDetailService(Retrofit retrofit) {
    ProfileDetailService service = ProfileDetailsModule.provideProfileDetailService(retrofit);
    x1.b.e.c(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
