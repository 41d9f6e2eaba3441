/*
 * Screen for picking videos from the device gallery, built on the hooks of a base gallery
 * activity: it opens in folder mode, draws folder tiles and video tiles through two anonymous
 * binders, and decides which videos may be selected. onCreate reads the maximum selection, the
 * multi-select flag and any preselected paths from the launching intent. The tile binders, the
 * title text and the Done menu item all reflect the shared selection store. Done returns the
 * selected paths as the result. returnResult instead sends the first selected file to
 * VideoTrimActivity with request code 18, and onActivityResult forwards that trim result with the
 * caller's adapter position and finishes.
 */
package com.telmelia.android.videogallery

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
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.gallery.BaseGalleryActivity
import com.telmelia.android.gallery.GalleryItemBinder
import com.telmelia.android.gallery.GalleryItemRenderer
import com.telmelia.android.gallery.SelectionManager2
import com.telmelia.android.permissions.SnackbarHelper
import com.telmelia.android.utils.MediaFileUtils
import com.telmelia.android.utils.MediaPathResolver
import com.telmelia.android.videoprofile.trim.VideoTrimActivity
import java.io.Serializable

class MultiSelectVideoGalleryActivity : ScreenTrackingActivity(), View.OnClickListener {
    /**
     * Defaults to true and is replaced by the KEY_MULTI_SELECT extra in onCreate.
     */
    private var isMultiSelect: Boolean = true
    /**
     * Stays 0 until onCreate reads the max-selection extra. It drives the title text, the limit
     * snackbar and the above-17 check that shows the upload message.
     */
    private var maxSelection: Int = 0

    /**
     * Filled by ButterKnife.bind in onCreate; as lateinit fields they throw if read before that
     * call.
     */
    @BindView(R.id.pageProgressTitle)
    lateinit var mPageProgressTitleView: TextView
    @BindView(R.id.pageTitle)
    lateinit var mPageTitleView: TextView
    @BindView(R.id.gridGallery)
    lateinit var mGVGallery: GridView
    @BindView(R.id.uploadMoreSuggLayout)
    lateinit var uploadMessageLL:LinearLayout
    /**
     * Null until onCreateOptionsMenu runs, so setDoneVisible does nothing before the menu exists.
     */
    private var doneMenuItem: MenuItem?=null

    /**
     * Set in onCreate after super.onCreate. Both binders' newView assert it non-null, so tiles
     * must not be created before that point.
     */
    private var inflater: LayoutInflater? = null
    private lateinit var unbinder:Unbinder
    /**
     * Set only by closeMessageLayout and held in memory only. Once true, setShowingFolders no
     * longer re-shows the upload message.
     */
    private var messageClosed=false

    private fun setColumns(numberOfColumns: Int) {
        mGVGallery.setNumColumns(numberOfColumns)
    }

    /**
     * Caches the subviews of a folder tile. getMediaViewBinder's newView stores it as the view
     * tag, and bindAlbum and bindFolder read it back by casting that tag.
     */
    private class FolderViewHolder {
        var name: TextView? = null
            private set
        var thumb: ImageView? = null
            private set
        var count: TextView? = null
            private set
        var checkIcon: ImageView? = null
            private set

        fun setName(name: TextView) {
            this.name = name
        }

        fun setThumb(thumb: ImageView) {
            this.thumb = thumb
        }

        fun setCount(count: TextView) {
            this.count = count
        }

        fun setCheckIcon(checkIcon: ImageView) {
            this.checkIcon = checkIcon
        }
    }

    /**
     * Logs the action under this screen's name. The gender field comes from the logged-in profile,
     * or the literal "Uregistered" when there is no profile. Nothing is logged if eventTracker is
     * null.
     */
    private fun trackEvent(action: String){
        val profile = JS.getInstance().factory.userSessionStore.getUserLoginInfo()
        var gender: String? = "Uregistered"
        if (profile != null) {
            gender = profile.gender
        }
        eventTracker?.logEvent(
            ScreenNames.screenNames[MultiSelectVideoGalleryActivity::class.java.simpleName],
            action,
            gender,
            null
        )
    }

    private fun setDoneVisible(visible: Boolean) {
        if (doneMenuItem != null)
            doneMenuItem?.setVisible(visible)
    }

