/*
 * Shows an album's photos as a swipeable full-screen gallery and lets the user delete the photo on
 * screen. onCreate binds the views, sets up the toolbar and calls setupViewPager. setupViewPager
 * fills the shared pictures list, which the pager adapter, the title and the screening label all
 * read. Swiping calls onPageSelected, which updates currentPosition, the "n of m" title and the
 * under-screening label. A delete runs from onDeleteClick through a confirmation dialog to
 * deletePicture; when the network callback gets status code 0, onPictureDeleted shrinks the list,
 * rebuilds the pages and sets RESULT_OK.
 */
package com.telmelia.android.myalbum.activities

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter as t
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.Unbinder
import com.google.android.material.snackbar.Snackbar
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.api.EventTracker
import com.telmelia.android.config.ScreenNames
import com.telmelia.android.config.AppSettingKeys.ApiEndpoints
import com.telmelia.android.dialog.ButtonType
import com.telmelia.android.dialog.ListDialog
import com.telmelia.android.grid.album.AlbumPhotoFragment
import com.telmelia.android.models.MyAlbum
import com.telmelia.android.models.PictureInfo
import com.telmelia.android.myalbum.models.MyAlbumPhotoCommonResponse
import com.telmelia.android.myalbum.network.services.MyAlbumGalleryService
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.ui.JsProgressDialog
import com.telmelia.android.ui.viewpager.JsFadeAnimatorViewPager
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.DepthPageTransformer
import retrofit2.Call
import retrofit2.Response

class MyAlbumGalleryActivity : BaseActivity(), ViewPager.OnPageChangeListener, JsFadeAnimatorViewPager.FadeAnimationListener {

    private var pagerAdapter: GalleryPagerAdapter? = null
    /**
     * Zero-based index of the page on screen. onPageSelected keeps it in step with the pager, and
     * onPictureDeleted shifts it back when an earlier picture is removed.
     */
    private var currentPosition: Int = 0
    /**
     * Assumes loadPictures has already assigned pictures, because the !! throws while the list is
     * still null.
     */
    private val isPictureListEmpty: Boolean
        get() = pictures!!.isEmpty()

    private var unbinder: Unbinder? = null

    private var tracker: EventTracker? = null


    @JvmField
    @BindView(R.id.myalbum_gallery_delete)
    var mIvDelete: ImageView? = null
    @JvmField
    @BindView(R.id.myalbum_tv_under_screening)
    var mTvUnderScreening: TextView? = null
    @JvmField
    @BindView(R.id.pager)
    var mViewPager: ViewPager? = null
    @JvmField
    @BindView(R.id.title_text)
    var mPageTitleView: TextView? = null

    /**
     * Holds only album entries with a non-null url, so pager positions count from this filtered
     * list. Deletes shrink it through removePicture.
     */
    private var pictures: ArrayList<PictureInfo?>? = null


    fun hideUnderScreening() {
        this.mTvUnderScreening!!.setVisibility(View.GONE)
    }

    /**
     * For a null album or an empty picture list, pictures is left as it was rather than set to an
     * empty list.
     */
    private fun loadPictures(album: MyAlbum?) {
        if (album != null && !album.pictureList.isEmpty()) {
            pictures = ArrayList()
            for (pictureInfo in album.pictureList) {
                if (pictureInfo.url != null) {
                    pictures!!.add(pictureInfo)
                }
            }
        }
    }

    /**
     * setResult comes first, so the caller sees RESULT_OK even if a later step throws and only the
     * failure snackbar appears.
     */
    private fun onPictureDeleted(position: Int) {
        setResult(Activity.RESULT_OK)
        try {
            pagerAdapter!!.removePicture(position)

            // Keeps the same photo on screen: if index 3 is showing and index 1 is deleted,
            // currentPosition becomes 2. Deleting index 3 itself leaves it at 3, which now holds
            // the next photo.
            if (currentPosition > position) {
                currentPosition--
            }
            finishIfEmpty()

            // Because getItemPosition returns POSITION_NONE, this recreates every page, so each
            // fragment gets its new position.
            pagerAdapter!!.notifyDataSetChanged()
            notifyPageSelectedDelayed()
            updatePageTitle()
        } catch (e: Exception) {
            showSnackbar(getString(R.string.myalbum_pm_delete_pic_failed))
        }

    }

    /**
     * Looks up the screen name by the class's simple name and reads the user id from the session
     * store. tracker is only assigned at the end of onCreate.
     */
    private fun trackEvent(action: String) {
        val factory = JS.getInstance().getFactory()
        val preferences = factory.userSessionStore
        val currentUserId = preferences.getUserId()
        tracker!!.trackEvent(ScreenNames.screenNames[MyAlbumGalleryActivity::class.java.simpleName], action, currentUserId, null)
    }

