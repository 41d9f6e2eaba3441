/*
 * Supplies ContactActions to Dagger: get delegates to the static provideCoreDependency, which
 * calls ProfileDetailsModule.provideCoreDependency and refuses a null result.
 */
package com.telmelia.android.di;

import com.telmelia.android.di.model.ContactActions;

public final class ProvideCoreDependencyFactory implements dagger.internal.Factory<ContactActions> {
  @Override
  public ContactActions get() {
    return provideCoreDependency();
  }

  public static ContactActions provideCoreDependency() {
    ContactActions contactActions = ProfileDetailsModule.provideCoreDependency();
    // A null here throws NullPointerException when the value is provided, not later where it is
    // used.
    dagger.internal.Preconditions.checkNotNull(contactActions, "Cannot return null from a non-@Nullable @Provides method");
    return contactActions;
  }
}
