/*
 * setPlaybackHandler writes a VideoAlbumPresenter into VideoAlbumFragment.mPresenter; the field
 * keeps its previous value until this call runs.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.presenter;

public final class AlbumPlaybackInjector {
    public static void setPlaybackHandler(com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.VideoAlbumFragment instance, com.telmelia.android.videoprofile.videoprieview.ui.album.presenter.VideoAlbumPresenter presenter) {
        instance.mPresenter = presenter;
    }
}
