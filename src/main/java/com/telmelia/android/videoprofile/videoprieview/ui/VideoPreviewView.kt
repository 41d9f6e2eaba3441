/*
 * Callback through which the presenter hands the view the item to play.
 */
package com.telmelia.android.videoprofile.videoprieview.ui

import com.telmelia.android.models.AlbumItemData
import com.telmelia.android.mvp.MvpView

interface VideoPreviewView: MvpView {
    fun showVideo(url: AlbumItemData)
}
