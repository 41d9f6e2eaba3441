/*
 * Starts video tag selection. startTagSelection first checks that no upload is running, then
 * fetchVideoAlbum requests the user's media album and passes this presenter as the
 * AlbumLoadListener, so the reply comes back through onSuccess or onFailure. onSuccess takes the
 * first album in the response, and handleAlbum collects its tag ids. It then opens the draft
 * screen when tags are already stored, or the sample tag screen when the album is under the tag
 * limit. Messages go to a snackbar on rootView when one was given, otherwise to the AlbumCallback
 * or a Toast.
 */
package com.telmelia.android.mvp3.album

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.widget.Toast
import com.facebook.FacebookSdk
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.api.AppHelper
import com.telmelia.android.api.StringResolver
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.api.VideoProfileTagStore
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.AlbumItemData
import com.telmelia.android.models.NewVideoAlbumResponse
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.videoprofile.impression.VideoProfileImpl
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.Logger2
import com.telmelia.android.videoprofile.draft.mvp.DraftActivity
import com.telmelia.android.videoprofile.recorduploadtag.view.SampleVideoTagActivity
import com.telmelia.android.videoprofile.upload.FileUploadService
import com.telmelia.android.videoprofile.videoprieview.ui.callback.AlbumLoadListener
import java.io.Serializable

class VideoAlbumPresenter(
    private val prefencesManager: UserSessionStore,
    private val videoPreferencesManager: VideoProfileTagStore,
    private var apiManagerAlbum: VideoProfileImpl,
    private val resourceResolver: StringResolver,
    private val androidUtils: AppHelper,
    private val activity: Activity,
    private val rootView: ViewGroup?,
    private val uploadSource: String,
    private val listner: AlbumCallback
) : AlbumLoadListener {

    /**
     * The album's tag ids travel as TAGS_PRE_SELECTED next to the stored tags. getTags() is cast
     * to Serializable, so it must return a serializable object or the cast throws.
     */
    private fun openDraftActivity(list: ArrayList<String>) {
        val intent = Intent(activity, DraftActivity::class.java)
        intent.putExtra("TAGS_SELECTED", videoPreferencesManager.getTags() as Serializable)
        intent.putExtra("TAGS_PRE_SELECTED", list)
        intent.putExtra("VIDEO_UPLOAD_SOURCE", uploadSource)
        activity.startActivity(intent)
    }

    private fun openSampleTagActivity(list: List<String>) {
        SampleVideoTagActivity.start(
            activity, videoPreferencesManager.getTags(), list, uploadSource
        )
    }

    /**
     * Without a network it only shows the no-internet message and returns. Otherwise it builds the
     * media URL from vt=media and the session's video ids. When buildUrl returns null, no request
     * is made, and any exception while building or sending is only logged. In both of those cases
     * the user sees nothing.
     */
    private fun fetchVideoAlbum() {
        val context: Context = FacebookSdk.getApplicationContext()
        if (!AppUtils.isNetworkConnected(context)) {
            if (rootView != null) {
                androidUtils.showSnackbar(resourceResolver.getString(R.string.internetIsNotWorking), rootView)
            } else {
                listner.showErrorMessage(resourceResolver.getString(R.string.internetIsNotWorking))
            }
            return
        }
        try {
            val queryParameters: MutableMap<String, String> = HashMap()
            queryParameters["vt"] = "media"
            queryParameters["ids"] = JS.getInstance().factory.userSessionStore.getVideoIds()
            val url: String? = CommonUtils.buildUrl(UrlConfigHolder.getUrlConfig().mediaUrl, queryParameters, false)
            if (url != null) {
                apiManagerAlbum.fetchAlbum(url, this)
            }
        } catch (e: Exception) {
            Logger2.e(e)
        }
    }

    /**
     * Each album item adds its tagId, so a null tagId throws here and onSuccess catches and logs
     * it. A missing album or item list gives an empty list.
     */
    private fun handleAlbum(album: PhotoVideoAlbum) {
        val list = java.util.ArrayList<String>()
        val item: List<AlbumItemData>? = album.videoAlbum?.item
        if (item != null) {
            for (item1 in item) {
                list.add(item1.tagId!!)
            }
        }
        // Stored tags take priority: when the factory's tag store has any, the draft screen opens
        // without the limit check.
        if (!JS.getInstance().factory.videoProfileTagStore.getTags()
                .isNullOrEmpty()
        ) {
            openDraftActivity(list)
        } else {
            // Example: with a max tag count of 5, an album with 5 items shows the limit message,
            // while one with 4 opens the sample tag screen.
            if (isTagLimitReached(list)) {
                if (rootView != null) androidUtils.showSnackbar(
                    resourceResolver.getString(R.string.max_limit_reached_video_upload),
                    rootView
                ) else listner.showErrorMessage(
                    resourceResolver.getString(R.string.max_limit_reached_video_upload)
                )
            } else openSampleTagActivity(list)
        }
    }

    /**
     * The limit counts as reached when the size equals or exceeds the maximum, so a maximum of 0
     * blocks even an empty album.
     */
    private fun isTagLimitReached(list: List<String>): Boolean {
        return list.size >= prefencesManager.getMaxTagCount()
    }

    /**
     * Only the first response item's album is used. An empty or null item list, or a null album,
     * ends without any message.
     */
    override fun onSuccess(response: NewVideoAlbumResponse) {
        if (response != null) {
            try {
                val item: List<NewVideoAlbumResponse.Iteminner>? = response.data?.item
                if (item != null && item.size > 0) {
                    val photoVideoAlbum: PhotoVideoAlbum? = item.get(0).album
                    if (photoVideoAlbum != null) {
                        handleAlbum(photoVideoAlbum)
                    }
                }
            } catch (e: Exception) {
                Logger2.e(e)
            }
        }
    }

    /**
     * Entry point: while FileUploadService runs, only the in-progress message is shown and no
     * album is fetched.
     */
    fun startTagSelection() {
        if (FileUploadService.isServiceRunning(JS.getInstance())) {
            listner.showMessage(resourceResolver.getString(R.string.uploading_in_progress))
            return
        }
        fetchVideoAlbum()
    }

    /**
     * Shows a generic error as a snackbar or, without rootView, as a Toast. An
     * IllegalArgumentException raised while showing it is caught and ignored.
     */
    override fun onFailure(e: Throwable) {
        try {
            if (rootView != null) {
                androidUtils.showSnackbar(resourceResolver.getString(R.string.something_went_wrong), rootView)
            } else {
                Toast.makeText(
                    activity,
                    resourceResolver.getString(R.string.something_went_wrong),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e1: IllegalArgumentException) {
        }
    }
}