    private fun setupToolbar() {
        val myToolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(myToolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true)
            actionBar.setTitle("")
            actionBar.setDisplayHomeAsUpEnabled(true)
            // The initial title is set only when an action bar exists. In multi-select mode it
            // reads, for example, "Select upto 5" for maxSelection 5.
            if(isMultiSelect){
                mPageProgressTitleView.text = "Select upto $maxSelection"
            }else{
                mPageProgressTitleView.text = getString(R.string.select_video)
            }
        }
    }

    private fun showMessage(resId: Int) {
        val message = getString(resId)
        showSnackbar(message)
    }

    private fun showSnackbar(message: String) {
        SnackbarHelper.show(findViewById(R.id.gallery_ll), message)
    }

    /**
     * Only the first path in the returned list is used, and the !! requires the list to be present
     * and non-empty. TAG_NAME is taken from the launching intent. Request code 18 must match the
     * check in onActivityResult.
     */
    override fun returnResult(data: Intent) {
        val selectedFiles =
            data.getStringArrayListExtra("KEY_ARRAYLIST_SELECTED_FILES")
        val adapterPosition = data.getIntExtra("KEY_ADAPTER_POS",-1)
        VideoTrimActivity.launch(
            this,
            selectedFiles!![0],
            intent.getStringExtra("TAG_NAME"),
            "TRIM_SOURCE_GALLERY",
            18
        )

    }

    /**
     * Picks singular or plural from the limit. A limit of 1 gives "Maximum 1 video can be
     * selected"; a limit of 4 gives "Maximum 4 videos can be selected".
     */
    override fun onSelectionLimitReached() {

        val maxFileSelectedLimit = getMaxSelection()
        showSnackbar(
            "Maximum $maxFileSelectedLimit " + (if (maxFileSelectedLimit == 1) "video" else "videos") + " " +
                    "can be selected"
        )
    }


    /**
     * Renderer for folder tiles. It builds the FolderViewHolder once per new view, and both bind
     * methods reuse it on recycled views.
     */
    override fun getMediaViewBinder(): GalleryItemRenderer {
        return object : GalleryItemRenderer {
            override fun newView(context: Context, cursor: Cursor, parent: ViewGroup): View {
                val layoutInflater = this@MultiSelectVideoGalleryActivity.inflater!!
                val rowView = layoutInflater.inflate(R.layout.gallery_folder_item, null)
                val folderViewHolder = FolderViewHolder()
                folderViewHolder.setName(rowView.findViewById<View>(R.id.folderDisplayName) as TextView)
                folderViewHolder.setCheckIcon(rowView.findViewById<View>(R.id.isSelected) as ImageView)
                folderViewHolder.setCount(rowView.findViewById<View>(R.id.selectedImageCount) as TextView)
                folderViewHolder.setThumb(rowView.findViewById<View>(R.id.thumb) as ImageView)
                rowView.setTag(folderViewHolder)

                return rowView
            }

            /**
             * Loads the cover from a URI with no_media as the placeholder. The count badge and
             * check icon appear only when the folder has at least one selected item. A missing
             * selection store counts as 0, so both stay hidden.
             */
            override fun bindAlbum(
                v: View,
                context: Context,
                cursor: Cursor,
                folderName: String,
                coverMediaUri: Uri,
                folderId: String
            ) {
                val holder = v.tag as FolderViewHolder

                GlideDrawableCache.loadUri(
                    coverMediaUri,
                    holder.thumb!!,
                    R.drawable.no_media
                )

                holder.name!!.text = folderName
                val selectedCount = selectionStore?.getSelectedCountInFolder(folderId) ?: 0
                if (selectedCount > 0) {
                    holder.count!!.text = selectedCount.toString()
                    holder.count!!.visibility = View.VISIBLE
                    holder.checkIcon!!.visibility = View.VISIBLE
                } else {
                    // Both branches set visibility because tiles are recycled; otherwise a badge
                    // from an earlier folder could remain.
                    holder.count!!.visibility = View.GONE
                    holder.checkIcon!!.visibility = View.GONE
                }
            }

            override fun bindFolder(
                v: View, context: Context, cursor: Cursor, folderName: String,
                coverMediaUri: String, folderIdColumnIndex: Int
            ) {
                val holder = v.tag as FolderViewHolder

                GlideDrawableCache.loadUrlWithResPlaceholder(
                    "file://" + coverMediaUri,
                    holder.thumb!!,
                    R.drawable.no_media
                )

                holder.name!!.text = folderName
                val selectedCount =
                    selectionStore?.getSelectedCountInFolder(cursor.getString(folderIdColumnIndex)) ?: 0
                if (selectedCount > 0) {
                    holder.count!!.text = selectedCount.toString()
                    holder.count!!.visibility = View.VISIBLE
                    holder.checkIcon!!.visibility = View.VISIBLE
                } else {
                    holder.count!!.visibility = View.GONE
                    holder.checkIcon!!.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Only the true case is handled. Returning to the folder list re-shows the upload message if
     * it was not closed and maxSelection is above 17, restores the gallery title and sets two
     * columns. A false value changes nothing here.
     */
    override fun setShowingFolders(showFolders: Boolean) {
        if (showFolders) {
            if(!messageClosed && maxSelection>17) {
                val messageLayout = (findViewById<View>(R.id.uploadMoreSuggLayout))
                messageLayout.visibility=View.VISIBLE
            }
            mPageTitleView.setText(R.string.gallery)


            setColumns(2)
        }
    }


    /**
     * Done is visible only while something is selected. With maxSelection 5: count 2 shows "Select
     * upto 3", count 5 shows "Selected 5", and count 7 shows "Selected 7".
     */
    protected override fun updateSelectionCount(count: Int) {
        setDoneVisible(count>0)
        if(isMultiSelect){
            if(maxSelection-count==0||maxSelection<count)
                mPageProgressTitleView.text = "Selected $count"
            else
                mPageProgressTitleView.text = "Select upto ${maxSelection-count}"
        }else{
            mPageProgressTitleView.text =  getString(R.string.select_video)
        }
    }


    override fun getMaxSelection(): Int {
        return maxSelection
    }

    /**
     * Renderer for individual video tiles; each view gets a FileViewHolder as its tag.
     */
    override fun getImageDisplayManager(): GalleryItemBinder {
        return object : GalleryItemBinder {
            override fun newView(context: Context, cursor: Cursor, viewGroup: ViewGroup): View {
                val layoutInflater = this@MultiSelectVideoGalleryActivity.inflater!!
                val rowView = layoutInflater.inflate(R.layout.gallery_video_view, null)
                val thumbImageView = rowView.findViewById<View>(R.id.thumb) as ImageView
                val selectedIcon = rowView.findViewById<View>(R.id.isSelected) as ImageView
                val screenCover = rowView.findViewById<View>(R.id.screenCover)
                val holder = FileViewHolder(thumbImageView, selectedIcon, screenCover)
                rowView.setTag(holder)
                return rowView
            }

            /**
             * Resolves the content URI to a file path and asks the selection store whether that
             * path is selected. A missing store leaves isSelected null, which counts as
             * unselected. INVISIBLE keeps the overlay's layout space, and both branches reset
             * recycled tiles. The thumbnail reloads on every bind.
             */
            override fun bindView(view: View, context: Context, cursor: Cursor, uri: Uri) {
                val holder = view.tag as FileViewHolder
                if (holder != null) {
                    var isSelected: Boolean? = null
                    val selectionStore = selectionStore
                    if (selectionStore != null) {
                        val path = MediaPathResolver.resolveMediaUriToFilePath(contentResolver, uri)
                        isSelected = selectionStore.isSelected(path)
                    }
                    if (isSelected != null && isSelected) {
                        holder.selectedIcon.visibility = View.VISIBLE
                        holder.screenCover.visibility = View.VISIBLE

                    } else {
                        holder.selectedIcon.visibility = View.INVISIBLE
                        holder.screenCover.visibility = View.INVISIBLE
                    }

                    GlideDrawableCache.loadUri(uri, holder.thumbnail, R.drawable.no_media)
                }
            }
        }
    }

    /**
     * onMediaToggled casts the tapped view's tag to this type, so toggled views must come from
     * getImageDisplayManager's newView.
     */
    private class FileViewHolder(
        val thumbnail: ImageView,
        val selectedIcon: ImageView,
        val screenCover: View
    )

    /**
     * Hides the upload message and records that it was closed, so later folder-list visits keep it
     * hidden.
     */
    @OnClick
    protected fun closeMessageLayout(){
        messageClosed=true
        uploadMessageLL.visibility=View.GONE
    }
    /**
     * The gallery always opens on the folder list rather than on a flat list of videos.
     */
    override fun resolveDisplayMode(): BaseGalleryActivity.DisplayMode {
        return BaseGalleryActivity.DisplayMode.Folder
    }

    /**
     * Every finish, including the Done and trim-result paths, ends with a fade-out instead of the
     * default transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_animation, R.anim.fade_out)

    }

    override fun isMultiSelectAllowed(): Boolean {
        return isMultiSelect
    }
    /**
     * Checks run in order and the first failure shows its own snackbar and rejects the item: an
     * mp4 extension, then MediaFileUtils.hasVideo, then either permission for large uploads or a
     * file that isUnrestrictedFile accepts. The extension message is the upper-cased extension
     * followed by the invalid-extension text.
     */
    @SuppressLint("DefaultLocale")
    override fun shouldSelectItem(v: View, mediaPath: String?, cursor: Cursor): Boolean {

        if (!MediaFileUtils.isMp4File(mediaPath)) {
            var message = StringBuilder()
            val extension = MediaFileUtils.getFileExtension(mediaPath)
            message=message.append(extension?.toUpperCase()).append(" ").append(getString(R.string.myalbumEM_invalidExtension))
            showSnackbar(message.toString())
            return false
        }

        if (!MediaFileUtils.hasVideo(this, mediaPath)) {
            val message = getString(R.string.invalid_file_size)
            showSnackbar(message)
            return false
        }
        if (!JS.getInstance().factory.userSessionStore.isLargeVideoUploadAllowed() &&  !MediaFileUtils.isUnrestrictedFile(mediaPath)) {
            showMessage(R.string.myalbumEM_largePhoto)
            return false
        }

        return true
    }

    override fun showEmptyState() {
        SnackbarHelper.show(findViewById(R.id.gallery_ll), getString(R.string.msg_empty_video_gallery))
    }

    /**
     * Reacts only to a successful trim result (request 18). The caller's KEY_ADAPTER_POS from the
     * launching intent is copied into the returned data, defaulting to -1. data!! requires the
     * trim screen to return an intent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==18 && resultCode== RESULT_OK){
            data!!.putExtra(
                "KEY_ADAPTER_POS",
                intent.getIntExtra("KEY_ADAPTER_POS",-1)
            )
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    /**
     * Only the done view is handled. It finishes through the base finishWithSelection, unlike the
     * menu's Done item, which builds its own result.
     */
    override fun onClick(v: View) {
        if(v.id==R.id.done){
            trackEvent("Tap on Done")
            finishWithSelection()
        }
    }



    /**
     * The window feature is requested before setContentView, as Android requires. The layout and
     * ButterKnife bindings are set up before super.onCreate, so the bound views already exist when
     * the base class runs. Any exception from super.onCreate onward is printed and swallowed, so
     * later steps such as reading extras or setting up the toolbar may not run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_gallery)
        unbinder=ButterKnife.bind(this)

        try {
            super.onCreate(savedInstanceState)
            inflater = LayoutInflater.from(this)

            val intent = intent
            if (intent != null) {
                maxSelection = intent.getIntExtra(
                    "com.infoedge.js.KEY_INT_MAX_FILE_SELECTION_ALLOWED",
                    maxSelection
                )
                val values =
                    intent.getStringArrayListExtra("KEY_ARRAYLIST_SELECTED_FILES")

                isMultiSelect =
                    intent.getBooleanExtra("KEY_MULTI_SELECT", isMultiSelect)
                // For example, a limit of 17 hides the message and a limit of 18 shows it.
                if(maxSelection<=17) {
                    uploadMessageLL.visibility=View.GONE
                }else{
                    uploadMessageLL.visibility=View.VISIBLE
                }
                // Earlier selections passed by the caller are restored only when the list is
                // non-empty.
                if (values != null && !values.isEmpty()) {
                    restoreSelection(
                        values
                    )
                }

            }
            setupToolbar()
        }
        catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Done is hidden only when a selection store exists and reports zero selections. Without a
     * store the item keeps its menu default.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_multiselect_gallery, menu)
        doneMenuItem = menu.findItem(R.id.done)
        if (selectionStore != null) {
            val selectionStore = selectionStore
            if (selectionStore != null && selectionStore.getSelectedCount() == 0) {
                doneMenuItem?.setVisible(false)
            }
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Releases the ButterKnife view references once the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        unbinder.unbind()

    }


    /**
     * Home behaves like back. The Done item returns the selected paths under
     * KEY_ARRAYLIST_SELECTED_FILES, which is null when there is no selection store, and then
     * finishes.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var consumed: Boolean = true
        when (item.itemId) {
            android.R.id.home -> {
             onBackPressed()

            }
            R.id.done -> {
                val data = Intent()
                val selectedFilePaths = getSelectionStore()?.getSelectedPaths()
                data.putStringArrayListExtra(
                    "KEY_ARRAYLIST_SELECTED_FILES",
                    selectedFilePaths
                )
                setResult(RESULT_OK, data)
                finish()
            }
            else -> consumed = super.onOptionsItemSelected(item)
        }


        return consumed
    }
    /**
     * Every start, including a return from the trim screen, increments the stored gallery-open
     * count and logs a screen view.
     */
    override fun onStart() {
        super.onStart()


        JS.getInstance().factory.userSessionStore
            .setGalleryOpenCount(JS.getInstance().factory.userSessionStore.getGalleryOpenCount() + 1)

        eventTracker?.logScreenView(
            ScreenNames.screenNames[MultiSelectVideoGalleryActivity::class.java.simpleName], null
        )
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

    }


    /**
     * Updates the tapped tile at once with the same icon and overlay rule bindView uses, so the
     * tile matches the new state before any rebind, then logs the tap.
     */
    override fun onMediaToggled(
        v: View,
        mediaPath: String?,
        checked: Boolean,
        cursor: Cursor
    ) {
        val viewHolder = v.tag as FileViewHolder

        if (checked) {
            viewHolder.selectedIcon.visibility = View.VISIBLE
            viewHolder.screenCover.visibility=View.VISIBLE
        } else {
            viewHolder.selectedIcon.visibility = View.INVISIBLE
            viewHolder.screenCover.visibility=View.INVISIBLE
        }
        trackEvent("Tap on video")
    }

    /**
     * Entering a folder hides the upload message, shows the album name as the title and keeps the
     * album id in the title view's tag.
     */
    override fun onFolderSelected(v: View, albumName: String?, albumId: String?) {

        val messageLayout = (findViewById<View>(R.id.uploadMoreSuggLayout))
        messageLayout.visibility=View.GONE
        mPageTitleView.setText(albumName)
        mPageTitleView.setTag(albumId)
        setColumns(2)
        trackEvent("Tap on album")
    }

    override fun getListViewId(): Int {
        return R.id.gridGallery
    }

    protected override fun createSelectionStore(): SelectionManager2? {

        return null
    }

    /**
     * Any folder may be opened.
     */
    override fun canSelectFolder(view: View?, folderName: String?, folderId: String?): Boolean {
        return true
    }

    companion object {


        /**
         * Packs the extras that this activity reads back: the multi-select flag and limit in
         * onCreate, TAG_NAME in returnResult and KEY_ADAPTER_POS in onActivityResult. Preselected
         * paths go in as a Serializable and are read back as a string list. The caller gets the
         * result under requestCode.
         */
        fun launch(
            activity: Activity,
            maxFileSelectionCount: Int,
            isMultiSelect: Boolean,
            selectedImages: ArrayList<String>?,
            adapterPos: Int,
            tagName: String?,
            requestCode: Int
        ) {

            val intent = Intent(activity.applicationContext, MultiSelectVideoGalleryActivity::class.java)
            intent.putExtra("KEY_MULTI_SELECT", isMultiSelect)
            intent.putExtra("KEY_VIDEO_GALLERY", true)
            intent.putExtra("TAG_NAME", tagName)
            intent.putExtra(
                "com.infoedge.js.KEY_INT_MAX_FILE_SELECTION_ALLOWED",
                maxFileSelectionCount
            )
            intent.putExtra("KEY_ADAPTER_POS", adapterPos)
            intent.putExtra(
                "KEY_ARRAYLIST_SELECTED_FILES",
                selectedImages as Serializable?
            )
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
