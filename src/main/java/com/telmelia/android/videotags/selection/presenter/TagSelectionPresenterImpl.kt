/*
 * Presents a list of video-profile tags for selection and keeps two views of the choice in step:
 * the loaded tag list, whose entries carry a numeric status (selected, unselected, pre-selected,
 * disabled, hidden), and a separate selectedTags list. uploadVideo loads tags through
 * VideoTagLoader, sorts them by sequence, stores limits in the session store, subtracts used slots
 * from maxTags, marks pre-selected IDs and passes the list to the view. Most override methods only
 * read or set the flags isFinalized, isEditable and isReplaceMode, and those flags steer how
 * selections are merged and reported. selectedTags may hold the same objects as the tag list, so a
 * status change made through one list shows in the other.
 */
package com.telmelia.android.videotags.selection.presenter

import com.telmelia.android.activities.JS
import com.telmelia.android.api.UserSessionStore
import com.telmelia.android.network.RetrofitUtils
import com.telmelia.android.utils.AppUtils2 as CommonUtils
import com.telmelia.android.videoprofile.tagselection.manager.VideoTagListener
import com.telmelia.android.videoprofile.tagselection.manager.VideoTagLoader
import com.telmelia.android.videoprofile.tagselection.models.TagStatus
import com.telmelia.android.videoprofile.tagselection.models.TagStatus.IS_DISABLED
import com.telmelia.android.videoprofile.tagselection.models.TagStatus.IS_HIDDEN
import com.telmelia.android.videoprofile.tagselection.models.TagStatus.IS_PRE_SELECTED
import com.telmelia.android.videoprofile.tagselection.models.TagStatus.IS_SELECTED
import com.telmelia.android.videoprofile.tagselection.models.TagStatus.IS_UNSELECTED
import com.telmelia.android.videoprofile.tagselection.models.TagTypeForViewHolder
import com.telmelia.android.videoprofile.tagselection.models.TagTypeForViewHolder.DATA
import com.telmelia.android.videoprofile.tagselection.models.VPGetTagResponseModel
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag
import com.telmelia.android.videoprofile.tagselection.view.TagSelectionPresenter

