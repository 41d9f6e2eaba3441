/*
 * Displays a swipeable gallery of images, with the image URLs either passed in the launching
 * intent or fetched as an album from the network. loadImages picks the source in a fixed order: a
 * URL array extra, then a profile checksum extra, then an album URL extra, then a
 * "profilechecksum" query parameter on the intent's data URI. Network loads need a logged-in
 * session and a connection, and their results come back through onResponse or onFailure. A
 * successful load reaches showImages, which builds an ImagePagerAdapter of ImageFragment pages,
 * each loading one URL with Glide. imageUrls is the state shared by showImages and onPageSelected,
 * which keeps the page counter text in step.
 */
package com.telmelia.android.activities

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter as t
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.telmelia.android.R
import com.telmelia.android.activities.base.BaseActivity
import com.telmelia.android.edit.myprofile.MyProfileActivity
import com.telmelia.android.factory.managers.impl.GlideDrawableCache
import com.telmelia.android.login.launcher.LoginLauncher
import com.telmelia.android.models.Album
import com.telmelia.android.network.JsCall
import com.telmelia.android.network.JsCallback
import com.telmelia.android.network.JsServiceFactory
import com.telmelia.android.network.services.ImageGalleryService
import com.telmelia.android.utils.AppUtils
import com.telmelia.android.utils.DepthPageTransformer
import com.telmelia.android.utils.Logger2 as ErrorLogger
import com.telmelia.android.utils.AppUtils2

import retrofit2.Call
import retrofit2.Response

class ImageGalleryActivity : BaseActivity(), JsCallback, View.OnClickListener, ViewPager.OnPageChangeListener {
    private var pager: ViewPager? = null
    private var adapter: PagerAdapter? = null
    /**
     * Set by showImages and read by onPageSelected for the total in the counter; onDestroy sets it
     * back to null.
     */
    private var imageUrls: Array<String>? = null
    /**
     * Created in onCreate before loadImages runs; loadAlbum dereferences it with !!, so that order
     * must hold.
     */
    private var imageService: ImageGalleryService? = null

    /**
     * One gallery page: loads a single URL into its ImageView and registers itself as the Glide
     * listener, so it can hide the spinner and swap in a broken-image drawable when the load
     * fails.
     */
    class ImageFragment :
        Fragment(), RequestListener<Drawable> {
        /**
         * Set in onAttach; onLoadFailed only queues the fallback image while this is non-null.
         */
        private var context: Context? = null
        private var imageView: ImageView? = null
        private var imageUrl: String? = null
        private var progressBar: ProgressBar? = null
        private var cache: HashMap<Any,Any>? = null


        /**
         * Returning false lets Glide place the drawable into the target itself, so this callback
         * only hides the spinner.
         */
        override fun onResourceReady(
            resource: Drawable?,
            model: Any?,
            target: Target<Drawable>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {

            if (progressBar != null) {
                progressBar!!.visibility = View.GONE
            }

            return false
        }

        /**
         * Hides the spinner first, then queues a second Glide load of the brokenimage drawable,
         * but only if GlideDrawableCache.isViewValid accepts the view and a context is held;
         * returning false leaves the failed request's own handling to Glide.
         */
        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {

            if (progressBar != null)
                progressBar!!.visibility = View.GONE

            if (GlideDrawableCache.isViewValid(imageView)) {
                if (context != null) {

                    // Glide starts no load inside its own callback: the broken image goes on the view after it.
                    imageView!!.post { Glide.with(imageView!!).load(R.drawable.brokenimage)
                        .listener(object : RequestListener<Drawable> {
                            override fun onResourceReady(
                                resource: Drawable?,
                                model: Any?,
                                target: Target<Drawable>?,
                                dataSource: DataSource?,
                                isFirstResource: Boolean
                            ): Boolean {
                                if (progressBar != null)
                                    progressBar!!.visibility = View.GONE
                                return false
                            }

                            // Returns false and starts no further load, so a failed fallback ends
                            // the chain after two attempts.
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>?,
                                isFirstResource: Boolean
                            ): Boolean {
                                return false
                            }
                        })
                        .into(this@ImageFragment.imageView!!) }
                }
            }


            return false
        }

        override fun onAttach(context: Context) {
            super.onAttach(context)

            this.context = context
        }


        /**
         * Reads the URL that newInstance put into the arguments, falling back to an empty string
         * when there are none, and starts the load before returning the view.
         */
        override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val rootView = inflater.inflate(
                R.layout.view_image_layout, container, false
            )
            imageUrl = if (arguments != null) arguments!!.getString(KEY_IMAGE_URL) else ""
            imageView = rootView.findViewById<View>(R.id.zoomableImageView) as ImageView
            progressBar = rootView.findViewById<View>(R.id.progress_bar) as ProgressBar
            // Made visible before the load starts; each listener callback that finishes the load
            // hides it again.
            progressBar!!.visibility = View.VISIBLE
            // getContext()!! relies on the fragment being attached while its view is being
            // created.
            Glide.with(getContext()!!).load(imageUrl)
                .listener(this)
                .into(imageView!!)


            return rootView
        }

