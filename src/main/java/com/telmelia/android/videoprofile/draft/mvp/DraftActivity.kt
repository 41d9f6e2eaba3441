/*
 * Hosts the draft screen where each selected video tag gets a recorded or picked clip before
 * everything is sent to an upload service. User actions reach it as event-bus events and are
 * forwarded to DraftPresenter, which calls back through the DraftView methods to rebuild or patch
 * the list adapter, open other screens or show dialogs. Camera and gallery launches run through a
 * permission check that first stores the target list position in adapterPosition. That position is
 * read again when the permission result or the picked file comes back. Upload progress arrives
 * through a local broadcast receiver registered in setupViews and removed in onDestroy, and the
 * screen finishes once an upload completes with no failures.
 */
package com.telmelia.android.videoprofile.draft.mvp

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.permissions.SnackbarHelper as MessageHelper
import com.telmelia.android.mvp3.BaseMvpActivity
import com.telmelia.android.pagedata.holders.EmptyMarker
import com.telmelia.android.mvp.events.EmptyEvent
import com.telmelia.android.mvp.events.EmptyNavigationEvent
import com.telmelia.android.mvp.events.IndexEvent
import com.telmelia.android.mvp.events.PositionEvent
import com.telmelia.android.mvp.events.TabInfoEvent
import com.telmelia.android.mvp.events.UrlEvent
import com.telmelia.android.mvp.events.holders.SelectedVideoViewHolder
import com.telmelia.android.mvp.events.holders.VideoTagAdapter
import com.telmelia.android.myalbum.activities.UploadProgressBuilder.UploadFileInfo.UploadStatus
import com.telmelia.android.permission.audio.AudioPermissionHelper
import com.telmelia.android.permissions.PermissionUtils
import com.telmelia.android.permissions.SnackbarHelper
import com.telmelia.android.registration.commons.RegistrationFormSubmitButton
import com.telmelia.android.utils.AppUtils2
import com.telmelia.android.utils.Logger2 as Logger
import com.telmelia.android.videogallery.MultiSelectVideoGalleryActivity
import com.telmelia.android.videoprofile.camera.VideoCameraActivity
import com.telmelia.android.videoprofile.tagselection.models.FileSource
import com.telmelia.android.videoprofile.tagselection.models.SampleVideoList
import com.telmelia.android.videoprofile.tagselection.models.VideoProfileTag
import com.telmelia.android.videoprofile.tagselection.view.TagSelectionActivity
import com.telmelia.android.videoprofile.upload.FileUploadService
import com.telmelia.android.videoprofile.upload.progress.UploadProgressListener
import com.telmelia.android.videoprofile.upload.progress.UploadProgressReceiver
import com.telmelia.android.videoprofile.upload.progress.UploadStatus as UploadStatusProgress
import com.telmelia.android.videoprofile.videoprieview.ui.album.AlbumPreviewActivity
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as the MVP view, the submit-button listener and the upload progress listener, so the same
 * instance is handed to the button, the receiver and the event bus.
 */
