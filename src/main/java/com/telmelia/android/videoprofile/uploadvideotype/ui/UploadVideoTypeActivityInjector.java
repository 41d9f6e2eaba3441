/*
 * Writes the given UploadVideoTypePresenter directly into the activity's mUploadVideoTypePresenter
 * field, replacing any earlier value without a null check.
 */
package com.telmelia.android.videoprofile.uploadvideotype.ui;

public final class UploadVideoTypeActivityInjector {
    public static void setPresenter(com.telmelia.android.videoprofile.uploadvideotype.ui.UploadVideoTypeActivity instance, com.telmelia.android.videoprofile.uploadvideotype.ui.UploadVideoTypePresenter presenter) {
        instance.mUploadVideoTypePresenter = presenter;
    }
}
