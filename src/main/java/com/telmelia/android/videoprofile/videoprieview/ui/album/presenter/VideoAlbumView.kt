/*
 * View side of the video album. showAlbum takes the item list and launch arguments to build the
 * pager, and showError takes text for the no-video panel.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.presenter

import com.telmelia.android.models.AlbumItemData
import com.telmelia.android.models.VideoBellyCard
import com.telmelia.android.mvp.MvpView

interface VideoAlbumView : MvpView {
    fun showAlbum(
        item: ArrayList<AlbumItemData>, isMyAlbum: Boolean,
        isSelfPreview: Boolean, card: VideoBellyCard?, selfPhotoUrl: String?,
        checksum: String, username: String, selectedCount: Int
    )

    fun showError(error: String)
}