class DraftActivity : BaseMvpActivity<DraftView, DraftPresenter>(), DraftView,
    RegistrationFormSubmitButton.OnAlwaysClickListener, UploadProgressListener
{
    // Created only in showTagsAtPosition, so showTagList, showPreSelectedTags and
    // showSelectedTagsAt need that call to have happened first, or the lateinit access throws.
    private lateinit var recyclerViewAdapter: VideoTagAdapter
    // Label from the last TabInfoEvent, reused as the tag name when a permission prompt is
    // answered and the camera or gallery is opened again.
    private var uploadSource:String = ""
    // List position of the pending camera or gallery request, kept so it survives the round trip
    // through the permission dialog; -1 until a source is picked.
    private var adapterPosition = -1
    // Returned by both getPresenter and createPresenter, so it must be assigned before the base
    // class asks for it.
    lateinit var mPresenter:DraftPresenter
    // Holds the dialog built in showTagLimitReached; dismissProgressDialog closes it and absorbs
    // the exception if it was never assigned.
    private lateinit var dialog: Dialog

    //Broadcast receiver for upload progress
    private val uploadReceiver = UploadProgressReceiver()
    // Set in setupViews and used again in onDestroy, so onDestroy relies on setupViews having run.
    private lateinit var broadcastManager: LocalBroadcastManager

    override val layoutId: Int
        get() = R.layout.activity_vp_draft

    // These getters call findViewById on every access instead of caching the view.
    private val rvDraft: RecyclerView get() = findViewById(R.id.rvDraft)
    private val bt_next_page: RegistrationFormSubmitButton get() = findViewById(R.id.bt_next_page)
    private val snackbarContainer: View get() = findViewById(R.id.snackbarContainer)

    // Builds the views, then hands the launch extras to the presenter, and only then starts
    // listening for upload broadcasts.
    override fun setupViews() {
        setupActionBar()
        setupRecyclerView()
        bt_next_page.setOnAlwaysClickListener(this)
        // Missing extras become empty lists, so the presenter always gets non-null selections; the
        // source string alone may be null.
        val previousSelection = intent?.extras?.getParcelableArrayList<VideoProfileTag>("TAGS_SELECTED")?:ArrayList()
        val preSelectedVideoTags = intent?.extras?.getStringArrayList("TAGS_PRE_SELECTED")?: ArrayList()
        val tabSelection = intent?.extras?.getString("VIDEO_UPLOAD_SOURCE")

        mPresenter.initSelection(previousSelection,preSelectedVideoTags,tabSelection)

        //Registering Upload Receiver and setting progress listener
        uploadReceiver.setProgressListener(this)
        // The listener is attached before the receiver is registered, so no broadcast is delivered
        // without somewhere to go.
        broadcastManager = LocalBroadcastManager.getInstance(this)
        registerUploadReceiver()
    }

    private fun setupActionBar() {
        val actionBar = supportActionBar
        actionBar!!.setTitle(resources.getString(R.string.record_upload_video))
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)
    }

    // Both presenter accessors return the same lateinit field rather than creating a new
    // presenter.
    override fun getPresenter(): DraftPresenter?
    {
        return mPresenter
    }

    override fun createPresenter(): DraftPresenter = mPresenter

    override fun showErrorMessage(notificationText: String) {
        MessageHelper.showShortSnackbar(findViewById(R.id.clMain), notificationText)
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        linearLayoutManager.scrollToPosition(0)
        rvDraft.layoutManager = linearLayoutManager
        // Every item gets spacing taken from the 20dp dimension, converted to whole pixels.
        rvDraft.addItemDecoration(DraftSpacingDecoration(resources.getDimension(R.dimen.dimen_20dp).toInt()))
    }

    // The retry and empty states only toggle the next button: hidden for retry, shown for empty.
    override fun showRetryPrompt() {
        bt_next_page.visibility = View.GONE
    }

    override fun showEmptyState() {
        bt_next_page.visibility = View.VISIBLE
    }

    // Replaces the whole adapter; the three methods below patch the adapter made here.
    override fun showTagsAtPosition(arrarTags: ArrayList<VideoProfileTag>,position: Int) {
        recyclerViewAdapter = VideoTagAdapter(this,arrarTags,position)
        rvDraft.adapter = recyclerViewAdapter
    }

    override fun showTagList(list: ArrayList<VideoProfileTag>,position: Int) {
        recyclerViewAdapter.updateTags(list,position)
    }

    override fun showPreSelectedTags(list: ArrayList<VideoProfileTag>,position: Int) {
        recyclerViewAdapter.removeTags(list,position)
    }

    override fun showSelectedTagsAt(list: ArrayList<VideoProfileTag>, position: Int) {
        recyclerViewAdapter.addTags(list ,position)
    }

    // Despite its name, opens the tag picker with the current selection and the original launch
    // extras, marks the launch as coming from this screen, and closes this screen.
    override fun setSaveEnabled(singleSelection: Boolean) {
            val intent = Intent(this, TagSelectionActivity::class.java)
            intent.putExtra("TAGS_PRE_SELECTED",ArrayList(presenter?.getSelectedTagNames()))
            intent.putExtra("TAGS_SINGLE_SELECTION", singleSelection)
            intent.putExtra("TAGS_SELECTED",ArrayList(presenter?.getSelectedTags()))
            // When the caller gave no selection count, the picker receives 1.
            intent.putExtra("TAGS_SELECTION_COUNT",getIntent().getIntExtra("TAGS_SELECTION_COUNT",1))
            intent.putExtra("TAGS",getIntent().extras?.getParcelableArrayList<VideoProfileTag>("TAGS"))
            intent.putExtra("VIDEO_UPLOAD_SOURCE",getIntent()?.extras?.getString("VIDEO_UPLOAD_SOURCE"))
            intent.putExtra("IS_FROM_DRAFT_ACTIVITY",true)
            startActivity(intent)
            // The transition override comes after finish so the new screen slides up while this
            // one does not animate.
            finish()
            overridePendingTransition(R.anim.push_up_in_edit,R.anim.do_nothing)
    }

    // Starts FileUploadService with the foreground start action, the files to send and the upload
    // source label.
    override fun showTagsWithSource(uploadFiles: ArrayList<VideoProfileTag>, uploadSource: String) {
        val intent = Intent()
        intent.setClass(this, FileUploadService::class.java)
        intent.action = "STARTFOREGROUND_ACTION"
        intent.putExtra("uploading_data_list", uploadFiles)
        intent.putExtra("VIDEO_UPLOAD_SOURCE", uploadSource)
        startService(intent)
    }

    // Only when JS.instance.factory.tokenProvider.isEnabled() is true does the presenter receive
    // the upload source (empty string if absent); otherwise entry 4 of the error_type array is
    // shown as a snackbar.
    override fun onAlwaysClick(flag: Boolean) {
        if (JS.instance.factory.tokenProvider.isEnabled())
        {
            val sourceSelected = intent?.extras?.getString("VIDEO_UPLOAD_SOURCE")?:""
            presenter?.updateCaption(sourceSelected)
        }
        else
        {
            val notConnected = resources.getStringArray(R.array.error_type)[4]
            showErrorMessage(notConnected)
        }

    }

    // Listens only for the "video.profile.upload" action, which UploadProgressReceiver turns into
    // onUploadProgress calls.
    private fun registerUploadReceiver()
    {
        val intentFilter = IntentFilter()
        intentFilter.addAction("video.profile.upload")
        broadcastManager.registerReceiver(uploadReceiver, intentFilter)
    }

    // Up navigation goes through onBackPressed, so the unsaved-draft dialog can also appear from
    // the toolbar.
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    // The event start value picks the source: the gallery type means picking from storage, and any
    // other value means recording; the end value is passed on as the list position.
    @Subscribe
    fun onSetVideoSourceClickEvent(sourceEvent: TabInfoEvent)
    {
        uploadSource = sourceEvent.label
        presenter?.setSelectionRange(sourceEvent.start,sourceEvent.end)
        if (sourceEvent.start == FileSource.GALLERY.type)
        {
            presenter?.onSourceSelected("V_P_Upload")
            handleGalleryRequest(sourceEvent.end,sourceEvent.label)
        }
        else
        {
            presenter?.onSourceSelected("V_P_Record")
            handleRecordRequest(sourceEvent.end, sourceEvent.label)
        }
    }

    // Passes the add-more label to the presenter and then clears the current selection.
    @Subscribe
    fun onAddMoreClickEvent(addMoreClickEvent: EmptyNavigationEvent)
    {
        presenter?.onSourceSelected("V_P_AddMoreVideos")
        presenter?.clearSelection()
    }

    // Deleting is never done straight away; the confirm dialog passes the index to the presenter
    // only after the user taps yes.
    @Subscribe
    fun onVideoDeleteClickEvent(deleteClick: IndexEvent)
    {
        showDeleteDraftDialog(deleteClick)
    }

    // Hands the tapped row position to the presenter, which decides what to show next.
    @Subscribe
    fun onVideoChangeTagClickEvent(changeClick: PositionEvent)
    {
        presenter?.onTagClicked(changeClick.position)
    }

    // Wraps the single URL as both video and thumbnail in a one-item list and opens the preview at
    // index 0.
    @Subscribe
    fun onLaunchVideoPreviewEvent(launchVideoPreviewEvt: UrlEvent) {
        var videoList = SampleVideoList("", launchVideoPreviewEvt.url ,"").apply {
            videoThumbnail = launchVideoPreviewEvt.url
        }
        val arrayList: ArrayList<SampleVideoList> = ArrayList()
        arrayList.add(videoList)
        AlbumPreviewActivity.startPreview(this, AppUtils2.buildVideoAlbumSafe(arrayList), 0, false, "", "", 0, false, null)
    }

    // Plays the sample videos taken from JS.instance.factory.userSessionStore, starting from the
    // first one.
    @Subscribe
    fun onLaunchPlaySampleVideoEvent(launchVideoPreviewEvt: EmptyEvent) {
        AlbumPreviewActivity.startPreview(this ,AppUtils2.buildVideoAlbumSafe(JS.instance.factory.userSessionStore.getSampleVideoList()) , 0, false, "", "", 0, false, null)
    }

    // Saves the position first, so onRequestPermissionsResult can reopen the gallery for the same
    // row; request code 1 is the one matched there.
    private fun handleGalleryRequest(position: Int, tagName: String?){
        adapterPosition = position
        val permissions = AudioPermissionHelper.READ_STORAGE_PERMISSIONS
        if (PermissionUtils.hasAllPermissions(this, *permissions)) {
            openGallery(position,tagName)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API 23 no runtime request is possible, so a missing permission leaves nothing
            // to do here.
            requestPermissions(permissions, 1)
        }
    }

    // Records the position, then checks the permission set for the OS version before opening the
    // camera.
    private fun handleRecordRequest(position: Int, tagName: String?)
    {
        adapterPosition = position
        when {
            // Before API 29 the storage permissions are requested along with audio and camera;
            // from API 29 on, the helper's audio-camera set is used.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> {
                val permissions = AudioPermissionHelper.AUDIO_CAMERA_STORAGE_PERMISSIONS
                when {
                    PermissionUtils.hasAllPermissions(this, *permissions) -> {
                        openCamera(position, tagName)
                    }
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                        requestPermissions(permissions, AudioPermissionHelper.REQUEST_CODE)
                    }
                }
            }
            else -> {
                val permissions = AudioPermissionHelper.getAudioCameraPermissions()
                when {
                    PermissionUtils.hasAllPermissions(this, *permissions) -> {
                        openCamera(position, tagName)
                    }
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                        requestPermissions(
                                AudioPermissionHelper.getAudioCameraPermissions(),
                                AudioPermissionHelper.REQUEST_CODE
                        )
                    }
                }
            }
        }
    }

    // Confirm dialog for removing one clip; it cannot be cancelled from outside, so the user must
    // tap yes or no.
    private fun showDeleteDraftDialog(deleteClick: IndexEvent) {
        val builder = ListDialog.Builder(this)
        builder.setPositiveTextResAlt(R.string.warning)
        builder.setMessageDefault(R.string.vp_delete_draft_tuple)
        builder.setPositiveTextRes(R.string.yes)
        builder.setPositiveColorRes(resources.getColor(R.color.login_new_text))
        builder.setNeutralTextRes(R.string.no)
        builder.setPositiveColorRes(resources.getColor(R.color.login_new_text))
        // On yes the dialog closes first, then the presenter gets the index of the clip to remove.
        builder.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener{
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                dialog.dismiss()
                presenter?.onSampleClicked(deleteClick.index)
            }
        })
        builder.setCancelCallback(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                dialog.dismiss()
            }
        })
        val dialog = builder.build()
        dialog.setCancelable(false)
        dialog.show()
    }

    // When the presenter reports tags, back opens the exit dialog instead of leaving; with no tags
    // the normal back behaviour runs.
    override fun onBackPressed() {
        if (mPresenter.hasTags())
            showExitDraftDialog()
        else
            super.onBackPressed()
    }

    // Paired with registerUploadReceiver in setupViews, so progress broadcasts stop once the
    // screen is gone.
    override fun onDestroy() {
        super.onDestroy()
        broadcastManager.unregisterReceiver(uploadReceiver)
    }

    // Exit dialog; both buttons send a label to the presenter, call a presenter method, set
    // RESULT_OK and finish, and only tapping outside keeps the user here.
    private fun showExitDraftDialog() {
        val builder = ListDialog.Builder(this)
        builder.setPositiveTextResAlt(R.string.warning)
        builder.setMessageDefault(R.string.vp_draft_text)
        builder.setPositiveTextRes(R.string.vp_save_draft)
        builder.setPositiveColorRes(resources.getColor(R.color.login_new_text))
        builder.setNeutralTextRes(R.string.vp_discard)
        builder.setPositiveColorRes(resources.getColor(R.color.login_new_text))
        // The positive button sends V_P_SaveDraft and then calls showUploadPrompt.
        builder.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener{
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                dialog.dismiss()
                presenter?.onSourceSelected("V_P_SaveDraft")
                presenter?.showUploadPrompt()
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
        // The cancel callback sends V_P_Discard and then calls saveDraft.
        builder.setCancelCallback(object : ListDialog.ButtonClickListener{
        override fun onClick(dialog: ListDialog, which: ButtonType) {
            dialog.dismiss()
            presenter?.onSourceSelected("V_P_Discard")
            presenter?.saveDraft()
            setResult(Activity.RESULT_OK)
            finish()
        }})
        val dialog = builder.build()
        dialog.setCancelable(true)
        dialog.show()
    }

    // Request code 101 is the value that onActivityResult matches for the gallery result.
    private fun openGallery(position: Int, tagName: String?)
    {
        val requestCode = 101
        MultiSelectVideoGalleryActivity.launch(this, 1, false, null, position, tagName,requestCode )
    }

    // The position goes in as KEY_ADAPTER_POS, and handlePickedFiles reads it back under the same
    // key.
    private fun openCamera(position: Int, tagName: String?) {
        val intent = Intent(this, VideoCameraActivity::class.java)
        intent.putExtra("TAG_NAME", tagName)
        intent.putExtra("TRIM_SOURCE", "TRIM_SOURCE_CAMERA")
        intent.putExtra("KEY_ADAPTER_POS", position)
        // The view holder supplies the request code, and onActivityResult compares against the
        // same call.
        val reqCode = SelectedVideoViewHolder.getCameraRequestCode()
        startActivityForResult(intent, reqCode)
    }

    // The Allow action retries with the saved position and source label, which may bring up the
    // system prompt again.
    fun showStoragePermissionSnackbar() {
        val snackbar = SnackbarHelper.showShortSnackbar(
                snackbarContainer,
                getString(R.string.allow_permission_storage_text)
        )
        snackbar.setAction("Allow", object : View.OnClickListener {
            override fun onClick(view: View?) {
                handleGalleryRequest(getRequestPosition(),uploadSource)
            }
        })
        snackbar.show()
    }

    // Same retry pattern as the storage snackbar, but for the recording permissions.
    private fun showCameraPermissionSnackbar()
    {
        val snackbar = SnackbarHelper.showShortSnackbar(snackbarContainer, getString(R.string.allow_permission_camera_video))
        snackbar.setAction("Allow", object : View.OnClickListener {
            override fun onClick(view: View?) {
                handleRecordRequest(getRequestPosition(), uploadSource)
            }
        })
        snackbar.show()
    }

    companion object {}

    // Registration is checked first because registering the same subscriber twice is an error in
    // EventBus.
    override fun onResume() {
        super.onResume()
        if (!JS.instance.eventBus.isRegistered(this)) JS.instance.eventBus.register(this)
    }

    // Unregistering in onPause means the @Subscribe handlers only get events while the screen is
    // in the foreground.
    override fun onPause() {
        super.onPause()
        JS.instance.eventBus.unregister(this)
    }

    // The camera code, 101 and 18 are handled the same way; a result other than RESULT_OK is
    // ignored.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SelectedVideoViewHolder.getCameraRequestCode())
        {
            if(resultCode == Activity.RESULT_OK) {
                handlePickedFiles(data)
            }
        }
        else if (requestCode == 101)
        {
            if(resultCode == Activity.RESULT_OK) {
                handlePickedFiles(data)
            }
        }
        else if (requestCode == 18)
        {
            // Any OK result goes to one shared handler that reads the picked file list.
            if(resultCode == Activity.RESULT_OK) {
                handlePickedFiles(data)
            }
        }
    }

    // Only the first file path is used; for example, picking three clips for row 2 sets just the
    // first path on row 2.
    private fun handlePickedFiles(intent: Intent?)
    {
        try {
            val fileList = intent?.getStringArrayListExtra("KEY_ARRAYLIST_SELECTED_FILES")?: ArrayList<String>()
            val adapterPosition = intent?.getIntExtra("KEY_ADAPTER_POS",-1)?: -1

            // An empty list makes fileList[0] throw, and the catch below turns that into a silent
            // no-op; a missing position gives -1.
            presenter?.updateTagName(adapterPosition,fileList[0])
        }
        catch (e:Exception)
        {}
    }

    // Opens this app's system settings page in a new task that is kept out of history and recents,
    // so the user can grant permissions there.
    private fun openAppSettings()
    {
        val intent =  Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = Uri.parse("package:" + this.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        startActivity(intent)
    }

    // Posts EmptyMarker on the bus so other subscribers can react, then finishes with result code
    // 1.
    private fun postCloseEventAndFinish() {
        JS.instance.eventBus.post(EmptyMarker())
        setResult(1)
        finish()
    }

    private fun showStorageSettingsDialog()
    {
        val permissionTittle = getString(R.string.allow_permission_storage_text_setting)
        showPermissionDialog(permissionTittle, R.drawable.ic_storage_red_24dp)
    }

    // Upload status and the current phase choose the path: success marks the row through
    // onSampleSelected, failure clears it through onTagRemoved, and only the COMPLETED phase also
    // runs handleUploadResult.
    override fun onUploadProgress(position: Int, failedCount: Int, successCount: Int ,totalCount:Int,isFinal:Boolean,uploadStatus: UploadStatus,currentStatus: Int)
    {
        try
        {
            // On success with COMPLETED, the result is handled before the row update, so a finish
            // call may come first.
            if (uploadStatus == UploadStatus.UPLOAD_SCCUESSFULLY)
            {
                if (currentStatus == UploadStatusProgress.COMPLETED.ordinal)
                {
                    handleUploadResult(failedCount, totalCount, uploadStatus)
                    presenter?.onSampleSelected(position)
                }
                else if (currentStatus == UploadStatusProgress.IN_PROGRESS.ordinal)
                {
                    presenter?.onSampleSelected(position)
                }
            }
            else if (uploadStatus == UploadStatus.UPLOAD_FAILED)
            {
                // On failure the row is cleared before the result is handled, the reverse of the
                // success order.
                if (currentStatus == UploadStatusProgress.COMPLETED.ordinal)
                {
                    presenter?.onTagRemoved(position)
                    handleUploadResult( failedCount, totalCount, uploadStatus)
                }
                else if (currentStatus == UploadStatusProgress.IN_PROGRESS.ordinal)
                {
                    presenter?.onTagRemoved(position)
                }
            }
        }
        catch (e: Exception)
        {
            Logger.e(e)
        }
    }

    // Closes the progress dialog, reports any failures, finishes the screen only when none failed,
    // and always stops the upload service.
    private fun handleUploadResult(failedCount: Int, totalCount: Int, uploadStatus: UploadStatus)
    {
        try {
            dismissProgressDialog()
            if (failedCount != 0) {
                // For example, 1 of 3 gives "1 of 3 video failed to upload" and 2 of 3 gives "2 of
                // 3 videos failed to upload".
                val errorMessage = "${failedCount} of $totalCount ${if (failedCount == 1) "video" else "videos"} failed to upload"
                showErrorMessage(errorMessage)
            }

            // With no failures the caller gets result code 4 with the status ordinal under
            // UPLOAD_STATUS; with failures the screen stays open.
            if (failedCount == 0) {
                val intent = Intent()
                intent.putExtra("UPLOAD_STATUS",uploadStatus.ordinal)
                setResult(4, intent)
                finish()
            }
            // Runs for both outcomes, after any finish call.
            FileUploadService.stopUploadService(this)
        }
        catch (ex: Exception)
        {
            Logger.e(ex)
        }
    }

    // Assigns the shared dialog field that dismissProgressDialog later closes; the only way out is
    // tvGoToHome, which posts the close event and finishes.
    override fun showTagLimitReached() {
        dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.vp_upload_progress_dialog)
        val textViewGoToHome = dialog.findViewById<View>(R.id.tvGoToHome) as TextView
        textViewGoToHome.setOnClickListener{
            dialog.dismiss()
            postCloseEventAndFinish()
        }
        val window = dialog.window
        // -2 equals WRAP_CONTENT, so the dialog fills the width and is only as tall as its
        // content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, -2)
        // Skips showing once the activity is finishing or destroyed, since showing then would
        // fail.
        if (!isDestroyed && !isFinishing) {
            dialog.show()
        }
    }

    // Confirmation before uploading; yes sends the launch upload source (empty string if absent)
    // to onTagAdded and then sends the V_P_FinalUpload_Less label.
    override fun showUploadDialog() {
        val builder = ListDialog.Builder(this)
        builder.setPositiveTextResAlt(R.string.warning)
        builder.setMessageDefault(R.string.video_profile_upload_with_any_empty_video)
        builder.setPositiveTextRes(R.string.yes)
        builder.setPositiveColorRes(resources.getColor(R.color.login_new_text))
        builder.setNeutralTextRes(R.string.no)
        builder.setPositiveColorRes(resources.getColor(R.color.login_new_text))
        builder.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener{
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                dialog.dismiss()
                presenter?.onTagAdded( intent?.extras?.getString("VIDEO_UPLOAD_SOURCE")?:"")
                presenter?.onSourceSelected("V_P_FinalUpload_Less")
            }
        })
        builder.setCancelCallback(object : ListDialog.ButtonClickListener {
            override fun onClick(dialog: ListDialog, which: ButtonType) {
                dialog.dismiss()
            }
        })
        val dialog = builder.build()
        dialog.setCancelable(false)
        if(!isDestroyed && !isFinishing)
            dialog.show()
    }

    // Dismisses only a dialog that is showing; the catch also covers the lateinit field never
    // having been set.
    private fun dismissProgressDialog()
    {
        try {
            if(dialog.isShowing)
                dialog.dismiss()
        }catch (ex: Exception){}
    }

    // Shows an icon, a title and a settings link; tapping the link closes the dialog and opens app
    // settings.
    fun showPermissionDialog(permissionTittle: String, iconResource: Int) {
        val permissionDialog = Dialog(this, com.telmelia.android.R.style.MD_Light)
        val inflater = this.layoutInflater
        val view = inflater.inflate(com.telmelia.android.R.layout.permmisson_dailog, null)
        val textViewPermisson: TextView = view.findViewById(com.telmelia.android.R.id.tv_permission_tittle)
        textViewPermisson.setText(permissionTittle)
        val iconPermission: ImageView = view.findViewById(com.telmelia.android.R.id.im_permission)
        iconPermission.setImageResource(iconResource)
        val textSettings: TextView = view.findViewById(com.telmelia.android.R.id.tv_setting)
        textSettings.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                permissionDialog.dismiss()
                openAppSettings()
            }
        })
        permissionDialog.setContentView(view)
        val rect = Rect()
        val window = getWindow()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        // Sets a minimum width of 85% of the visible window; a 1080px-wide frame gives 918px.
        view.minimumWidth = (rect.width() * 0.85f).toInt()
        permissionDialog.show()
    }

    // Lets the snackbar retries reuse the position saved by the last camera or gallery request.
    fun getRequestPosition() = adapterPosition

    // Request code 1 belongs to the gallery flow and AudioPermissionHelper.REQUEST_CODE to the
    // camera flow, and each retries with the saved position and label when granted.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission prefs are updated before any result branch runs, whatever was granted.
        PermissionUtils.updatePermissionPrefs(permissions, true)
        when (requestCode) {
            1 -> //Storage permission requested for the gallery
                if (PermissionUtils.allGranted(*grantResults))
                    openGalleryWithSource()
                else {
                    val readWritePermission = AudioPermissionHelper.getStorageReadWritePermissions()
                    // If a rationale can still be shown, a snackbar offers a retry; otherwise the
                    // dialog pointing to settings is shown.
                    if (PermissionUtils.shouldShowRationale(this, *readWritePermission))
                        showStoragePermissionSnackbar()
                    else
                        showStorageDeniedDialog()
                }
            // If any camera permission is refused, the rationale check runs on the pre-API-29 set,
            // whichever set was requested.
            AudioPermissionHelper.REQUEST_CODE -> if (PermissionUtils.allGranted(*grantResults))
                retryCameraAfterPermission()
            else {
                val AUDIO_CAMERA_STORAGE_PERMISSIONS = AudioPermissionHelper.AUDIO_CAMERA_STORAGE_PERMISSIONS
                // With no rationale available the storage settings dialog is shown, the same one
                // the gallery flow uses.
                if (PermissionUtils.shouldShowRationale(this,
                                *AUDIO_CAMERA_STORAGE_PERMISSIONS))
                    showCameraPermissionSnackbar()
                else
                    showStorageSettingsDialog()
            }
        }
    }

    // Reopens the camera with the position and label saved before the permission prompt.
    private fun retryCameraAfterPermission() {
        openCamera(adapterPosition,uploadSource)
    }

    // Reopens the gallery with the saved position and label once storage access is granted.
    fun openGalleryWithSource()
    {
        openGallery(adapterPosition,uploadSource)
    }

    // Builds the same storage-settings dialog as showStorageSettingsDialog.
    fun showStorageDeniedDialog()
    {
        val permissionTittle = getString(R.string.allow_permission_storage_text_setting)
        showPermissionDialog(permissionTittle, R.drawable.ic_storage_red_24dp)
    }
}
