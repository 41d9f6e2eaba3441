/*
 * Shows a three-column grid of photos being uploaded and keeps it in step with upload status
 * broadcasts from ImageUploadService. onCreate reads the photo list from the launch intent into an
 * UploadProgressInfo, builds the grid over its uploadingDataList, registers the receiver and then
 * starts the service with that same intent. Each broadcast updates one item's status and the "n of
 * total" title. A finish index of -2 shows either a retry dialog for failed photos or returns
 * RESULT_OK with a success message. Retrying shrinks the shared UploadProgressInfo to the
 * unfinished items and restarts the service.
 */
package com.telmelia.android.myalbum.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.grid.GridSpacingItemDecoration
import com.telmelia.android.permissions.SnackbarHelper
import com.telmelia.android.myalbum.activities.UploadProgressBuilder.UploadFileInfo
import com.telmelia.android.myalbum.activities.UploadProgressBuilder.UploadFileInfo.UploadStatus
import com.telmelia.android.myalbum.activities.UploadProgressBuilder.UploadProgressInfo
import com.telmelia.android.myalbum.models.ImageListFromSourcesModel
import com.telmelia.android.registration.regnew.profilepic.UploadStatusListener
import com.telmelia.android.registration.regnew.profilepic.UploadStatusReceiver
import com.telmelia.android.services.ImageUploadService
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.Logger2

import java.util.ArrayList
import java.util.Collections

class PhotoUploadProgressActivity : BaseActivity(), UploadStatusListener {

    private var gridAdapter: GridImageAdapter? = null
    /**
     * State shared by every step of the screen: the list the grid shows, the total used in the
     * title, the profile-photo flag and currentUploadingIndex, which retry resets to -1 and which
     * holds -2 once the run is over.
     */
    private var uploadData: UploadProgressInfo? = null
    private var profilePicReceiver: UploadStatusReceiver? = null
    private lateinit var unbinder: Unbinder

