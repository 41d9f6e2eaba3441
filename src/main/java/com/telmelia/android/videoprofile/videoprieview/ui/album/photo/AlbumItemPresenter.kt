/*
 * Abstract presenter bound to AlbumItemView; a subclass must clear the item, set it with blur and
 * self-preview flags, and load it by URL.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.photo

import com.telmelia.android.models.PhotoItemData
import com.telmelia.android.mvp.BasePresenter

abstract class AlbumItemPresenter : BasePresenter<AlbumItemView>() {

    abstract fun clearItem()
    abstract fun setItem(item: PhotoItemData?, isBlurred: Boolean, isSelfPreview: Boolean)
    abstract fun loadItem(url: String?)
}
