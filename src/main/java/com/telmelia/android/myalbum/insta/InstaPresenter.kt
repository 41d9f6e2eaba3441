/*
 * Drives an Instagram photo picker screen. initialize stores the selection limit, the selected
 * paths and the access token. startLoading then builds the first media URL, and loadPhotos fetches
 * pages through the API manager. Results come back through onSuccess or onError, which turn each
 * page into image models and pass them, with the next page URL, to the view. Paging stops once a
 * page comes back empty. Selection calls compare counts against the limit and report remaining
 * picks as view messages.
 */
package com.telmelia.android.myalbum.insta

import android.os.Bundle
import android.text.TextUtils
import com.telmelia.android.R
import com.telmelia.android.api.StringResolver
import com.telmelia.android.config.UrlConfigHolder
import com.telmelia.android.myalbum.insta.manager.InstaApiCallback
import com.telmelia.android.myalbum.insta.manager.InstaApiManager
import com.telmelia.android.myalbum.models.JSInstagramModel
import com.telmelia.android.myalbum.models.TemplateInstagramModel

class InstaPresenter(
        mInstagramApiManager: InstaApiManager,
        mResourseResolver: StringResolver)
    : InstagramPhotosPresenter(), InstaApiCallback {

    /**
     * Limit on picks; it stays 0 unless initialize receives a saved bundle.
     */
    private var maxSelection: Int = 0
    private var selectedPaths: ArrayList<String?>? = null
    private var allowMultiple: Boolean = true
    private val apiManager = mInstagramApiManager
    private val resourceResolver = mResourseResolver
    private var photoList: ArrayList<JSInstagramModel>? = null
    /**
     * Read from the saved bundle in initialize; loadPhotos fetches nothing while it is null or
     * empty.
     */
    private var accessToken: String? =  ""
    /**
     * URL of the next page to fetch. It is empty until startLoading builds the first one, and it
     * is set to null after an empty page so loadPhotos stops paging.
     */
    private var nextUrl: String? = ""

    override fun onError(throwable: Throwable?) {
        // Errors hide the loader and are reported to the view
        if (isViewAttached) {
            view!!.hideLoader()
            view!!.showErrorMessage("Unable to load photos")
        }
    }

    /**
     * Rebuilds photoList from this page only. Each carousel entry adds all of its image children,
     * other entries add themselves, and createImageModel drops non-image media. For example, a
     * page of one image, one video and a carousel of four images yields five models and an item
     * count of 3.
     */
    override fun onSuccess(jsInstagramModel: TemplateInstagramModel?) {
        // Counts top-level entries, null ones included, so a page holding only videos still counts
        // as non-empty.
        var paginationItemCount = 0
        if (isViewAttached) {
            if (jsInstagramModel?.pagination != null) {
                nextUrl = jsInstagramModel.pagination?.nextUrl
            }

            if (jsInstagramModel?.data != null) {
                paginationItemCount = jsInstagramModel.data!!.size
                photoList = ArrayList()
                for (item in jsInstagramModel.data!!) {
                    if (item == null) continue
                    if (item.carousalMedia != null && item.carousalMedia!!.size > 0) {
                        for (carousalModel in item.carousalMedia!!) {
                            var imageModel = createImageModel(carousalModel)
                            imageModel?.let { photoList!!.add(imageModel) }

                        }
                    } else {
                        var imageModel = createImageModel(item)
                        imageModel?.let {
                            photoList!!.add(imageModel)
                        }
                    }
                }
            }

            // The view receives the URL before an empty page clears it below.
            view!!.onPaginationUpdated(nextUrl)
            // An empty or missing data list ends paging, and no photos are sent to the view for
            // it.
            if (paginationItemCount <= 0) {
                nextUrl = null
            } else {
                view!!.showPhotos(photoList)
            }
        }
    }


    /**
     * Blocks opening a photo once the selected count reaches the limit. With a limit of 1 and one
     * photo selected, the message reads "Maximum 1 photo can be selected".
     */
    override fun showSelectionOverlay(holder: InstagramPhotoAdapter.PhotoViewHolder?, selectedPathSize: Int, position: Int) {
        if (maxSelectable <= selectedPathSize) {
            val plural = if (maxSelectable == 1) "photo" else "photos"
            view!!.showErrorMessage(
                    "Maximum ${maxSelectable} ${plural} can be selected"
            )
        } else {
            view!!.openPhotoDetail(holder, position)
        }
    }

    /**
     * Requires initialize to have run with a saved bundle, since selectedPaths is only set there.
     */
    override fun addSelectedThumbnail(thumbNailImagePath: String?) {
        selectedPaths!!.add(thumbNailImagePath)
    }

    override fun removeSelectedThumbnail(thumbNailImagePath: String?) {
        selectedPaths!!.remove(thumbNailImagePath)
    }

    /**
     * Fetches nextUrl only when both a token and a next URL are present. Otherwise it disables
     * load more, which is what happens after the last page or before startLoading.
     */
    override fun loadPhotos() {
        if(!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(nextUrl)){
            apiManager.fetchPhotos(nextUrl, this)
            return
        }
        view!!.setLoadMoreEnabled(false)
    }

    override val maxSelectable: Int
        get() = this.maxSelection

    /**
     * In multiple mode, shows the remaining picks: a limit of 5 with 2 selected gives "Select upto
     * 3", and "Selected 5" when none remain. Single mode always shows the profile photo prompt.
     */
    override fun updateSelectionCount(mSelectedPhotoPaths: Int) {
        if(allowMultiple) {
            if (maxSelectable - mSelectedPhotoPaths == 0) {
                view!!.showMessage("Selected " + maxSelectable)
            } else {
                view!!.showMessage("Select upto " + (maxSelectable - mSelectedPhotoPaths))
            }
        } else {
            view!!.showMessage(resourceResolver.getString(R.string.select_profile_photo))
        }

    }

    /**
     * Must follow initialize, because the first page URL embeds the access token read there;
     * loadPhotos then fetches that URL.
     */
    override fun startLoading() {
        view!!.hideLoader()
        view!!.showLoader()
        nextUrl = java.lang.String.format(
                UrlConfigHolder.getUrlConfig().instagramApiDomain + "/v1/users/self/media/recent/?access_token=%s", accessToken)
    }

    /**
     * Only a non-null saved bundle sets up the selection state and the token. Without one, the
     * view is told the profile is missing and nothing else is stored. The grid is compact for
     * limits of 17 or fewer, so a limit of 10 is compact and 20 is not.
     */
    override fun initialize(maxSelection: Int, selectedPaths: ArrayList<String>?, allowMultiple: Boolean, savedStateBundle: Bundle?) {

        if(savedStateBundle != null) {
            this.maxSelection = maxSelection
            @Suppress("UNCHECKED_CAST")
            this.selectedPaths = selectedPaths as ArrayList<String?>?
            this.allowMultiple = allowMultiple
            view!!.setGridCompact(maxSelectable <= 17)
            accessToken = savedStateBundle.getString("INSTA_PROFILE_RESPONSE")

        } else {
            view!!.showMissingProfile()
        }
    }

    override fun submitSelection() {
        view!!.showEmptyState()
    }

    /**
     * Returns null for non-image data so callers can skip it. The media URL uses the best
     * available resolution and the thumbnail URL uses the thumbnail image.
     */
    private fun createImageModel(jsInstagramData: TemplateInstagramModel.Data): JSInstagramModel? {
        if (jsInstagramData.isImageType()) {
            val imageModel = JSInstagramModel()
            imageModel.mediaUrl = getMediaUrl(jsInstagramData)
            imageModel.thumbNailUrl = getThumbnailUrl(jsInstagramData.images)
            return imageModel
        }
        return null
    }

    companion object {

        /**
         * Returns null for missing or non-image data.
         */
        fun getMediaUrl(jsInstagramData: TemplateInstagramModel.Data?): String? {
            if (jsInstagramData == null || !jsInstagramData.isImageType()) {
                return null
            }

            val images = jsInstagramData!!.images
            return getBestImageUrl(images)
        }

        /**
         * Prefers standard resolution, then low resolution, then thumbnail, and returns the URL of
         * the first non-null variant. Returns null when images is null or all three variants are
         * absent.
         */
        fun getBestImageUrl(images: TemplateInstagramModel.Images?): String? {
            if (images != null) {
                if (images.standardResolution != null) {
                    return images!!.standardResolution!!.url
                } else if (images.lowResolution != null) {
                    return images.lowResolution!!.url
                } else if (images.thumbnail != null) {
                    return images.thumbnail!!.url
                }
            }
            return null
        }

        /**
         * The !! requires a thumbnail whenever images is non-null.
         */
        fun getThumbnailUrl(images: TemplateInstagramModel.Images?): String? {
            return if (images != null) images.thumbnail!!.url else null
        }
    }
}
