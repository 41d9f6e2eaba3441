package com.telmelia.android.di;

import com.telmelia.android.di.model.ContactActions;

/**
 * Nothing is cached here, so each call asks ProfileDetailsModule for the ContactActions again.
 */
public final class ProvideCoreDependencyFactory implements x1.b.c<ContactActions> {
  public static ContactActions provideCoreDependency() {
    ContactActions contactActions = ProfileDetailsModule.provideCoreDependency();
    x1.b.e.c(contactActions, "Cannot return null from a non-@Nullable @Provides method");
    return contactActions;
  }
}
