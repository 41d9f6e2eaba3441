package com.telmelia.android.di2;

/**
 * An unscoped provider of a {@code T}, in the form of the factories generated beside it: each one
 * calls its {@link NetworkModule} provider method on every {@link #get()}.
 */
public interface Factory<T> extends dagger.internal.Factory<T> {}
