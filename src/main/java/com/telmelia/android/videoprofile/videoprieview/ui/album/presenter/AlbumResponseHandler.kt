/*
 * Passes a fetched video album to the view: an error-free album with at least one item goes to
 * showAlbum with all the display arguments unchanged, and every other case ends in an error
 * message or, for one error code, possibly nothing at all.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.presenter

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.models.VideoAlbum
import com.telmelia.android.models.VideoBellyCard

class AlbumResponseHandler : VideoAlbumPresenter() {
    override fun loadAlbum(
        videoAlbum: VideoAlbum?,
        isPreview: Boolean,
        isApproved: Boolean,
        bellyCard: VideoBellyCard?,
        referenceId: String?,
        checksum: String,
        username: String,
        isOwnProfile: Int
    ) {
        if (videoAlbum == null) {
            view?.showError(JS.instance.applicationContext.getString(R.string.no_video))
        } else {
            val videoItems = videoAlbum.item
            // Both conditions are needed: a null error with a null or empty item list falls
            // through to the generic message below.
            if (videoAlbum.error == null && videoItems != null && videoItems.size > 0) {
                view?.showAlbum(
                    videoItems,
                    isPreview,
                    isApproved,
                    bellyCard,
                    referenceId,
                    checksum,
                    username,
                    isOwnProfile
                )
            } else if (videoAlbum.error != null &&
                videoAlbum.error?.errorCode == 307
            ) {
                val errorMsg = videoAlbum.error?.errorMsg
                if (errorMsg != null) {
                    view?.showError(errorMsg)
                }
            } else {
                view?.showError(JS.instance.applicationContext.getString(R.string.no_video))
            }
        }
    }
}
