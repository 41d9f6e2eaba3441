/*
 * Lets the user pick photos from device media, first as a grid of albums and then as a grid of a
 * folder's photos, up to a limit the caller sets. It returns the chosen file paths through the
 * activity result. The companion start packs the limit, a multi-select flag and any preselected
 * paths into the launch intent, and onCreate reads them back, restores the preselection and builds
 * the toolbar. The overridden hooks supply album and photo cell renderers that draw selection
 * marks from selectionStore, filter selectable files, and keep the title countdown and Done item
 * in step with the selection count.
 */
package com.telmelia.android.myalbum.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder

import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.ScreenTrackingActivity
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.factory.managers.impl.ImageLoader
import com.telmelia.android.gallery.BaseGalleryActivity.DisplayMode
import com.telmelia.android.gallery.GalleryItemBinder
import com.telmelia.android.gallery.GalleryItemRenderer
import com.telmelia.android.gallery.SelectionManager2
import com.telmelia.android.permissions.SnackbarHelper as MessageHelper
import com.telmelia.android.utils.MediaFileUtils
import com.telmelia.android.utils.MediaPathResolver

/**
 * Also registered as its own click listener; onClick reacts only to the done view id.
 */
class MultiSelectGalleryActivity : ScreenTrackingActivity(), View.OnClickListener {
    @JvmField
    @BindView(R.id.gridGallery)
    var mGVGallery: GridView? = null
    @JvmField
    @BindView(R.id.tv_toolbar_title_text)
    var mPageProgressTitleView: TextView? = null
    @JvmField
    @BindView(R.id.tv_toolbar_title)
    var mPageTitleView: TextView? = null
    /**
     * Assigned in onCreate; both cell renderers dereference it with !!, so they must not create
     * views before onCreate has run.
     */
    private var inflater: LayoutInflater? = null
    /**
     * Zero until read from the launch intent; it drives the title countdown and the threshold for
     * the upload suggestion banner.
     */
    private var maxSelection = 0
    /**
     * Null until onCreateOptionsMenu runs, so setDoneVisible silently ignores calls made before
     * the menu exists.
     */
    private var doneMenuItem: MenuItem? = null
    /**
     * Set once the user closes the banner, so returning to the folder list in setShowingFolders
     * does not show it again.
     */
    private var messageDismissed = false
    private var multiSelect = true
    @JvmField
    @BindView(R.id.uploadMoreSuggLayout)
    var uploadMessageLL: LinearLayout? = null
    private var unbinder: Unbinder? = null
    /**
     * Two columns are used for the album list and three inside a folder.
     */
    private fun setGridColumns(col: Int) {
        mGVGallery!!.numColumns = col
    }

    /**
     * Logs the event under the screen name looked up by this class's simple name, with the
     * logged-in user's gender or a default label when there is no login info; nothing is logged
     * when eventTracker is null.
     */
    private fun trackEvent(event: String) {
        val info = JS.getInstance().factory.userSessionStore.getUserLoginInfo()
        var gender: String? = "Uregistered"
        if (info != null) gender = info.gender
        eventTracker?.logEvent(ScreenNames.screenNames[MultiSelectGalleryActivity::class.java.simpleName],
                event, gender, null)
    }

    private fun setDoneVisible(visible: Boolean) {
        if (doneMenuItem != null) doneMenuItem!!.isVisible = visible
    }

    /**
     * Reads maxSelection and multiSelect, so it must run after the intent extras are parsed; the
     * title text is set only when an action bar exists.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val ab = supportActionBar
        if (ab != null) {
            ab.setHomeButtonEnabled(true)
            ab.setTitle("")
            ab.setDisplayHomeAsUpEnabled(true)
            if (multiSelect) {
                mPageProgressTitleView!!.text = "Select upto $maxSelection"
            } else {
                mPageProgressTitleView!!.text = getString(R.string.select_profile_photo)
            }
        }
    }

    private fun showMessageRes(messageResId: Int) {
        val message = getString(messageResId)
        showMessage(message)
    }

    private fun showMessage(message: String) {
        MessageHelper.SnackbarHelper.show(findViewById(R.id.gallery_ll), message)
    }

    /**
     * For example, a max of 1 gives "Maximum 1 photo can be selected" and a max of 5 gives
     * "Maximum 5 photos can be selected".
     */
    protected override fun onSelectionLimitReached() {
        val max = getMaxSelection()
        showMessage("Maximum " + max
                + " " + (if (max == 1) "photo" else "photos") + " can be selected")
    }

