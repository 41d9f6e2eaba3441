/*
 * Builds the model for the preview screen without any network call. loadVideo puts the URL, null
 * included, into a one-element SizeMetaData list, sets that list as the item's videoUrl and hands
 * the item to the view.
 */
package com.telmelia.android.videoprofile.videoprieview.ui

import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.models.AlbumItemData
import com.telmelia.android.models.SizeMetaData

class VideoPreviewPresenterImpl(
        private val mPreferencesManager: UserSessionStore,
        private val networkManager: TokenProvider
) : VideoPreviewPresenter() {
    override fun loadVideo(url: String?) {
        val itemData = AlbumItemData()
        val sizeMetaDataList = ArrayList<SizeMetaData>()
        val sizeMetaData = SizeMetaData()
        sizeMetaData.url = url
        sizeMetaDataList.add(sizeMetaData)

        itemData.videoUrl = sizeMetaDataList
        // With no view attached, the item is dropped.
        view?.showVideo(itemData)
    }
}
