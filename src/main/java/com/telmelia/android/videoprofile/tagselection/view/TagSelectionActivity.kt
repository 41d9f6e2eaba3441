/*
 * Shows video-profile topic tags as checkable chips and keeps the selection state in a presenter,
 * which holds the tags, counts and upload flags. setupViews first passes the intent extras to the
 * presenter. It then either restores tags passed in, when the presenter reports a video already
 * uploaded, or calls fetchTags, and the presenter drives the screen through showTags,
 * showSelectionCount and the loading methods. Each chip toggle runs onCheckedChanged, which writes
 * a status into the tag object stored on the chip and checks the presenter's limit. Leaving by
 * Next, up, back or a draft-screen result goes through showRetryPrompt, exitActivity and finish,
 * which all branch on the same uploaded-and-limit-reached condition.
 */
package com.telmelia.android.videoprofile.tagselection.view

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipDrawable
import com.google.android.material.chip.ChipGroup
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.mvp3.BaseMvpActivity
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.network.interceptors.NoConnectivityException
import com.telmelia.android.registration.commons.RegistrationFormSubmitButton
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoprofile.draft.mvp.DraftActivity
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList
import com.telmelia.android.videoprofile.tagselection.models.TagStatus
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag
import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements the view contract and three listener interfaces, so chip toggles, the Next button and
 * the sample-video text all send their events to this one instance.
 */
