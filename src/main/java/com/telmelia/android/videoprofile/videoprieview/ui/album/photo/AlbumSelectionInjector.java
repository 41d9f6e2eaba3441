/*
 * setSelectionHandler assigns an AlbumPreviewPresenter to the fragment's mPresenter field
 * directly, so that field cannot be private to the fragment.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.photo;

public final class AlbumSelectionInjector {
    public static void setSelectionHandler(com.telmelia.android.videoprofile.videoprieview.ui.album.photo.AlbumPreviewFragment instance, com.telmelia.android.videoprofile.videoprieview.ui.album.photo.AlbumPreviewPresenter presenter) {
        instance.mPresenter = presenter;
    }
}