        override fun onDestroy() {
            super.onDestroy()
        }

        /**
         * Runs every time the pager tears down this page's view, not only when the fragment itself
         * is destroyed.
         */
        override fun onDestroyView() {
            super.onDestroyView()
            clearCache()
        }

        fun clearCache() {
            if (cache != null) cache!!.clear()

        }

        companion object {

            /**
             * The URL travels in the arguments bundle, so a fragment the framework recreates from
             * saved state still knows which image to load. Memory usage is logged for each page
             * created.
             */
            fun newInstance(imageUrl: String?): ImageFragment {
                AppUtils.logMemoryUsage()
                val args = Bundle()
                args.putString(KEY_IMAGE_URL, imageUrl)
                val fragment = ImageFragment()
                fragment.arguments = args
                return fragment
            }
        }

    }

    /**
     * Extends FragmentStatePagerAdapter (imported as t), creating pages lazily in getItem, one
     * ImageFragment per URL.
     */
    class ImagePagerAdapter : t {
        private val imageUrls: Array<String>

        /**
         * fm!! throws if no fragment manager is passed; showImages always passes
         * supportFragmentManager.
         */
        constructor(fm: FragmentManager?, imageUrls: Array<String>) : super(fm!!) {
            this.imageUrls = imageUrls
        }

        /**
         * Positions run from 0 to getCount() - 1; with 3 URLs, position 2 loads imageUrls[2].
         */
        override fun getItem(position: Int): Fragment {
            return ImageFragment.newInstance(imageUrls[position])
        }

        override fun getCount(): Int {
            return imageUrls.size
        }
    }

    /**
     * Clears the title and shows the light back icon as the up button, which onOptionsItemSelected
     * routes to onBackPressed.
     */
    private fun setupToolbar() {
        val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        title = ""
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar!!.setDisplayHomeAsUpEnabled(true)
            actionBar!!.setHomeButtonEnabled(true)
            actionBar!!.setHomeAsUpIndicator(R.drawable.ic_back_light)
        }
    }

    /**
     * Shown when the album response asks for the conditional photo layer. It hides the spinner and
     * re-installs the toolbar with the primary colour and a cross icon, while up still goes to
     * onBackPressed.
     */
    private fun showCaccessLayout() {
        findViewById<View>(R.id.caccess_rl).visibility = VISIBLE
        findViewById<View>(R.id.progress_bar).visibility = GONE
        setSupportActionBar(findViewById<View>(R.id.toolbar) as Toolbar)
        findViewById<View>(R.id.toolbar).setBackgroundColor(
            ResourcesCompat.getColor(resources,R.color.colorPrimary, null )
        )
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_cross)
        }
    }

    /**
     * Sends the checksum as the only query parameter with no album URL, so loadAlbum uses the
     * params-only service call. The checksum may be null when the data URI lacks the parameter.
     */
    private fun loadAlbumByProfileChecksum(profileChecksum: String?) {
        val params = HashMap<String, String?>()
        params["profileChecksum"] = profileChecksum
        loadAlbum(null, params)
    }

    /**
     * Checks login before connectivity. Without a session it launches login and finishes this
     * screen. Offline, it shows the retry panel. Otherwise it adds caccess=1 to the caller's map,
     * in place, and enqueues the request with this activity as callback, so the result arrives in
     * onResponse or onFailure.
     */
    private fun loadAlbum(albumUrl: String?, params: MutableMap<String, String?>) {
        if (JS.getInstance().getFactory().userSessionStore
                .isLoggedIn()
        ) {
            if (JS.getInstance().getFactory().appHelper.isNetworkConnected()) {
                params["caccess"] = "1"
                AppUtils2.removeNullValuesStrict(params as Map<String, String>)
                // A non-null albumUrl selects the service overload that takes the URL with the
                // params; null selects the params-only overload.
                val labubuCall =
                    if (albumUrl != null) JsCall(
                        imageService!!.loadAlbum(
                            albumUrl,
                            params
                        ), this
                    ) else JsCall(
                        imageService!!.loadAlbum(
                            params
                        ), this
                    )
                labubuCall.enqueue(this)
            } else {
                showInternetError()
            }
        } else {
            LoginLauncher.launchIntermediate(this, true)
            finish()
        }
    }

    /**
     * Hides the spinner, stores the URLs, wires the page listener and DepthPageTransformer, and
     * attaches a new adapter. The counter starts at the first page, for example "1 of 5" for five
     * URLs.
     */
    private fun showImages(urls: Array<String>) {
        findViewById<View>(R.id.progress_bar).visibility = GONE
        imageUrls = urls
        pager = findViewById<View>(R.id.pager) as ViewPager
        pager!!.addOnPageChangeListener(this)
        pager!!.setPageTransformer(true, DepthPageTransformer())
        adapter = ImagePagerAdapter(supportFragmentManager, imageUrls!!)
        pager!!.setAdapter(adapter)
        if (imageUrls != null) {
            (findViewById<View>(R.id.photoCount) as TextView).setText(
                "1 of " + imageUrls!!.size
            )
        }
    }

    /**
     * Reveals the offline panel and wires its retry button to onClick; any exception, such as a
     * missing view, is logged instead of thrown.
     */
    private fun showInternetError() {
        try {
            findViewById<View>(R.id.image_gallery_internet_failed_error_root).visibility =
                VISIBLE
            findViewById<View>(R.id.retry).setOnClickListener(this)
        } catch (e: Exception) {
            ErrorLogger.e(e)
        }
    }

    /**
     * Hides the panel and reruns the whole source selection, so login and connectivity are checked
     * again.
     */
    private fun onRetry() {
        findViewById<View>(R.id.image_gallery_internet_failed_error_root).visibility =
            GONE
        loadImages()
    }

    /**
     * Takes the first source present. An intent carrying both KEY_URLS_ARRAY and KEY_ALBUM_URL
     * shows the array at once and makes no network call.
     */
    private fun loadImages() {
        val intent = getIntent()
        val imageUrls = intent.getStringArrayExtra(KEY_URLS_ARRAY)
        if (imageUrls != null) {
            showImages(imageUrls)
        } else {
            val profileChecksum = intent.getStringExtra(KEY_PROFILE_CHECK_SUM)
            if (profileChecksum != null) {
                loadAlbumByProfileChecksum(profileChecksum)
            } else {
                val albumUrl = intent.getStringExtra(KEY_ALBUM_URL)
                if (albumUrl != null) {
                    loadAlbum(albumUrl, HashMap())
                } else {
                    // The URI parameter is the lowercase "profilechecksum", unlike the extra key.
                    // Any exception here ends in the no-image view.
                    try {
                        val uri = intent.getData()
                        if (uri != null)
                            loadAlbumByProfileChecksum(uri.getQueryParameter("profilechecksum"))
                        else
                            showNoImage()
                    } catch (e: Exception) {
                        ErrorLogger.e(e)
                        showNoImage()
                    }

                }
            }
        }
    }



    /**
     * Wrapped in runOnUiThread so it can be called from any thread, including the network
     * callbacks.
     */
    fun showNoImage() {
        runOnUiThread(Runnable {
            try {
                findViewById<View>(R.id.image_gallery_no_image).setVisibility(
                    VISIBLE
                )
            } catch (e: Exception) {
                ErrorLogger.e(e)
            }
        })
    }

    /**
     * Every finish, including the ones after the login launch and the upload click, uses
     * no_animation for entry and fade_out for exit.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.no_animation, R.anim.fade_out)
    }

    /**
     * Retry reruns loadImages. Upload opens MyProfileActivity and closes the gallery. Exceptions
     * from either are logged.
     */
    override fun onClick(v: View) {
        try {
            when (v.id) {
                R.id.retry -> {
                    onRetry()
                }
                R.id.uploadPicsTv -> {
                    startActivity(Intent(this, MyProfileActivity::class.java))
                    finish()
                }
            }
        } catch (e: Exception) {
            ErrorLogger.e(e)
        }
    }

    /**
     * The service is built before setContentView and loadImages. The conditional-access panel is
     * hidden before loading, so only showCaccessLayout reveals it. An exception during setup is
     * logged and leaves the screen as far as it got.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUtils.logMemoryUsage()
        imageService = JsServiceFactory.getInstance().getService(ImageGalleryService::class.java, JS.getInstance().networkConfigHelper.defaultRetrofit)
        try {
            setContentView(R.layout.activity_image_gallery)
            setupToolbar()
            findViewById<View>(R.id.uploadPicsTv).setOnClickListener(this)
            findViewById<View>(R.id.caccess_rl).visibility = GONE
            loadImages()
        } catch (e: Exception) {
            ErrorLogger.e(e)
        }
    }

    /**
     * Removes the pager's child views and drops the adapter and URL references before
     * super.onDestroy.
     */
    override fun onDestroy() {
        try {
            if (pager != null) {
                pager!!.removeAllViews()
            }
            adapter = null
            imageUrls = null
            System.gc()
        } catch (e: Exception) {
            ErrorLogger.e(e)
        }
        super.onDestroy()
    }

    /**
     * Any network failure shows the no-image view rather than the retry panel.
     */
    override fun onFailure(call: Call<*>?, throwable: Throwable?, requestCode: Int, reqName: String?) {
        showNoImage()
    }

    /**
     * Up maps to onBackPressed, and the item is still passed on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPageScrollStateChanged(arg0: Int) {

    }

    override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {

    }

    /**
     * position is zero-based: selecting position 2 of 5 URLs sets the counter to "3 of 5".
     */
    override fun onPageSelected(position: Int) {
        if (imageUrls != null) {
            (findViewById<View>(R.id.photoCount) as TextView).setText(
                (position + 1).toString() + " of " + imageUrls!!.size
            )
        }
    }

    /**
     * Checked in order: a null response or body shows no image. Status 0 with albumUrls shows the
     * gallery. Status 0 with showConditionalPhotoLayer equal to "1", ignoring case, shows the
     * access panel. Anything else, including a failed cast, shows no image.
     */
    override fun onResponse(call: Call<*>?, response: Response<*>?, requestCode: Int, reqName: String?) {
        if (response == null || response.body() == null) {
            showNoImage()
            return
        }
        try {
            val album = response.body() as Album?
            if (album != null && album.responseStatusCodeInt == 0) {
                val albumUrls = album.albumUrls
                if (albumUrls != null) {
                    showImages(albumUrls)
                    return
                }
            }
            if (album != null && album.responseStatusCodeInt == 0
                && album.showConditionalPhotoLayer != null && "1".equals(
                    album.showConditionalPhotoLayer, true
                )
            ) {
                showCaccessLayout()
                return
            }
            showNoImage()
        } catch (e: Exception) {
            showNoImage()
        }
    }

    /**
     * Increments the stored gallery open count on every start, including returns from the
     * background, not only on first creation.
     */
    override fun onStart() {
        super.onStart()
        val count: Int = JS.getInstance().getFactory().userSessionStore
            .getGalleryOpenCount()
        JS.getInstance().getFactory().userSessionStore
            .setGalleryOpenCount(count + 1)
    }

    /**
     * Intent extra keys read by loadImages; KEY_IMAGE_URL is instead the argument key between
     * newInstance and ImageFragment.onCreateView.
     */
    companion object {
        const val KEY_IMAGE_URL = "KEY_IMAGE_URL"
        const val KEY_PROFILE_CHECK_SUM = "KEY_PROFILE_CHECK_SUM"
        const val KEY_ALBUM_URL = "KEY_ALBUM_URL"
        const val KEY_URLS_ARRAY =
            "KEY_URLS_ARRAY"

    }
}
