/*
 * Builds a DraftPresenter by calling createPresenter() on the DraftPresenterProvider given at
 * construction. get() and the static provide method follow the same path, and the static one
 * accepts any provider instance.
 */
package com.telmelia.android.videoprofile.draft.di;

import com.telmelia.android.videoprofile.draft.mvp.DraftPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DraftPresenterFactory implements Factory<DraftPresenter> {
    private final DraftPresenterProvider module;

    public DraftPresenterFactory(DraftPresenterProvider module) {
        this.module = module;
    }

    public static DraftPresenterFactory create(DraftPresenterProvider module) {
        return new DraftPresenterFactory(module);
    }

    public static DraftPresenter provideDraftPresenter(DraftPresenterProvider draftPresenterProvider) {
        // A null from createPresenter() throws NullPointerException with the quoted message and
        // does not reach the injection site.
        return (DraftPresenter) Preconditions.checkNotNull(draftPresenterProvider.createPresenter(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public DraftPresenter get() {
        // Calls the stored module on each request, with no caching at this level.
        return provideDraftPresenter(module);
    }
}
