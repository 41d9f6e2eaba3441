/*
 * Shows a video profile feed by hosting one VideoProfileListingFragment, tagged
 * SEARCH_LISTING_FRAGMENT, in the activity's listing root view. The companion start() packs the
 * launch options into intent extras. onCreate then either finds the fragment the FragmentManager
 * restored or builds a new one whose arguments are copied from those extras. The activity forwards
 * pause, resume and contact-detail results to that fragment, records a screen view and a visit
 * count on each start, and posts a RetryEvent to the shared model store when destroyed.
 */
package com.telmelia.android.searchresult.videoprofilelisting

import android.content.Intent
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.telmelia.android.R
import com.telmelia.android.activities.JS
import com.telmelia.android.call.DialerAware
import com.telmelia.android.call.DialerHelper
import com.telmelia.android.hamburger.DrawerActivity
import com.telmelia.android.MemoryLogger
import com.telmelia.android.searchresult.events.RetryEvent
import com.telmelia.android.utils.AppLogger

class VideoListingActivity : DrawerActivity(), DialerAware {
    /**
     * Null until onCreate runs, so the forwarding methods below do nothing before then.
     */
    private var fragment: VideoProfileListingFragment? = null

    /**
     * Overwritten in onCreate by the key_ga_screen_name extra, which is null when the caller
     * passed no name; in that case onStart skips screen tracking.
     */
    private var gaScreenName: String? = ""

    companion object {
        /**
         * Opens the video feed. screenType is the listing type (SCREEN_TYPE), params extra query
         * parameters sent with every page (from a MyJs "view all" link).
         */
        @JvmStatic
        @JvmOverloads
        fun start(activity: android.app.Activity, screenType: Int, screenName: String? = null,
                  params: Map<String, String>? = null, position: Int = 0, autoPlay: Boolean = true,
                  enableTracking: Boolean = false) {
            val intent = Intent(activity, VideoListingActivity::class.java)
            intent.putExtra("SCREEN_TYPE", screenType)
            intent.putExtra("key_ga_screen_name", screenName)
            intent.putExtra("key_position", position)
            intent.putExtra("AUTO_PLAY_VIDEO", autoPlay)
            intent.putExtra("enableTracking", enableTracking)
            // The map is copied into a HashMap so it can go in as a Serializable extra, and
            // myjsCal is true exactly when a params extra exists.
            if (params != null) {
                intent.putExtra("myjsCal", true)
                intent.putExtra("params", HashMap(params))
            }
            activity.startActivity(intent)
        }
    }

    override val isDrawerEnabled: Boolean
        get() {
            // start() never sets key_ham_or_back, so feeds opened through it report the drawer as
            // disabled.
            return intent.getBooleanExtra("key_ham_or_back", false)
        }

