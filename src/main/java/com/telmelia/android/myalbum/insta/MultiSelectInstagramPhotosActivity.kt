/*
 * Shows a three-column grid of Instagram photos for picking, and returns the picked media URLs to
 * the caller as a string list extra with RESULT_OK. onCreate configures the presenter from intent
 * extras and starts loading. The presenter answers through the InstaView methods, which fill the
 * adapter, track the paging cursor and toggle the loading footer. A scroll listener asks for the
 * next page while pageCursor is non-null. Taps toggle selection in the adapter, the presenter is
 * told of each change, and the Done item is shown once anything is selected.
 */
package com.telmelia.android.myalbum.insta

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.GridView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.Unbinder
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.callbacks.ThresholdScrollListener
import com.telmelia.android.permissions.SnackbarHelper
import com.telmelia.android.mvp.BaseActivity
import com.telmelia.android.myalbum.insta.InstagramPhotoAdapter.PhotoViewHolder
import com.telmelia.android.myalbum.insta.manager.InstaApiManager
import com.telmelia.android.myalbum.models.JSInstagramModel
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.Logger2 as Logger
import com.telmelia.android.utils.MediaFileUtils
import com.telmelia.android.utils.AppUtils
import java.util.ArrayList

class MultiSelectInstagramPhotosActivity : BaseActivity<InstaView, InstagramPhotosPresenter?>(), AdapterView.OnItemClickListener, View.OnClickListener, InstaView {
    @JvmField
    @BindView(R.id.rvGallery)
    var mGridView: GridView? = null

    @JvmField
    @BindView(R.id.tvProgressTitle)
    var mPageProgressTitleView: TextView? = null

    @JvmField
    @BindView(R.id.title)
    var mPageTitleView: TextView? = null
    private var adapter: InstagramPhotoAdapter? = null
    /**
     * Starts as an empty string, not null, so hasMore reports more pages until the presenter
     * passes a null cursor to onPaginationUpdated.
     */
    private var pageCursor: String? = ""
    private val maxSelection = 1
    private var scrollListener: ThresholdScrollListener? = null
    /**
     * Constant true, so taps toggle selection and the toolbar shows the presenter's limit; it is
     * also the default for the KEY_MULTI_SELECT extra.
     */
    private val multiSelect = true
    private var unbinder: Unbinder? = null
    private var doneMenuItem: MenuItem? = null
    /**
     * Checks first that the path is an image, then that the file is within 6 MB, and shows one
     * snackbar for the first check that fails; a null path throws at the !! assertion.
     */
    private fun validateExtension(filePath: String?): Boolean {
        return if (!MediaFileUtils.isImageFile(filePath!!)) {
            showErrorMessage("" + getString(R.string.myalbumEM_invalidExtension))
            false
        } else if (!MediaFileUtils.isFileWithin6Mb(filePath)) {
            showErrorMessage("" + getString(R.string.myalbumEM_imageFileGreaterThan6MB))
            false
        } else {
            true
        }
    }