    private fun setupViewPager() {
        // Without an intent the activity finishes and none of the pager setup runs.
        val intent = intent ?: run {
            finish()
            return
        }
        loadPictures(intent.getSerializableExtra("KEY_MYALBUM") as MyAlbum?)
        // This extra must be present, since a missing value cannot be cast to Int.
        currentPosition = intent.getSerializableExtra("KEY_MYALBUM_PIC_POSITION") as Int
        updatePageTitle()
        mViewPager = findViewById<View>(R.id.pager) as ViewPager

        // The adapter reads pictures directly, so loadPictures must run before this.
        pagerAdapter = GalleryPagerAdapter(supportFragmentManager)
        mViewPager!!.setAdapter(pagerAdapter)

        mViewPager!!.setPageTransformer(true, DepthPageTransformer())
        mViewPager!!.addOnPageChangeListener(this)

        mViewPager!!.setCurrentItem(currentPosition)
        // Runs onPageSelected for the opening page, so the screening label matches it.
        notifyPageSelectedDelayed()

        pagerAdapter!!.notifyDataSetChanged()
    }

    private fun finishIfEmpty() {
        if (isPictureListEmpty) {
            finish()
        }
    }

    /**
     * Reads getCurrentItem when the runnable fires 100 ms later, not when it is posted, so it
     * picks up any page change made in between.
     */
    private fun notifyPageSelectedDelayed() {
        mViewPager!!.postDelayed(Runnable {
            if (mViewPager != null) {
                onPageSelected(mViewPager!!.getCurrentItem())
            }
        }, 100)
    }