class TagSelectionPresenterImpl(
    private val apiService: VideoTagLoader,
    private val preferencesManager: UserSessionStore,

) : TagSelectionPresenter() {

    /**
     * Null until setTags or replaceTags runs; statuses are changed in place on these objects.
     */
    private var tags: MutableList<VideoProfileTag>? = null
    private var preSelectedTagIds: List<String> = ArrayList()
    private var selectedTags: ArrayList<VideoProfileTag> = ArrayList()
    /**
     * Starts as the server's maxTagAllowed and is reduced by updateRemainingTags to the free
     * slots; null when the response has no limit.
     */
    private var maxTags: Int? = 0
    /**
     * Decides whether getSelectedTagList returns selectedTags or a filter of the tag list, and
     * whether updateRemainingTags subtracts selectedTags rows.
     */
    private var isFinalized: Boolean = false
    private var isEditable: Boolean = false
    /**
     * When true, syncTagSelection puts a new selection into the disabled entry's slot instead of
     * appending, and canUploadVideo returns false in finalized mode.
     */
    private var isReplaceMode: Boolean = false

    /**
     * Runs syncTagSelection first, then either restores one disabled tag or clears every disabled
     * status to unselected and turns every hidden status back to selected.
     */
    private fun normalizeSelection() {
        syncTagSelection()

        // With nothing selected, a disabled tag is promoted back to selected
        val needsFallback = tags?.any { it.mIsSelected == TagStatus.IS_SELECTED.type } != true &&
                tags?.any { it.mIsSelected == TagStatus.IS_DISABLED.type } == true

        if (needsFallback) {
            // get(0) cannot fail here because needsFallback proved a disabled tag exists; only the
            // first one in list order is restored.
            tags?.filter { it.mIsSelected == TagStatus.IS_DISABLED.type }
                ?.get(0)
                ?.mIsSelected = TagStatus.IS_SELECTED.type
        } else {
            tags?.forEach {
                if (TagStatus.IS_DISABLED.type == it.mIsSelected) {
                    it.mIsSelected = TagStatus.IS_UNSELECTED.type
                }
                if (TagStatus.IS_HIDDEN.type == it.mIsSelected) {
                    it.mIsSelected = TagStatus.IS_SELECTED.type
                }
            }
        }
    }

    /**
     * Matching here is by exact ID, while selectPreSelectedTags and syncSelectedTagsToView ignore
     * case; a null tag or an ID not in the list changes nothing.
     */
    private fun selectMatchingTag(tag: VideoProfileTag?) {
        if (tag != null && tags!!.any { tag.mVideoProfileTagID == it.mVideoProfileTagID }) {
            tags!!.filter { tag.mVideoProfileTagID == it.mVideoProfileTagID }[0].mIsSelected = IS_SELECTED.type
        }
    }

    private fun clearSelectedTags() {
        tags?.filter { it.mIsSelected == IS_SELECTED.type }
            ?.forEach { it.mIsSelected = IS_UNSELECTED.type }
    }

    /**
     * Merges statuses from the tag list into selectedTags. With nothing selected in the list, the
     * first disabled entry of selectedTags becomes selected and the method stops; otherwise each
     * selected tag is appended once, by equals, unless replace mode is on.
     */
    private fun syncTagSelection() {
        if (!tags.isNullOrEmpty() && tags?.any { it.mIsSelected == IS_SELECTED.type } != true) {
            if (selectedTags.any { it.mIsSelected == IS_DISABLED.type }) {
                selectedTags.filter { it.mIsSelected == IS_DISABLED.type }[0].mIsSelected = IS_SELECTED.type
                return
            }
        }

        if (!tags.isNullOrEmpty() && tags?.any { it.mIsSelected == IS_SELECTED.type } == true) {
            tags?.filter { it.mIsSelected == IS_SELECTED.type }?.forEach { matching ->
                if (!isReplaceMode) {
                    if (!selectedTags.contains(matching)) {
                        selectedTags.add(matching)
                    }
                    // return@forEach only moves on to the next selected tag; the plain return
                    // below leaves the whole method.
                    return@forEach
                }
                // In replace mode only the first selected tag takes the disabled tag's place
                if (selectedTags.any { it.mIsSelected == IS_DISABLED.type }) {
                    // Example: selectedTags [X disabled, Y hidden] and new selection S give [S, Y
                    // selected], with S taking X's videoUrl and videoSource.
                    val listedTag = selectedTags.filter { it.mIsSelected == IS_DISABLED.type }[0]
                    matching.videoUrl = listedTag.videoUrl
                    matching.videoSource = listedTag.videoSource
                    selectedTags[selectedTags.indexOf(listedTag)] = matching
                    selectedTags.filter { it.mIsSelected == IS_HIDDEN.type }
                        .forEach { it.mIsSelected = IS_SELECTED.type }
                }
                // Reached after the first selected tag even when no disabled entry exists, so
                // later selected tags are not merged in replace mode.
                return
            }
        }
    }

    /**
     * Run once per load, after setMaxTags; a second call subtracts again. Example: maxTagAllowed
     * 5, one pre-selected ID and two finalized topic rows (the draft's footer row is none) leave
     * 5 - 1 - 2 = 2.
     */
    private fun updateRemainingTags() {
        if (preSelectedTagIds.isNotEmpty()) {
            // A null maxTags stays null through ?.minus.
            maxTags = maxTags?.minus(preSelectedTagIds.size)
        }
        if (isFinalized && selectedTags.isNotEmpty()) {
            maxTags = maxTags?.minus(selectedTags.count { it.tagType == DATA.type })
        }
    }

    fun getMaxTags(): Int? = maxTags

    fun getTagList(): MutableList<VideoProfileTag>? = tags

    /**
     * Marks the first tag whose ID equals each stored ID ignoring case; IDs with no match are
     * skipped, and nothing is marked while tags is null.
     */
    fun selectPreSelectedTags() {
        for (tagId in preSelectedTagIds) {
            if (tags?.any { it.mVideoProfileTagID.equals(tagId, ignoreCase = true) } == true) {
                tags?.filter { it.mVideoProfileTagID.equals(tagId, ignoreCase = true) }
                    ?.get(0)?.mIsSelected = IS_PRE_SELECTED.type
            }
        }
    }

    /**
     * Null when the tag has no sequence; compareBy then sorts such tags before all numbered ones.
     */
    fun getTagSequence(tag: VideoProfileTag): Int? = tag.mVideoProfileTagSequence?.toInt()

    fun setMaxTags(maxTags: Int?) {
        this.maxTags = maxTags
    }

    /**
     * Replaces a zero tagType with DATA and a zero status with IS_UNSELECTED; other values are
     * kept.
     */
    fun setDefaultTagValues() {
        tags?.forEach { tag ->
            tag.tagType = if (tag.tagType == 0) TagTypeForViewHolder.DATA.type else tag.tagType
            tag.mIsSelected = if (tag.mIsSelected == 0) IS_UNSELECTED.type else tag.mIsSelected
        }
    }

    fun setTags(tags: MutableList<VideoProfileTag>?) {
        this.tags = tags
    }

    fun trackVideoProfileAction(action: String) {
        CommonUtils.logAnalyticsEvent("Video_Profile", action)
    }

    /**
     * Copies each named, non-unselected entry's status onto the first tag with the same ID,
     * ignoring case, then shows the list if a view is attached. Entries whose name is null or
     * empty are skipped.
     */
    fun syncSelectedTagsToView() {
        selectedTags.forEach { selectedTag ->
            if (IS_UNSELECTED.type != selectedTag.mIsSelected) {
                if (!selectedTag.mVideoProfileTagName.isNullOrEmpty()) {
                    if (tags?.any { it.mVideoProfileTagID.equals(selectedTag.mVideoProfileTagID, ignoreCase = true) } == true) {
                        tags?.filter { it.mVideoProfileTagID.equals(selectedTag.mVideoProfileTagID, ignoreCase = true) }
                            ?.get(0)
                            ?.mIsSelected = selectedTag.mIsSelected
                    }
                }
            }
        }
        if (isViewAttached()) {
            view?.showTags(this.tags)
        }
    }

    /**
     * Marks the state finalized, resets selectedTags to one placeholder entry with unselected
     * status and DATA type, and unselects every tag before the view shows a retry prompt and
     * finishes.
     */
    override fun fetchTags() {
        isFinalized = true
        selectedTags = ArrayList<VideoProfileTag>()
        selectedTags.add(VideoProfileTag("", "", "9", IS_UNSELECTED.type, DATA.type, null))
        clearSelectedTags()
        view?.showRetryPrompt()
        view?.finish()
    }

    override fun getTags(): List<VideoProfileTag> {
        // The empty list returned for null tags is new each call and not stored.
        return tags ?: ArrayList()
    }

    override fun getSelectedCount(): Int {
        return maxTags ?: 0
    }

    override fun getTagNames(): List<String> {
        return preSelectedTagIds
    }

    /**
     * In finalized mode normalizeSelection mutates statuses first and the live selectedTags list
     * is returned; otherwise a new filtered list, or null when no tags are loaded.
     */
    override fun getSelectedTagList(): List<VideoProfileTag>? {
        if (isFinalized) {
            normalizeSelection()
            return selectedTags
        } else {
            return tags?.filter { it.mIsSelected == IS_SELECTED.type }
        }
    }

    /**
     * Loads tags asynchronously; the listener's success path applies the response in the order
     * below.
     */
    override fun uploadVideo() {
        view?.showLoading()
        apiService.fetchTags(object : VideoTagListener {
            override fun onTagsLoaded(res: VPGetTagResponseModel) {
                view?.showSuccess()
                // Only the first vpItems entry is used; a cast does not copy, so the in-place sort
                // below also orders the list showTags receives later.
                setTags(res.data?.vpItems?.get(0)?.tags as MutableList<VideoProfileTag>?)
                getTagList()?.sortWith(compareBy { tag ->
                    getTagSequence(tag)
                })
                setMaxTags(res.data?.vpItems?.get(0)?.config?.maxTagAllowed?.toInt())
                // A missing limit is stored as 0; duration and size below are stored only when
                // present.
                JS.getInstance().factory.userSessionStore.setMaxVideoTagCount(getMaxTags() ?: 0)
                res.data?.vpItems?.get(0)?.config?.duration?.let {
                    val duration = it.toLong()
                    JS.getInstance().factory.userSessionStore.setMaxVideoDuration(duration)
                }
                res.data?.vpItems?.get(0)?.config?.size?.let {
                    val size = it.toLong()
                    JS.getInstance().factory.userSessionStore.setMaxVideoSize(size)
                }
                view?.hideLoading()
                // Must follow setMaxTags, which overwrites maxTags; it subtracts pre-selected IDs
                // and, in finalized mode, DATA rows already in selectedTags.
                updateRemainingTags()
                selectPreSelectedTags()
                view?.showSelectionCount(getMaxTags() ?: 0)

                when {
                    // Finalized mode merges selectedTags statuses into the list before showing it;
                    // otherwise the response list is shown as is.
                    isFinalized -> syncSelectedTagsToView()
                    else -> if (isViewAttached()) {
                        res.data?.vpItems?.get(0)?.tags?.let {
                            view?.showTags(it)
                        }
                    }
                }
                // Defaults are applied after the list reached the view, on the same objects.
                setDefaultTagValues()
            }

            override fun onTagsFailed(
                e: Throwable,
                code: Int
            ) {
                // Stored tags and limits stay as they were on failure.
                view?.showError(e, code)
                view?.finish()
            }
        })
    }

    override fun hasSelectedTags(): Boolean {
        return isEditable
    }

    override fun isVideoUploaded(): Boolean {
        return isFinalized
    }

    override suspend fun hasStoragePermission(): Boolean {
        // True only when tags are loaded and none has selected status.
        return !tags.isNullOrEmpty() && tags?.none { it.mIsSelected == IS_SELECTED.type } == true
    }

    override suspend fun canUploadVideo(): Boolean {
        return if (isFinalized && isReplaceMode) {
            false
        } else {
            // Example: maxTags 2 and two selected tags give true; with no tags loaded the left
            // side is null, so the result is true only if maxTags is null too.
            tags?.count { it.mIsSelected == IS_SELECTED.type } == maxTags
        }
    }

    override fun isTagLimitReached(): Boolean {
        return isReplaceMode
    }

    override fun clearTags() {
        preferencesManager.setTagSelectionScreenCount(preferencesManager.getTagSelectionScreenCount() + 1)
        JS.getInstance().factory.eventTracker.trackScreen("Tag Selection")
    }

    override fun saveSelection() {
        selectedTags.clear()
    }

    override fun selectTag(action: String) {
        trackVideoProfileAction(action)
    }

    override fun setUploadEnabled(uploadEnabled: Boolean) {
        isEditable = uploadEnabled
    }

    override fun setLoading(loading: Boolean) {
        isFinalized = loading
    }

    override fun setTagNames(preSelectedTagsId: ArrayList<String>) {
        // The caller's list is kept by reference, so later changes to it reach
        // selectPreSelectedTags and updateRemainingTags.
        preSelectedTagIds = preSelectedTagsId
    }

    override fun setShowProgress(showProgress: Boolean) {
        isReplaceMode = showProgress
    }

    override fun setSelectedCount(count: Int) {
        // Sets maxTags directly, without the subtraction done in updateRemainingTags.
        maxTags = count
    }

    override fun updateTag(
        tagId: String?,
        tagName: String?
    ) {
        RetrofitUtils.trackOpenNotificationToApi(tagId, tagName)
    }

    override fun startTrimming() {
        // Only the first selected tag is unselected.
        if (tags?.any { it.mIsSelected == IS_SELECTED.type } == true) {
            tags?.filter { it.mIsSelected == IS_SELECTED.type }
                ?.get(0)
                ?.mIsSelected = IS_UNSELECTED.type
        }
    }

    /**
     * Swaps the selection: with A selected, addTag(B) leaves A unselected and B selected; a null
     * tag or unknown ID still unselects A.
     */
    override fun addTag(tag: VideoProfileTag?) {
        startTrimming()
        selectMatchingTag(tag)
    }

    /**
     * Both lists are adopted by reference. An empty tag list starts a fresh load through
     * uploadVideo; otherwise selectedTags statuses are merged in and shown.
     */
    override fun replaceTags(tagList: ArrayList<VideoProfileTag>, selectedTagList: ArrayList<VideoProfileTag>) {
        tags = tagList
        selectedTags = selectedTagList
        if (tagList.isEmpty()) {
            uploadVideo()
        } else {
            syncSelectedTagsToView()
        }
    }

    override fun onViewStarted() {
        JS.getInstance().factory.eventTracker.trackScreen("Tag Selection")
    }

    companion object
}
