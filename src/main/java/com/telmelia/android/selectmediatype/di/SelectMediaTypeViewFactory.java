/*
 * Produces the SelectMediaTypePresenter through the module's createMediaTypeView(). The module is
 * fixed when the factory is built, and each get() calls the static provide method with it. The
 * static form lets callers build the presenter without creating a factory.
 */
package com.telmelia.android.selectmediatype.di;

import com.telmelia.android.videoprofile.selectmediatype.ui.SelectMediaTypePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SelectMediaTypeViewFactory implements Factory<SelectMediaTypePresenter> {
    private final SelectMediaTypeFactory module;

    public SelectMediaTypeViewFactory(SelectMediaTypeFactory selectMediaTypeFactory) {
        this.module = selectMediaTypeFactory;
    }

    public static SelectMediaTypeViewFactory create(SelectMediaTypeFactory selectMediaTypeFactory) {
        return new SelectMediaTypeViewFactory(selectMediaTypeFactory);
    }

    public static SelectMediaTypePresenter provideSelectMediaTypeView(SelectMediaTypeFactory selectMediaTypeFactory) {
        // A null presenter from the module throws NullPointerException with the quoted message and
        // is never returned.
        return (SelectMediaTypePresenter) Preconditions.checkNotNull(selectMediaTypeFactory.createMediaTypeView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SelectMediaTypePresenter get() {
        // The module is called again on each get(), so any reuse of the presenter is decided
        // inside createMediaTypeView().
        return provideSelectMediaTypeView(this.module);
    }
}
