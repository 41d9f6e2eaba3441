/*
 * Lets the user pick photos from their Facebook albums and returns the chosen image paths to the
 * calling activity. One grid shows either the album list (two columns) or one album's photos
 * (three columns). It swaps the grid's adapter and scroll listener between the two views, and
 * firstLoad records which view is current. A profile handed over through
 * MyAlbumUploadPhotoActivity.FbResponseHolder is filled by FacebookManager callbacks, and those
 * callbacks feed showAlbums and showPhotos. The albumsLoaded and photosLoaded flags decide whether
 * those methods do a first fill of the grid or append a further page.
 */
package com.telmelia.android.myalbum.activities

import android.content.Context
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
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.adapters.FacebookPhotoAdapter
import com.telmelia.android.callbacks.ThresholdScrollListener
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.models.Albums
import com.telmelia.android.models.PhotoItem
import com.telmelia.android.models.Photos
import com.telmelia.android.models.SocialProfileResponse
import com.telmelia.android.myalbum.viewholder.FacebookAlbumAdapter
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.utils.AlbumCallback
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.FacebookManager
import com.telmelia.android.utils.FacebookPhotoCallback
import com.telmelia.android.utils.Logger2
import com.telmelia.android.utils.MediaFileUtils
import com.telmelia.android.permissions.SnackbarHelper

