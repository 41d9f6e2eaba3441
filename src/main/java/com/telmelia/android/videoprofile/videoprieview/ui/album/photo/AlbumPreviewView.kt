/*
 * What the album preview presenter can ask of its screen: progress, two delete dialogs, showing
 * the album or an error, messages, and updates after deletion or a status change.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.photo

import com.telmelia.android.models.PhotoItemData
import com.telmelia.android.mvp.MvpView

import java.util.ArrayList

interface AlbumPreviewView : MvpView {

    fun showProgress()

    fun hideProgress()

    fun showDeleteDialog()

    fun showDeleteConfirm()

    fun showAlbum(photos: ArrayList<PhotoItemData>, isMyAlbum: Boolean, isSelfPreview: Boolean, position: Int)

    fun onPhotoDeleted()

    fun showError(errorMsg: String)

    fun showMessage(message: String?)

    fun notifyPhotoUpdated(position: Int, status: String?)
}
