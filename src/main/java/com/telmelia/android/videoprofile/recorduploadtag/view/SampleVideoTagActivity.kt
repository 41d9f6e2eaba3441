/*
 * Shows sample videos and tags and leads on to the draft screen. setupViews hands the intent's tag
 * extras to the presenter and registers an upload-progress receiver and the event bus, and
 * onDestroy undoes both. showTagDialog subscribes to the view model's sample list and errors and
 * passes each to the presenter. showEmptyState either closes the screen or builds both lists from
 * the loaded samples. The draft screen is started with request code 5, which onActivityResult
 * handles, and event-bus messages either close the screen or open a sample preview.
 */
package com.telmelia.android.videoprofile.recorduploadtag.view

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.ViewIds
import com.telmelia.android.activities.JS
import com.telmelia.android.permissions.SnackbarHelper
import com.telmelia.android.mvp2.BaseActivity
import com.telmelia.android.mvp2.ErrorEvent
import com.telmelia.android.myalbum.activities.UploadProgressBuilder
import com.telmelia.android.myjs.MyJsActivity
import com.telmelia.android.mvp3.samplevideo.adapter.SampleVideoAdapter
import com.telmelia.android.mvp3.samplevideo.adapter.TagAdapter
import com.telmelia.android.pagedata.holders.DualIntHolder
import com.telmelia.android.pagedata.holders.EmptyMarker
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.videoprofile.draft.mvp.DraftActivity
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag
import com.telmelia.android.videoprofile.upload.progress.UploadProgressListener
import com.telmelia.android.videoprofile.upload.progress.UploadProgressReceiver
import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivity
import java.io.Serializable
import java.util.ArrayList
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SampleVideoTagActivity : BaseActivity<RecordUploadTagView, RecordUploadTagPresenter, SampleVideoViewModel>(),
    RecordUploadTagView,
    View.OnClickListener, UploadProgressListener {
    /**
     * Returned as is by createPresenter, so it must be assigned before createPresenter runs, or
     * the lateinit access throws.
     */
    lateinit var mPresenter: RecordUploadTagPresenter
    private lateinit var broadcastManager: LocalBroadcastManager
    private lateinit var videoUploadProgressInfoBroadCast: UploadProgressReceiver
    /**
     * Cached by createViewModel; setupTagList and setupSampleVideoList throw through !! if it is
     * still null.
     */
    private var mSampleVideoTagViewModel: SampleVideoViewModel? = null

    /**
     * Must be assigned before createViewModel first runs, since that call reads it.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory

    companion object {
        /**
         * Both lists are stored as Serializable extras, so they must be Serializable
         * implementations such as ArrayList, or the cast throws. Request code 5 is the one
         * onActivityResult checks.
         */
        fun start(activity: Activity, taggedList: List<VideoProfileTag>?, preSelectedTagList: List<String>?, uplaodSource: String) {
            val intent = Intent(activity, SampleVideoTagActivity::class.java)
            intent.putExtra("TAGS_SELECTED", taggedList as Serializable?)
            intent.putExtra("TAGS_PRE_SELECTED", preSelectedTagList as Serializable?)
            intent.putExtra("VIDEO_UPLOAD_SOURCE", uplaodSource)
            activity.startActivityForResult(intent, 5)
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Only the add-video button is handled; clicks from other views do nothing.
            R.id.btnAddVideo -> getPresenter().onUploadClicked()
        }
    }

    override fun createPresenter(): RecordUploadTagPresenter {
        return mPresenter
    }

    override fun showTagSelection(taggedList: List<VideoProfileTag>?, preSelectedTagList: MutableList<String>, uplaodSource: String) {
        val intent = Intent(this, DraftActivity::class.java)
        intent.putExtra("TAGS_SELECTED", taggedList as Serializable?)
        intent.putExtra("TAGS_PRE_SELECTED", preSelectedTagList as Serializable)
        intent.putExtra("VIDEO_UPLOAD_SOURCE", uplaodSource)
        // Uses the same request code 5 as start, so the draft's result reaches onActivityResult
        // here.
        startActivityForResult(intent, 5)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        val presenter = getPresenter()
        // Missing extras become empty lists and an empty source string, so the presenter never
        // gets null here.
        val parcelableArrayList: ArrayList<VideoProfileTag> = intent?.extras?.getParcelableArrayList("TAGS_SELECTED") ?: ArrayList()
        presenter.onTagsSelected(
            parcelableArrayList,
            intent?.extras?.getStringArrayList("TAGS_PRE_SELECTED") ?: ArrayList(),
            intent?.extras?.getString("VIDEO_UPLOAD_SOURCE") ?: ""
        )

        setupActionBar()
        setupClickListeners()
        // Upload broadcasts with the action video.profile.upload reach onUploadProgress; onDestroy
        // unregisters this receiver.
        videoUploadProgressInfoBroadCast = UploadProgressReceiver()
        videoUploadProgressInfoBroadCast.setProgressListener(this)
        broadcastManager = LocalBroadcastManager.getInstance(this)
        broadcastManager.registerReceiver(videoUploadProgressInfoBroadCast, IntentFilter("video.profile.upload"))
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!JS.getInstance().eventBus.isRegistered(this)) {
            JS.getInstance().eventBus.register(this)
        }
    }

    override fun showTagDialog() {
        // LiveData.observe must be called on the main thread, so the observers are attached inside
        // runOnUiThread.
        runOnUiThread {
            this@SampleVideoTagActivity.mSampleVideoTagViewModel?.getSampleVideosLiveData()?.observe(
                this@SampleVideoTagActivity,
                Observer<MutableList<SampleVideoList>?> {
                    // Each new sample list first calls showLoading and then goes to the presenter.
                    showLoading()
                    getPresenter().onSampleVideosLoaded(it)
                }
            )
            this@SampleVideoTagActivity.mSampleVideoTagViewModel?.errorLiveData?.observe(
                this@SampleVideoTagActivity, Observer<ErrorEvent> {
                    getPresenter().onUploadResult(it)
                }
            )
        }
    }

    override fun createViewModel(): SampleVideoViewModel {
        // Created once and cached, so repeated calls return the same activity-scoped view model.
        if (mSampleVideoTagViewModel == null) {
            mSampleVideoTagViewModel = ViewModelProviders.of(this, viewModelFactory).get<SampleVideoViewModel>(SampleVideoViewModel::class.java)
        }
        return mSampleVideoTagViewModel!!
    }

    private fun setupClickListeners() {
        findViewById<AppCompatButton>(ViewIds.btnAddVideo).setOnClickListener(this)
    }

    override fun hideTagDialog() {
        findViewById<FrameLayout>(ViewIds.progress_bar_container).visibility = View.VISIBLE
    }

    private fun setupTagList() {
        findViewById<RecyclerView>(ViewIds.rvTags).apply {
            layoutManager = GridLayoutManager(this@SampleVideoTagActivity, 2, RecyclerView.VERTICAL, false)
            // The !! throws if the view model or its tag names are null; the grid has two columns.
            adapter = TagAdapter(mSampleVideoTagViewModel?.getTagNames()!!)
        }
    }

    override fun hideLoading() {
        findViewById<FrameLayout>(ViewIds.progress_bar_container).visibility = View.GONE
    }

    private fun setupSampleVideoList() {
        findViewById<RecyclerView>(ViewIds.rvSampleVideos).apply {
            layoutManager = LinearLayoutManager(this@SampleVideoTagActivity, RecyclerView.HORIZONTAL, false)
            // The 20dp dimension is converted to pixels and truncated by toInt, so 52.5 px becomes
            // 52.
            addItemDecoration(SampleVideoSpacingDecoration(resources.getDimension(R.dimen.dimen_20dp).toInt()))
            setHasFixedSize(true)
            // showEmptyState calls this only when the list is non-null and non-empty, so the !!
            // holds on that path.
            adapter = SampleVideoAdapter(mSampleVideoTagViewModel?.getSampleVideosLiveData()?.value!!)
        }
    }

    private fun setupActionBar() {
        supportActionBar!!.apply {
            setTitle(resources.getString(R.string.record_upload_video))
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
    }

    override fun showEmptyState() {
        val sampleVideos = mSampleVideoTagViewModel?.getSampleVideosLiveData()?.value
        // A null or empty sample list closes the screen. With three samples, for example, both
        // lists are built from them.
        if (sampleVideos == null || sampleVideos.isEmpty()) {
            finish()
        } else {
            setupTagList()
            setupSampleVideoList()
        }
    }

    /**
     * For request 5, result 1 closes this screen, and result 4 is passed back to the caller with
     * the draft's result (its UPLOAD_STATUS) before closing. Other result codes leave the screen open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5) {
            if (resultCode == 1) {
                finish()
            }
            if (resultCode == 4) {
                // The draft's data Intent is passed on unchanged, even when it is null.
                setResult(4, data)
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // As task root, back opens MyJsActivity in place of this screen.
        if (isTaskRoot) {
            MyJsActivity.start(this)
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in setupViews; this step reads both lateinit fields, so
        // setupViews must have run.
        broadcastManager.unregisterReceiver(videoUploadProgressInfoBroadCast)
        JS.getInstance().eventBus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onGotoHOmeClciked(marker: EmptyMarker?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun sampleVideoClicked(holder: DualIntHolder?) {
        holder?.let {
            // holder.value is zero-based, so a value of 0 logs V_P_Sample1; the preview then opens
            // at that same index.
            AppUtils2.logAnalyticsEvent("Video_Profile", "V_P_Sample" + (it.value + 1))
            // The album is built from the loaded samples, or null is passed when none are loaded.
            AlbumPreviewActivity.startPreview(this, mSampleVideoTagViewModel?.getSampleVideosLiveData()?.value
                ?.let { sampleVideos -> AppUtils2.buildVideoAlbumSafe(sampleVideos) }, 1, false, "", "", it.value, false, null)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation reuses back handling, including the task-root case that opens
        // MyJsActivity.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun showMessage(message: String) {
        SnackbarHelper.show(findViewById(R.id.clMain), message)
    }

    override fun showLoading() {
        findViewById<FrameLayout>(ViewIds.progress_bar_container).visibility = View.GONE
    }

    override val layoutId: Int
        get() = R.layout.activity_sample_video_tag

    override fun onUploadProgress(
        id: Int,
        progress: Int,
        max: Int,
        error: Int,
        result: Boolean,
        progressText: UploadProgressBuilder.UploadFileInfo.UploadStatus,
        errorHandle: Int
    ) {
        // Forwards progress, but not max or result, to the presenter.
        getPresenter().onUploadStatusChanged(id, progress, error, progressText, errorHandle)
    }
}