class TagSelectionActivity : BaseMvpActivity<TagSelectionView, TagSelectionPresenter>(),
    TagSelectionView,
    CompoundButton.OnCheckedChangeListener,
    RegistrationFormSubmitButton.OnAlwaysClickListener, View.OnClickListener {
    companion object

    /**
     * Holds the chip made from a tag whose status is IS_DISABLED. In uploaded-and-limit mode,
     * checking another chip unchecks it, and selectedTag reads its tag for addTag on up or back.
     */
    private var disabledChip: Chip? = null
    /**
     * Returned unchanged from createPresenter, so it must be assigned before the base class asks
     * for the presenter, or the lateinit access throws.
     */
    lateinit var mPresenter: TagSelectionPresenter
    /**
     * Assigned only in onCreateOptionsMenu; being lateinit, reading it before the menu exists
     * would throw.
     */
    private lateinit var skipMenuItem: MenuItem

    /**
     * Shared exit path for up and back. With a video uploaded and the tag limit reached, it opens
     * the draft screen through showRetryPrompt; otherwise it opens MyJsActivity only if some tag
     * is selected. In every case the activity then finishes.
     */
    private fun exitActivity() {
        if (presenter!!.isVideoUploaded() && presenter!!.isTagLimitReached()) showRetryPrompt()
         else if (presenter!!.hasSelectedTags()) openMyJsActivity()

        finish()
    }

    /**
     * Null when there is no disabled chip or its tag is null; otherwise the cast relies on
     * createTagChip having stored a VideoProfileTag on the chip.
     */
    private val selectedTag: VideoProfileTag?
        private get() = if (disabledChip != null && disabledChip?.tag != null) disabledChip?.tag as VideoProfileTag else null

    /**
     * A missing bundle or list becomes an empty list, so the presenter always receives a non-null
     * list.
     */
    private fun loadPreSelectedTags() {
        presenter?.setTagNames(intent?.extras?.getStringArrayList("TAGS_PRE_SELECTED") ?: ArrayList())
    }

    private fun getToolbarTitle(): String {
        return if (presenter!!.isVideoUploaded() && presenter!!.isTagLimitReached()) resources.getString(R.string.change_topics_title) else resources.getString(R.string.select_topics_title)
    }

    /**
     * In uploaded-and-limit mode the sample link, the topic counter and the divider are hidden.
     * Otherwise only the counter is made visible, and the other two keep their layout visibility.
     */
    private fun updateSampleVideoVisibility() {
        if (presenter!!.isVideoUploaded() && presenter!!.isTagLimitReached()) {
            findViewById<TextView>(R.id.tvPlaySampleVideo).visibility = View.GONE
            findViewById<TextView>(R.id.tvSelectTopics).visibility = View.GONE
            findViewById<View>(R.id.view_divider).visibility = View.GONE
        } else findViewById<TextView>(R.id.tvSelectTopics).visibility = View.VISIBLE
    }

    /**
     * Only the presence of a non-null notificationKey string matters here; its value is not read.
     */
    private fun handleNotificationExtra(intent: Intent?) {
        if (intent != null) {
            val bundle = intent.extras
            if (bundle != null && bundle.getString("notificationKey") != null) {
                presenter?.setUploadEnabled(true)
            }
        }
    }

    private fun openMyJsActivity() {
        MyJsActivity.start(this)
    }

    /**
     * Builds one checkable chip styled from video_profile_select_tag and stores the tag object on
     * it, so onCheckedChanged can update that tag's status. A disabled tag with a non-empty name
     * starts checked. The listener is attached after isChecked is set, so this initial state does
     * not run onCheckedChanged.
     */
    private fun createTagChip(tag: VideoProfileTag): View {
        val chip = Chip(this)
        chip.setChipDrawable(ChipDrawable.createFromAttributes(this, null, 0, R.style.video_profile_select_tag))
        chip.text = tag.mVideoProfileTagName
        chip.tag = tag
        chip.isCheckable = true
        chip.isCheckedIconVisible = false
        chip.isClickable = true
        // When several tags are disabled, the chip made last is the one kept.
        if (tag.mIsSelected == TagStatus.IS_DISABLED.type) disabledChip = chip
        chip.isChecked = isDisabledTagNamed(tag)
        chip.setOnCheckedChangeListener(this)
        return chip
    }

    private fun isDisabledTagNamed(tag: VideoProfileTag): Boolean {
        return TagStatus.IS_DISABLED.type == tag.mIsSelected && !tag.mVideoProfileTagName.isNullOrEmpty()
    }

    /**
     * Both flags default to false when absent. TAGS_SINGLE_SELECTION goes to
     * setSingleSelectionMode, and IS_FROM_DRAFT_ACTIVITY goes to presenter.setLoading.
     */
    private fun readIntentExtras(intent: Intent?) {
        if (intent != null && intent.extras != null) {
            val isFromDraftActivity =
                intent.extras?.getBoolean("IS_FROM_DRAFT_ACTIVITY", false)
            val isSingleSelection =
                intent.extras?.getBoolean("TAGS_SINGLE_SELECTION", false)
            setSingleSelectionMode(isSingleSelection ?: false)
            presenter?.setLoading(isFromDraftActivity ?: false)
        }
    }

    /**
     * The one flag drives both the group's single-selection mode and presenter.setShowProgress.
     */
    private fun setSingleSelectionMode(singleSelection: Boolean) {
        val chipGroup = findViewById<ChipGroup>(R.id.chipGroupVPTags)
        chipGroup.isSingleSelection = singleSelection
        presenter?.setShowProgress(singleSelection)
    }

    private fun setupActionBar() {
        // Force-unwrapped, so the activity theme must supply an action bar or this line throws.
        val ab = supportActionBar!!
        ab.setTitle(getToolbarTitle())
        ab.setDisplayHomeAsUpEnabled(true)
        ab.setDisplayShowHomeEnabled(true)
    }

    /**
     * A tag whose ID is the string "9" is always shown. Any other tag is skipped when its status
     * is IS_HIDDEN or IS_PRE_SELECTED, so a tag marked IS_SELECTED or IS_DISABLED still gets a
     * chip.
     */
    private fun shouldShowTag(tag: VideoProfileTag): Boolean {
        if ("9" == tag.mVideoProfileTagID) return true
        return tag.mIsSelected != TagStatus.IS_HIDDEN.type && tag.mIsSelected != TagStatus.IS_PRE_SELECTED.type
    }

    override val layoutId: Int
        get() = R.layout.activity_vp_tag_selection

    override fun createPresenter(): TagSelectionPresenter {
        return mPresenter
    }

    /**
     * Notification data and intent flags reach the presenter before the title and the sample-video
     * visibility read its state. In uploaded mode, tags come from the TAGS and TAGS_SELECTED
     * extras, the count defaults to 1, and the counter is filled at once. Click listeners are
     * attached last.
     */
    override fun setupViews() {
        setNotificationData()
        readIntentExtras(intent)
        setupActionBar()
        updateSampleVideoVisibility()
        loadPreSelectedTags()
        handleNotificationExtra(intent)
        if (presenter!!.isVideoUploaded()) {
            val intent = intent
            presenter?.replaceTags(
                intent?.extras?.getParcelableArrayList<VideoProfileTag>("TAGS") ?: ArrayList(),
                intent?.extras?.getParcelableArrayList<VideoProfileTag>("TAGS_SELECTED") ?: ArrayList()
            )
            presenter?.setSelectedCount(intent?.getIntExtra("TAGS_SELECTION_COUNT", 1) ?: 1)
            presenter?.setTagNames(intent?.extras?.getStringArrayList("TAGS_PRE_SELECTED") ?: ArrayList())
            showSelectionCount(presenter!!.getSelectedCount())
        } else presenter?.fetchTags()
        findViewById<RegistrationFormSubmitButton>(R.id.btnNext).setOnAlwaysClickListener(this)
        findViewById<TextView>(R.id.tvPlaySampleVideo).setOnClickListener(this)
    }

    /**
     * The argument is not read. The list comes from the session store, falling back to its default
     * list when the stored one is null, and both branches pass the same remaining arguments to
     * startPreview.
     */
    fun openSampleVideo(sampleVideoUrl: List<SampleVideoList>) {
        if (JS.getInstance().factory.userSessionStore.getSampleVideoList() != null) {
            AlbumPreviewActivity.startPreview(
                this,
                AppUtils2.buildVideoAlbumSafe(JS.getInstance().factory.userSessionStore.getSampleVideoList()),
                1,
                false,
                "",
                "",
                0,
                false,
                null
            )
        } else {
            AlbumPreviewActivity.startPreview(
                this,
                AppUtils2.buildVideoAlbumSafe(JS.getInstance().factory.userSessionStore.getDefaultSampleVideoList()),
                1,
                false,
                "",
                "",
                0,
                false,
                null
            )
        }
    }

    /**
     * Packs the tags, selected tags, pre-selected names, count, adapter position (-1 when absent)
     * and upload source for DraftActivity. With the tag limit reached, it starts the screen
     * plainly; otherwise it starts it for result with request code 15, which onActivityResult
     * handles.
     */
    override fun showRetryPrompt() {
        val resultIntent = Intent(this@TagSelectionActivity, DraftActivity::class.java)
        resultIntent.putExtra(
            "TAGS_SELECTED",
            ArrayList(presenter?.getSelectedTagList())
        )
        resultIntent.putExtra("TAGS", ArrayList(presenter?.getTags()))
        resultIntent.putExtra(
            "TAGS_PRE_SELECTED",
            ArrayList(presenter?.getTagNames())
        )
        resultIntent.putExtra("TAGS_SELECTION_COUNT", presenter?.getSelectedCount())
        resultIntent.putExtra("KEY_ADAPTER_POS", intent.getIntExtra("KEY_ADAPTER_POS", -1))
        resultIntent.putExtra(
            "VIDEO_UPLOAD_SOURCE",
            getIntent().getStringExtra("VIDEO_UPLOAD_SOURCE")
        )
        if (presenter!!.isTagLimitReached()) startActivity(resultIntent)
         else startActivityForResult(resultIntent, 15)
    }

    override fun showLoading() {
        findViewById<FrameLayout>(R.id.progress_bar_container).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<Button>(R.id.btnNext).visibility = View.GONE
    }

    /**
     * In uploaded-and-limit mode, overridePendingTransition is called right after super.finish so
     * that the slide-down animation applies to this exit.
     */
    override fun finish() {
        if (presenter!!.isVideoUploaded() && presenter!!.isTagLimitReached()) {
            super.finish()
            overridePendingTransition(R.anim.do_nothing, R.anim.push_down_out)
        } else super.finish()
    }

    /**
     * Clears the progress container through showSuccess, then picks entry 4 of error_type for
     * NoConnectivityException and entry 1 for anything else, so the array needs at least five
     * entries.
     */
    override fun showError(e: Throwable, code: Int) {
        showSuccess()
        if (e is NoConnectivityException) showMessage(resources.getStringArray(R.array.error_type)[4])
         else showMessage(resources.getStringArray(R.array.error_type)[1])
    }

    override fun showSuccess() {
        findViewById<FrameLayout>(R.id.progress_bar_container).visibility = View.GONE
    }

    override fun showSelectionCount(count: Int) {
        findViewById<TextView>(R.id.tvSelectTopics).text = String.format(getString(R.string.select_topics), count)
    }

    /**
     * Removes every chip before adding, so repeated calls replace the list rather than append to
     * it; a null list leaves the group empty.
     */
    override fun showTags(tags: List<VideoProfileTag>?) {
        findViewById<ChipGroup>(R.id.chipGroupVPTags).removeAllViews()
        if (tags != null) for (tag in tags) if (shouldShowTag(tag)) findViewById<ChipGroup>(R.id.chipGroupVPTags).addView(
            createTagChip(tag)
        )
    }

    fun showSnackbar(message: String) {
        val snackbar = Snackbar.make(
            findViewById<ConstraintLayout>(R.id.clTagSelection),
            message,
            Snackbar.LENGTH_LONG
        )
        snackbar.show()
    }

    fun showNextButton() {
        findViewById<Button>(R.id.btnNext).visibility = View.VISIBLE
    }

    /**
     * Only request code 15 is handled. A canceled result saves the selection, RESULT_OK finishes,
     * and result code 4 is passed up with its data before finishing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 15 && resultCode == RESULT_CANCELED) presenter?.saveSelection()
         else if (requestCode == 15 && resultCode == RESULT_OK) finish()
         else if (requestCode == 15 && resultCode == 4) {
            setResult(4, data)
            finish()
        }
    }

    /**
     * canUploadVideo starts on the Default dispatcher while the Main block updates the chip's tag.
     * A checked tag is first marked selected; if the check returns true, a snackbar appears and
     * the chip is unchecked, which runs this listener again with isChecked false. In
     * uploaded-and-limit mode, checking any chip other than disabledChip unchecks disabledChip the
     * same way. Finally, a true hasStoragePermission calls hideLoading, which hides Next; anything
     * else shows Next.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        GlobalScope.launch(Dispatchers.IO) {
            val selLimitReachedCoRoutine = async(Dispatchers.Default) { presenter!!.canUploadVideo() }
            withContext(Dispatchers.Main) {
                if (isChecked) {
                    if (presenter!!.isVideoUploaded() && presenter!!.isTagLimitReached()) {
                        presenter?.startTrimming()
                        if (disabledChip != null) if (buttonView != disabledChip) disabledChip?.isChecked = false
                    }
                    (buttonView?.tag as VideoProfileTag).mIsSelected = TagStatus.IS_SELECTED.type
                    if (selLimitReachedCoRoutine.await()) {
                        showSnackbar("You have selected maximum topics")
                        buttonView?.isChecked = false
                        (buttonView?.tag as VideoProfileTag).mIsSelected = TagStatus.IS_UNSELECTED.type
                    }
                } else (buttonView?.tag as VideoProfileTag).mIsSelected = TagStatus.IS_UNSELECTED.type
            }
            val noTagSelectedCoRoutine = async(Dispatchers.Default) { presenter?.hasStoragePermission() }
            withContext(Dispatchers.Main) { if (noTagSelectedCoRoutine.await() == true) hideLoading() else showNextButton() }
        }
    }

    /**
     * Sends the event name to selectTag and opens the draft screen. It finishes only when the
     * limit is reached, so otherwise the activity stays open to receive the request-15 result.
     */
    override fun onAlwaysClick(isFromCrash: Boolean) {
        presenter?.selectTag("V_P_UpRec_Tag_Next")
        showRetryPrompt()
        if (presenter!!.isTagLimitReached()) finish()
    }

    override fun onClick(view: View?) {
        if (view != null && view.id == R.id.tvPlaySampleVideo) {
            presenter?.selectTag("V_P_Sample")
            val sampleVideo =
                JS.getInstance().factory.userSessionStore.getSampleVideoList()
            // Force-unwrapped, so this throws if the stored sample list is null.
            openSampleVideo(sampleVideo!!)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.cal_menu, menu)
        skipMenuItem = menu.findItem(R.id.action_skip)
        // The skip item is hidden in uploaded-and-limit mode.
        if (presenter!!.isVideoUploaded() && presenter!!.isTagLimitReached()) skipMenuItem.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Skip clears the tags through the presenter and leaves the activity open.
            R.id.action_skip -> {
                presenter?.selectTag("V_P_UpRec_Tag_Skip")
                presenter?.clearTags()
                return true
            }

            R.id.home -> {
                exitActivity()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * In uploaded-and-limit mode, the disabled chip's tag, which may be null, goes to addTag
     * before exitActivity.
     */
    override fun onSupportNavigateUp(): Boolean {
        if (presenter!!.isVideoUploaded() && presenter!!.isTagLimitReached()) presenter?.addTag(
            selectedTag
        )
        exitActivity()
        return super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        // The base back handling runs before addTag and exitActivity.
        super.onBackPressed()
        if (presenter!!.isVideoUploaded() && presenter!!.isTagLimitReached()) presenter?.addTag(
            selectedTag
        )
        exitActivity()
    }

    override fun onStart() {
        super.onStart()
        presenter?.onViewStarted()
    }

    /**
     * Whenever an intent exists, passes its notificationKey and messageId extras, either of which
     * may be null, to presenter.updateTag.
     */
    fun setNotificationData() {
        val intent = intent
        val notificationKey = "notificationKey"
        if (intent != null) {
            intent.hasExtra(notificationKey)
            presenter?.updateTag(
                getIntent().getStringExtra(notificationKey),
                getIntent().getStringExtra("messageId")
            )
        }
    }
}