    override fun attachDialer(permissionCallUtils: DialerHelper) {
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish() so this slide pair replaces the default closing transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    /**
     * Copies a fixed set of extras into the fragment's Bundle; absent extras arrive as null, false
     * or 0. For example, start(activity, 3) yields SCREEN_TYPE 3, key_position 0, AUTO_PLAY_VIDEO
     * true, enableTracking false, myjsCal false and a null params entry.
     */
    fun getFragmentArguments(): Bundle {
        val bundle = Bundle()
        bundle.putInt("SCREEN_TYPE", intent.getIntExtra("SCREEN_TYPE", 0))
        bundle.putString("key_ga_screen_name", intent.getStringExtra("key_ga_screen_name"))
        bundle.putBoolean("key_save_recent_search_from", intent.getBooleanExtra("key_save_recent_search_from", false))
        bundle.putInt("key_position", intent.getIntExtra("key_position", 0))
        bundle.putBoolean("key_show_save_search", intent.getBooleanExtra("key_show_save_search", false))
        bundle.putString("trackingResponseNotification", intent.getStringExtra("trackingResponseNotification"))
        bundle.putString("responseTracking", intent.getStringExtra("responseTracking"))
        bundle.putString("notificationKey", intent.getStringExtra("notificationKey"))
        bundle.putString("messageId", intent.getStringExtra("messageId"))
        bundle.putString("gcmTrackingParams", intent.getStringExtra("gcmTrackingParams"))
        bundle.putString("searchId", intent.getStringExtra("searchId"))
        bundle.putString("mySaveSearchId", intent.getStringExtra("mySaveSearchId"))
        bundle.putString("linkType", intent.getStringExtra("linkType"))
        bundle.putSerializable("key_data", intent.getSerializableExtra("key_data"))
        bundle.putSerializable("KEY_MEM_TOUCHPOINT_PROFILE", intent.getSerializableExtra("KEY_MEM_TOUCHPOINT_PROFILE"))
        bundle.putBoolean("enableTracking", intent.getBooleanExtra("enableTracking", false))
        bundle.putString("fts_search_query", intent.getStringExtra("fts_search_query"))
        bundle.putBoolean("key_fts_search", intent.getBooleanExtra("key_fts_search", false))
        bundle.putBoolean("myjsCal", intent.getBooleanExtra("myjsCal", false))
        bundle.putSerializable("params", intent.getSerializableExtra("params"))
        bundle.putString("custom_landing_url", intent.getStringExtra("custom_landing_url"))
        bundle.putString("impressTrackingName", intent.getStringExtra("impressTrackingName"))
        bundle.putBoolean("AUTO_PLAY_VIDEO", intent.getBooleanExtra("AUTO_PLAY_VIDEO", false))
        return bundle
    }

    /**
     * Calls the fragment's onPause directly from the activity's onPause, and only once onCreate
     * has set the fragment.
     */
    fun pauseFragment() {
        if (fragment != null) {
            fragment!!.onPause()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 106 is the profile page opened for a contact-details click; the fragment
        // clicks that row's contact button. Other results go to super only.
        if (requestCode == 106) {
            fragment?.onContactResult(resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val screenType = intent.getIntExtra("SCREEN_TYPE", 0)
        gaScreenName = intent.getStringExtra("key_ga_screen_name")
        // After a configuration change the FragmentManager has already restored the fragment under
        // this tag, and reusing it keeps a second listing from being stacked on the first. The
        // cast fails if another type holds the tag.
        fragment = supportFragmentManager.findFragmentByTag("SEARCH_LISTING_FRAGMENT") as VideoProfileListingFragment?
        /*
		 * If Fragment is null create a new one and place it in the listing root view
		 */
        if (fragment == null) {
            fragment = VideoProfileListingFragment()
            // Arguments are attached before the commit, while the fragment is still unattached.
            fragment!!.setArguments(getFragmentArguments())
            val ft = supportFragmentManager.beginTransaction()
            ft.replace(R.id.fl_search_listing_rootview, fragment!!, "SEARCH_LISTING_FRAGMENT")
            ft.commit()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted on every destroy, including recreation after a configuration change.
        JS.getInstance().factory.modelStore.postEvent(RetryEvent())
    }

    override fun onLowMemory() {
        super.onLowMemory()
        AppLogger.info("ABC : " + VideoListingActivity::class.java.name, "onLowMemory() ")
        // Hands this activity to MemoryLogger whenever the system reports low memory.
        MemoryLogger.logMemory(this@VideoListingActivity)
    }

    override fun onPause() {
        super.onPause()
        pauseFragment()
    }

    override fun onResume() {
        super.onResume()
        resumeFragment()
    }

    override val layoutId: Int
        get() = R.layout.activity_video_list

    protected override fun onStart() {
        super.onStart()
        // The screen view goes to both the app's event tracker and Firebase Analytics, but only
        // when a screen name was supplied. The visit counter is read and rewritten on every start,
        // so coming back from another activity counts again.
        val appInstance = JS.getInstance().factory
        val screenTracker = appInstance.eventTracker
        val screenName = gaScreenName
        if (screenName != null) {
            screenTracker.trackScreen(screenName)
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this@VideoListingActivity)
            mFirebaseAnalytics.setCurrentScreen(this, gaScreenName, null)
        }
        appInstance.userSessionStore.setScreenVisitCount(appInstance.userSessionStore.getScreenVisitCount() + 1)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Only logs the name of the reported level; unlisted levels produce no log, and nothing is
        // freed here.
        when (level) {
            TRIM_MEMORY_COMPLETE -> AppLogger.info("MEMORY " + VideoListingActivity::class.java.getName(), "TRIM_MEMORY_COMPLETE")
            TRIM_MEMORY_MODERATE -> AppLogger.info("MEMORY " + VideoListingActivity::class.java.getName(), "TRIM_MEMORY_MODERATE")
            TRIM_MEMORY_BACKGROUND -> AppLogger.info("MEMORY " + VideoListingActivity::class.java.getName(), "TRIM_MEMORY_BACKGROUND")
            TRIM_MEMORY_UI_HIDDEN -> AppLogger.info("MEMORY " + VideoListingActivity::class.java.getName(), "TRIM_MEMORY_UI_HIDDEN")
            TRIM_MEMORY_RUNNING_CRITICAL -> AppLogger.info("MEMORY " + VideoListingActivity::class.java.getName(), "TRIM_MEMORY_RUNNING_CRITICAL")
            TRIM_MEMORY_RUNNING_LOW -> AppLogger.info("MEMORY " + VideoListingActivity::class.java.getName(), "TRIM_MEMORY_RUNNING_LOW")
            TRIM_MEMORY_RUNNING_MODERATE -> AppLogger.info("MEMORY " + VideoListingActivity::class.java.getName(), "TRIM_MEMORY_RUNNING_MODERATE")
        }
    }

    /**
     * Counterpart of pauseFragment, called from onResume.
     */
    fun resumeFragment() {
        if (fragment != null) {
            fragment!!.onResume()
        }
    }
}
