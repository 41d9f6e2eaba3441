package com.telmelia.android.videoprofile.videoprieview.interfaces

import com.telmelia.android.impressiontracking.models.UserImpressionInfo
import com.telmelia.android.myalbum.models.MyAlbumPhotoCommonResponse
import com.telmelia.android.videoprofile.videoprieview.ui.callback.AlbumLoadListener

interface VideoProfileRepository {

    /**
     * Result hook for fetchAlbum only; the delete calls report through AlbumLoadListener instead.
     */
    interface AlbumCallback {
        fun onSuccess(response: MyAlbumPhotoCommonResponse)
        fun onFailure(t: Throwable)
    }

    fun fetchAlbum(url: String, callback: AlbumCallback)
    fun deletePhoto(url: String, listener: AlbumLoadListener)
    fun deleteVideo(url: String, params: HashMap<String, String>, listener: AlbumLoadListener)
    fun trackImpression(userImpressionInfo: UserImpressionInfo)

}