    /**
     * Album tile renderer: newView looks up the tile's child views once and stores them in the
     * view tag, and the bind methods reuse them on recycled views.
     */
    override fun getMediaViewBinder(): GalleryItemRenderer {
        return object : GalleryItemRenderer {
            override fun newView(context: Context, cursor: Cursor, viewGroup: ViewGroup): View {
                val inflater = this@MultiSelectGalleryActivity.inflater
                val view = inflater!!.inflate(R.layout.gallery_folder_item, null)
                val holder = FolderViewHolder()
                holder.folderNameView = view.findViewById(R.id.folderDisplayName)
                holder.selectedView = view.findViewById(R.id.isSelected)
                holder.countView = view.findViewById(R.id.selectedImageCount)
                holder.thumbView = view.findViewById(R.id.thumb)
                view.tag = holder
                return view
            }

            override fun bindAlbum(view: View, context: Context, cursor: Cursor, folderName: String, thumbnailPath: Uri, folderID: String) {
                val holder = view.tag as FolderViewHolder
                ImageLoader.loadUri(thumbnailPath, holder.thumbView, R.drawable.no_media)
                holder.folderNameView.text = folderName
                /* for folder or album selection count update*/
                val selectedFileCount = selectionStore?.getSelectedCountInFolder(folderID) ?: 0
                // Badge and check mark are both shown for a positive count and both hidden
                // otherwise, so a recycled tile never keeps another album's badge.
                if (selectedFileCount > 0) {
                    holder.countView.text = selectedFileCount.toString()
                    holder.countView.visibility = View.VISIBLE
                    holder.selectedView.visibility = View.VISIBLE
                } else {
                    holder.countView.visibility = View.GONE
                    holder.selectedView.visibility = View.GONE
                }
            }

            /**
             * The folder id is read from the cursor column at index position, not passed in; when
             * selectionStore is null the count is null and neither branch runs, leaving the badge
             * views as they were.
             */
            override fun bindFolder(view: View, context: Context, cursor: Cursor, folderName: String, thumbnailPath: String, position: Int) {
                val holder = view.tag as FolderViewHolder
                ImageLoader.loadUrlWithResPlaceholder(thumbnailPath, holder.thumbView, R.drawable.no_media)
                holder.folderNameView.text = folderName
                val selectedFileCount = selectionStore?.getSelectedCountInFolder(cursor.getString(position))
                if (selectedFileCount != null) if (selectedFileCount > 0) {
                    holder.countView.text = selectedFileCount.toString()
                    holder.countView.visibility = View.VISIBLE
                    holder.selectedView.visibility = View.VISIBLE
                } else {
                    holder.countView.visibility = View.GONE
                    holder.selectedView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Photo cell views, attached as the view tag by newView and read back by bindView and
     * onMediaToggled.
     */
    private class PhotoViewHolder(val thumbnail: ImageView,
            val selected: ImageView, val screenCover: View)

    /**
     * Only the switch to the folder list is handled here; the banner reappears only if not
     * dismissed and maxSelection exceeds 17, and entering a folder is handled by onFolderSelected.
     */
    protected override fun setShowingFolders(f: Boolean) {
        if (f) {
            if (!messageDismissed && maxSelection > 8 * 2 + 1) {
                findViewById<View>(R.id.uploadMoreSuggLayout).visibility = View.VISIBLE
            }
            mPageTitleView!!.setText(R.string.gallery)
            setGridColumns(2)
        }
    }

    /**
     * With maxSelection 10, a count of 3 shows "Select upto 7", and a count of 10 or 12 shows
     * "Selected 10" or "Selected 12"; Done is visible only for a count above zero.
     */
    protected override fun updateSelectionCount(count: Int) {
        setDoneVisible(count > 0)
        if (multiSelect) {
            if (maxSelection - count == 0 || maxSelection < count) {
                mPageProgressTitleView!!.text = "Selected $count"
            } else mPageProgressTitleView!!
                    .text = "Select upto " + (maxSelection - count)
        } else {
            mPageProgressTitleView!!.text = getString(R.string.select_profile_photo)
        }
    }

    override fun getMaxSelection(): Int {
        return maxSelection
    }

    /**
     * Photo cell binder that draws each thumbnail with its check mark and overlay.
     */
    override fun getImageDisplayManager(): GalleryItemBinder {
        return object : GalleryItemBinder {
            override fun newView(context: Context, cursor: Cursor, viewGroup: ViewGroup): View {
                val view = inflater!!.inflate(R.layout.gallery_image_view, null)
                val thumbnail = view.findViewById<ImageView>(R.id.thumb)
                val isSelectedView = view.findViewById<ImageView>(R.id.isSelected)
                val screenCover = view.findViewById<View>(R.id.screenCover)
                view.tag = PhotoViewHolder(thumbnail, isSelectedView,
                        screenCover)
                return view
            }

            override fun bindView(view: View, context: Context, cursor: Cursor, thumbnailPath: Uri) {
                val holder = view.tag as PhotoViewHolder
                if (holder != null) {
                    // Selection is looked up by the file path resolved from the content Uri, not
                    // by the Uri itself, matching the paths returned on Done.
                    val selected = selectionStore?.isSelected(MediaPathResolver.resolveMediaUriToFilePath(contentResolver, thumbnailPath))
                    // A null result (no store) counts as unselected; INVISIBLE rather than GONE
                    // keeps the cell's layout unchanged.
                    if (selected != null && selected!!) {
                        holder.selected.visibility = View.VISIBLE
                        holder.screenCover.visibility = View.VISIBLE
                    } else {
                        holder.selected.visibility = View.INVISIBLE
                        holder.screenCover.visibility = View.INVISIBLE
                    }
                    ImageLoader.loadUri(thumbnailPath,
                            holder.thumbnail, R.drawable.no_media)
                }
            }
        }
    }

    /**
     * ButterKnife wires this to the close icon; it hides the suggestion banner and records the
     * dismissal.
     */
    @OnClick(R.id.iv_close)
    fun closeMessageLayout() {
        messageDismissed = true
        uploadMessageLL!!.visibility = View.GONE
    }

    /**
     * Browsing always starts at the album list.
     */
    override fun resolveDisplayMode(): DisplayMode {
        return DisplayMode.Folder
    }

    /**
     * Applies the fade-out transition on every exit path, including Done and back.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_animation, R.anim.fade_out)
    }

    override fun isMultiSelectAllowed(): Boolean {
        return multiSelect
    }

    /**
     * Only JPEG or PNG files pass, and the rejection message starts with the upper-cased
     * extension; the 6 MB limit applies only when the session disallows large photos. The type
     * check runs first, so an oversized non-image gets the type message.
     */
    @SuppressLint("DefaultLocale")
    override fun shouldSelectItem(v: View, path: String?, cursor: Cursor): Boolean {
        if (!MediaFileUtils.isJpegOrPngFile(path)) {
            showMessage("${MediaFileUtils.getFileExtension(path)?.toUpperCase()} ${getString(R.string.myalbumEM_invalidExtension)}")
            return false
        }
        if (!JS.getInstance().factory.userSessionStore.isLargePhotoAllowed() &&
                !MediaFileUtils.isFileWithin6Mb(path)) {
            showMessageRes(R.string.myalbumEM_largePhoto)
            return false
        }
        return true
    }

    override fun showEmptyState() {
        MessageHelper.SnackbarHelper.show(findViewById(R.id.gallery_ll), getString(R.string.msg_empty_gallery))
    }

    override fun returnResult(intent: Intent) {}
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Tells the base class which grid holds the media cells.
     */
    override fun getListViewId(): Int {
        return R.id.gridGallery
    }

    /**
     * Unlike the Done menu item, this path logs an event before finishing with the base class's
     * finishWithSelection.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.done -> {
                trackEvent("Tap on Done")
                finishWithSelection()
            }
        }
    }

    override fun createSelectionStore(): SelectionManager2? {
        return null
    }

    /**
     * Any album may be opened.
     */
    protected override fun canSelectFolder(view: View?, folderName: String?,
            folderId: String?): Boolean {
        return true
    }

    /**
     * The window feature must be requested before setContentView, and views are bound before
     * super.onCreate so they exist for later steps. Any exception is printed and swallowed,
     * leaving the screen with whatever state was reached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_gallery)
        unbinder = ButterKnife.bind(this)
        try {
            super.onCreate(savedInstanceState)
            inflater = LayoutInflater.from(this)
            val intent = intent
            if (intent != null) {
                // Keeps the current value when the extra is absent.
                maxSelection = intent.getIntExtra("com.infoedge.js.KEY_INT_MAX_FILE_SELECTION_ALLOWED",
                        maxSelection)
                var list = intent
                        .getStringArrayListExtra("KEY_ARRAYLIST_SELECTED_FILES")
                // A missing list becomes empty, so restoreSelection is skipped.
                if (list == null) list = ArrayList()
                multiSelect = intent.getBooleanExtra("KEY_MULTI_SELECT", multiSelect)
                // Same 17 threshold as setShowingFolders.
                if (maxSelection <= 8 * 2 + 1) {
                    uploadMessageLL!!.visibility = View.GONE
                } else {
                    uploadMessageLL!!.visibility = View.VISIBLE
                }
                if (!list.isEmpty()) {
                    restoreSelection(list)
                }
            }
            setupToolbar()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_multiselect_gallery, menu)
        doneMenuItem = menu.findItem(R.id.done)
        // Hides Done only when a store exists with zero selections; with no store the item keeps
        // its inflated visibility.
        if (selectionStore != null && selectionStore?.getSelectedCount() == 0) {
            doneMenuItem!!.isVisible = false
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases ButterKnife bindings after the base teardown.
        unbinder!!.unbind()
    }

    /**
     * Done returns the selected paths under the same key the launch intent uses for preselection,
     * and the extra is null when there is no store. Home goes through onBackPressed, which sets no
     * result here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return when (id) {
            R.id.done -> {
                val intent = Intent()
                intent.putStringArrayListExtra("KEY_ARRAYLIST_SELECTED_FILES",
                        selectionStore?.getSelectedPaths())
                setResult(Activity.RESULT_OK, intent)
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

    override fun onStart() {
        super.onStart()
        // Increments the stored gallery open counter on every start, including returns from the
        // background.
        JS.getInstance().factory.userSessionStore.setGalleryOpenCount(JS.getInstance().factory.userSessionStore.getGalleryOpenCount() + 1)
        eventTracker?.logScreenView(ScreenNames.screenNames[MultiSelectGalleryActivity::class.java.simpleName], null)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
    }

    /**
     * Updates the tapped cell's check mark and overlay at once, with the same visibility rules as
     * bindView.
     */
    protected override fun onMediaToggled(v: View, path: String?, isSelected: Boolean, cursor: Cursor) {
        val holder = v.tag as PhotoViewHolder
        if (isSelected) {
            holder.selected.visibility = View.VISIBLE
            holder.screenCover.visibility = View.VISIBLE
        } else {
            holder.selected.visibility = View.INVISIBLE
            holder.screenCover.visibility = View.INVISIBLE
        }
        trackEvent("Tap on pic")
    }

    /**
     * Hides the banner whatever its dismissed state, keeps the folder id in the title's tag and
     * switches to three columns.
     */
    override fun onFolderSelected(v: View, folderName: String?, folderId: String?) {
        findViewById<View>(R.id.uploadMoreSuggLayout).visibility = View.GONE
        mPageTitleView!!.text = folderName
        mPageTitleView!!.tag = folderId
        setGridColumns(3)
        trackEvent("Tap on album")
    }

    /**
     * All fields are assigned in newView before the holder is attached, so bind methods can read
     * them.
     */
    private class FolderViewHolder {
        lateinit var thumbView: ImageView
        lateinit var selectedView: ImageView
        lateinit var folderNameView: TextView
        lateinit var countView: TextView
    }

    companion object {
        /**
         * The extra keys must match those read in onCreate; the selected paths come back in the
         * caller's onActivityResult under requestCode.
         */
        fun start(activity: Activity, maxSelection: Int, multiSelect: Boolean,
                selectedList: ArrayList<String>?, requestCode: Int) {
            val intent = Intent(activity.applicationContext,
                    MultiSelectGalleryActivity::class.java)
            intent.putExtra("KEY_MULTI_SELECT", multiSelect)
            intent.putExtra("com.infoedge.js.KEY_INT_MAX_FILE_SELECTION_ALLOWED", maxSelection)
            intent.putExtra("KEY_ARRAYLIST_SELECTED_FILES", selectedList)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
