/*
 * Stores a VideoPreviewPresenter in the activity's mVideoPreviewPresenter field by direct
 * assignment, with no null check on the presenter.
 */
package com.telmelia.android.videoprofile.videoprieview.ui;

public final class VideoPreviewActivityInjector {
    public static void setPresenter(com.telmelia.android.videoprofile.videoprieview.ui.VideoPreviewActivity instance, com.telmelia.android.videoprofile.videoprieview.ui.VideoPreviewPresenter presenter) {
        instance.mVideoPreviewPresenter = presenter;
    }
}
