package com.telmelia.android.edit.myprofile.photo

import com.telmelia.android.cache.PageData
import com.telmelia.android.edit.myprofile.model.MyProfileData
import com.telmelia.android.edit.myprofile.model.ProfileState
import com.telmelia.android.models.MyAlbum
import com.telmelia.android.models.PhotoVideoAlbum
import com.telmelia.android.models.VideoBellyCard
import com.telmelia.android.mvp.MvpView
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag

/**
 * Methods with empty default bodies are optional for implementers. Every other method must be
 * implemented by each view.
 */
interface MyProfileView : MvpView {
    fun showLoader()
    fun hideLoader()
    fun showItemCount(profileIndex: Int)

    fun showSectionCount(position: Int, count: Int)

    fun showSampleVideos(sampleVideos: List<SampleVideoList>)

    fun showTags(tags: List<VideoProfileTag>, selectedTags: List<String>, videoCount:String)
    fun showEmptyState() {}
    /**
     * The profile data may be null, so implementations must not assume any section is present.
     */
    fun showProfileData(profileEmptyData: MyProfileData?, stateList: ArrayList<ProfileState>, uiList: ArrayList<ProfileState>)
    fun showRetry()
    fun updateSection(sectionKind: ProfileState, key:String, value:String?, position: Int)
    fun clearSelection()
    fun showTagList(tagList: List<VideoProfileTag>, selectedTagList: List<String>)
    fun showSectionTitle(position: Int)
    fun showSectionState(position: Int,managePhotoType:Boolean,personalDetailType:Boolean,manageVideoType:Boolean,empty:ArrayList<String>)

    fun showMedia(photoVideoAlbum: PhotoVideoAlbum?, card: VideoBellyCard?)
    fun showSectionFlags(sectionKind: Int, next: Boolean, edit: Boolean, isFirstSection: Boolean, empty: ArrayList<String>)

    fun showError(message: String) {}
    fun hideSection(position: Int) {}
    fun showMessage(type: String?)
    fun showSuccess()
    fun showNetworkError()
    fun hideSuccess()
    fun showSectionView(pageData: PageData)
    /**
     * The album, media and card arguments may each be null.
     */
    fun showAlbum(myAlbum: MyAlbum?,mProfileData2: PhotoVideoAlbum?,empty:ArrayList<String>,videoBellyCard: VideoBellyCard?)
    fun showSaveDialog()
    fun showPosition(position: Int)
    fun showToast(message: String)
    fun showDefault()
    /**
     * Does nothing by default, so a view that should close must override it.
     */
    fun finishScreen() {

    }
    fun showPlaceholder(position: Int)
    fun showProgress(position: Int)
    fun refreshSection(position: Int)
    fun resetForm() {}
}
