/*
 * Lets the user pick images or videos from the device's media store, either from a flat grid or
 * folder by folder. onCreate reads KEY_VIDEO_GALLERY to choose video or image mode, creates the
 * folder adapter and has GalleryPresenter load. When the cursor arrives, onCursorLoaded swaps it
 * in and calls initData on the main thread; initData starts a worker thread that picks the display
 * mode and attaches an adapter on the UI thread. A click either toggles a path in the selection
 * store, keyed by bucket id, or opens a folder through SelectionManager, and onAlbumsCursorReady
 * then shows that folder's media. finishWithSelection returns the selected paths as the activity
 * result.
 */
package com.telmelia.android.gallery

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.Adapter
import android.widget.AdapterView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.cursoradapter.widget.CursorAdapter
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.api.EventTracker
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.gallery.model.Album2
import com.telmelia.android.gallery.model.GalleryConfig
import com.telmelia.android.gallery.model.GalleryPresenter
import com.telmelia.android.gallery.model.MediaItem2
import com.telmelia.android.utils.AppLogger
import com.telmelia.android.utils.MediaPathResolver
import com.telmelia.android.videogallery.FolderCursorAdapter
import com.telmelia.android.videogallery.VideoGridAdapter

abstract class BaseGalleryActivity : AppCompatActivity(), AdapterView.OnItemClickListener,
    GalleryPresenter.GalleryPresenterView, SelectionManager.SelectionListener {
    /**
     * Loads the album cursor and reports back to this activity through the view callbacks, such as
     * onCursorLoaded.
     */
    private val presenter = GalleryPresenter()
    /**
     * Loads the media of one chosen folder. beginSelection registers this activity with it as
     * context and listener, and onDestroy clears it.
     */
    private val selectionManager = SelectionManager()
    protected var listView: AdapterView<Adapter>? = null
        private set
    @JvmField
    protected var selectionStore: SelectionManager2? = null

    private var displayMode: DisplayMode? = null
    /**
     * Counts the paths added by restoreSelection. The click handlers subtract it from the selected
     * count, so restored items do not use up the limit. Example: with a maximum of 5 and 3
     * restored, a click is refused once the store holds 8 paths, because 8 - 3 = 5 and 5 <= 5.
     */
    private var preselectedCount = 0
    protected lateinit var eventTracker: EventTracker

    enum class DisplayMode {
        Folder,
        All
    }

    protected abstract fun createSelectionStore(): SelectionManager2?

    protected abstract fun getListViewId(): Int

    protected abstract fun getMaxSelection(): Int

    fun setDisplayMode(mode: DisplayMode?) {
        displayMode = mode
    }

    protected abstract fun getImageDisplayManager(): GalleryItemBinder?

    protected abstract fun getMediaViewBinder(): GalleryItemRenderer?

    protected abstract fun resolveDisplayMode(): DisplayMode

    protected abstract fun showEmptyState()

    protected abstract fun updateSelectionCount(count: Int)

    protected abstract fun returnResult(result: Intent)

    protected abstract fun onFolderSelected(view: View, displayName: String?, key: String?)

    protected abstract fun canSelectFolder(view: View?, displayName: String?, key: String?): Boolean

    protected abstract fun onMediaToggled(view: View, path: String?, selected: Boolean, cursor: Cursor)

    protected abstract fun shouldSelectItem(view: View, path: String?, cursor: Cursor): Boolean

    protected abstract fun setShowingFolders(showingFolders: Boolean)

    /**
     * Sets GalleryConfig for the current mode, then resets SelectionManager, registers this
     * activity with it and starts loading the clicked folder.
     */
    private fun beginSelection(bucket: Album2) {
        GalleryConfig.setEnabled(true)
        GalleryConfig.setThumbnailStyle(if (videoMode) ThumbnailStyles.forVideo() else ThumbnailStyles.forImage())
        selectionManager.clear()
        selectionManager.register(this, this)
        selectionManager.loadAlbum(bucket)
    }

    private val mediaCursor: Cursor
        get() = if (videoMode) mediaAdapter!!.cursor else mediaAdapter!!.cursor

    private var folderAdapter: CursorAdapter? = null
    private var albumsAdapter: GalleryFolderAdapter? = null
    private var mediaAdapter: CursorAdapter? = null

    private var videoMode: Boolean = false
    /**
     * True while the folder list is on screen. onAlbumsCursorReady sets it to false, and
     * onBackPressed checks it to return to the folders before leaving.
     */
    private var showingFolders = true

    /**
     * This runs during construction, before onCreate. An override of createSelectionStore is
     * therefore called before the subclass's own property initializers have run. When the override
     * returns null, an InMemorySelectionStore is used.
     */
    init {
        selectionStore = createSelectionStore() ?: InMemorySelectionStore()
    }

    /**
     * Resolves the display mode and reads the cursor on a worker thread. Every change to the list
     * view is posted back through runOnUiThread.
     */
    protected fun setupListAndLoad() {
        listView = findViewById<View>(getListViewId()) as AdapterView<Adapter>
        listView!!.onItemClickListener = this
        val thread = Thread(Runnable {
            val mode = this.resolveDisplayMode()
            this.setDisplayMode(mode)
            // All mode shows every media row in one grid. The grid adapter type follows videoMode.
            if (mode == DisplayMode.All) {
                val cursor: Cursor? = this.mediaCursor
                // With no cursor, the subclass shows its empty state instead of a list.
                if (cursor == null) {
                    runOnUiThread { this.showEmptyState() }
                    return@Runnable
                }
                runOnUiThread(Runnable {
                    if (this.videoMode) {
                        listView!!.adapter =
                            VideoGridAdapter.create(this, getImageDisplayManager()!!, cursor)
                    } else {
                        listView!!.adapter =
                            ImageGridAdapter.create(
                                this,
                                getImageDisplayManager()!!,
                                cursor
                            )
                    }
                })
            } else if (this.folderAdapter == null) {
                val cursor: Cursor? = albumsCursor
                if (cursor == null) {
                    runOnUiThread { this.showEmptyState() }
                    return@Runnable
                }
                runOnUiThread(Runnable {
                    // In video mode the adapter stays null when getMediaViewBinder returns null,
                    // and the list is then given no adapter.
                    folderAdapter =
                        if (this.videoMode) {
                            val binder = getMediaViewBinder()
                            binder?.let {
                                FolderCursorAdapter.create(
                                    this, it, cursor
                                )
                            }
                        } else {
                            AlbumMediaAdapter.create(
                                this,
                                getMediaViewBinder(),
                                cursor
                            )
                        }
                    listView!!.adapter = this.folderAdapter
                })
            }
        })
        thread.start()
    }

    /**
     * Puts the selected paths under KEY_ARRAYLIST_SELECTED_FILES and echoes back the
     * KEY_ADAPTER_POS extra the caller sent, or -1 when it is absent. It then sets RESULT_OK and
     * clears the store. Video mode passes the intent to returnResult instead of finishing here.
     */
    protected fun finishWithSelection() {
        val result = Intent()
        result.putStringArrayListExtra(
            "KEY_ARRAYLIST_SELECTED_FILES",
            selectionStore!!.getSelectedPaths()
        )
        val position = intent.getIntExtra("KEY_ADAPTER_POS", -1)
        result.putExtra("KEY_ADAPTER_POS", position)
        setResult(RESULT_OK, result)
        selectionStore?.clear()
        if (videoMode) {
            returnResult(result)
        } else {
            finish()
        }
    }

    /**
     * Handles a click in video mode. The adapter type tells a grid cell from a folder row: a cell
     * toggles one file, and a folder row opens that folder.
     */
    private fun handleVideoClick(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        val cursor = parent.getItemAtPosition(position) as Cursor
        if (listView!!.adapter is VideoGridAdapter) {
            val item = MediaItem2.fromCursor(cursor)
            val path = MediaPathResolver.resolveMediaUriToFilePath(this.contentResolver, item.uri)
            val bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID))
            val isSelected = selectionStore!!.contains(bucketId, path)

            // Single-pick mode: the first item that shouldSelectItem accepts is stored, and the
            // activity finishes immediately.
            if (!isMultiSelectAllowed()) {
                if (!this.shouldSelectItem(view, path, cursor)) {
                    return
                }
                selectionStore?.add(bucketId, path)
                finishWithSelection()
            } else if (isSelected) {
                selectionStore?.remove(bucketId, path)
                // The value passed as the new state is !isSelected, which is false in this branch.
                onMediaToggled(view, path, !isSelected, cursor)
                updateSelectionCount(selectionStore?.getSelectedCount() ?: 0)
            } else {
                // The limit counts only picks made on this screen. Example: with a maximum of 10,
                // 12 selected and 2 preselected, 10 <= 10, so the click is refused.
                if (getMaxSelection() <= (selectionStore?.let { it.getSelectedCount() - preselectedCount } ?: 0)) {
                    onSelectionLimitReached()
                    return
                }
                this.selectionStore?.add(bucketId, path)
                onMediaToggled(view, path, !isSelected, cursor)
                updateSelectionCount(selectionStore?.getSelectedCount() ?: 0)
            }

        } else {
            val displayTitle =
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
            val subtitle = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID))
            // The subclass can veto opening a folder. On a veto, nothing is loaded and the
            // selection is unchanged.
            if (!this.canSelectFolder(view, displayTitle, subtitle)) {
                return
            }
            onFolderSelected(view, displayTitle, subtitle)

            val album = Album2.fromCursor(cursor)
            // Album2.reset is applied only when the folder is flagged as multiple and
            // GalleryConfig is enabled.
            if (album.isMultiple && GalleryConfig.isEnabled()) {
                album.reset()
            }
            beginSelection(album)
        }
    }

    /**
     * Follows the same flow as handleVideoClick, but recognises the grid by ImageGridAdapter.
     */
    private fun handleImageClick(
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        val cursor = parent.getItemAtPosition(position) as Cursor
        if (listView!!.adapter is ImageGridAdapter) {
            val item = MediaItem2.fromCursor(cursor)
            val path = MediaPathResolver.resolveMediaUriToFilePath(this.contentResolver, item.uri)
            val bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID))
            val isSelected = selectionStore!!.contains(bucketId, path)

            if (!isMultiSelectAllowed()) {
                if (!this.shouldSelectItem(view, path, cursor)) {
                    return
                }
                selectionStore?.add(bucketId, path)
                finishWithSelection()
            } else if (isSelected) {
                selectionStore?.remove(bucketId, path)
                onMediaToggled(view, path, !isSelected, cursor)
                updateSelectionCount(selectionStore?.getSelectedCount() ?: 0)
            } else {
                if (getMaxSelection() <= (selectionStore?.let { it.getSelectedCount() - preselectedCount } ?: 0)) {
                    onSelectionLimitReached()
                    return
                }
                this.selectionStore?.add(bucketId, path)
                onMediaToggled(view, path, !isSelected, cursor)
                updateSelectionCount(selectionStore?.getSelectedCount() ?: 0)
            }

        } else {
            val displayTitle =
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
            val subtitle = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID))
            if (!this.canSelectFolder(view, displayTitle, subtitle)) {
                return
            }
            onFolderSelected(view, displayTitle, subtitle)

            val album = Album2.fromCursor(cursor)
            if (album.isMultiple && GalleryConfig.isEnabled()) {
                album.reset()
            }
            beginSelection(album)
        }
    }

    /**
     * Swaps the loaded album cursor into albumsAdapter. Then, on the main looper, it moves the
     * cursor to the position kept by the presenter and calls initData, which builds the list from
     * this cursor. The posted step requires a non-null cursor.
     */
    override fun onCursorLoaded(cursor: Cursor?) {
        albumsAdapter!!.swapCursor(cursor)
        val handler = Handler(Looper.getMainLooper())
        handler.post(Runnable {
            cursor!!.moveToPosition(presenter.getPosition())
            initData()
        })
    }

    /**
     * Re-applies the thumbnail style for the current mode before returning albumsAdapter's cursor.
     * setupListAndLoad reads it on its worker thread.
     */
    private val albumsCursor: Cursor
        get() {
            GalleryConfig.setEnabled(true)
            GalleryConfig.setThumbnailStyle(if (videoMode) ThumbnailStyles.forVideo() else ThumbnailStyles.forImage())
            return albumsAdapter!!.cursor
        }

    /**
     * Hook called when a click would go past getMaxSelection. By default it does nothing.
     */
    protected open fun onSelectionLimitReached() {
    }

    /**
     * Returning false turns clicks into single-pick mode, where the first accepted item finishes
     * the activity.
     */
    open fun isMultiSelectAllowed(): Boolean {
        return true
    }

    /**
     * Builds the list and refreshes the selection count. Any exception is logged and not passed
     * on.
     */
    private fun initData() {
        try {
            setupListAndLoad()
            updateSelectionCount(selectionStore!!.getSelectedCount())
        } catch (e: Exception) {
            AppLogger.error("JohnDoe : ExampleCorp => GalleryActivity", "error while initData worked ", e)
        }
    }

    // Builds "(?,?,...)" with one placeholder per argument of an SQL IN clause
    private fun buildPlaceholders(count: Int): String {
        val sb = StringBuilder("(")
        // For count 3 the loop appends "?,", "?," and "?", giving "(?,?,?)". Count 0 gives "()".
        for (i in 1..count) {
            sb.append(if (i == count) "?" else "?,")
        }
        sb.append(")")
        return sb.toString()
    }

    /**
     * Looks up the given file paths in the images table and adds each match to the store under its
     * bucket id, counting it in preselectedCount. Paths with no matching row are dropped. The
     * selection count is refreshed even when the list is empty.
     */
    fun restoreSelection(paths: ArrayList<String>) {
        if (!paths.isEmpty()) {
            val selectionArgs = paths.toTypedArray()
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI

            val projection = arrayOf(
                MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA
            )

            // One placeholder per path keeps each path a bound argument. For example, two paths
            // give "_data IN (?,?)".
            val selection = MediaStore.Images.Media.DATA + " IN " + buildPlaceholders(paths.size)
            val cursor = contentResolver.query(
                uri,
                projection,
                selection,
                selectionArgs,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
            )

            try {
                val bucketIdColumn = cursor!!.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID)
                val dataColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)

                if (cursor.moveToFirst()) {
                    do {
                        val bucketId = cursor.getString(bucketIdColumn)
                        val fileName = cursor.getString(dataColumn)
                        selectionStore!!.add(bucketId, fileName)
                        preselectedCount++
                    } while (cursor.moveToNext())
                }

            } catch (e: Exception) {
                AppLogger.error(
                    "JohnDoe : ExampleCorp => GalleryActivity",
                    "error while restore already selected photos ",
                    e
                )
            } finally {
                // Closes the cursor whether or not reading it failed.
                cursor!!.close()
            }
        }

        updateSelectionCount(selectionStore!!.getSelectedCount())
    }

    /**
     * Order matters: videoMode must be read, and albumsAdapter created, before the presenter
     * loads. onCursorLoaded swaps into albumsAdapter, and the thumbnail style depends on the mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventTracker = JS.getInstance().getFactory().eventTracker
        videoMode = intent.getBooleanExtra("KEY_VIDEO_GALLERY", false)
        GalleryConfig.setEnabled(true)
        GalleryConfig.setThumbnailStyle(if (videoMode) ThumbnailStyles.forVideo() else ThumbnailStyles.forImage())
        albumsAdapter = GalleryFolderAdapter(this, null, false, getMediaViewBinder())
        presenter.attach(this, this)
        presenter.restore(savedInstanceState)
        presenter.load()
    }

    /**
     * Drops the presenter and clears SelectionManager, so neither keeps calling back into a
     * destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
        selectionManager.clear()
    }

    override fun onItemClick(adapterView: AdapterView<*>, v: View, position: Int, id: Long) {
        if (videoMode) {
            handleVideoClick(adapterView, v, position, id)
        } else {
            handleImageClick(adapterView, v, position, id)
        }
    }

    /**
     * Back first returns from a folder's media to the folder list. From the folder list with items
     * selected, it asks whether to return them. Otherwise it leaves with RESULT_CANCELED.
     */
    override fun onBackPressed() {
        if (displayMode == DisplayMode.Folder && !showingFolders) {
            listView!!.adapter = folderAdapter
            showingFolders = true
            updateSelectionCount(selectionStore!!.getSelectedCount())
            setShowingFolders(showingFolders)
            return
        }

        // Ask before leaving while files are still selected
        if (displayMode == DisplayMode.Folder && showingFolders && selectionStore!!.getSelectedCount() > 0) {
            val builder = ListDialog.Builder(this)
            builder.setTitleRes(R.string.warning)
            builder.setContentRes(R.string.myalbum_warnning_upload_dialog_msg)
            builder.setPositiveTextRes(R.string.yes)
            builder.setNeutralTextRes(R.string.no)
            builder.setNeutralColor(ResourcesCompat.getColor(resources, R.color.grey6, null))
            // Yes returns the current selection through finishWithSelection. The neutral No button
            // is wired through the cancel callback below, which clears the store and leaves with
            // RESULT_CANCELED.
            builder.setPositiveCallbackAlt { dialog, which ->
                finishWithSelection()
                dialog.dismiss()
            }
            builder.setCancelCallback { dialog, which ->
                if (getSelectionStore() != null) {
                    getSelectionStore()?.clear()
                }
                getSelectionStore()?.clear()
                setResult(RESULT_CANCELED)
                dialog.dismiss()
                finish()
            }
            val dialog = builder.build()
            dialog.setCancelable(true)
            dialog.show()
            return
        }

        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    /**
     * Shows the chosen folder's media. It builds a grid adapter for the cursor, puts it in the
     * list and marks the folders as hidden, so back returns to them. In video mode the adapter is
     * null when getImageDisplayManager returns null.
     */
    override fun onAlbumsCursorReady(cursor: Cursor) {
        mediaAdapter = if (videoMode) {
            getImageDisplayManager()?.let {
                VideoGridAdapter.create(
                    applicationContext,
                    it,
                    cursor
                )
            }
        } else {
            ImageGridAdapter.create(
                applicationContext,
                getImageDisplayManager()!!,
                cursor
            )
        }
        listView!!.adapter = mediaAdapter
        albumsAdapter!!.notifyDataSetChanged()
        showingFolders = false
        setShowingFolders(false)
    }

    override fun onSelectionStart() {
    }

    override fun onSelectionEnd() {
    }

    fun getSelectionStore(): SelectionManager2? {
        return selectionStore
    }

    companion object
}
