/*
 * Produces the UploadVideoTypePresenter through the module's createUploadVideoTypeView(). The
 * factory stores the module once, and get() sends it to the static provide method. That method can
 * also be called directly with any module instance.
 */
package com.telmelia.android.uploadvideotype.di;

import com.telmelia.android.videoprofile.uploadvideotype.ui.UploadVideoTypePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UploadVideoTypeViewFactory implements Factory<UploadVideoTypePresenter> {
    private final UploadVideoTypeFactory module;

    public UploadVideoTypeViewFactory(UploadVideoTypeFactory uploadVideoTypeFactory) {
        this.module = uploadVideoTypeFactory;
    }

    public static UploadVideoTypeViewFactory create(UploadVideoTypeFactory uploadVideoTypeFactory) {
        return new UploadVideoTypeViewFactory(uploadVideoTypeFactory);
    }

    public static UploadVideoTypePresenter provideUploadVideoTypeView(UploadVideoTypeFactory uploadVideoTypeFactory) {
        // If createUploadVideoTypeView() returns null, this throws NullPointerException with the
        // quoted message.
        return (UploadVideoTypePresenter) Preconditions.checkNotNull(uploadVideoTypeFactory.createUploadVideoTypeView(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public UploadVideoTypePresenter get() {
        // No caching happens here: each get() asks the module again, so whether the presenter is
        // reused is decided inside the module.
        return provideUploadVideoTypeView(this.module);
    }
}
