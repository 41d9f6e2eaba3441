/*
 * setPlaybackListHandler assigns a VideoAlbumPresenter2 to AlbumVideoPreviewFragment's
 * mVideoPreviewPresenter field by a direct write, so the field must be visible within this
 * package.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.presenter;

public final class AlbumPlaybackListInjector {
    public static void setPlaybackListHandler(com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.AlbumVideoPreviewFragment instance, com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.VideoAlbumPresenter2 presenter) {
        instance.mVideoPreviewPresenter = presenter;
    }
}
