/*
 * Decides whether an album can be shown from the data passed in or must be loaded, then turns that
 * album into view calls. openAlbum stores the request state; it then either calls renderAlbum
 * directly or calls fetchAlbum. fetchAlbum passes this presenter as the listener, so the data
 * comes back through onSuccess or onFailure and then reaches renderAlbum. renderAlbum may append a
 * belly card item and checks the error cases, then picks a tag through getAlbumType before calling
 * showAlbum. The fields set in openAlbum are read by all later steps, so openAlbum must run first:
 * checksum and username are lateinit.
 */
package com.telmelia.android.videoprofile.videoprieview.ui.album

import com.telmelia.android.activities.JS
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.TokenProvider
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.factory.managers.impl.CommonUtils
import com.telmelia.android.models.AlbumItemData
import com.telmelia.android.models.NewVideoAlbumResponse
import com.telmelia.android.models.PhotoAlbum
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.VideoAlbum
import com.telmelia.android.models.VideoBellyCard
import com.telmelia.android.network.interceptors.NoConnectivityException
import com.telmelia.android.searchresult.events.ExpandEvent
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileRepository
import com.telmelia.android.videoprofile.videoprieview.ui.callback.AlbumLoadListener

class AlbumPresenterImpl(
    private val mNetworkManager: TokenProvider,
    private val mApiManager: VideoProfileRepository,
    private val mPreferencesManager: UserSessionStore,
    private val mAnalyticsManager: EventTracker
) : AlbumPresenter(), AlbumLoadListener {

    /**
     * Index passed to showAlbum; openAlbum sets it from albumIndex, and findSelectedIndex may
     * replace it after a fetch.
     */
    private var selectedIndex: Int = 0
    private lateinit var checksum: String
    private lateinit var username: String
    private var videoBellyCard: VideoBellyCard? = null
    /**
     * A non-blank value means a fetched album must be searched for this video id; onSuccess resets
     * it to blank after the search.
     */
    private var approvedVideoId: String = ""
    private var isVideo: Boolean = false

    private var isFirstLoad: Boolean = false
    /**
     * 0 picks the photo error message and showFirstPage; any other value picks the video error
     * message and showNextPage.
     */
    private var albumType: Int = 0

    /**
     * Any change reaches the caller only by changing a non-null album in place. normalizeAlbum's
     * return value is dropped here, so for a null album renderAlbum builds one again.
     */
    private fun prepareAlbumIfNeeded(album: PhotoVideoAlbum?, belly: Boolean) {
        if (belly) {
            normalizeAlbum(album)
        }
    }

    private fun normalizeAlbum(album: PhotoVideoAlbum?): PhotoVideoAlbum {
        val result = orEmptyAlbum(album)
        ensureVideoAlbum(result)
        addBellyCardItem(result)
        return result
    }

    private fun orEmptyAlbum(album: PhotoVideoAlbum?): PhotoVideoAlbum {
        return album ?: PhotoVideoAlbum()
    }

    private fun ensureVideoAlbum(album: PhotoVideoAlbum?): PhotoVideoAlbum? {
        if (album?.videoAlbum == null) {
            album?.videoAlbum = VideoAlbum()
        }
        return album
    }

    /**
     * Each call appends one more "Belly_Card" marker item, so two calls on the same album add two
     * cards.
     */
    private fun addBellyCardItem(album: PhotoVideoAlbum?): PhotoVideoAlbum? {
        val bellyCard = AlbumItemData().apply {
            status = "Belly_Card"
        }
        // The error is cleared only when this call creates the item list. An album whose existing
        // list is non-null keeps its error.
        if (album?.videoAlbum?.item == null) {
            album?.videoAlbum?.item = ArrayList()
            album?.videoAlbum?.error = null
        }
        album?.videoAlbum?.item?.add(bellyCard)
        return album
    }

    /**
     * The branches are checked in order, so the first match wins. Example: video count 3,
     * sampleVideoCount 1 and photo count 2 gives "Both". Video count 3, sampleVideoCount 1 and no
     * photos gives "Sample", not "Videos". Photo count 2 with no video album and a null
     * videoBellyCard fails "Photos" (null is not false), so it gives "None" unless a female sample
     * video exists.
     */
    private fun getAlbumType(album: PhotoVideoAlbum): String {
        val photoAlbum: PhotoAlbum? = album.photoAlbum
        val videoAlbum: VideoAlbum? = album.videoAlbum
        return when {
            videoAlbum != null && videoAlbum.count > 0 && photoAlbum != null && photoAlbum.count > 0 ->
                "Both"

            photoAlbum != null && photoAlbum.count > 0 &&
                    (videoAlbum == null || videoAlbum.count == 0) &&
                    videoBellyCard?.showVideoCard == false ->
                "Photos"

            videoAlbum != null && videoAlbum.count > 0 && videoAlbum.sampleVideoCount > 0 ->
                "Sample"

            (videoAlbum != null && videoAlbum.count > 0 &&
                    (photoAlbum == null || photoAlbum.count == 0)) ||
                    videoBellyCard?.showVideoCard == true ->
                "Videos"

            album.sampleVideo != null && album.sampleVideo?.sampleVideoFemale != null ->
                "Sample"

            else ->
                "None"
        }
    }

    /**
     * Finds the first item whose videoId, as a string, matches approvedVideoId ignoring case. If
     * nothing matches, selectedIndex keeps the albumIndex given to openAlbum.
     */
    private fun findSelectedIndex(albumToBeOpen: PhotoVideoAlbum?) {
        if (albumToBeOpen == null) return
        val videoAlbumTemp = albumToBeOpen.videoAlbum ?: return
        val videoAlbumItems = videoAlbumTemp.item ?: return
        if (videoAlbumItems.isEmpty()) return
        for (i in videoAlbumItems.indices) {
            if (approvedVideoId.equals(videoAlbumItems[i].videoId.toString(), ignoreCase = true)) {
                selectedIndex = i
                break
            }
        }
    }

    override fun onSuccess(response: NewVideoAlbumResponse) {
        // A detached view makes the whole response be ignored, progress included.
        if (!isViewAttached()) return
        view?.hideProgress()
        val responseAlbum = response?.data
        if (responseAlbum != null) {
            // The response's belly card replaces the one given to openAlbum, so getAlbumType and
            // showAlbum use the fetched one.
            videoBellyCard = responseAlbum.videoBellyCard
            val responseData = responseAlbum.item!!
            // Only the first item of the response is used.
            val vAlbum = responseData[0]
            if (!approvedVideoId.isBlank()) {
                findSelectedIndex(vAlbum.album)
                approvedVideoId = ""
            }
            if (vAlbum.album != null) {
                renderAlbum(vAlbum.album, videoBellyCard?.showVideoCard)
                return
            }
            val currentView = view
            if (currentView != null) {
                currentView.showError(vAlbum.error!!.errorMessage)
                return
            }
        }
        view?.showError(null)
    }

    /**
     * All fields are stored before any branch because fetchAlbum and renderAlbum read them. A
     * non-blank videoId always forces a fetch, even when an album is passed in. Without one, the
     * passed album is rendered when isVideo is true, or when it has sample videos or a sample
     * video. Otherwise it is fetched.
     */
    override fun openAlbum(isVideo: Boolean, newVideoAlbum: PhotoVideoAlbum?, videoBellyCard: VideoBellyCard?, checksum: String, userName: String, albumType: Int, albumIndex: Int, isFirstLoad: Boolean, videoId: String) {
        this.isVideo = isVideo
        this.albumType = albumType
        selectedIndex = albumIndex
        this.videoBellyCard = videoBellyCard
        this.username = userName
        this.checksum = checksum
        this.isFirstLoad = isFirstLoad
        if (!videoId.isBlank()) {
            approvedVideoId = videoId
            fetchAlbum()
        } else if (isVideo) {
            renderAlbum(newVideoAlbum, videoBellyCard?.showVideoCard)
        } else if ((newVideoAlbum?.videoAlbum?.sampleVideoCount ?: 0) > 0) {
            renderAlbum(newVideoAlbum, videoBellyCard?.showVideoCard)
        } else if (newVideoAlbum?.sampleVideo != null) {
            renderAlbum(newVideoAlbum, videoBellyCard?.showVideoCard)
        } else {
            fetchAlbum()
        }
    }

    override fun fetchAlbum() {
        // The checks run in order: connectivity first, then login; either one stops the request
        // before any progress is shown.
        if (!mNetworkManager.isEnabled()) {
            view?.showNoNetwork()
            return
        }
        if (!mPreferencesManager.isLoggedIn()) {
            view?.showLoginRequired()
            return
        }
        view?.showProgress()
        val params = HashMap<String, String>()
        params["vt"] = "media"
        params["ids"] = checksum
        // The request is sent only when buildUrl returns a URL; with a null result no call is
        // made.
        CommonUtils.buildUrl(UrlConfigHolder.getUrlConfig().mediaUrl, params, false)?.let { mApiManager.fetchAlbum(it, this) }
    }

    override fun reportCardShown(noVideoCard: Boolean) {
        // true maps to "NoVideoCard" and false to "AlbumLastCard".
        val cardType = if (noVideoCard) "NoVideoCard" else "AlbumLastCard"
        view?.trackCardView(cardType)
    }

    override fun openSearchResults() {
        // The expand request is sent as an ExpandEvent on the factory's modelStore, not as a call
        // on the view.
        JS.getInstance().getFactory().modelStore.postEvent(ExpandEvent())
    }

    fun renderAlbum(_album: PhotoVideoAlbum?, isVideoCard: Boolean?) {
        // The album is prepared before the attachment check, so an attached view is not needed to
        // change a non-null album.
        prepareAlbumIfNeeded(_album, isVideoCard ?: false)
        // Example: a null album with isVideoCard true becomes a new album whose video list holds
        // one belly card, so updateCounts later receives 0, 1, true.
        val _album = if (_album == null && isVideoCard == true) normalizeAlbum(null) else _album
        if (!isViewAttached()) return
        // The video album is dropped before the error checks, so a video error code 201 or a video
        // error message cannot apply while video albums are disabled.
        if (!JS.getInstance().getFactory().userSessionStore.isVideoAlbumEnabled() && _album != null) {
            _album.videoAlbum = null
        }
        // Error code 201 on either album shows the blocked message
        if (_album?.photoAlbum?.error?.errorCode == 201 ||
            _album?.videoAlbum?.error?.errorCode == 201) {
            view?.showBlockedMessage()
            return
        }
        // A generic error is shown only when both albums carry errors and no sample video exists.
        if (_album != null && _album.photoAlbum?.error != null && _album.videoAlbum?.error != null &&
            _album.sampleVideo == null) {
            if (albumType == 0) {
                view?.showError(_album.photoAlbum?.error?.errorMsg)
            } else {
                view?.showError(_album.videoAlbum?.error?.errorMsg)
            }
            return
        }
        // The video count is the item list size, so it includes any belly card item added above.
        view?.updateCounts(
            _album?.photoAlbum?.item?.size ?: 0,
            _album?.videoAlbum?.item?.size ?: 0,
            isVideoCard ?: false
        )
        if (_album != null) {
            // A non-null album with no photo album, video album or sample video shows the generic
            // error.
            if (_album.photoAlbum == null && _album.videoAlbum == null &&
                _album.sampleVideo == null) {
                view?.showError(null)
                return
            }
            val tag = getAlbumType(_album)
            if (tag == "None") {
                view?.showError(null)
                return
            }
            if ("Photos" == tag || "Sample" == tag) {
                view?.showAlbumHeader()
            }
            view?.showAlbum(_album, isVideo, videoBellyCard, videoBellyCard?.photoUrl,
                isFirstLoad, tag, checksum, username, selectedIndex, albumType)
            // Paging is requested only after showAlbum.
            handleListState(albumType)
            return
        }
        view?.showError(null)
    }

    override fun onFailure(e: Throwable) {
        // Without a view nothing happens. NoConnectivityException shows the no-network state; any
        // other failure shows the generic error.
        if (!isViewAttached()) return
        view?.hideProgress()
        if (e is NoConnectivityException) {
            view?.showNoNetwork()
        } else {
            view?.showError(null)
        }
    }

    fun incrementViewCount() {
        // Reads the stored count and writes it back plus one. The screen name is looked up by this
        // class's simple name, and an empty string is used when no name is found.
        mPreferencesManager.updateContactViews(mPreferencesManager.getContactViews() + 1)
        mAnalyticsManager.trackScreen(
            ScreenNames.screenNames[AlbumPresenterImpl::class.java.simpleName].orEmpty()
        )
    }

    fun handleListState(albumType: Int) {
        if (albumType == 0) {
            view?.showFirstPage()
        } else {
            view?.showNextPage()
        }
    }
}
