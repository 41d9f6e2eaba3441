/*
 * Callback-based data contract for the album screens: fetching an album, deleting a photo or
 * video, and recording an impression. Each method returns nothing, so results arrive only through
 * the callback or listener passed in.
 */
package com.telmelia.android.videoprofile.videoprieview.interfaces

import com.telmelia.android.impressiontracking.models.UserImpressionInfo
import com.telmelia.android.myalbum.models.MyAlbumPhotoCommonResponse
import com.telmelia.android.videoprofile.videoprieview.ui.callback.AlbumLoadListener

interface VideoProfileRepository {

    /**
     * Result hook for deletePhoto only; fetchAlbum and deleteVideo report through AlbumLoadListener instead.
     */
    interface AlbumCallback {
        fun onSuccess(response: MyAlbumPhotoCommonResponse)
        fun onFailure(t: Throwable)
    }

    fun deletePhoto(url: String, callback: AlbumCallback)
    fun fetchAlbum(url: String, listener: AlbumLoadListener)
    fun deleteVideo(url: String, params: HashMap<String, String>, listener: AlbumLoadListener)
    /**
     * No callback is taken, so the caller learns nothing of the outcome.
     */
    fun trackImpression(userImpressionInfo: UserImpressionInfo)

}