    @JvmField @BindView(R.id.toolbar) var mToolbar: Toolbar? = null
    @JvmField @BindView(R.id.tv_upload_progress_status_title) var mTvUploadProgressStatusTitle: TextView? = null
    @JvmField @BindView(R.id.recycler_view) var mRecyclerView: RecyclerView? = null
    @JvmField @BindView(R.id.ll_parent) var mLLParent: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_upload_progress)
        unbinder = ButterKnife.bind(this)
        profilePicReceiver = UploadStatusReceiver()
        // readIntentExtras must run before setupRecyclerView and startUploadService, because both
        // dereference uploadData with !!.
        readIntentExtras()
        setupRecyclerView()
        setupToolbar()
        profilePicReceiver?.setListener(this)
        // The receiver is registered after the grid is built and before the service starts, so no
        // status broadcast arrives before the adapter can take it.
        // From Android 13 a receiver for the app's own broadcasts is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(profilePicReceiver, IntentFilter("com.js.android.ACTION_NOTIFICATION"), Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(profilePicReceiver, IntentFilter("com.js.android.ACTION_NOTIFICATION"))
        }
        startUploadService()
    }

    private fun startUploadService() {
        // The launch intent itself is retargeted, so every extra it carries reaches the service,
        // including KEY_PROFILE_PIC_INDEX as this class rewrites it.
        val intent = intent ?: return
        intent.setClass(this, ImageUploadService::class.java)
        // After a retry, this is the reduced list of unfinished items, not the original selection.
        intent.putParcelableArrayListExtra("uploading_data_list", uploadData!!.uploadingDataList)
        startService(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        unbinder.unbind()
        // Matches the registration in onCreate, so the receiver does not outlive the activity.
        profilePicReceiver?.let { unregisterReceiver(it) }
    }

    private fun readIntentExtras() {
        val extras = intent.extras ?: return
        // The !! makes a missing photo list throw instead of returning.
        val mPendingPhotoList =
            extras.getParcelableArrayList<ImageListFromSourcesModel>("KEY_PATH_ARRAY_LIST")!!
        val imageList =
            extras.getStringArrayList("KEY_PATH_ARRAY_LIST")
        val profilePicIndex = extras.getInt("KEY_PROFILE_PIC_INDEX", -1)
        // For a profile photo at index k (say 3), entries 0 and 3 of the string list are swapped,
        // and the extra that later travels to the service is rewritten to 0.
        if (profilePicIndex >= 0) {
            Collections.swap(imageList, 0, profilePicIndex)
            intent.putExtra("KEY_PROFILE_PIC_INDEX", 0)
        }
        val uploadSource = extras.getString("KEY_UPLOAD_SOURCE", "gallery")
        uploadData = UploadProgressBuilder.buildUploadProgressInfo(mPendingPhotoList, contentResolver)
        finishIfNoPhotos()
        // Any non-negative index counts as a profile photo being present.
        uploadData?.profilePhotoExist = profilePicIndex != -1
    }

    private fun setupRecyclerView() {
        // This method runs again on every retry, and each call builds a fresh adapter over the
        // current list.
        val glm = GridLayoutManager(this, 3)
        // The count check keeps retries from stacking a second spacing decoration on the same
        // RecyclerView.
        if (mRecyclerView!!.itemDecorationCount == 0)
            mRecyclerView!!.addItemDecoration(GridSpacingItemDecoration(8, 3))
        mRecyclerView!!.layoutManager = glm
        val uploadingList = uploadData!!.uploadingDataList
        // A null list leaves the grid without an adapter, which also makes onUploadUpdated ignore
        // every broadcast.
        gridAdapter = if (uploadingList != null) GridImageAdapter(uploadingList) else null
        mRecyclerView!!.adapter = gridAdapter
        mRecyclerView!!.itemAnimator = DefaultItemAnimator()
    }

    private fun setupToolbar() {
        setSupportActionBar(mToolbar)
        if (supportActionBar == null) return
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setTitle("")
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean
            = if (menuItem.itemId == android.R.id.home) {
        // Routing the up button through onBackPressed gives it the same finished-run check.
        onBackPressed()
        true
    } else super.onOptionsItemSelected(menuItem)

    override fun onUploadStatusChanged(position: Int, uploadingImageIndex: Int, profilePicIndex: Int,
                                       mPendingCount: Int, isLastPhoto: Boolean, uploadStatus: UploadStatus) {

        uploadData?.let { progressInfo ->
            when (uploadStatus) {
                UploadStatus.UPLOADING -> {
                    // Only the title advances; the cell needs no redraw because PENDING and
                    // UPLOADING are drawn the same way.
                    showProgressTitle(position)
                }
                UploadStatus.EXCEPTION -> {
                    // A failed photo is marked UPLOAD_FAILED whatever its previous status, and
                    // updateItemStatus stores position as currentUploadingIndex.
                    updateItemStatus(position, UploadStatus.UPLOAD_FAILED, isLastPhoto)
                    showProgressTitle(position)
                    onUploadUpdated(progressInfo, position)
                    // When the failing position equals the pending count, the run is treated as
                    // over: -2 replaces the index just stored, so back now shows the result. The
                    // dialog itself is not shown here.
                    if (position == mPendingCount) {
                        progressInfo.currentUploadingIndex = -2
                    }
                }
                else -> {
                    // On the first position with a profile photo, the flag is cleared and the
                    // intent extra is set to -1, so a retry, which resends this intent, carries -1
                    // instead of 0.
                    if (position == 0) {
                        // Profile pic exist in upload request but it will be first to pick and others photos will be followed
                        if (progressInfo.profilePhotoExist) {
                            progressInfo.profilePhotoExist = false
                            intent.putExtra("KEY_PROFILE_PIC_INDEX", -1)
                        }
                    }
                    // A negative position such as -2 skips the item update but is still stored as
                    // currentUploadingIndex, and onUploadUpdated then shows the result; this is
                    // how a finish broadcast ends the run.
                    updateItemStatus(position, uploadStatus, isLastPhoto)
                    onUploadUpdated(progressInfo, position)
                }
            }
        }
    }

    /**
     * Dispatches on the index: 0 or more refreshes that cell, -2 shows the final result, and other
     * negatives such as -1 do nothing. Both the grid and its adapter must exist.
     */
    fun onUploadUpdated(uploadProgressInfo: UploadProgressInfo?, uploadingImageIndex: Int) {
        if (mRecyclerView != null && gridAdapter != null) {
            if (uploadingImageIndex >= 0)
                gridAdapter!!.refreshItem(uploadingImageIndex)
            else if (uploadingImageIndex == -2)
                showUploadResult(uploadProgressInfo!!)
        }
    }

    override fun onBackPressed() {
        val progressInfo = uploadData!!
        // While uploads run, back leaves normally and this code does not stop the service. After
        // the run ends, back shows the result instead, so the user gets the retry dialog or the
        // success finish.
        if (progressInfo.currentUploadingIndex == -2)
            showUploadResult(progressInfo)
        else
            super.onBackPressed()
    }

    private fun updateItemStatus(position: Int, uploadStatus: UploadStatus, isLastPhoto: Boolean) {
        uploadData?.let {
            if(it.uploadingDataList == null)
                return
            // The completion flag follows the latest status, so a later status for a photo that is
            // not the last sets it back to false.
            it.allUploadingProgressCompleted = isLastPhoto
            it.currentUploadingIndex = position
            if (position >= 0)
                // position must be a valid index into the current list, because get throws for an
                // out-of-range value.
                it.uploadingDataList?.get(position)?.uploadStatus = uploadStatus
        }
    }

    private fun showProgressTitle(position: Int) {
        // Positions are zero-based: position 2 with 5 photos reads "3 of 5".
        val progress = position + 1
        uploadData?.let {
            val progressTitle = progress.toString() + " of "+it.totalImageCount
            mTvUploadProgressStatusTitle!!.text=progressTitle
        }
    }

    private fun finishIfNoPhotos() {
        if (uploadData == null || uploadData?.uploadingDataList == null ||
            uploadData?.uploadingDataList?.isEmpty() == true)
            finish()
    }

    private fun retryUpload() {
        if (!AppUtils.isNetworkAvailable(this)) {
            SnackbarHelper.show(mLLParent, getString(R.string.internetIsNotWorking))
            return
        }
        if (uploadData == null) {
            SnackbarHelper.show(mLLParent, "Some Error Occured")
            return
        }
        // Only successful items are dropped; failed, pending or still-uploading items are reset to
        // PENDING and queued again. With 5 photos of which 2 failed, the new list holds those 2
        // and the title later counts "1 of 2".
        val pendingList = uploadData?.uploadingDataList ?: listOf<UploadFileInfo>()
        val listToPush = arrayListOf<UploadFileInfo>()
        pendingList.map {
            if (it.uploadStatus !== UploadStatus.UPLOAD_SCCUESSFULLY) {
                it.uploadStatus = UploadStatus.PENDING
                listToPush.add(it)
            }
        }
        uploadData?.let {
            // Resetting to -1 clears the finished marker, so back behaves normally until the new
            // run ends. totalImageCount now counts only the retried photos.
            it.currentUploadingIndex = -1
            it.allUploadingProgressCompleted = false
            it.uploadingDataList = listToPush
            it.totalImageCount = listToPush.size
        }
        // The new adapter and the new service start both read the replaced list.
        setupRecyclerView()
        startUploadService()
    }

    private fun showFailureDialog(message: String) {
        val builder = ListDialog.Builder(this)
        builder.apply {
            setPositiveTextResAlt(R.string.upload_failed)
            setContentText(message)
            setPositiveTextRes(R.string.retry)
            setNeutralTextRes(R.string.myalbum_noRetryForFailed)
            setNeutralColor(resources.getColor(R.color.grey6))
            // The title is cleared after retryUpload starts the service, and the new run's first
            // UPLOADING broadcast sets it again.
            setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
                override fun onClick(dialog: ListDialog, which: ButtonType) {
                    retryUpload()
                    mTvUploadProgressStatusTitle!!.text = ""
                    dialog.dismiss()
                }
            })
            // Declining stops the service and finishes without setResult, so the caller gets the
            // default RESULT_CANCELED.
            setCancelCallback(object : ListDialog.ButtonClickListener {
                override fun onClick(dialog: ListDialog, which: ButtonType) {
                    mTvUploadProgressStatusTitle!!.text = ""
                    cancelUpload()
                    dialog.dismiss()
                }
            })
        }
        val dialog = builder.build()
        dialog.setCancelable(true)
        dialog.show()
    }

    private fun cancelUpload() {
        ImageUploadService.stopUploadService(this)
        finish()
    }

    private fun showUploadResult(uploadProgressInfo: UploadProgressInfo) {
        // The failure wording follows the count: 1 gives "1 photo failed…" and 3 gives "3 photos
        // failed…". The grid switches to pendingFiles only when the RecyclerView is bound.
        if (uploadProgressInfo.hasPendingUploads()) {
            val failedCount = uploadProgressInfo.getPendingCount()
            showFailureDialog(failedCount.toString() + (if (failedCount == 1) " photo" else " photos") + " failed to upload, would you like to give another try?")
            mTvUploadProgressStatusTitle!!.text = getString(R.string.failed)
            mRecyclerView?.let { gridAdapter!!.updateItems(uploadProgressInfo.pendingFiles) }
        } else {
            // The success count is totalImageCount, which after a retry covers only the retried
            // photos: retrying 2 of 5 ends with "2 photos uploaded successfully".
            finishWithSuccess(uploadProgressInfo.totalImageCount.toString() + (if (uploadProgressInfo.totalImageCount != 1) " photos" else " photo") + " uploaded successfully")
        }
    }

    private fun finishWithSuccess(msg:String) {
        mTvUploadProgressStatusTitle!!.text = ""
        val intent = Intent()
        // The caller reads the message from this extra of the RESULT_OK intent.
        intent.putExtra("KEY_PHOTO_UPLOAD_SUCCESS_MESSAGE", msg)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * The caller builds the intent. It needs the KEY_PATH_ARRAY_LIST extra, since
         * readIntentExtras dereferences it with !!, and it may add KEY_PROFILE_PIC_INDEX and
         * KEY_UPLOAD_SOURCE.
         */
        fun launch(activity: Activity, intent: Intent?, requestCode: Int) {
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private fun resolvePlaceholderResId(): Int {
        // Only a gender of "M", in any letter case, picks the male silhouette; every other value
        // picks the female one. This is evaluated on every bind.
        return if (JS.getInstance().factory.userSessionStore.getGender().equals("M", ignoreCase = true)) {
            R.drawable.myalbum_silhouette_upload_m
        } else {
            R.drawable.myalbum_silhouette_upload_f
        }
    }

    inner class GridImageAdapter(private var items: ArrayList<UploadFileInfo>) :
        RecyclerView.Adapter<GridImageAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.photo_upload_progess_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val upLoadFileInfo: UploadFileInfo = items[position]
            // The thumbnail is preferred, and imagePath is used only when thumbnailPath is null.
            val rawimagePath: String? = upLoadFileInfo.thumbnailPath ?: upLoadFileInfo.imagePath
            if (upLoadFileInfo.sourceType != null && (upLoadFileInfo.sourceType.equals("appFacebook", ignoreCase = true)
                        || upLoadFileInfo.sourceType.equals("appInstagram", ignoreCase = true))) {
                GlideDrawableCache.loadUrlWithResPlaceholder(rawimagePath, holder.thumb!!, resolvePlaceholderResId())
            } else {
                val file_uri = "file://" + rawimagePath
                GlideDrawableCache.loadUrlWithResPlaceholder(file_uri, holder.thumb!!, resolvePlaceholderResId())
            }

            // PENDING and UPLOADING look alike, with shutter and spinner. Any other status changes
            // no visibility, so a recycled holder keeps what its previous item set.
            when (upLoadFileInfo.uploadStatus) {
                UploadStatus.UPLOAD_FAILED -> {
                    holder.shutter!!.visibility = View.VISIBLE
                    holder.status!!.visibility = View.VISIBLE
                    holder.status!!.setImageResource(R.drawable.ic_photo_error)
                    holder.progressBar!!.visibility = View.GONE
                }
                UploadStatus.UPLOAD_SCCUESSFULLY -> {
                    holder.shutter!!.visibility = View.GONE
                    holder.status!!.visibility = View.GONE
                    holder.progressBar!!.visibility = View.GONE
                }
                UploadStatus.UPLOADING -> {
                    holder.shutter!!.visibility = View.VISIBLE
                    holder.status!!.visibility = View.GONE
                    holder.progressBar!!.visibility = View.VISIBLE
                }
                UploadStatus.PENDING -> {
                    holder.shutter!!.visibility = View.VISIBLE
                    holder.status!!.visibility = View.GONE
                    holder.progressBar!!.visibility = View.VISIBLE
                }
                else -> {
                }
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * Swaps in a different list and redraws all cells; uploadingDataList in uploadData is left
         * as it is.
         */
        fun updateItems(items: ArrayList<UploadFileInfo>) {
            this.items = items
            notifyDataSetChanged()
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            @JvmField @BindView(R.id.status) var status: ImageView? = null
            @JvmField @BindView(R.id.thumb) var thumb: ImageView? = null
            @JvmField @BindView(R.id.progress_bar) var progressBar: ProgressBar? = null
            @JvmField @BindView(R.id.shutter) var shutter: ImageView? = null

            init {
                // Fills the four view fields through the matching ViewBinding class.
                ButterKnife.bind(this, itemView)
            }
        }

        fun refreshItem(position: Int) {
            notifyItemChanged(position)
            Logger2.log("Update Position: $position")
        }
    }
}
