package com.telmelia.android.edit.myprofile.photo

import android.app.Activity
import android.content.Context
import com.telmelia.android.api.EventTracker
import com.telmelia.android.api.LookupRepository
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.api.VideoProfileTagStore
import com.telmelia.android.cache.PageData
import com.telmelia.android.edit.core.EditProfileService2
import com.telmelia.android.edit.myprofile.buildEditSections
import com.telmelia.android.edit.myprofile.buildSections
import com.telmelia.android.edit.myprofile.model.MyProfileData
import com.telmelia.android.myalbum.activities.UploadProgressBuilder
import com.telmelia.android.profiledetail.model.PogDataHolder
import com.telmelia.android.videoprofile.videoprieview.interfaces.VideoProfileRepository

/**
 * Presenter of My profile. saveItem loads the member's profile from the server (the editprofile
 * request with every section) and hands the view the "About me" sections and the "Looking for"
 * (partner preference) sections built from it, then fills the photo header. The header's actions
 * open the album, the photo upload, the video and the preview screens through the view.
 */
class EditProfilePhotoPresenter(
    private val repository: EditProfileService2,
    private val userSessionStore: UserSessionStore,
    private val videoProfileTagStore: VideoProfileTagStore,
    private val eventTracker: EventTracker,
    private val lookupRepository: LookupRepository,
    private val videoProfileRepository: VideoProfileRepository,
) : MyProfilePresenter(), EditProfileService2.ResultCallback2 {

    private var profileData: MyProfileData? = null
    private var stype: String? = null
    private var linkType: String? = null
    private var tabPosition = 0
    private var landingFrom = 0
    private var pesSource = -1
    private var uploading = false

    /** Keeps the tab, the section to land on and the PES source the screen was opened with. */
    override fun updateItem(sectionKind: Int, position: Int, videoCount: Int) {
        tabPosition = sectionKind
        landingFrom = position
        pesSource = videoCount
    }

    /** Loads the profile; key is the deep link's stype and value its link type, both optional. */
    override fun saveItem(sectionKind: Int, key: String?, value: String?) {
        stype = key
        linkType = value
        fetchProfile()
    }

    private fun fetchProfile() {
        view.showLoader()
        repository.fetchProfileData(stype, "My Profile", this, linkType)
    }

    override fun onSuccess(data: MyProfileData?) {
        view.hideLoader()
        if (data == null) return
        profileData = data
        view.showProfileData(data, buildEditSections(data), buildSections(data, false))
        showPhotoHeader(data)
    }

    override fun onFailure(error: Throwable?) {
        view.hideLoader()
        view.showNetworkError()
    }

    private fun showPhotoHeader(data: MyProfileData) {
        val album = data.album
        if (album == null || album.isNoPhotoUploadedYet()) {
            view.hideAlbumCount()
            view.hidePhotoScreening()
            return
        }
        view.showProfilePhoto(album.profilePhotoUrl)
        view.setAlbumCount(album.pictureList.size)
        view.showAlbumCount()
        // A photo the team has not screened yet carries the screening label.
        if ("N".equals(album.isProfilePicScreened, ignoreCase = true)) view.showPhotoScreening()
        else view.hidePhotoScreening()
    }

    /** Opens the stored video draft, if one was kept. */
    override fun onStart() {
        val tags = videoProfileTagStore.getTags()
        if (!tags.isNullOrEmpty()) {
            view.showTags(tags, getSelectedItems(), videoProfileTagStore.getTagName())
        }
    }

    /** Reloads the profile after another screen changed it. */
    override fun onResume() {
        fetchProfile()
    }

    /** Shows the video profile walkthrough with the sample videos. */
    override fun loadSections() {
        view.showSampleVideos(userSessionStore.getSampleVideos() ?: emptyList())
    }

    /** Opens the member's own profile as others see it. */
    override fun submitProfile() {
        val page = PageData()
        page.pogData = listOf(PogDataHolder(userSessionStore.getProfileChecksum()))
        view.showSectionView(page)
    }

    override fun setStatusMessage(message: String) {
        eventTracker.trackEvent("My Profile", message)
    }

    /** True while a photo or video upload started from this screen is running. */
    override fun hasChanges(): Boolean = uploading

    /** Plays the member's video from the header. */
    override fun showDiscardDialog() {
        view.showMedia(profileData?.media, profileData?.videoBellyCard)
    }

    override fun onBackPressed() {
        view.hideSection(Activity.RESULT_OK)
    }

    /** The names of the tags of the stored video draft. */
    override fun getSelectedItems(): List<String> =
        videoProfileTagStore.getTags()?.mapNotNull { it.mVideoProfileTagName } ?: emptyList()

    /** Opens the photo upload, with as many photos as the album still takes. */
    override fun openPhotoAlbum(context: Context) {
        val album = profileData?.album
        val firstPhoto = album == null || album.isNoPhotoUploadedYet()
        view.showSectionFlags(album?.remainingPictures ?: 20, true, firstPhoto, firstPhoto, ArrayList())
    }

    /** Opens the video tag selection with the member's video preferences. */
    override fun refreshProfile() {
        view.showTagList(userSessionStore.getVideoPreference().filterNotNull(), getSelectedItems())
    }

    /** A photo upload reported its progress: index, failures and total. */
    override fun trackSelection(sectionKind: Int, imagesCount: Int, position: Int) {
        uploading = sectionKind + 1 < position
        if (!uploading) fetchProfile()
    }

    /** A video upload reported its progress. */
    override fun applySelection(
        sectionKind: Int,
        position: Int,
        videoCount: Int,
        status: UploadProgressBuilder.UploadFileInfo.UploadStatus?,
        repeatedPics: Int,
    ) {
        uploading = status == UploadProgressBuilder.UploadFileInfo.UploadStatus.UPLOADING
        if (status == UploadProgressBuilder.UploadFileInfo.UploadStatus.UPLOAD_SCCUESSFULLY) fetchProfile()
    }

    override fun openVideoProfile(context: Context) {
        refreshProfile()
    }

    override fun openVideoBellyCard(context: Context) {
        showDiscardDialog()
    }

    /** The header photo: the album when there are photos, the upload otherwise. */
    override fun onProfilePhotoClicked(context: Context) {
        val data = profileData ?: return
        val album = data.album
        if (album == null || album.isNoPhotoUploadedYet()) openPhotoAlbum(context)
        else view.showAlbum(album, data.media, ArrayList(data.media?.videoAlbum?.item?.map { it.tagId } ?: emptyList()), data.videoBellyCard)
    }

    /** The "add photos" text under the header photo. */
    override fun onProfilePhotoTextClicked(context: Context) {
        openPhotoAlbum(context)
    }
}