    private fun setupToolbar() {
        mPageTitleView!!.setText(R.string.instagram)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true)
            actionBar.setTitle("")
            actionBar.setDisplayHomeAsUpEnabled(true)
            // With a presenter limit of 5 the subtitle reads "Select upto 5". The limit is the one
            // set by initialize in onCreate, which runs before this.
            if (multiSelect) mPageProgressTitleView!!.setText("Select upto " + presenter!!.maxSelectable) else mPageProgressTitleView!!.setText(getString(R.string.select_profile_photo))
        }
    }

    private fun finishWithSelectedFiles() {
        val resultIntent = Intent()
        // The selected URLs go back under KEY_ARRAYLIST_SELECTED_FILES, the same key onCreate
        // reads the preselected files from.
        if (adapter != null) resultIntent.putStringArrayListExtra("KEY_ARRAYLIST_SELECTED_FILES", adapter!!.selectedUrls)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun requestPhotos() {
        Logger.log("test", "requestPhotos ")
        presenter!!.loadPhotos()
    }

    private fun setupScrollListener() {
        try {
            // A new listener replaces the old one each time a non-empty page arrives.
            scrollListener = object : ThresholdScrollListener(maxSelection, 1) {
                override fun hasMore(): Boolean {
                    return pageCursor != null
                }

                override fun loadMore(firstVisibleItem: Int, totalItemsCount: Int): Boolean {
                    // When offline, the footer is hidden and false is returned, so no page is
                    // requested; when online, the footer spinner is shown before the next page is
                    // requested.
                    if (!AppUtils.isNetworkConnected(this@MultiSelectInstagramPhotosActivity)) {
                        SnackbarHelper.show(findViewById(R.id.gallery_ll), this@MultiSelectInstagramPhotosActivity.getApplicationContext().getResources().getStringArray(R.array.error_type)[4])
                        adapter!!.setFooterVisible(false)
                        adapter!!.notifyDataSetChanged()
                        return false
                    }
                    adapter!!.setFooterVisible(true)
                    adapter!!.notifyDataSetChanged()
                    requestPhotos()
                    return true
                }
            }
            mGridView!!.setOnScrollListener(scrollListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setDoneVisible(visible: Boolean) {
        if (doneMenuItem != null) {
            doneMenuItem!!.setVisible(visible)
        }
    }

    private fun updateSelectionCount(count: Int) {
        // The Done item is visible only while at least one URL is selected, and the presenter gets
        // the same count.
        if (count > 0) setDoneVisible(true) else setDoneVisible(false)
        presenter!!.updateSelectionCount(count)
    }

    override fun showLoader() {
        JsProgressDialog.showDialog(this, null)
        // Item clicks are wired here rather than in onCreate, so taps are handled only once
        // showLoader has run.
        mGridView!!.onItemClickListener = this
    }

    override fun showPhotos(photos: ArrayList<JSInstagramModel>?) {
        JsProgressDialog.dismissDialog()
        try {
            if (photos != null) {
                // An empty or null page shows the empty-Instagram message. Otherwise the page is
                // added unless containsItems reports it already present, and the scroll listener
                // is rebuilt.
                if (photos.size <= 0) SnackbarHelper.show(findViewById(R.id.gallery_ll), getString(R.string.msg_empty_instagram)) else {
                    if (!adapter!!.containsItems(photos)) adapter!!.addItems(photos)
                    setupScrollListener()
                }
            } else {
                SnackbarHelper.show(findViewById(R.id.gallery_ll), getString(R.string.msg_empty_instagram))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun showMessage(message: String) {
        mPageProgressTitleView!!.text = message
    }

    override fun showMissingProfile() {
        finish()
    }

    override fun hideLoader() {
        // Dismisses the progress dialog.
        JsProgressDialog.dismissDialog()
    }

    override fun showErrorMessage(message: String) {
        SnackbarHelper.show(findViewById(R.id.gallery_ll), message)
    }

    override fun setGridCompact(compact: Boolean) {
        // Non-compact mode shows the upload suggestion banner and wires its close button to
        // onClick, which hides it again.
        if (compact) findViewById<View>(R.id.uploadMoreSuggLayout).visibility = View.GONE else {
            findViewById<View>(R.id.uploadMoreSuggLayout).visibility = View.VISIBLE
            findViewById<View>(R.id.iv_close).setOnClickListener(this)
        }
    }

    override fun onPaginationUpdated(pageCursor: String?) {
        this.pageCursor = pageCursor
        // A null cursor ends paging: hasMore turns false and the footer row leaves the count, and
        // the grid shows this on its next notifyDataSetChanged.
        if (pageCursor == null) adapter!!.setFooterVisible(false)
    }

    override fun setLoadMoreEnabled(enabled: Boolean) {
        if (adapter != null) {
            // Enabling shows the footer and clears the listener's loading flag; disabling hides
            // the footer and sets that flag, through the inverted argument.
            adapter!!.setFooterVisible(enabled)
        }
        if (scrollListener != null) {
            scrollListener!!.setLoading(!enabled)
        }
    }

    override fun openPhotoDetail(holder: PhotoViewHolder?, position: Int) {
        val socialMedia = adapter!!.getItem(position)!!
        // In multi-select mode onItemClick does not add to the selection itself. This method does,
        // once validation passes: the cell is marked, the URL is recorded in the adapter and the
        // presenter, and the Done state is refreshed.
        if (validateExtension(socialMedia.thumbNailUrl)) {
            holder!!.checkMark!!.visibility = View.VISIBLE
            holder.overlay!!.visibility = View.VISIBLE
            adapter!!.addSelected(socialMedia)
            presenter!!.addSelectedThumbnail(socialMedia.thumbNailUrl)
            updateSelectionCount(adapter!!.selectedUrls.size)
        }
    }

    override fun showEmptyState() {
        val resultIntent = Intent()
        // Returns the same result as finishWithSelectedFiles.
        if (adapter != null) resultIntent.putStringArrayListExtra("KEY_ARRAYLIST_SELECTED_FILES", adapter!!.selectedUrls)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_close) findViewById<View>(R.id.uploadMoreSuggLayout).visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_gallery)
        unbinder = ButterKnife.bind(this)

        // Missing extras fall back to a limit of 0, a null preselected list and the multiSelect
        // constant.
        presenter!!.initialize(intent.getIntExtra("com.infoedge.js.KEY_INT_MAX_FILE_SELECTION_ALLOWED", 0),
                intent.getStringArrayListExtra("KEY_ARRAYLIST_SELECTED_FILES"),
                intent.getBooleanExtra("KEY_MULTI_SELECT", multiSelect),
                intent.extras)
        setupToolbar()
        presenter!!.startLoading()
        presenter!!.loadPhotos()
        mGridView!!.numColumns = 3
        if (adapter == null) adapter = InstagramPhotoAdapter(this)
        mGridView!!.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_multiselect_gallery, menu)
        doneMenuItem = menu.findItem(R.id.done)
        // Hidden until updateSelectionCount reports a non-zero count.
        doneMenuItem!!.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ButterKnife bindings made in onCreate.
        unbinder!!.unbind()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        try {
            // The holder comes from the tag set in PhotoViewHolder.bind. A footer row has no such
            // tag, so the cast throws and the exception is caught below.
            val holder = view.getTag(R.id.tag_loader_view_holder) as PhotoViewHolder
            if (!multiSelect) {
                val socialMedia = adapter!!.getItem(position)!!
                if (validateExtension(socialMedia.thumbNailUrl)) {
                    adapter!!.addSelected(socialMedia)
                    finishWithSelectedFiles()
                }
            } else {
                // A selected photo is deselected on the spot: the flags, cell views, adapter list
                // and presenter are all updated and the count refreshed. An unselected one is only
                // flagged, and showSelectionOverlay passes the presenter the holder, the current
                // count and the position.
                if (adapter!!.isUrlSelected(adapter!!.getItem(position))) {
                    holder.selected = false
                    adapter!!.getItem(position)!!.isSelected = false
                    holder.checkMark!!.visibility = View.INVISIBLE
                    holder.overlay!!.visibility = View.INVISIBLE
                    adapter!!.removeSelected(adapter!!.getItem(position))
                    presenter!!.removeSelectedThumbnail(adapter!!.getItem(position)!!.thumbNailUrl)
                    updateSelectionCount(adapter!!.selectedUrls.size)
                } else {
                    holder.selected = true
                    adapter!!.getItem(position)!!.isSelected = true
                    presenter!!.showSelectionOverlay(holder, adapter!!.selectedUrls.size, position)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var handledEvent: Boolean
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                handledEvent = true
            }
            R.id.done -> {
                handledEvent = true
                // Done hands submission to the presenter rather than finishing here.
                presenter!!.submitSelection()
            }
            else -> handledEvent = super.onOptionsItemSelected(item)
        }
        return handledEvent
    }

    public override fun createPresenter(): InstagramPhotosPresenter {
        // Builds the concrete presenter with a new API manager and the app-wide string resolver
        // from the JS singleton's factory.
        return InstaPresenter(InstaApiManager(), JS.getInstance().factory.stringResolver)
    }

    companion object
}