class MultiSelectFacebookPhotosActivity : BaseActivity(), AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * The same grid shows albums or photos; its adapter, scroll listener and column count are
     * swapped by onItemClick and handleBackPress.
     */
    @BindView(R.id.gallery_grid)
    @JvmField
    var mGridView: GridView? = null

    /**
     * Shows the selection progress text written by updateSelectionTitle.
     */
    @BindView(R.id.page_progress_title)
    @JvmField
    var mPageProgressTitleView: TextView? = null

    /**
     * Holds "Facebook" in album view and the album name in photo view.
     */
    @BindView(R.id.page_title)
    @JvmField
    var mPageTitleView: TextView? = null

    private var albumAdapter: FacebookAlbumAdapter? = null
    private var photoAdapter: FacebookPhotoAdapter? = null
    private var socialProfile: SocialProfileResponse? = null
    /**
     * Position of the opened album in socialProfile's album list; photo paging reads that album's
     * paging data through it.
     */
    private var selectedAlbumIndex = 0
    private var albumScrollListener: ThresholdScrollListener? = null
    private var photoScrollListener: ThresholdScrollListener? = null
    /**
     * Stays 0 if the intent lacks the extra; onItemClick then refuses every multi-select pick with
     * the maximum message.
     */
    private var maxSelection = 0
    /**
     * Paths the caller had already selected; they are seeded into each new photo adapter and kept
     * in step with selections and deselections.
     */
    private var selectedFiles: ArrayList<String>? = null
    private var unbinder: Unbinder? = null
    /**
     * Null until onCreateOptionsMenu runs, so setDoneVisible does nothing before then.
     */
    private var doneMenuItem: MenuItem? = null
    // true while the album grid is shown, false while the photos of one album are shown
    private var firstLoad = true
    private var multiSelect = true
    /**
     * Starting page passed to both ThresholdScrollListener instances.
     */
    private val startPage = 1
    /**
     * These two flags make showAlbums and showPhotos do a first fill when false and append a page
     * when true.
     */
    private var albumsLoaded = false
    private var photosLoaded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_gallery)
        unbinder = ButterKnife.bind(this)
        val bundle: Intent? = intent
        if (bundle != null) {
            // Above 17 allowed files the upload suggestion banner is shown with a close button; at
            // 17 or fewer it is hidden.
            maxSelection = bundle.getIntExtra("com.infoedge.js.KEY_INT_MAX_FILE_SELECTION_ALLOWED", maxSelection)
            selectedFiles = bundle.getStringArrayListExtra("KEY_ARRAYLIST_SELECTED_FILES")
            multiSelect = bundle.getBooleanExtra("KEY_MULTI_SELECT", multiSelect)
            if (maxSelection <= 17) {
                findViewById<View>(R.id.uploadMoreSuggLayout).visibility = View.GONE
            } else {
                findViewById<View>(R.id.uploadMoreSuggLayout).visibility = View.VISIBLE
                findViewById<View>(R.id.iv_close).setOnClickListener(this)
            }
            // Without a pending response there is nothing to browse, so the activity finishes and
            // returns before setupViews would use a null profile.
            if (!MyAlbumUploadPhotoActivity.FbResponseHolder.hasResponse()) {
                finish()
                return
            }
            // poll() takes the response out of the holder for this screen.
            this.socialProfile = MyAlbumUploadPhotoActivity.FbResponseHolder.poll()
        }
        setupViews()
        setupToolbar()
    }

    override fun onClick(v: View) {
        val id = v.id
        // Only the banner's close button is registered with this listener.
        if (id == R.id.iv_close) {
            findViewById<View>(R.id.uploadMoreSuggLayout).visibility = View.GONE
        }
    }

    private fun addSelectedPhotos(selected: List<String>?) {
        // Seeds the adapter's sources with earlier picks so counts and the title include them; an
        // empty or null list changes nothing.
        if (selected != null && selected.isNotEmpty()) {
            photoAdapter!!.addSources(selected)
            updateSelectionTitle(selected.size)
        }
    }

    private fun initAlbumPaging() {
        try {
            // Replaces any photo listener on the grid. hasMore is true while the albums paging has
            // a next link.
            this.albumScrollListener = object : ThresholdScrollListener(startPage, 1) {
                override fun hasMore(): Boolean {
                    val profile = socialProfile
                    return profile!!.albums?.paging?.next != null
                }

                override fun loadMore(offset: Int, limit: Int): Boolean {
                    // Returning false when offline shows the error and reports that no load
                    // started.
                    if (!AppUtils.isNetworkAvailable(this@MultiSelectFacebookPhotosActivity)) {
                        SnackbarHelper.show(findViewById<View>(R.id.gallery_ll), applicationContext.resources.getStringArray(R.array.error_type)[4])
                        return false
                    }
                    if (albumAdapter != null) {
                        // Shows the adapter's extra item as a loading footer before the request;
                        // showAlbums or onRetry hides it again.
                        albumAdapter!!.setExtraItemEnabled(true)
                        albumAdapter!!.notifyDataSetChanged()
                        loadAlbums(mGridView!!.context)
                    }
                    return true
                }
            }
            mGridView!!.setOnScrollListener(albumScrollListener)
        }
        catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun loadAlbums(context: Context?) {
        // The result comes through onAlbumSelected. Because albumsLoaded is already true,
        // showAlbums takes its append path.
        FacebookManager.getInstance()!!.loadMoreAlbums(socialProfile, object : AlbumCallback {
            override fun onMessage(message: String) {
                SnackbarHelper.show(findViewById<View>(R.id.gallery_ll), message)
            }

            override fun onRetry() {
                // Hides the footer and clears the listener's loading state so a later scroll can
                // trigger another attempt.
                SnackbarHelper.show(findViewById<View>(R.id.gallery_ll), applicationContext.resources.getStringArray(R.array.error_type)[4])
                if (albumAdapter != null) {
                    albumAdapter!!.setExtraItemEnabled(false)
                    albumAdapter!!.notifyDataSetChanged()
                }
                if (albumScrollListener != null) {
                    albumScrollListener!!.setLoading(false)
                }
            }

            override fun onAlbumSelected(socialAlbum: Albums) {
                showAlbums(socialAlbum)
            }

        })
    }

    private fun initPhotoPaging() {
        try {
            // Reads paging from the album at selectedAlbumIndex. onItemClick stores that album's
            // first photo page before this listener is installed.
            this.photoScrollListener = object : ThresholdScrollListener(startPage, 1) {
                override fun hasMore(): Boolean {
                    return socialProfile?.albums?.albumsInfoArrayList!![selectedAlbumIndex].photos?.paging?.next != null
                }

                override fun loadMore(offset: Int, limit: Int): Boolean {
                    if (!AppUtils.isNetworkAvailable(this@MultiSelectFacebookPhotosActivity)) {
                        SnackbarHelper.show(findViewById<View>(R.id.gallery_ll), applicationContext.resources.getStringArray(R.array.error_type)[4])
                        return false
                    }
                    // Loading footer shown until showPhotos or onNotLoggedIn turns it off.
                    photoAdapter!!.setLoadingFooter(true)
                    photoAdapter!!.notifyDataSetChanged()
                    loadPhotos(mGridView!!.context)
                    return true
                }
            }
            mGridView!!.setOnScrollListener(photoScrollListener)
        } catch (e:Exception){
            e.printStackTrace()
        }

    }

    private fun loadPhotos(context: Context?) {
        Logger2.log("test", "requestPhotos ")
        val manager = FacebookManager.getInstance()!!
        // Loads the next page of photos for the selected album. Results reach showPhotos, which
        // appends because photosLoaded is already true.
        manager.loadAlbumPhotosPaged(this.selectedAlbumIndex, this.socialProfile, object : FacebookPhotoCallback {
            // Only a message is shown here; the footer and loading state are left as they are.
            override fun onError(message: String) {
                SnackbarHelper.show(findViewById<View>(R.id.gallery_ll), message)
            }

            override fun onNotLoggedIn() {
                SnackbarHelper.show(findViewById<View>(R.id.gallery_ll), applicationContext.resources.getStringArray(R.array.error_type)[4])
                if (photoAdapter != null) {
                    photoAdapter!!.setLoadingFooter(false)
                    photoAdapter!!.notifyDataSetChanged()
                }
                if (photoScrollListener != null) {
                    photoScrollListener!!.setLoading(false)
                }
            }

            override fun onPhotosLoaded(photoAlbum: Photos) {
                showPhotos(photoAlbum)
            }

        })
    }

    /**
     * Callers pass the number of paths currently selected. With maxSelection 5, a count of 2 gives
     * "Select upto 3", and a count of 5 gives "Selected 5". Done is shown only when the count is
     * above zero.
     */
    private fun updateSelectionTitle(nowAllowed: Int) {
        setDoneVisible(nowAllowed > 0)
        if (this.multiSelect) {
            if (this.maxSelection - nowAllowed == 0) {
                this.mPageProgressTitleView!!.text = "Selected " + this.maxSelection
            } else {
                this.mPageProgressTitleView!!.text = "Select upto " + (this.maxSelection - nowAllowed)
            }
        } else {
            this.mPageProgressTitleView!!.text = getString(R.string.select_profile_photo)
        }
    }

    private fun showMaxSelectionMessage() {
        // maxSelection 1 gives "Maximum 1 photo can be selected"; 4 gives "Maximum 4 photos can be
        // selected".
        showMessage("Maximum " + maxSelection + " " + (if (maxSelection == 1) "photo" else "photos") + " can be selected")
    }

    private fun showMessage(msg: String) {
        SnackbarHelper.show(findViewById<View>(R.id.gallery_ll), msg)
    }

    /**
     * Checks the file type first and then the 6 MB size limit, showing a separate message for each
     * failure.
     */
    private fun isValidExtension(imagePath: String): Boolean {
        if (!MediaFileUtils.isImageFile(imagePath)) {
            showMessage("" + getString(R.string.myalbumEM_invalidExtension))
            return false
        } else if (MediaFileUtils.isFileWithin6Mb(imagePath)) {
            return true
        } else {
            showMessage("" + getString(R.string.myalbumEM_imageFileGreaterThan6MB))
            return false
        }
    }

    private fun setupViews() {
        // The progress dialog stays up until the first showAlbums call dismisses it.
        JsProgressDialog.showDialog(this@MultiSelectFacebookPhotosActivity,null)
        this.albumsLoaded = false
        this.photosLoaded = false
        // A single click handler serves both views; onItemClick tells them apart by the adapter
        // type.
        mGridView!!.setOnItemClickListener(this)
        FacebookManager.getInstance()!!.fetchAlbums(object : AlbumCallback {
            override fun onMessage(message: String) {
                SnackbarHelper.show(findViewById<View>(R.id.gallery_ll), message)
            }

            override fun onRetry() {
                SnackbarHelper.show(findViewById<View>(R.id.gallery_ll), applicationContext.resources.getStringArray(R.array.error_type)[4])
            }

            // Stores the first page of albums in the profile so hasMore and handleBackPress can
            // read it, then fills the grid and starts album paging.
            override fun onAlbumSelected(socialAlbum: Albums) {
                socialProfile?.albums = socialAlbum
                showAlbums(socialAlbum)
                initAlbumPaging()
            }

        })
        var additional = 0
        if (!selectedFiles.isNullOrEmpty()) {
            additional = selectedFiles!!.size
        }
        // Runs before the options menu exists, so only the title text changes here.
        updateSelectionTitle(additional)
    }

    private fun showAlbums(socialAlbum: Albums?) {
        // Dismissed on every call, including paging calls and early returns.
        JsProgressDialog.dismissDialog()

        try {
            // First fill: installs the album adapter (a new one after onItemClick has dropped it)
            // and marks albums loaded only if there are items.
            if (!this.albumsLoaded) {
                if (socialAlbum == null) {
                    SnackbarHelper.show(findViewById<View>(R.id.gallery_ll),getString(R.string.msg_empty_facebook))
                    return
                }
                if (this.albumAdapter == null) {
                    this.albumAdapter = FacebookAlbumAdapter(this)
                }
                this.mGridView!!.adapter = this.albumAdapter
                if (socialAlbum.albumsInfoArrayList == null || socialAlbum.albumsInfoArrayList!!.size <= 0) {
                    SnackbarHelper.show(findViewById<View>(R.id.gallery_ll), getString(R.string.msg_empty_facebook))
                    return
                }
                this.albumAdapter!!.addItems(socialAlbum.albumsInfoArrayList)
                this.albumsLoaded = true
                return
            }
            // Append path for paged results: hides the footer and clears the listener's loading
            // state before adding items.
            this.albumAdapter!!.setExtraItemEnabled(false)
            this.albumScrollListener!!.setLoading(false)
            if (socialAlbum!!.albumsInfoArrayList == null || socialAlbum.albumsInfoArrayList!!.size <= 0) {
                this.albumAdapter!!.notifyDataSetChanged()
            } else {
                this.albumAdapter!!.addItems(socialAlbum.albumsInfoArrayList)
            }
        } catch (e:Exception){
            e.printStackTrace()
        }

    }

    private fun showPhotos(photos: Photos?) {
        JsProgressDialog.dismissDialog()

        try {
            // First fill of an album's photos. An empty album shows a message and leaves
            // photosLoaded false.
            if (!this.photosLoaded) {
                if (photos == null) {
                    SnackbarHelper.show(findViewById<View>(R.id.gallery_ll), getString(R.string.msg_empty_facebook))
                    return
                } else if (this.photoAdapter == null) {
                    this.photoAdapter = FacebookPhotoAdapter(this)
                }
                mGridView!!.adapter = photoAdapter
                if (photos.photosInfoArrayList == null || photos.photosInfoArrayList!!.size <= 0) {
                    SnackbarHelper.show(findViewById<View>(R.id.gallery_ll), getString(R.string.msg_empty_facebook_album))
                    return
                }
                // Items are added only if the adapter does not already hold them.
                if (!photoAdapter!!.containsItems(photos.photosInfoArrayList)) {
                    photoAdapter!!.addItems(photos.photosInfoArrayList)
                }
                this.photosLoaded = true
                return
            }
            // Append path: both the footer and the loading state are cleared before adding items.
            this.photoAdapter!!.setLoadingFooter(false)
            this.photoScrollListener!!.setLoading(false)
            if (photos!!.photosInfoArrayList == null || photos.photosInfoArrayList!!.size <= 0) {
                this.photoAdapter!!.notifyDataSetChanged()
            } else {
                this.photoAdapter!!.addItems(photos.photosInfoArrayList)
            }
        } catch (e:Exception){
            e.printStackTrace()
        }

    }

    private fun handleBackPress() {
        // In photo view, back returns to the album list instead of leaving. Clearing albumsLoaded
        // makes showAlbums reinstall the album adapter, and initAlbumPaging puts back the album
        // scroll listener.
        if (!firstLoad) {
            albumsLoaded = false
            showAlbums(socialProfile!!.albums)
            initAlbumPaging()
            updateSelectionTitle(photoAdapter!!.getSources().size)
            firstLoad = true
            setGridColumns(true)
            return
        }
        // In album view with a selection, a dialog asks first: the positive button returns the
        // selection, and cancel finishes with RESULT_CANCELED.
        if (photoAdapter != null && photoAdapter!!.getSources() != null && photoAdapter!!.getSources().size > 0) {
            val builder = ListDialog.Builder(this)
            builder.setPositiveTextResAlt(R.string.warning)
            builder.setContentRes(R.string.myalbum_warnning_upload_dialog_msg)
            builder.setPositiveTextRes(R.string.yes)
            builder.setNeutralTextRes(R.string.no)
            builder.setNeutralColor(resources.getColor(R.color.grey6))
            builder.setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
                override fun onClick(dialog: ListDialog, buttonType: ButtonType) {
                    returnSelectedFiles()
                    dialog.dismiss()
                }

            })
            builder.setCancelCallback(object : ListDialog.ButtonClickListener {
                override fun onClick(dialog: ListDialog, buttonType: ButtonType) {
                    setResult(0)
                    dialog.dismiss()
                    finish()
                }
            })
            val warnningDialog = builder.build()
            warnningDialog.setCancelable(true)
            warnningDialog.show()
            return
        }
        // 0 is RESULT_CANCELED.
        setResult(0)
        super.onBackPressed()
    }

    private fun setGridColumns(isAlbum: Boolean) {
        if (isAlbum) {
            // Album view also restores the page title that onItemClick replaced with the album
            // name.
            this.mPageTitleView!!.setText(R.string.facebook)
            this.mGridView!!.numColumns = 2
            return
        }
        this.mGridView!!.numColumns = 3
    }

    private fun setDoneVisible(visible: Boolean) {
        if (this.doneMenuItem != null) {
            this.doneMenuItem!!.isVisible = visible
        }
    }

    private fun setupToolbar() {
        this.mPageTitleView!!.setText(R.string.facebook)
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val ab = supportActionBar
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.title = ""
            ab.setDisplayShowHomeEnabled(true)
            // When multiSelect is on, the same count used in setupViews is applied again now that
            // the views are set up.
            if (this.multiSelect) {
                updateSelectionTitle(selectedFiles?.size ?: 0)
            } else {
                this.mPageProgressTitleView!!.text = getString(R.string.select_profile_photo)
            }
        }
    }

    private fun returnSelectedFiles() {
        val result = Intent()
        if (photoAdapter != null) {
            // Returns the adapter's getPictureUrls list with RESULT_OK (-1); the Done menu item
            // returns getSources instead.
            @Suppress("UNCHECKED_CAST")
            result.putStringArrayListExtra("KEY_ARRAYLIST_SELECTED_FILES", photoAdapter!!.getPictureUrls() as ArrayList<String>)
        }
        setResult(-1, result)
        finish()
    }

    public override fun finish() {
        // Every exit path goes through here, so they all use the same closing animation.
        super.finish()
        overridePendingTransition(R.anim.no_animation, R.anim.fade_out)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_multiselect_gallery, menu)
        doneMenuItem = menu.findItem(R.id.done)
        // Done starts hidden and appears only at the next updateSelectionTitle call that has a
        // positive count.
        doneMenuItem!!.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onBackPressed() {
        handleBackPress()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ButterKnife bindings made in onCreate.
        unbinder!!.unbind()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.done -> {
                val result = Intent()
                if (photoAdapter != null) {
                    // Returns the adapter's source paths, which include the earlier picks seeded
                    // by addSelectedPhotos.
                    result.putStringArrayListExtra("KEY_ARRAYLIST_SELECTED_FILES", photoAdapter!!.getSources())
                }
                setResult(-1, result)
                finish()
                true
            }
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Album tap: creates a fresh photo adapter seeded with earlier picks, records the album
        // index and fetches its first photo page.
        if (parent.adapter is FacebookAlbumAdapter) {
            JsProgressDialog.showDialog(this@MultiSelectFacebookPhotosActivity,null)

            this.photosLoaded = false
            // The album adapter is dropped, so handleBackPress rebuilds the album grid from
            // socialProfile's stored albums.
            this.albumAdapter = null
            this.photoAdapter = FacebookPhotoAdapter(this)
            addSelectedPhotos(this.selectedFiles)
            selectedAlbumIndex = position
            FacebookManager.getInstance()!!.fetchAlbumPhotos(socialProfile!!, position, object : FacebookPhotoCallback {
                override fun onError(message: String) {
                    SnackbarHelper.show(findViewById<View>(R.id.gallery_ll), message)
                }

                override fun onNotLoggedIn() {
                    SnackbarHelper.show(findViewById<View>(R.id.gallery_ll), applicationContext.resources.getStringArray(R.array.error_type)[4])
                }

                override fun onPhotosLoaded(photoAlbum: Photos) {
                    try {
                        val socialAlbum = socialProfile!!.albums
                        val albumItems = socialAlbum!!.albumsInfoArrayList!!
                        // The page is stored on the album item so hasMore in initPhotoPaging can
                        // read its paging data.
                        albumItems[selectedAlbumIndex].photos = photoAlbum
                        mPageTitleView!!.text = albumItems[selectedAlbumIndex].albumName
                        showPhotos(photoAlbum)
                        initPhotoPaging()
                        // Photo view state is set only after a successful load; a failed fetch
                        // leaves the grid on albums.
                        firstLoad = false
                        setGridColumns(false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
            return
        }
        try {
            // Photo tap: the holder's tag gives access to the selection icon and cover overlay.
            val holder = view.tag as FacebookPhotoAdapter.PhotoViewHolder
            // Single-select mode adds one valid photo and returns at once.
            if (!multiSelect) {
                val photoPath= (photoAdapter!!.getItem(position) as PhotoItem?)?.images!![0].source
                if(isValidExtension(photoPath!!)) {
                    photoAdapter!!.addItem(photoAdapter!!.getItem(position) as PhotoItem?)
                    returnSelectedFiles()
                }
                return
            }
            // A tap on a selected photo deselects it: it clears the flags, hides the overlays, and
            // removes the photo from both the adapter and selectedFiles.
            if (photoAdapter!!.containsItem(photoAdapter!!.getItem(position) as PhotoItem?)) {
                holder.isSelected = false
                (photoAdapter!!.getItem(position) as PhotoItem?)?.isSelected = false
                holder.selectedIcon?.visibility = View.INVISIBLE
                holder.coverView?.visibility = View.INVISIBLE
                photoAdapter!!.removeItem(photoAdapter!!.getItem(position) as PhotoItem?)
                selectedFiles!!.remove((photoAdapter!!.getItem(position) as PhotoItem?)?.images!![0].source)
                updateSelectionTitle(photoAdapter!!.getSources().size)
                return
            }
            // A new pick needs room: with maxSelection 3 and 3 sources already held, the tap only
            // shows the maximum message.
            if (maxSelection > photoAdapter!!.getSources().size) {
                val photoPath= (photoAdapter!!.getItem(position) as PhotoItem?)?.images!![0].source
                if(isValidExtension(photoPath!!)) {
                    holder.isSelected = true
                    (photoAdapter!!.getItem(position) as PhotoItem?)?.isSelected = true
                    holder.selectedIcon?.visibility = View.VISIBLE
                    holder.coverView?.visibility = View.VISIBLE
                    photoAdapter!!.addItem(photoAdapter!!.getItem(position) as PhotoItem?)
                    // The path is also recorded in selectedFiles so it survives if the user
                    // reopens an album, which builds a fresh adapter.
                    selectedFiles!!.add((photoAdapter!!.getItem(position) as PhotoItem?)?.images!![0].source!!)
                    updateSelectionTitle(photoAdapter!!.getSources().size)
                }
            } else {
                showMaxSelectionMessage()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    companion object
}
