/*
 * Presenter for a single album photo. setItem keeps the item and, through the view, starts the
 * progress bar and the image load, shows the delete or report button, and may show a screening
 * notice. clearItem passes picUrl to showItemMessage, and loadItem logs an analytics event.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.photo

import com.telmelia.android.models.PhotoItemData
import com.telmelia.android.utils.AppUtils2

class PhotoAlbumPresenter : AlbumItemPresenter() {
    private var photoItem: PhotoItemData? = null

    override fun setItem(photoItem: PhotoItemData?, isMyAlbum: Boolean, isSelfProfile: Boolean) {
        this.photoItem = photoItem
        view?.showProgress()
        view?.showItemError(photoItem?.picUrl)
        if (isMyAlbum) {
            view?.hideEmptyState()
        } else {
            if (photoItem != null && photoItem.isAutoScreened) {
                view?.showEmptyState()
            }
        }
        // The notice shows only for another user's profile with a non-null isScreened other than
        // "Y" or "true" in any case. For example "N" shows it, while "y", "TRUE" or null do not.
        if (photoItem != null &&
            (
                    photoItem.isScreened != null && (
                            !photoItem.isScreened.equals("Y", ignoreCase = true) &&
                                    !photoItem.isScreened.equals(
                                        "true",
                                        ignoreCase = true
                                    )
                            )
                    ) && !isSelfProfile
        ) {
            view?.showLoading()
        }
    }

    override fun clearItem() {
        view?.showItemMessage(photoItem?.picUrl)
    }

    override fun loadItem(tapDeleteAction: String?) {
        AppUtils2.logAnalyticsEvent("AlbumPreviewActivity", tapDeleteAction)
    }
}
