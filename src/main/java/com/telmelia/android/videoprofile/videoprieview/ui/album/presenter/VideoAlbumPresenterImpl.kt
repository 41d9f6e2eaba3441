/*
 * Drives one video slot in the album preview. setVideoItem stores the item's flags and identifiers
 * in fields, then branches on its status: it shows an in-progress note, shows a belly card, or
 * builds a progressive ExoPlayer source from the first video URL and plays it. Later play, pause,
 * error and playback-state callbacks read those fields to pick view calls and analytics events, so
 * they report the most recently set item. The class is also the AlbumLoadListener for the delete
 * request that loadVideoDetails sends, and turns its response or failure into an approval status
 * or an error.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album.presenter

import android.net.Uri
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.impressiontracking.models.ProfileInfo
import com.telmelia.android.impressiontracking.models.TrackingInfo
import com.telmelia.android.impressiontracking.models.UserImpressionInfo
import com.telmelia.android.models.AlbumItemData
import com.telmelia.android.models.NewVideoAlbumResponse
import com.telmelia.android.myjs.MyJsErrorMapper
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileRepository
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoUploadEvent
import com.telmelia.android.videoprofile.videoprieview.ui.callback.AlbumLoadListener
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

class VideoAlbumPresenterImpl(
    private val mPreferencesManager: UserSessionStore, private val networkManager: TokenProvider,
    private val apiManager: VideoProfileRepository
) : VideoAlbumPresenter2(),
    AlbumLoadListener {

    /**
     * Null when the item has no video URL; prepareMedia then shows only the thumbnail.
     */
    private var videoUrl: String? = ""
    private var thumbnailUrl: String? = ""
    /**
     * Becomes 0 when setVideoItem gets null data; it is sent as the delete request's videoId and
     * as the id in the impression profile.
     */
    private var videoId = 0
    private var isPreview = false
    private var isNoVideo = false
    private var isLoading = false
    /**
     * While true, onPlay and onPause send no tracking, so auto-started playback is not counted as
     * a user play.
     */
    private var isSamplePlaying = false
    private var screenResolution: String? = ""
    private var isApproved = false
    private var checksum =""
    /**
     * Keeps the last non-null item status; a call with null data or a null status leaves the
     * earlier value in place for refreshButtons.
     */
    private var status = ""
    /**
     * Carried unchanged into the VideoUploadEvent posted when the video is clicked.
     */
    private var sourcePosition = false
    private var username = ""
    private var referenceId: String? = ""

    /**
     * Example: isPreview true, isApproved false and status "inprogress" shows the play button,
     * because the match ignores case; the preview button needs all three conditions.
     */
    override fun refreshButtons() {
        if (isPreview && !isApproved && !"INPROGRESS".equals(status, ignoreCase = true)) {
            view?.showPreviewButton()
        } else {
            view?.showPlayButton()
        }
    }

    // Requests deletion of the current video
    override fun loadVideoDetails() {
        view?.showLoading()
        val url = UrlConfigHolder.getUrlConfig().deleteVideoUrl
        val params = HashMap<String, String>()
        params["videoId"] = videoId.toString()
        // This presenter is passed as the listener, so the result comes back through onSuccess or
        // onFailure.
        apiManager.deleteVideo(url, params, this)
    }

    override fun onFailure(throwable: Throwable) {
        // A failure that arrives after the view is detached is dropped, and so is the hiding of
        // the loading indicator.
        if (isViewAttached) {
            view?.hideLoading()
            // The mapper's code is used as an index into the error_type string array, so it has to
            // fall inside that array's bounds.
            val error =  JS.instance.getResources().getStringArray(R.array.error_type)[MyJsErrorMapper.instance.getErrorCode(throwable)]
            view?.showError(error)
        }
    }

    override fun setVideoItem(
        isLoading: Boolean,
        data: AlbumItemData?,
        isPreview: Boolean,
        isNoVideo: Boolean,
        isApproved: Boolean,
        iSrc: Boolean,
        referenceId: String?,
        screenResolution: String,
        checksum: String,
        username: String
    ) {
        this.isLoading = isLoading
        isSamplePlaying = false
        // The view is reset before the new values are stored and before any status-specific view
        // calls below.
        view?.resetState()
        this.screenResolution = screenResolution
        this.isApproved = isApproved
        this.referenceId = referenceId
        videoId = data?.videoId ?: 0
        this.isPreview = isPreview
        this.isNoVideo = isNoVideo
        this.checksum = checksum
        this.username = username
        sourcePosition = iSrc
         var subTitle : String ? = null
        if (data != null) {
            val itemStatus = data.status
            if (itemStatus != null) {
                status = itemStatus

                // In-progress and belly-card items prepare no media, so videoUrl and thumbnailUrl
                // keep whatever values the previous item set.
                if (status.equals("INPROGRESS", ignoreCase = true)) {
                    view?.showInProgressMessage()
                    view?.hideLoading()
                    view?.showPlayButton()
                } else if (status.equals("Belly_Card", ignoreCase = true)) {
                   view?.hideLoading()
                    view?.showBellyCard(referenceId)
                    // The analytics label depends on the preview and no-video flags, not on the
                    // status.
                    if (isPreview || isNoVideo) {
                        AppUtils2.logAnalyticsEvent("Video_Profile", "VPTP_NoVideo_Render")
                    } else {
                        AppUtils2.logAnalyticsEvent("Video_Profile", "VPTP_Album_Render")
                    }
                    view?.showPlayButton()
                }else {
                    // An unscreened item still goes on to play; only its message is left out for
                    // the no-video slot.
                    if (status.equals("UNSCREENED", ignoreCase = true)) {
                        if (!isNoVideo) {
                            view?.showUnscreenedMessage()
                        }
                    }
                    // Only the first entry is used. A null or empty list gives a null URL and the
                    // thumbnail fallback.
                    videoUrl = (data.videoUrl?.firstOrNull())?.url
                    thumbnailUrl = (data.videoThumbnail?.firstOrNull())?.url
                    videoId = data.videoId
                    prepareMedia()
                    // These two checks are case-sensitive, unlike the ones above. isSamplePlaying
                    // is set before onPlay so that auto-start sends no play tracking. setVideoItem
                    // clears it at the start of each call.
                    if (status == "SAMPLE") {
                        isSamplePlaying = true
                        onPlay()
                    } else if (status == "FULL_SCREEN_AUTOPLAY_VIDEO") {
                        isSamplePlaying = true
                        onPlay()
                        view?.hideControls()
                    }
                }
            }
        }
        // The subtitle is read for every status and is null when data or its VTT detail is
        // missing; setDescription is called either way.
        if (data != null) {
            subTitle = data.vttItemDetail?.info?.text
        }
        view?.setDescription(subTitle)
        view?.hideProgress()
        // Runs last so the buttons reflect the status and flags stored above, even when data was
        // null.
        refreshButtons()
        updateLoadingState()
    }

    /**
     * The thumbnail image is always shown first; the video source either replaces it in the view
     * or the thumbnail is set and loading hidden.
     */
    override fun prepareMedia() {
        view?.showThumbnailImage(thumbnailUrl)
        val url = videoUrl
        if (url != null) {
            val uri: Uri = Uri.parse(url)
            val videoSource: MediaSource? = createMediaSource(uri)
            if (videoSource == null) {
                // Error while creating the media source, show the thumbnail.
                showThumbnail(thumbnailUrl)
            } else {
                view?.playMedia(videoSource)
            }
        } else {
            showThumbnail(thumbnailUrl)
        }
    }

    /**
     * Returns null when the view is detached or supplies no data source factory, which sends
     * prepareMedia to the thumbnail path.
     */
    private fun createMediaSource(uri: Uri): MediaSource? {
        val factory = view?.getDataSourceFactory()
        return if (factory != null) {
            // A progressive source plays a single media file from the URL and does not read an
            // adaptive-streaming manifest.
            ProgressiveMediaSource.Factory(factory).createMediaSource(MediaItem.fromUri(uri))
        } else null
    }

    override fun onVideoClicked() {
        if (isPreview || isNoVideo) {
            AppUtils2.logAnalyticsEvent("Video_Profile", "VPTP_NoVideo_Click")
        } else {
            AppUtils2.logAnalyticsEvent("Video_Profile", "VPTP_Album_Click")
        }
        // The upload event is posted on every click, whichever analytics label was logged.
        JS.instance.factory.modelStore
            .postEvent(VideoUploadEvent(sourcePosition))
    }

    override fun onDeleteClicked() {
        trackEvent("V_P_UpRec_Delete")
        view?.showDeleteConfirmation()
    }

    override fun onRefreshRequested() {
        view?.hideVideoPlayer()
    }

    override fun onTagChanged(tag: String) {
        // The match is exact and case-sensitive; any other tag hides the controls.
        if (tag.contentEquals("Landscape")) {
            view?.setLandscape()
        } else {
            view?.hideControls()
        }
    }

    override fun onPause() {
        // Pause is tracked only for normal playback, not previews or auto-started samples; the
        // pause state is shown in every case.
        if (!isPreview && !isSamplePlaying) {
            trackEvent("V_P_Pause")
        }
        view?.showPauseState()
    }

    override fun onPlay() {
        // Preview plays log only V_P_Preview; normal plays log V_P_Play and also send an
        // impression through trackView.
        if (!isSamplePlaying) {
            if (isPreview) {
                trackEvent("V_P_Preview")
            } else {
                trackEvent("V_P_Play")
                trackView()
            }
        }
        view?.showPlaying()
        view?.showPlaybackControls()
    }

    override fun onPlayerError(e: ExoPlaybackException?) {
        if (isViewAttached) {
            // The network error is shown only while the network is disabled. The player error is
            // shown either way.
            if (!networkManager.isEnabled()) {
                view?.showNetworkError()
            }
            view?.showPlayerError()
        }
    }

    override fun onPlaybackStateChanged(playWhenReady: Boolean, playbackState: Int) {
        if (isViewAttached) {
            // The first buffering clears isLoading, so updateLoadingState switches from
            // full-screen controls to player controls and stays there until the next setVideoItem.
            if (playbackState == Player.STATE_BUFFERING) {
                view?.showLoading()
                isLoading = false
            } else if (playbackState == Player.STATE_READY) {
                view?.hideLoading()
            } else if (playbackState == Player.STATE_ENDED) {
                // The ended state shows the buffering view; any other state, such as idle, only
                // refreshes the controls below.
                view?.showBuffering()
            }
            updateLoadingState()
        }
    }

    private fun updateLoadingState() {
        if (isLoading) {
            view?.showFullScreenControls()
        } else {
            view?.showPlayerControls()
        }
    }

    fun trackEvent(action: String) {
        AppUtils2.logAnalyticsEvent("Video_Profile", action)
    }

    /**
     * visibleBetweenTime is set to the current epoch milliseconds at the moment play is tracked.
     */
    private fun trackView() {
        val trackingInfo : TrackingInfo= TrackingInfo()
        trackingInfo.identifier = checksum
        trackingInfo.userName = username
        trackingInfo.visibleBetweenTime = System.currentTimeMillis()
        sendImpression(trackingInfo)
    }

    private fun sendImpression(trackedInfo: TrackingInfo) {
        // English day and month names and a fixed GMT zone keep the send time independent of the
        // device's locale and time zone.
        val dateFormat = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH)
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        val builder: UserImpressionInfo.Builder = UserImpressionInfo.Builder()
        builder.withAppId(103)
        builder.withDeviceType("APP")
        builder.withEventName("js_clicks")
        // The advertising id is fetched three times, for the event id, the device id and the
        // referring event id.
        builder.withEventId(AppUtils2.getAdvertisingId())
        builder.withTenantId("12")
        builder.withProfileIdPg(mPreferencesManager.getProfileID())
        builder.withAuthChecksum("0")
        builder.withDeviceId(AppUtils2.getAdvertisingId())
        builder.withTimestamp(System.currentTimeMillis())
        builder.withSendTime(dateFormat.format(System.currentTimeMillis()))
        // A null resolution, possible only before setVideoItem has run, is sent as an empty
        // string.
        builder.withScreenResolution(screenResolution.orEmpty())
        builder.withPageName("video preview")
        builder.withRefEventName("js_clicks")
        builder.withUrl("")
        builder.withReferrer("")
        builder.withRefEventId(AppUtils2.getAdvertisingId())
        val profiles = ArrayList<ProfileInfo>()
        // The impression lists exactly one profile, of type "video", with the current videoId as a
        // string.
        profiles.add(
            ProfileInfo.forTrackingInfo(
                trackedInfo,
                "",
                "",
                "video",
                videoId.toString()
            )
        )
        builder.withProfileList(profiles)
        apiManager.trackImpression(builder.build())
    }

    /**
     * Unlike showThumbnailImage in prepareMedia, this also hides the loading indicator, because no
     * playback will follow.
     */
    private fun showThumbnail(url: String?) {
        view?.setThumbnail(url)
        view?.hideLoading()
    }

    override fun onSuccess(model: NewVideoAlbumResponse) {
        if (isViewAttached) {
            view?.hideLoading()
            if (model != null) {
                val response = model.headerResponse
                if (response != null) {
                    // Status 200 reports the stored approval flag and reference id; any other code
                    // shows the server's error message or a fixed fallback text.
                    if (response.statusCode == 200) {
                        view?.showApprovalStatus(isApproved, referenceId)
                        return
                    } else {
                        view?.showError(
                            if (model.headerResponse?.errorMessage != null)
                                model.headerResponse?.errorMessage.toString()
                            else
                                "Something went wrong"
                        )
                        return
                    }
                }
            }

            // Reached only when the response has no header; the view then gets the delete-failed
            // string.
            view?.showError(
                JS.instance.getString(R.string.myalbum_pm_delete_pic_failed)
            )
        }
    }
}
