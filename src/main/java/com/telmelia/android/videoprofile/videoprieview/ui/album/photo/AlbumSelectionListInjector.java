/*
 * setListHandler hands an AlbumItemPresenter to PhotoAlbumFragment by writing its mPresenter
 * field, overwriting whatever presenter it held before.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.photo;

public final class AlbumSelectionListInjector {
    public static void setListHandler(com.telmelia.android.videoprofile.videoprieview.ui.album.photo.PhotoAlbumFragment instance, com.telmelia.android.videoprofile.videoprieview.ui.album.photo.AlbumItemPresenter presenter) {
        instance.mPresenter = presenter;
    }
}
