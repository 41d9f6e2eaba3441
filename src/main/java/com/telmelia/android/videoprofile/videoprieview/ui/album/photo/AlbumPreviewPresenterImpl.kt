/*
 * Keeps the album passed to loadAlbum and uses its item list to choose a delete dialog and to
 * build the delete request. deletePhoto calls the repository with this object as the callback.
 * onSuccess and onFailure then hide progress and either report the deletion or show a message.
 * Callbacks that arrive while no view is attached are dropped.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.photo

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.config.AppSettingKeys
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.PhotoAlbum
import com.telmelia.android.myalbum.models.MyAlbumPhotoCommonResponse
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileRepository

import java.util.HashMap

class AlbumPreviewPresenterImpl(
    networkManager: TokenProvider,
    apiManager: VideoProfileRepository
) : AlbumPreviewPresenter(), VideoProfileRepository.AlbumCallback {
    /**
     * Set only by loadAlbum; until then both delete methods do nothing. Positions index this
     * album's item list.
     */
    private var album: PhotoAlbum? = null
    private var networkManager: TokenProvider = networkManager
    private var apiManager: VideoProfileRepository = apiManager

    override fun requestDeletePhoto(position: Int) {
        album?.let { photoAlbum ->
            photoAlbum.item?.let {
                // The position must lie within the list. Position 0 of 3 gives showDeleteDialog;
                // position 0 of 1, or position 2, gives showDeleteConfirm.
                val photoItemData = it[position]
                // The first photo gets its own dialog while other photos remain
                if (position == 0 && it.size > 1)
                    view?.showDeleteDialog()
                else
                    view?.showDeleteConfirm()
            }
        }
    }

    override fun deletePhoto(position: Int) {
        // The elvis binds tighter than >, so this reads (size ?: 0) > position; with no album, or
        // position 3 of 3 items, nothing happens.
        if (album?.item?.size ?: 0 > position) {
            view?.showProgress()
            val data = album?.item?.get(position)
            val params: MutableMap<String, String> = HashMap()
            params["pictureId"] = data?.picId.toString()
            // The endpoint URL gets pictureId as a parameter; a null URL sends no request.
            val url = CommonUtils.buildUrl(AppSettingKeys.ApiEndpoints.SocialEndpoints.DeletePhotoUrl.url, params, false)
            if (url != null)
                apiManager.deletePhoto(url, this)
        }
    }

    override fun loadAlbum(
        album: PhotoAlbum?,
        isMyAlbum: Boolean,
        isSelfPreview: Boolean,
        position: Int
    ) {
        this.album = album
        // The album is shown only when it has no error and a non-empty list. An empty list without
        // an error falls back to the no_photo string.
        if (album?.error == null && album?.item != null
            && album?.item?.size ?: 0 > 0
        ) {
            view?.showAlbum(album.item!!, isMyAlbum, isSelfPreview,position)
        } else {
            var errorMsg = album?.error?.errorMsg
            if (errorMsg == null) {
                errorMsg = JS.instance.resources.getString(R.string.no_photo)
            }
            view?.showError(errorMsg!!)
        }
    }

    override fun onSuccess(response: MyAlbumPhotoCommonResponse) {
        // Results that arrive after the view detaches are ignored.
        if (!isViewAttached) return
        view?.hideProgress()
        response?.responseStatusCode?.let { statusCode ->
            if (statusCode.contentEquals("0")) {
                view?.onPhotoDeleted()
            } else {
                view?.showMessage(response.responseMessage)
            }
        } ?: view?.showMessage(JS.instance.getString(R.string.myalbum_pm_delete_pic_failed))
    }

    override fun onFailure(e: Throwable) {
        if (!isViewAttached) return
        view?.hideProgress()
        val errorTypes = JS.instance.resources.getStringArray(R.array.error_type)
        // The mapper's code indexes the error_type string array, so every code it returns must
        // fall within that array.
        view?.showMessage(errorTypes[MyJsErrorMapper.instance.getErrorCode(e)])
    }

    override fun notifyPhotoChanged(position: Int, status: String?) {
        view?.notifyPhotoUpdated(position, status)
    }

    override fun trackTapAction(tapAction: String) {
        // Every tap is logged under the same fixed screen name, with tapAction as the event.
        AppUtils2.logAnalyticsEvent(
            "AlbumPreviewActivity",
            tapAction
        )
    }
}
