/*
 * Puts an AlbumPresenterImpl into AlbumPreviewActivity.mPresenter by plain field assignment; a
 * null instance throws NullPointerException.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album;

public final class AlbumPreviewActivityInjector {
    public static void setPresenter(com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivity instance, com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPresenterImpl presenter) {
        instance.mPresenter = presenter;
    }
}