    private fun setupToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        val actionBar = getSupportActionBar()
        if (actionBar != null) {
            toolbar.setBackgroundResource(R.color.black)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setTitle("")
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun isNotScreened(status: String?): Boolean {
        // Returns true only for a non-empty status other than "Y", ignoring case. For example "N"
        // gives true, "y" gives false, and null or "" gives false.
        return !TextUtils.isEmpty(status) && !"Y".equals(status, ignoreCase = true)
    }

    private fun updatePageTitle() {
        // For example, currentPosition 0 with 5 pictures shows "1 of 5".
        val picNum = (currentPosition + 1).toString() + " of " + pictures!!.size
        mPageTitleView!!.setText(picNum)
    }

    private fun showSnackbar(text: String?) {
        // Skips null or empty text, such as a server response with no message.
        if (text == null || text.isEmpty()) {
            return
        }
        // Create snackbar
        val snackbar = Snackbar.make(findViewById(R.id.myalbumgallery_ll) , text, Snackbar.LENGTH_LONG)
        snackbar.show()

    }

    private fun deletePicture(pictureId: String?, position: Int) {
        trackEvent("Tap on delete")
        JsProgressDialog.showDialog(this, getString(R.string.deleting))

        val params = HashMap<String, String>()
        // A null id is sent as an empty string.
        params.put("pictureId", pictureId.orEmpty())

        val service = JsServiceFactory.getInstance().getService(MyAlbumGalleryService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        val call = JsCall(service.deleteOrMakeProfilePicture(ApiEndpoints.SocialEndpoints.DeletePhotoUrl.url, params), this)
        // PhotoDeleteCallback matches this id in both of its when blocks; no other id produces a
        // message.
        call.setCallId(100)
        // The callback keeps the position captured at tap time, not the page shown when the
        // response arrives.
        call.enqueue(PhotoDeleteCallback(position))
    }


    @OnClick(R.id.myalbum_gallery_delete)
    fun onDeleteClick() {
        try {
        trackEvent("Tap on delete")
        finishIfEmpty()
        val position = mViewPager!!.getCurrentItem()
        // The id and position are captured before the dialog opens, so swiping while it is open
        // does not change which photo is deleted.
        val pictureId = pictures!![position]!!.pictureid
        // profile picture while other photos exist: only an info dialog is shown
        if (position == 0 && pictures!!.size > 1) {
            val dialogBuilder = ListDialog.Builder(this)
            dialogBuilder.setMessageDefault(R.string.delete_profile_pic_text)
            dialogBuilder.setPositiveTextRes(R.string.ok)
            dialogBuilder.setPositiveColorRes(resources.getColor(R.color.grey6))

            val listDialog = dialogBuilder.build()
            listDialog.setCancelable(true)
            listDialog.setOnDismissListener(DismissListener)
            listDialog.show()
        } else {

        val listDialog = with(ListDialog.Builder(this)) {
            setPositiveTextResAlt(R.string.myalbum_delete_photo_dialog_title)
            setMessageDefault(R.string.myalbum_delete_photo_dialog_msg)
            setPositiveTextRes(R.string.delete)
            setNeutralTextRes(R.string.cancel)
            setNeutralColor(resources.getColor(R.color.grey6))
            setPositiveCallbackAlt(object : ListDialog.ButtonClickListener {
                override fun onClick(alertDialog: ListDialog, buttonType: ButtonType) {
                    deletePicture(pictureId, position)
                    alertDialog.dismiss()
                }
            })
            setCancelCallback(DismissOnClickListener())
            build()
        }

        listDialog.setCancelable(true)
        listDialog.show()
        }
        }catch(e: Exception){
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_myalbum_gallery)
        // Binding must come before setupViewPager, because updatePageTitle writes to
        // mPageTitleView.
        unbinder = ButterKnife.bind(this)
        setupToolbar()
        setupViewPager()
        // onStart runs after onCreate, so tracker is set by the time it is used there.
        tracker = JS.getInstance().getFactory().eventTracker
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the ButterKnife bindings made in onCreate.
        unbinder!!.unbind()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home ->{
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }

    }

    override fun onPageScrollStateChanged(i: Int) {}

    override fun onPageScrolled(i: Int, v: Float, i1: Int) {}

    override fun onPageSelected(position: Int) {
        currentPosition = position
        updatePageTitle()
        // If any of these checks fails, the label is hidden. One such case is the placeholder page
        // shown when the list is empty.
        if (pictures != null && position < pictures!!.size && pictures!![position] != null) {
            val status = pictures!![position]!!.isScreened
            if (isNotScreened(status)) {
                showUnderScreening()
                return
            }
        }
        hideUnderScreening()
    }

    fun showUnderScreening() {
        this.mTvUnderScreening!!.setVisibility(View.VISIBLE)
    }

    override fun onStart() {
        super.onStart()
        val factory = JS.getInstance().getFactory()
        val preferences = factory.userSessionStore
        val launchCount = preferences.getLaunchCount()
        // The launch count goes up each time this screen starts, including on return from the
        // background.
        preferences.setLaunchCount(launchCount + 1)
        tracker!!.trackScreen(ScreenNames.screenNames[MyAlbumGalleryActivity::class.java.simpleName] ?: "")
    }

    override fun animateFade(jsFadeAnimatorViewPager: JsFadeAnimatorViewPager, oldPosition: Int, position: Int, positionOffset: Float) {
    }

    fun showDeleteIcon() {
        mIvDelete!!.setVisibility(View.VISIBLE)
    }

    private inner class GalleryPagerAdapter(fragmentManager: FragmentManager) : t(fragmentManager) {

        override fun getCount(): Int {
            // An empty list still reports one page, so the pager shows a blank AlbumPhotoFragment
            // instead of no pages.
            return if (pictures!!.isEmpty()) 1 else pictures!!.size
        }

        override fun getItemPosition(`object`: Any): Int {
            // Tells the pager that every existing page is stale, so notifyDataSetChanged rebuilds
            // them all after a removal.
            return POSITION_NONE
        }

        override fun getItem(position: Int): Fragment {
            if (pictures!!.isEmpty()) {
                return AlbumPhotoFragment()
            }
            val picture = pictures!![position]!!.url
            // The fragment gets its position, the url and whether to mark the photo as not yet
            // screened.
            return AlbumPhotoFragment.newInstance(position, picture, isNotScreened(pictures!![position]!!.isScreened))
        }

        /**
         * Remove picture from current list
         *
         * @param position of picture
         */
        fun removePicture(position: Int): PictureInfo? {
            var result: PictureInfo? = null
            try {
                // If the position is out of range, the list is unchanged and null is returned.
                result = pictures!!.removeAt(position)
            } catch (ignored: Exception) {
            }

            return result
        }
    }

    class DismissOnClickListener() : ListDialog.ButtonClickListener {

        override fun onClick(alertDialog: ListDialog, buttonType: ButtonType) {
            alertDialog.dismiss()
        }
    }

    /**
     * Handles the reply to the delete request and turns it into a list update or a snackbar. Both
     * paths close the progress dialog.
     */
    private inner class PhotoDeleteCallback(private val position: Int) : JsCallback {

        override fun onFailure(call: Call<*>?, t: Throwable?, CallID: Int, response: String?) {

            JsProgressDialog.dismissDialog()
            // When there is no network connection, the connectivity message is shown instead of
            // the delete-specific one.
            if (!AppUtils.isNetworkConnected(applicationContext)) {
                showSnackbar(getString(R.string.internetIsNotWorking))
                return
            }
            when (CallID) {

                100 -> {
                    showSnackbar(getString(R.string.myalbum_pm_delete_pic_failed))
                }


            }

        }

        override fun onResponse(call: Call<*>?, response: Response<*>?, CallID: Int, responseBody: String?) {

            // A missing response or body is treated as a failure, and onFailure also closes the
            // progress dialog.
            if (response == null || response.body() == null) {
                onFailure(call, null, CallID, responseBody)
                return
            }
            val res = response.body() as MyAlbumPhotoCommonResponse?

            when (CallID) {

                100 -> {

                    if (res == null) {
                        showSnackbar(getString(R.string.myalbum_pm_delete_pic_failed))
                    } else if (res.responseStatusCode?.toIntOrNull() == 0) {
                        onPictureDeleted(position)

                    } else {
                        showSnackbar(res.responseMessage)
                    }

                }


            }

            // The dialog is closed only after the result has been handled, including the page
            // rebuild on success.
            JsProgressDialog.dismissDialog()
        }
    }

    companion object {

        /**
         * Attached to the info dialog shown when deleting the first photo while other photos
         * remain.
         */
        private object DismissListener : DialogInterface.OnDismissListener {

            override fun onDismiss(dialog: DialogInterface) {
                dialog.dismiss()
            }
        }
    }
}
